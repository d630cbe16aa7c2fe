package com.arcsoft.ipcameratablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.PhoneTestSupport;
import com.arcsoft.stubs.StubEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Adding a camera on the tablet: the home screen's add button leads through the preparation screen
 * to the LAN search, whose grid shows the camera on the LAN under the search tips; its settings
 * icon opens the tablet device settings with the camera's name and the general and time-zone tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
public class SearchDeviceTabletActivityTest {

	/** The screens the test opened, closed at its end as the user leaves them. */
	private final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();

	@Before
	public void setUp() throws Exception {
		PhoneTestSupport.signIn();
		StubEnvironment.lanCameraOn();
	}

	@After
	public void tearDown() {
		// the search screen's close stops its LAN search, which frees the search's reply port
		for (int i = opened.size() - 1; i >= 0; i--) {
			opened.get(i).pause().stop().destroy();
		}
		StubEnvironment.lanCameraOff();
	}

	private Activity next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			opened.add(Robolectric.buildActivity(type, intent).setup());
			return opened.get(opened.size() - 1).get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void lanSearchShowsTheCameraAndOpensItsSettings() {
		MainActivity main = Player1TabletActivityTest.openHome();
		main.findViewById(R.id.add_device).performClick();
		Activity prepare = next();
		prepare.findViewById(R.id.prepare_search_rl_next).performClick();
		Activity search = next();
		assertTrue(search instanceof SearchDeviceTabletActivity);

		final GridView grid = (GridView) search.findViewById(R.id.device_list);
		StubEnvironment.await("LAN camera in the grid", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.isShown() && grid.getAdapter() != null && grid.getAdapter().getCount() == 1
						&& grid.getChildCount() == 1;
			}
		});
		assertTrue(search.findViewById(R.id.search_tips_layout).isShown());
		View cell = grid.getChildAt(0);
		assertEquals("Garden", ((TextView) cell.findViewById(R.id.device_item_name)).getText().toString());
		assertTrue(cell.findViewById(R.id.device_setting_icon).performClick());

		Activity settings = next();
		assertTrue(settings instanceof DeviceSettingActivity);
		assertTrue(settings.findViewById(R.id.setting_content_general).isShown());
		assertEquals("Garden", ((TextView) settings.findViewById(R.id.device_setting_name)).getText().toString());
		settings.findViewById(R.id.device_setting_ll_timezone).performClick();
		assertTrue(settings.findViewById(R.id.setting_content_timezone).isShown());
	}
}
