/*
 * Checks the password helpers of UserPasswordUtils: the length rule, the per-character and
 * multi-byte checks, and that clearToken empties the cloud token kept in the app's shared
 * preferences.
 */
package com.arcsoft.lecam.amba.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The password rule as the change-password and sign-up screens read it: they go on only when
 * invalidPassword is true for each entry, and otherwise show the 6-26 length message.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPasswordUtilsTest {

    /**
     * Builds a string of n copies of c, so each length case differs only in its count; an n of 0
     * gives an empty string.
     */
    private static String repeat(char c, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(c);
        }
        return sb.toString();
    }

    @Test
    public void passwordPassesOnlyWithSixToTwentySixCharacters() {
        // Both bounds are inclusive: 6 and 26 give true, 5 and 27 give false, and empty and null
        // also give false rather than throwing.
        assertTrue(UserPasswordUtils.invalidPassword(repeat('a', 6)));
        assertTrue(UserPasswordUtils.invalidPassword(repeat('a', 26)));
        assertFalse(UserPasswordUtils.invalidPassword(repeat('a', 5)));
        assertFalse(UserPasswordUtils.invalidPassword(repeat('a', 27)));
        assertFalse(UserPasswordUtils.invalidPassword(""));
        assertFalse(UserPasswordUtils.invalidPassword(null));
    }

    @Test
    public void typedCharacterChecksRejectSpacesAndNonAscii() {
        assertTrue(UserPasswordUtils.isValidPasswordChar('a'));
        assertTrue(UserPasswordUtils.isValidPasswordChar('#'));
        assertFalse(UserPasswordUtils.isValidPasswordChar(' '));
        assertFalse(UserPasswordUtils.isValidPasswordChar('\t'));

        // Printable ASCII punctuation counts as single-byte, while one U+00E9 is enough to flag
        // the whole string.
        assertFalse(UserPasswordUtils.containMultiByteChar("Abc-123~"));
        assertTrue(UserPasswordUtils.containMultiByteChar("abc\u00e9"));
        assertTrue(UserPasswordUtils.isChinese('\u4e2d'));
        // U+FF0C, a full-width comma, is also accepted by isChinese, so the check reaches past
        // ideographs such as U+4E2D.
        assertTrue(UserPasswordUtils.isChinese('\uff0c'));
        assertFalse(UserPasswordUtils.isChinese('z'));
    }

    @Test
    public void clearTokenMakesTheNextLoginUseThePassword() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so getP2PToken sees tok-1 under this key of the ArcIPCam
        // file at once.
        context.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE).edit()
                .putString("com.DXGTech.SeeingCloud.cloudtoken", "tok-1").commit();
        assertEquals("tok-1", UserPasswordUtils.getP2PToken(context));

        UserPasswordUtils.clearToken(context);

        // After clearToken the token reads as an empty string, not null.
        assertEquals("", UserPasswordUtils.getP2PToken(context));
    }
}
