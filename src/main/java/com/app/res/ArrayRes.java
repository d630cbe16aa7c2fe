/*
 * Holds three int constants that share the high half 0x7f0b and are numbered 0x0000 to 0x0002.
 */
package com.app.res;

public final class ArrayRes {
    public static final int setting_device_name_candidate=0x7f0b0000;
    public static final int smb_home_group=0x7f0b0001;
    public static final int months_abbreviated=0x7f0b0002;
  }
