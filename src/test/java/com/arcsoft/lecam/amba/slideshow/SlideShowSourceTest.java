/*
 * Tests SlideShowSource over a ReleaseCountCursor that wraps a MatrixCursor. The tests cover the
 * start index found from a tapped path, the item count, how closing the source and the wrapper
 * releases the shared rows, and a cursor swap after a delete. Each test closes both the source and
 * the wrapper.
 */
package com.arcsoft.lecam.amba.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The slideshow's data source: where it starts and how it shares the cursor.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideShowSourceTest {

    /** Rows of nine columns; column 8 holds the photo path (null for a row without one). */
    private static MatrixCursor photos(String... paths) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "c1", "c2", "c3", "c4", "c5", "c6", "c7", "path"});
        // Ids start at 1 and rise by one per row.
        int id = 1;
        for (String path : paths) {
            cursor.addRow(new Object[]{id++, null, null, null, null, null, null, null, path});
        }
        return cursor;
    }

    @Test
    public void startsAtThePhotoThatWasTapped() {
        ReleaseCountCursor cursor = new ReleaseCountCursor("test", photos("/a.jpg", "/b.jpg", "/c.jpg"));
        // /c.jpg is in the third row, so the first item index is 2.
        SlideShowSource source = new SlideShowSource(cursor, "/c.jpg");

        assertEquals(2, source.getFirstItemIndex());
        assertEquals(3, source.getItemCount());
        source.close();
        cursor.close();
    }

    @Test
    public void rowsWithoutPathAreSkippedAndAnUnknownPathStartsAtTheFirstPhoto() {
        ReleaseCountCursor cursor = new ReleaseCountCursor("test", photos(null, "/b.jpg"));
        SlideShowSource source = new SlideShowSource(cursor, "/b.jpg");
        // The null-path row at position 0 is passed over, and the index stays the cursor position
        // of /b.jpg, 1.
        assertEquals(1, source.getFirstItemIndex());
        source.close();
        cursor.close();

        ReleaseCountCursor other = new ReleaseCountCursor("test", photos("/a.jpg", "/b.jpg"));
        SlideShowSource unknown = new SlideShowSource(other, "/missing.jpg");
        // A path found in no row gives index 0.
        assertEquals(0, unknown.getFirstItemIndex());
        unknown.close();
        other.close();
    }

    @Test
    public void closingTheSourceLeavesTheCursorToItsOtherHolder() {
        MatrixCursor rows = photos("/a.jpg");
        ReleaseCountCursor cursor = new ReleaseCountCursor("test", rows);
        SlideShowSource source = new SlideShowSource(cursor, "/a.jpg");

        // Closing the source alone leaves the rows open; only the wrapper's close then closes
        // them.
        source.close();
        assertFalse(rows.isClosed());

        cursor.close();
        assertTrue(rows.isClosed());
    }

    @Test
    public void aNewCursorAfterADeleteStartsAtTheGivenPosition() {
        ReleaseCountCursor cursor = new ReleaseCountCursor("test", photos("/a.jpg", "/b.jpg", "/c.jpg"));
        SlideShowSource source = new SlideShowSource(cursor, "/c.jpg");

        ReleaseCountCursor fewer = new ReleaseCountCursor("test", photos("/a.jpg", "/c.jpg"));
        // The start index 1 is taken as given, not looked up by path.
        source.updateCursor(fewer, 1);

        assertEquals(1, source.getFirstItemIndex());
        assertEquals(2, source.getItemCount());
        // updateCursor takes no reference and releases none: the first cursor's holder closes it.
        cursor.close();
        // The second close releases the reference the source took when it was built, which
        // updateCursor left in place.
        cursor.close();
        fewer.close();
    }
}
