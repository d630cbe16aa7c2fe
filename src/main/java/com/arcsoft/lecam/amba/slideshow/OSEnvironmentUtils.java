package com.arcsoft.lecam.amba.slideshow;

import java.io.File;

/**
 * File-system checks for the slideshow's photo loader.
 */
public class OSEnvironmentUtils {

    /** True when the path names an existing local file; URLs and empty paths are not local. */
    public static boolean isLocalFile(String path) {
        // Any "://" counts as a URL, so content and http paths are not local; a directory also
        // gives false.
        if (path == null || path.length() == 0 || path.contains("://")) {
            return false;
        }
        return new File(path).isFile();
    }
}
