/*
 * Checks the static rules of PurchaseUtils, the gallery comparator of DVRPlanActivity and
 * LeCamErrorParser on hand-built ServicePurInfo and ServiceInfo values, with no server involved.
 * setUp deletes every stored expiry record so each camera's once-a-day warning starts unseen, and
 * plan builds a plan from the four fields these rules read.
 */
package com.arcsoft.lecam.amba.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.arcsoft.lecam.ServiceInfo;
import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;
import com.arcsoft.lecam.common.Res;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The plan rules the licence checks rest on: what counts as expired, free, standard or premium,
 * monthly or yearly; the title a plan gets; the once-a-day expiry warning per camera; the plan
 * gallery order; and the messages for the plan server's error codes.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanRulesTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// A record kept from an earlier test would make the first needShowExpiredAlert call return
		// false, so all are deleted first.
		PurchaseUtils.deleteAllExpiredInfo(context);
	}

	/**
	 * iOrder is left at its default; the gallery test sets it separately.
	 */
	private static ServicePurInfo plan(int id, String type, String time, double price) {
		ServicePurInfo info = new ServicePurInfo();
		info.iServiceID = id;
		info.sServiceType = type;
		info.sServiceTime = time;
		info.dPrice = price;
		return info;
	}

	@Test
	public void noPlanOrANonPositiveServiceIdIsExpired() {
		// Ids 0 and -1 count as expired and 7 does not; ServiceInfo follows the same rule, with 0
		// expired and 3 live.
		assertTrue(PurchaseUtils.isExpired(plan(0, "standard", "1", 4.99)));
		assertTrue(PurchaseUtils.isExpired(plan(-1, "standard", "1", 4.99)));
		assertFalse(PurchaseUtils.isExpired(plan(7, "standard", "1", 4.99)));

		ServiceInfo service = new ServiceInfo();
		service.iServiceID = 0;
		assertTrue(PurchaseUtils.isExpired(service));
		service.iServiceID = 3;
		assertFalse(PurchaseUtils.isExpired(service));
	}

	@Test
	public void planKindsComeFromTypeTimeAndPrice() {
		// The kind is found inside the type text whatever its case ("DVR Standard", "PREMIUM");
		// term "1" is monthly, "12" yearly; price 0 is free; a null type is not standard.
		ServicePurInfo std = plan(2, "DVR Standard", "1", 4.99);
		assertTrue(PurchaseUtils.isStd(std));
		assertFalse(PurchaseUtils.isPre(std));
		assertTrue(PurchaseUtils.isMonth(std));
		assertFalse(PurchaseUtils.isYear(std));
		assertFalse(PurchaseUtils.isFree(std));

		ServicePurInfo pre = plan(3, "PREMIUM", "12", 99.0);
		assertTrue(PurchaseUtils.isPre(pre));
		assertTrue(PurchaseUtils.isYear(pre));

		assertTrue(PurchaseUtils.isFree(plan(1, "standard", "1", 0)));
		assertFalse(PurchaseUtils.isStd(plan(1, null, "1", 0)));
	}

	@Test
	public void titleFollowsExpiryFirstThenPriceThenKind() {
		// Traced order: null or id 0 gives the expired title even at price 0; id 1 at price 0
		// gives free; paid standard monthly gives the monthly title; paid premium yearly gives the
		// yearly title; a type of neither kind falls back to the expired title.
		assertEquals(Res.string.dvr_cur_expired_title, PurchaseUtils.getDVRPlanTitle(null));
		assertEquals(Res.string.dvr_cur_expired_title, PurchaseUtils.getDVRPlanTitle(plan(0, "standard", "1", 0)));
		assertEquals(Res.string.dvr_free, PurchaseUtils.getDVRPlanTitle(plan(1, "standard", "1", 0)));
		assertEquals(Res.string.dvr_stnd_monthly, PurchaseUtils.getDVRPlanTitle(plan(2, "standard", "1", 4.99)));
		assertEquals(Res.string.dvr_per_year, PurchaseUtils.getDVRPlanTitle(plan(3, "premium", "12", 99.0)));
		assertEquals(Res.string.dvr_cur_expired_title, PurchaseUtils.getDVRPlanTitle(plan(4, "other", "1", 1.0)));
	}

	@Test
	public void expiryWarningShowsOncePerDayPerCamera() {
		// The first call for a camera records it and returns true, the next that day returns
		// false; each camera is tracked on its own, and deleteExpiredInfo resets only the camera
		// named.
		assertTrue(PurchaseUtils.needShowExpiredAlert(context, "DXGCS_00A0C8112233"));
		assertFalse(PurchaseUtils.needShowExpiredAlert(context, "DXGCS_00A0C8112233"));
		assertTrue(PurchaseUtils.needShowExpiredAlert(context, "DXGCS_00A0C8445566"));

		PurchaseUtils.deleteExpiredInfo(context, "DXGCS_00A0C8112233");
		assertTrue(PurchaseUtils.needShowExpiredAlert(context, "DXGCS_00A0C8112233"));
		assertFalse(PurchaseUtils.needShowExpiredAlert(context, "DXGCS_00A0C8445566"));
	}

	@Test
	public void pendingPaymentFlagIsSetAndCleared() {
		// The flag starts cleared in a fresh application; set and clear toggle it.
		assertFalse(PurchaseUtils.isBillingPendingAtLeCamServer(context));
		PurchaseUtils.setBillingPendingStatus(context);
		assertTrue(PurchaseUtils.isBillingPendingAtLeCamServer(context));
		PurchaseUtils.clearBillingPendingStatus(context);
		assertFalse(PurchaseUtils.isBillingPendingAtLeCamServer(context));
	}

	@Test
	public void galleryOrderIsByOrderFieldAndKeepsTheComparatorContract() {
		List<ServicePurInfo> plans = new ArrayList<ServicePurInfo>();
		// Seven plans with orders 3,1,2,1,3,2,1; the plan id repeats the order.
		for (int order : new int[] { 3, 1, 2, 1, 3, 2, 1 }) {
			ServicePurInfo info = plan(order, "standard", "1", 1.0);
			info.iOrder = order;
			plans.add(info);
		}
		DVRPlanActivity$PurPriceComparator comparator = new DVRPlanActivity$PurPriceComparator(null);
		// Indices 1 and 3 both hold order 1 and compare as 0, and order 1 sorts before order 3;
		// sorting must then give the orders in rising sequence with equal ones together.
		assertEquals(0, comparator.compare(plans.get(1), plans.get(3)));
		assertTrue(comparator.compare(plans.get(1), plans.get(0)) < 0);

		Collections.sort(plans, comparator);
		int[] orders = new int[plans.size()];
		for (int i = 0; i < orders.length; i++) {
			orders[i] = plans.get(i).iOrder;
		}
		assertEquals("[1, 1, 1, 2, 2, 3, 3]", Arrays.toString(orders));
	}

	@Test
	public void serverErrorCodesMapToMessages() {
		// Codes 4 and 6 both give the connect-failed text and 5 the timeout text; an unknown code
		// such as 12345 gives an empty string rather than null.
		assertEquals(context.getString(Res.string.connect_server_failed), LeCamErrorParser.errorCodeParse(context, 4));
		assertEquals(context.getString(Res.string.connect_server_failed), LeCamErrorParser.errorCodeParse(context, 6));
		assertEquals(context.getString(Res.string.connect_server_timeout), LeCamErrorParser.errorCodeParse(context, 5));
		assertEquals(context.getString(Res.string.user_not_exsit),
				LeCamErrorParser.errorCodeParse(context, LeCamErrorParser.LECAM_ERR_EMAILNOTEXIST));
		assertEquals(context.getString(Res.string.old_password_wrong),
				LeCamErrorParser.errorCodeParse(context, LeCamErrorParser.LECAM_ERR_PASSWORDWRONG));
		assertEquals(context.getString(Res.string.reset_password_forbidden), LeCamErrorParser.errorCodeParse(context, 11228));
		assertEquals("", LeCamErrorParser.errorCodeParse(context, 12345));
	}
}
