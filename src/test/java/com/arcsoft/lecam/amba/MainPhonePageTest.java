package com.arcsoft.lecam.amba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.arcsoft.stubs.StubEnvironment;
import com.DXGTech.SeeingCloud.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * The camera list after login: the cloud's device list fills the grid with the account's camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port")
public class MainPhonePageTest {

	@Before
	public void login() {
		PhoneTestSupport.signIn();
	}

	@Test
	public void cameraListShowsTheAccountsCamera() {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull("the list draws its own title bar", main.getActionBar());
		final GridView grid = (GridView) main.findViewById(R.id.main_gv_items);
		assertNotNull(grid);
		StubEnvironment.await("camera in the grid", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getAdapter().getCount() == 1;
			}
		});
		ImageItem item = (ImageItem) grid.getAdapter().getItem(0);
		assertEquals(StubEnvironment.CAMERA, item.getSrcId());
		assertTrue(item.getName() != null);
	}
}
