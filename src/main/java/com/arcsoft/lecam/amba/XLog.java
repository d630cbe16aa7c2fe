package com.arcsoft.lecam.amba;

/**
 * Log calls of the download, network and device-update code; they go through the level-gated Log.
 */
public class XLog {

    /**
     * Tag and message are passed on unchanged.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
