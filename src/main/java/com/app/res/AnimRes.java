/*
 * Holds 21 int constants whose names run in ASCII order, with values that count up from 0x7f040000
 * to 0x7f040014 in that order. Each value is 0x7f040000 plus the name's zero-based position. As
 * static final literals they are compile-time constants, so javac copies them into every class
 * that reads them, and those classes see a changed value only after they are recompiled.
 */
package com.app.res;

public final class AnimRes {
    public static final int alpha=0x7f040000;
    public static final int fade_in=0x7f040001;
    public static final int fade_out=0x7f040002;
    public static final int hide_thumb=0x7f040003;
    public static final int out=0x7f040004;
    public static final int push_bottom_in=0x7f040005;
    public static final int push_bottom_out=0x7f040006;
    public static final int push_left_in=0x7f040007;
    public static final int push_left_out=0x7f040008;
    public static final int push_right_in=0x7f040009;
    public static final int push_right_out=0x7f04000a;
    public static final int push_top_in=0x7f04000b;
    public static final int push_top_out=0x7f04000c;
    public static final int show_thumb=0x7f04000d;
    public static final int slide_down_in=0x7f04000e;
    public static final int slide_down_out=0x7f04000f;
    public static final int slide_up_in=0x7f040010;
    public static final int slide_up_out=0x7f040011;
    public static final int splash_fade_in=0x7f040012;
    public static final int splash_fade_out=0x7f040013;
    /**
     * The last and largest value here, 0x7f040014, is decimal 2130968576 + 20 = 2130968596.
     */
    public static final int trans_animation=0x7f040014;
  }
