package com.arcsoft.ipcameratablet.util;

/**
 * State shared by the tablet home screen's paged camera grid: the display density, the page shown,
 * the page a drag works on, and the flags that hold off touches while a page switch settles.
 */
public class Density {
    /**
     * Stays 1f until set, so sizes scaled by it are unchanged pixels.
     */
    public static float scale = 1f;
    public static int page;
    public static int currentPage;
    public static boolean flag;
    public static boolean touchDisabled;
}
