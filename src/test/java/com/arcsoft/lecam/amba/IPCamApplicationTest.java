package com.arcsoft.lecam.amba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Start-up settings: the application named in the manifest fills the directories that the rest of
 * the app reads and loads the product keys and servers from raw/key.
 */
@RunWith(RobolectricTestRunner.class)
public class IPCamApplicationTest {

    @Test
    public void startUpFillsDirectoriesAndLoadsConfiguredServers() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's application class, so its start-up has run before the
        // test.
        assertTrue(app instanceof IPCamApplication);

        // The directories end in a separator, so callers append file names directly.
        assertEquals(app.getFilesDir().getAbsolutePath() + File.separator, AppSetting.AppFilesDir);
        assertEquals(app.getCacheDir().getAbsolutePath() + File.separator, AppSetting.AppCacheDir);
        // These depend on the device, so only the trailing slash is checked.
        for (String dir : new String[] { AppSetting.AppDataDir, AppSetting.AppLibDir, AppSetting.AppSDCardDir }) {
            assertTrue(dir, dir.endsWith("/"));
        }

        // [general] Server=2 selects the [pro] section of raw/key.
        assertEquals("https://localhost:18443", AppSetting.oem.getCloudServer());
        assertEquals("https://localhost:18443/lookup", AppSetting.oem.getLookupServer());
        assertEquals("seeingcloud-local", AppSetting.oem.getProductKey());
        assertEquals(8005, AppSetting.oem.getStubPort());
    }
}
