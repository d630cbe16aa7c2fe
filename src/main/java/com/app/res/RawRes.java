/*
 * Holds 21 int constants with the high half 0x7f06. Their names appear in ASCII order, and their
 * low halves count up from 0x0000 to 0x0014 in that same order. They are compile-time constants
 * that javac copies into every class that reads them.
 */
package com.app.res;

public final class RawRes {
    public static final int arcplugin=0x7f060000;
    public static final int camera_click=0x7f060001;
    public static final int cloud_pro=0x7f060002;
    public static final int cloud_sdbx=0x7f060003;
    public static final int cloud_stg=0x7f060004;
    public static final int effect_tick=0x7f060005;
    public static final int key=0x7f060006;
    public static final int mv3plugin=0x7f060007;
    public static final int p2pplugin_pro=0x7f060008;
    public static final int p2pplugin_stg=0x7f060009;
    public static final int sdp_template=0x7f06000a;
    public static final int snapshutter=0x7f06000b;
    public static final int splash_video=0x7f06000c;
    public static final int splash_video1280_720=0x7f06000d;
    public static final int splash_video1920_1080=0x7f06000e;
    /**
     * This constant (0x0f) follows splash_video1920_1080 because names compare character by
     * character, and the digit '1' ranks below '8' regardless of numeric size.
     */
    public static final int splash_video800_480=0x7f06000f;
    public static final int splash_video850_480=0x7f060010;
    public static final int splash_video960_540=0x7f060011;
    public static final int tblsplash_video1280_720=0x7f060012;
    public static final int tblsplash_video1280_800=0x7f060013;
    public static final int videorecord=0x7f060014;
  }
