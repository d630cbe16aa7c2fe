/*
 * Holds five int constants under the high half 0x7f0e, with low halves 0x0000 to 0x0004 that
 * follow the ASCII order of the names; callers inline them at compile time.
 */
package com.app.res;

public final class IntegerRes {
    public static final int default_circle_indicator_orientation=0x7f0e0000;
    public static final int default_title_indicator_footer_indicator_style=0x7f0e0001;
    public static final int default_title_indicator_line_position=0x7f0e0002;
    public static final int default_underline_indicator_fade_delay=0x7f0e0003;
    public static final int default_underline_indicator_fade_length=0x7f0e0004;
  }
