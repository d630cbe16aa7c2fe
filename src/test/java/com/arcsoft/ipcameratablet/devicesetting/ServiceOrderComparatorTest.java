package com.arcsoft.ipcameratablet.devicesetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.arcsoft.lecam.ServicePurInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plans of the subscription page are shown in their server order (iOrder); plans of equal order
 * compare as equal, so sorting many of them keeps to the Comparator contract.
 */
public class ServiceOrderComparatorTest {

	private static ServicePurInfo plan(int order, int id) {
		ServicePurInfo p = new ServicePurInfo();
		p.iOrder = order;
		p.iServiceID = id;
		return p;
	}

	@Test
	public void equalOrderComparesAsZero() {
		ServiceOrderComparator c = new ServiceOrderComparator(null);
		ServicePurInfo a = plan(2, 1);
		assertEquals(0, c.compare(a, a));
		assertEquals(0, c.compare(a, plan(2, 7)));
		assertTrue(c.compare(plan(1, 1), a) < 0);
		assertTrue(c.compare(a, plan(1, 1)) > 0);
	}

	@Test
	public void sortsManyPlansWithTiesStably() {
		List plans = new ArrayList();
		for (int i = 0; i < 200; i++) {
			// i * 7 % 3 cycles through 0, 1, 2, so about 67 plans share each order while ids rise
			// in insertion order.
			plans.add(plan((i * 7) % 3, i));
		}
		Collections.sort(plans, new ServiceOrderComparator(null));
		for (int i = 1; i < plans.size(); i++) {
			ServicePurInfo before = (ServicePurInfo) plans.get(i - 1);
			ServicePurInfo after = (ServicePurInfo) plans.get(i);
			assertTrue(before.iOrder <= after.iOrder);
			// equal order keeps the server's sequence
			if (before.iOrder == after.iOrder) {
				// Collections.sort is stable, so this holds only while plans of equal order
				// compare as 0 rather than by id.
				assertTrue(before.iServiceID < after.iServiceID);
			}
		}
	}
}
