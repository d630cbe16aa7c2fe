/*
 * Calls the static input checks of EmergencyContactActivity and EmailSettingActivity directly with
 * sample strings; no screen is built.
 */
package com.arcsoft.lecam.amba.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * What the emergency contact and e-mail alert screens accept before anything is stored or sent to
 * the push server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingInputRulesTest {

	@Test
	public void emergencyNumbersTakeDialCharactersOnly() {
		// Empty passes; digits with spaces, brackets, '-', '*' and '#' pass, and '+' passes at the
		// start but not in the middle; a letter O, punctuation with no digit, or a number one over
		// MAX_NUMBER_LENGTH fails.
		assertTrue(EmergencyContactActivity.isValidNumber(""));
		assertTrue(EmergencyContactActivity.isValidNumber("110"));
		assertTrue(EmergencyContactActivity.isValidNumber("+49 (30) 123-456"));
		assertTrue(EmergencyContactActivity.isValidNumber("*31#"));
		assertFalse(EmergencyContactActivity.isValidNumber("11O"));
		assertFalse(EmergencyContactActivity.isValidNumber("49+30"));
		assertFalse(EmergencyContactActivity.isValidNumber("( - )"));
		char[] tooLong = new char[EmergencyContactActivity.MAX_NUMBER_LENGTH + 1];
		Arrays.fill(tooLong, '1');
		assertFalse(EmergencyContactActivity.isValidNumber(new String(tooLong)));
	}

	@Test
	public void alertAddressesMustBeShortWellFormedMail() {
		// checkEmail returns one code: malformed covers no '@', an empty local part, a domain with
		// no dot, a space and a second '@'; length is counted in UTF-8 bytes, not characters.
		assertEquals(EmailSettingActivity.EMAIL_OK, EmailSettingActivity.checkEmail("demo@seeingcloud.local"));
		assertEquals(EmailSettingActivity.EMAIL_EMPTY, EmailSettingActivity.checkEmail(""));
		assertEquals(EmailSettingActivity.EMAIL_MALFORMED, EmailSettingActivity.checkEmail("demo.seeingcloud.local"));
		assertEquals(EmailSettingActivity.EMAIL_MALFORMED, EmailSettingActivity.checkEmail("@seeingcloud.local"));
		assertEquals(EmailSettingActivity.EMAIL_MALFORMED, EmailSettingActivity.checkEmail("demo@local"));
		assertEquals(EmailSettingActivity.EMAIL_MALFORMED, EmailSettingActivity.checkEmail("de mo@seeingcloud.local"));
		assertEquals(EmailSettingActivity.EMAIL_MALFORMED, EmailSettingActivity.checkEmail("a@b@seeingcloud.local"));

		// 128 two-byte characters are 256 bytes of UTF-8: one more than the server keeps
		char[] local = new char[128];
		Arrays.fill(local, '\u00e9');
		assertEquals(EmailSettingActivity.EMAIL_TOO_LONG, EmailSettingActivity.checkEmail(new String(local) + "@x.de"));
	}
}
