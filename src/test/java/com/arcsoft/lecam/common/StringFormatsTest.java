package com.arcsoft.lecam.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.app.res.StringResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The texts the code formats take the arguments it passes (a wrong specifier throws
 * MissingFormatArgumentException or IllegalFormatConversionException on screen), and show each of
 * them; every other text holds no specifier, since it is shown as it stands.
 */
@RunWith(RobolectricTestRunner.class)
public class StringFormatsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Set<Integer> formatted = new HashSet<Integer>();

    /**
     * Records the id so the scan below skips it. A wrong specifier throws while formatting, and
     * the loop also fails a text that never shows one of its arguments.
     */
    private void assertShows(int id, Object... args) {
        formatted.add(id);
        String text = String.format(context.getString(id), args);
        for (Object arg : args) {
            // Each argument must appear as String.valueOf prints it. For example, 4.99 passes with
            // %.2f but fails with %.1f, which prints 5.0.
            assertTrue(text + " shows " + arg, text.contains(String.valueOf(arg)));
        }
    }

    @Test
    public void formattedTextsTakeTheArgumentsTheCodePasses() {
        StringResources s = Res.string;
        // Names, folders, SSIDs, dates, versions and the app name the code passes as text.
        int[] oneText = { s.camera_removed_tips, s.capture_saved, s.change_storage_name, s.change_wifi,
                s.confirm_check_wifi, s.connecting_to, s.dvr_cur_expired_msg, s.dvr_expired_soon_msg,
                s.dvr_expire_on, s.dvr_inventory_failed, s.file_unavailable, s.no_email, s.rm_camera_title,
                s.secured_with, s.tutorial_s1_oem, s.tutorial_s3_oem, s.update_available_app,
                s.update_available_fw_app, s.update_camera_failed, s.version, s.wifi_3g_invalid,
                s.record_video_count };
        // record_video_count is in oneInt too, so its specifier must show both a text and 7.
        for (int id : oneText) {
            assertShows(id, "Front door");
        }
        assertShows(s.detail_discription_text, "10:15 AM", "10:45 AM");
        // Days, client counts, weeks, limits, seconds, schedule numbers and camera counts.
        int[] oneInt = { s.dvr_days, s.dvr_mobile_client, s.dvr_mobile_clients, s.dvr_reserved_days,
                s.dvr_trial_week, s.limited_name_length, s.multi_items_select, s.qrc_press_back_button,
                s.schedule_name, s.update_available_num, s.record_video_count };
        for (int id : oneInt) {
            assertShows(id, Integer.valueOf(7));
        }
        assertShows(s.wrong_password_length, 6, 26);
        assertShows(s.qrc_dis_cm, 10, 20);
        assertShows(s.qrc_dis_inch, 4, 8);
        assertShows(s.dvr_per_month, Double.valueOf(4.99));
        assertShows(s.dvr_per_year, Double.valueOf(49.99));

        // The rest are shown as they stand, so none holds a specifier.
        Pattern specifier = Pattern.compile("%(\\d+\\$)?[-#+ 0,(]*\\d*(\\.\\d+)?[a-zA-Z]");
        // Every field of the generated R.string is scanned, so a new text is checked without an
        // entry here. The pattern also matches a bare % before a space and a letter, as in "50%
        // off", since a space counts as a flag.
        for (Field field : com.DXGTech.SeeingCloud.R.string.class.getFields()) {
            try {
                int id = field.getInt(null);
                if (!formatted.contains(id)) {
                    String text = context.getString(id);
                    assertFalse(field.getName() + ": " + text, specifier.matcher(text).find());
                }
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }
}
