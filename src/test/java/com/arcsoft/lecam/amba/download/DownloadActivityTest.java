package com.arcsoft.lecam.amba.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.ui.TopMultiSelectMemuBarPro;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The download screen: the active and the finished downloads on two pages, switched by the tabs;
 * Back first leaves the multi-select mode of the finished list.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The downloading page binds the download service.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DownloadService.class), service.onBind(new Intent()));
    }

    @Test
    public void opensOnTheActiveDownloadsAndTheTabsSwitchPages() {
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DownloadActivity.PAGE_DOWNLOADING, activity.mPager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.tab_downloading).isSelected());

        activity.findViewById(R.id.tab_downloaded).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DownloadActivity.PAGE_DOWNLOADED, activity.mPager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.tab_downloaded).isSelected());
        assertFalse(activity.findViewById(R.id.tab_downloading).isSelected());
    }

    @Test
    public void backLeavesMultiSelectBeforeLeavingTheScreen() {
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.mMultiMenuBar.showMultiSelectMenu(new TopMultiSelectMemuBarPro.MultiSelectListenerPro() {
            public void notifyBegin() {}
            public void notifyDelButtonClicked() {}
            public void notifyCompleted() {}
            public void notifySelectAll() {}
            public void notifyUnselectAll() {}
            public boolean isInAllmode() { return false; }
            public boolean hasItems() { return true; }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.topmultiselectmenu).getVisibility());

        activity.onBackPressed();
        assertFalse(activity.mMultiMenuBar.inMultiSelectMode());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
