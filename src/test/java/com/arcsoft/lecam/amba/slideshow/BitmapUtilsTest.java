/*
 * Checks sampleSizeFor(photo size, screen size): a size is halved until it is no larger than the
 * screen, so 4000 over 1280 goes 2000, then 1000, giving 4, while a screen size of 0 gives 1.
 */
package com.arcsoft.lecam.amba.slideshow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Photos are decoded at the largest power-of-two reduction that still covers the screen.
 */
public class BitmapUtilsTest {

    @Test
    public void aPhotoThatFitsIsReadAtFullSize() {
        assertEquals(1, BitmapUtils.sampleSizeFor(1280, 1920));
        assertEquals(1, BitmapUtils.sampleSizeFor(1920, 1920));
    }

    @Test
    public void aLargerPhotoIsHalvedUntilItFits() {
        assertEquals(2, BitmapUtils.sampleSizeFor(2560, 1920));
        assertEquals(4, BitmapUtils.sampleSizeFor(4000, 1280));
    }

    @Test
    public void noScreenSizeMeansNoReduction() {
        assertEquals(1, BitmapUtils.sampleSizeFor(4000, 0));
    }
}
