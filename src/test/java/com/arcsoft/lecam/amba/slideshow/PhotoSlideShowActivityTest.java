/*
 * Robolectric test that writes two small PNG photos of one camera and one day into the app's
 * records provider, then opens PhotoSlideShowActivity at the older one through its intent extras.
 * It checks the path the RenderView shows and the indexes held by the controller and bottom bars,
 * first at launch and again after a tap on the thumbnail strip. The link service is handed to
 * bindService through Robolectric's shadow, so the activity can bind it.
 */
package com.arcsoft.lecam.amba.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.arcsoft.homelink.LinkDataProvider;
import com.arcsoft.homelink.LinkService;
import com.arcsoft.homelink.LinkServiceBinder;
import com.arcsoft.homelink.query.MediaQuery;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.common.Res;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TimeZone;

/**
 * The photo slideshow of a camera's recorded photos of one day: it opens at the photo that was
 * tapped and shows another one picked from the thumbnail strip.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoSlideShowActivityTest {

    /**
     * The same nas id and mac id go into every inserted row and into the activity's source and
     * camera extras.
     */
    private static final String NAS = "ArcSoftCloud";
    private static final String CAMERA = "CAM1";

    private Context context;
    private LinkService linkService;
    private String older;
    private String newer;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Every screen binds the app's link service; it is bound here without being started.
        linkService = Robolectric.buildService(LinkService.class).get();
        // A bindService call for this component gets a LinkServiceBinder over the service built
        // above, which was never created, since buildService is only followed by get().
        shadowOf((Application) context).setComponentNameAndServiceForBindService(
                new ComponentName(context, LinkService.class), new LinkServiceBinder(linkService));
        // Set before the inserts, because insert copies this account into each row's account
        // column.
        P2pManager.loginAccount = "viewer@example.com";
        older = photo("older.png");
        newer = photo("newer.png");
        // Same timestamp: the newer row (higher _id) comes first in the slideshow.
        insert("older", older);
        insert("newer", newer);
    }

    private String photo(String name) throws Exception {
        File file = new File(context.getFilesDir(), name);
        // A real 4 by 3 PNG is written, so the path stored in each row points to a file that can
        // be decoded.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    private void insert(String name, String path) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("macid", CAMERA);
        values.put("nasid", NAS);
        values.put("originapath", path);
        values.put("starttime", 1700000000L);
        // The default zone's raw offset in whole hours, using integer division by 3600000 ms; a
        // zone at UTC+5:30 gives 5.
        values.put("timezone", TimeZone.getDefault().getRawOffset() / 3600000);
        values.put("timestamp", 1L);
        values.put("filetype", 1);
        values.put("account", P2pManager.loginAccount);
        context.getContentResolver().insert(LinkDataProvider.RECORD_VIDEOS_URI, values);
    }

    /**
     * Reads column 1 of the first group row for this nas, the value passed as the day extra; the
     * test fails if there is no group, and the cursor is closed either way.
     */
    private String dayOfThePhotos() {
        Cursor groups = MediaQuery.queryGroupsByNas(context, NAS);
        try {
            assertTrue(groups.moveToFirst());
            return groups.getString(1);
        } finally {
            groups.close();
        }
    }

    @Test
    public void opensAtTheTappedPhotoAndShowsTheOnePickedFromTheStrip() {
        Intent intent = new Intent(context, PhotoSlideShowActivity.class);
        intent.putExtra("com.DXGTech.SeeingCloud.path", older);
        intent.putExtra("com.DXGTech.SeeingCloud.macid", CAMERA);
        intent.putExtra("com.DXGTech.SeeingCloud.src", NAS);
        intent.putExtra("com.DXGTech.SeeingCloud.dategroupname", dayOfThePhotos());
        PhotoSlideShowActivity activity = Robolectric.buildActivity(PhotoSlideShowActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RenderView view = (RenderView) activity.findViewById(Res.id.surface);
        assertEquals(older, view.getShownPath());
        // Index 1 because the newer row sorts ahead of the tapped older one.
        assertEquals(1, activity.controllerBar.currentIndex);
        assertEquals(1, activity.bottomBar.currentPosition);

        MyGallery strip = activity.bottomBar.mPhotoGallery;
        // Builds the strip's view for position 0, the newer photo, so performItemClick goes
        // through the gallery's item-click path as a tap would.
        View first = strip.getAdapter().getView(0, null, strip);
        strip.performItemClick(first, 0, 0L);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(newer, view.getShownPath());
        assertEquals(0, activity.controllerBar.currentIndex);
        assertEquals(0, activity.bottomBar.currentPosition);
    }
}
