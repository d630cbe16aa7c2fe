/*
 * Drives PurchaseManager against the plan server that StubEnvironment prepares. setUp logs out,
 * prepares the environment, logs in to the cloud session and finds the did of the account's camera
 * in PurchaseManager's shared plan map; every test then queries by that did. The tests check the
 * camera's service id, list and check a plan on sale, look up a camera of another account, and
 * follow two screens to the web page each one opens. browse fetches that page over HTTPS and
 * returns it as text, and tearDown logs out so no session carries into the next test.
 */
package com.arcsoft.lecam.amba.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.ServicePurInfo;
import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.PhoneTestSupport;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.cloud.CloudSession;
import com.arcsoft.lecam.amba.setting.SettingActivity;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;
import com.arcsoft.stubs.StubEnvironment;
import com.arcsoft.stubs.camera.StubCameras;
import com.arcsoft.stubs.shadows.ShadowLeCam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * The plan and licence checks through PurchaseManager against the LeCam plan-server stand-in: the
 * account's camera has no plan, the plans on sale can be listed and checked, and a payment report
 * is refused, so the camera stays unpaid; the account page that the settings open in a browser
 * shows it unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanCheckTest {

	private Context context;
	private String did;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Starts logged out so that the login below builds a fresh session instead of reusing one
		// left by an earlier test.
		ASCManager.logout();
		StubEnvironment.prepare();
		// Login code 0 is taken as success; any other code stops the test here, before the plan
		// list is read.
		assertEquals(0, CloudSession.login(context, StubEnvironment.ACCOUNT, StubEnvironment.PASSWORD).code);
		DeviceInfo camera = null;
		// Scanned under PurchaseManager's lock, as getDeviceInfoByDid scans, so that no other
		// thread's refresh empties the shared list meanwhile.
		synchronized (PurchaseManager.class) {
			// The list must be non-null before curDvrPlans is scanned; the scan matches on
			// sDeviceID and keeps the entry's sDid.
			assertNotNull(PurchaseManager.getDeviceInfoList(true));
			for (DeviceInfo d : PurchaseManager.curDvrPlans.values()) {
				if (StubEnvironment.CAMERA.equals(d.sDeviceID)) {
					camera = d;
				}
			}
		}
		assertNotNull("the account's camera is on the plan server", camera);
		// Every test addresses the camera by this sDid, not by its device id.
		did = camera.sDid;
	}

	@After
	public void tearDown() {
		ASCManager.logout();
	}

	@Test
	public void theAccountsCameraHasNoPlan() {
		DeviceInfo info = PurchaseManager.getDeviceInfoByDid(did, true);

		assertNotNull(info);
		// A camera with no plan carries PURCHASE_EXPIRED as its service id.
		assertEquals(PurchaseManager.PURCHASE_EXPIRED, info.iServiceID);
		// No plan of service id 0 is on sale, so there is nothing to show as the current plan.
		assertNull(PurchaseManager.getPurchaseInfo(did, info.iServiceID));
	}

	@Test
	public void aPlanOnSalePassesTheServiceAndPriceChecksButPayingIsRefused() {
		ServicePurInfo[] plans = PurchaseManager.getPurchaseInfoList(did, true);
		assertTrue(plans.length > 0);
		// The last plan listed is taken; it must not be expired, which by PlanRulesTest means its
		// service id is positive.
		ServicePurInfo plan = plans[plans.length - 1];
		assertFalse(PurchaseUtils.isExpired(plan));

		// Both checks return 0 for this plan, yet updatePayCheck returns false, so the service id
		// read again below is still PURCHASE_EXPIRED.
		assertEquals(0, PurchaseManager.serviceCheck(did, plan));
		assertEquals(0, PurchaseManager.priceCheck(did, plan));
		assertFalse(PurchaseManager.updatePayCheck(did, plan, "order-1"));

		assertEquals(PurchaseManager.PURCHASE_EXPIRED, PurchaseManager.getDeviceInfoByDid(did, true).iServiceID);
	}

	@Test
	public void aCameraOfAnotherAccountIsNotFound() {
		// LAN_CAMERA belongs to another account, so its did is not in this account's list and the
		// lookup returns null.
		String otherDid = ShadowLeCam.didOf(StubCameras.find(StubEnvironment.LAN_CAMERA));

		assertNull(PurchaseManager.getDeviceInfoByDid(otherDid, true));
	}

	@Test
	public void theSettingsOpenTheAccountPageOfTheUnpaidCameraInABrowser() throws Exception {
		PhoneTestSupport.linkServiceBindable();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The click on the account-info row must start a view intent; getNextStartedActivity takes
		// it and browse loads the page.
		settings.findViewById(R.id.setting_ll_account_info).performClick();

		String html = browse(shadowOf(settings).getNextStartedActivity());
		assertTrue(html.contains(StubEnvironment.ACCOUNT));
		// The table row pairs the camera's name with its id and a plan cell reading None (unpaid).
		assertTrue(html.contains(StubCameras.find(StubEnvironment.CAMERA).getName() + "</td><td>"
				+ StubEnvironment.CAMERA + "</td><td>None (unpaid)"));
	}

	@Test
	public void subscribingOnThePlanScreenOpensThePurchasePageWhichTakesNoPayment() throws Exception {
		PhoneTestSupport.linkServiceBindable();
		Intent intent = new Intent(context, DVRPlanActivity.class);
		intent.putExtra("com.DXGTech.SeeingCloud.src", StubEnvironment.CAMERA);
		intent.putExtra("com.DXGTech.SeeingCloud.did", did);
		final DVRPlanActivity screen = Robolectric.buildActivity(DVRPlanActivity.class, intent).setup().get();
		// The plans load in the background, so the test waits until the gallery holds more than
		// one view before taking the last page.
		StubEnvironment.await("plans shown", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.gViewList.size() > 1;
			}
		});
		// The last plan's page of the gallery, and its subscribe button.
		int last = screen.gViewList.size() - 1;
		// The adapter builds the page with no recycled view; the page's tag carries its
		// ServicePurInfo, whose name is matched below.
		View page = screen.dpg_dvr_plans.getAdapter().getView(last, null, screen.dpg_dvr_plans);
		page.findViewById(R.id.dvr_plan_item_btn_subscribe).performClick();
		StubEnvironment.await("browser opened", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// peek leaves the intent in place, so getNextStartedActivity below still receives
				// it.
				return shadowOf(screen).peekNextStartedActivity() != null;
			}
		});

		String html = browse(shadowOf(screen).getNextStartedActivity());
		assertTrue(html.contains(((ServicePurInfo) page.getTag()).sServiceName + ", "));
		assertTrue(html.contains("no payment is possible"));
		assertTrue(html.contains("None (unpaid)"));
	}

	/** The browser's part: it loads the web address the app opens. */
	private static String browse(Intent view) throws Exception {
		// Only an ACTION_VIEW intent to an https address passes, and the page must answer 200.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https", view.getData().getScheme());
		HttpURLConnection page = (HttpURLConnection) new URL(view.getData().toString()).openConnection();
		assertEquals(200, page.getResponseCode());
		InputStream in = page.getInputStream();
		try {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body as one token; an empty body would throw instead. The stream is closed in
			// finally even if reading fails.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}
}
