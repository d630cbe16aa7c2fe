package com.arcsoft.lecam.amba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The live-view recording timer: the recorder reports its length in milliseconds, and the label
 * under the record button moves on once per whole second.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerRecordTimerTest {

    @Test
    public void theLabelMovesOnOncePerWholeSecond() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView label = new TextView(activity);
        activity.setContentView(label);
        // Built with a null first argument and the label it writes to.
        Player1Activity$ManualRecordCallback timer = new Player1Activity$ManualRecordCallback(null, label);

        // 1200 ms is 1 whole second, shown as mm:ss "00:01".
        timer.HandleTCPBufferCBUserData(1200, 0L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:01", label.getText().toString());

        // Still within the same second: nothing is posted.
        label.setText("unchanged");
        // 1999 ms is still second 1.
        timer.HandleTCPBufferCBUserData(1999, 0L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("unchanged", label.getText().toString());

        // 61000 ms is 61 s, that is 1 minute 1 second, shown as "01:01".
        timer.HandleTCPBufferCBUserData(61000, 0L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:01", label.getText().toString());
    }
}
