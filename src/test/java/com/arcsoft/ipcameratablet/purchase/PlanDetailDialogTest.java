/*
 * Shows a PlanDetailDialog for a built ServicePurInfo and DeviceInfo, takes it from
 * ShadowDialog.getLatestDialog and reads its TextViews by id. The tests compare what the dialog
 * shows for a plan it recognizes with what it shows for one it does not.
 */
package com.arcsoft.ipcameratablet.purchase;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.common.Res;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The current-plan details of the tablet DVR settings: a known plan shows its end date, a plan of
 * no known kind reads as expired with its details blanked.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanDetailDialogTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Only the type, duration and price vary between tests. The other plan fields are fixed, and
	 * the name copies the type.
	 */
	private static ServicePurInfo plan(String type, String time, double price) {
		ServicePurInfo p = new ServicePurInfo();
		p.iServiceID = 3;
		p.sServiceType = type;
		p.sServiceTime = time;
		p.dPrice = price;
		p.iDVRDays = 7;
		p.iLimited = 2;
		p.sServiceName = type;
		return p;
	}

	private static DeviceInfo device() {
		DeviceInfo d = new DeviceInfo();
		// 1 January 2026, 12:00 UTC
		d.sEndTime = "1767268800";
		// An iAutoPayment of 1 is expected to show the yes string in the auto-payment row.
		d.iAutoPayment = 1;
		return d;
	}

	private String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void yearPlanShowsItsEndDate() {
		new PlanDetailDialog(activity, plan("Standard", "12", 49.0), device()).show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The end time is set at noon UTC, so zones up to twelve hours either side still give the
		// same calendar date in this two-digit, two-digit, four-digit form.
		assertEquals("01/01/2026", text(dialog, Res.id.plan_expired_detail));
		assertEquals(activity.getString(Res.string.btn_yes), text(dialog, Res.id.plan_autopayment_detail));
	}

	@Test
	public void unknownPlanReadsAsExpired() {
		// The expected output for this plan is the expired title and blank end-date and reserved
		// rows.
		new PlanDetailDialog(activity, plan("basic", "3", 5.0), device()).show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(Res.string.dvr_cur_expired_title), text(dialog, Res.id.plan_detail_name));
		assertEquals("", text(dialog, Res.id.plan_expired_detail));
		assertEquals("", text(dialog, Res.id.plan_reserved_detail));
	}
}
