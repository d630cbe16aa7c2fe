/*
 * Inflates the splash layout through the number in Res.layout and looks up two views by numbers in
 * Res.id, so those numbers must name the splash layout's image view and its SurfaceView.
 */
package com.arcsoft.lecam.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResTest {

    @Test
    public void layoutInflatedByPinnedNumberHasViewNamedByPinnedId() {
        View splash = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(Res.layout.splash, null);

        assertNotNull(splash.findViewById(Res.id.splash_iv_image));
        assertTrue(splash.findViewById(Res.id.surface) instanceof SurfaceView);
    }
}
