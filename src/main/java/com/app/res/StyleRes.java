package com.app.res;

/**
 * Style IDs with type byte 0x0c. Each constant is passed where a dialog theme is expected.
 */
public final class StyleRes {
    /**
     * The low two bytes number the entries of type 0x0c; each id stays unique.
     */
    public static final int PopupDialog=0x7f0c0000;
    public static final int EmergencyCallDialog=0x7f0c0001;
}
