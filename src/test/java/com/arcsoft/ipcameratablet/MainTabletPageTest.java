package com.arcsoft.ipcameratablet;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.ipcameratablet.widget.ScrollLayout;
import com.arcsoft.lecam.amba.PhoneTestSupport;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.cloud.CloudSession;
import com.arcsoft.stubs.StubEnvironment;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tablet home screen after login: the cloud's device list fills the first page of the camera
 * grid with the account's camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
public class MainTabletPageTest {

	@Before
	public void login() {
		ASCManager.logout();
		PhoneTestSupport.onWifi();
		PhoneTestSupport.linkServiceBindable();
		StubEnvironment.prepare();
		assertEquals(0, CloudSession.login(RuntimeEnvironment.getApplication(), StubEnvironment.ACCOUNT,
				StubEnvironment.PASSWORD).code);
	}

	@Test
	public void cameraGridShowsTheAccountsCamera() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ScrollLayout pages = (ScrollLayout) main.findViewById(R.id.pager);
		StubEnvironment.await("camera in the grid", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pages.getChildCount() > 0 && ((GridView) pages.getChildAt(0)).getAdapter().getCount() == 1;
			}
		});
		MainTabletPage.ImageItem item = (MainTabletPage.ImageItem) ((GridView) pages.getChildAt(0)).getAdapter().getItem(0);
		assertEquals(StubEnvironment.CAMERA, item.getSrcId());
	}
}
