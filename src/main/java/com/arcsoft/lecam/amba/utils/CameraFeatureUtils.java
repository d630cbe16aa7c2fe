/*
 * Decodes a 16-bit camera feature word into yes/no answers for each feature. Each check ORs the
 * word with a mask that has every low-16 bit set except the feature's own bit, so the result
 * equals 0xFFFF only when that bit is set. For the DXG OEM, flip-mirror is always reported as
 * unsupported, and pan and tilt also require the patrol bit.
 */
package com.arcsoft.lecam.amba.utils;

import com.arcsoft.lecam.amba.AppSetting;

/**
 * 定制化功能配置标志位（仅低16位有效）：Bit0 WiFi 功能标志，Bit1 图像镜像翻转控制，Bit2 图像旋转控制，
 * Bit4 镜头水平方向控制，Bit5 镜头垂直方向控制，Bit6 镜头变焦距控制，Bit7 镜头巡航模式
 */
public class CameraFeatureUtils {

    /**
     * Single-bit positions of each feature; bit 3 has no named feature here.
     */
    private final int FLAG_IMAGE_FLIP_MIRROR = 1 << 1;
    private final int FLAG_IMAGE_ROTATE = 1 << 2;
    private final int FLAG_LENS_PAN = 1 << 4;
    private final int FLAG_LENS_TILT = 1 << 5;
    private final int FLAG_LEN_ZOOM = 1 << 6;
    private final int FLAG_LENS_PATROL = 1 << 7;
    private final int FLAG_WIFI = 1;

    /**
     * Complements of the feature bits within the low 16 bits. Example: 0x0012 (bits 1 and 4) |
     * MASK_LENS_PAN 0xFFEF gives 0xFFFF, so pan is supported; 0x0002 | 0xFFEF gives 0xFFEF, so pan
     * is not. Any bit above bit 15, including in a negative value, makes every comparison fail.
     */
    private static final int MASK_IMAGE_FLIP_MIRROR = (0xFFFF & ~(1 << 1));
    private static final int MASK_IMAGE_ROTATE = (0xFFFF & ~(1 << 2));
    private static final int MASK_LENS_PAN = (0xFFFF & ~(1 << 4));
    private static final int MASK_LENS_TILT = (0xFFFF & ~(1 << 5));
    private static final int MASK_LENS_ZOOM = (0xFFFF & ~(1 << 6));
    private static final int MASK_LENS_PATROL = (0xFFFF & ~(1 << 7));
    private static final int MASK_WIFI = (0xFFFF & ~(1));

    public static boolean isSupportImageFlipMirror(int function) {
        if (AppSetting.oem != AppSetting.OEM.DXG) {
            return (function | MASK_IMAGE_FLIP_MIRROR) == 0xFFFF;
        }
        return false;
    }

    public static boolean isSupportImageRotate(int function) {
        return (function | MASK_IMAGE_ROTATE) == 0xFFFF;
    }

    public static boolean isSupportLensPan(int function) {
        if (AppSetting.oem == AppSetting.OEM.DXG) {
            return isSupportLensPatrol(function) && (function | MASK_LENS_PAN) == 0xFFFF;
        }
        return (function | MASK_LENS_PAN) == 0xFFFF;
    }

    public static boolean isSupportLensPatrol(int function) {
        return (function | MASK_LENS_PATROL) == 0xFFFF;
    }

    public static boolean isSupportLensTilt(int function) {
        if (AppSetting.oem == AppSetting.OEM.DXG) {
            return isSupportLensPatrol(function) && (function | MASK_LENS_TILT) == 0xFFFF;
        }
        return (function | MASK_LENS_TILT) == 0xFFFF;
    }

    public static boolean isSupportLensZoom(int function) {
        return (function | MASK_LENS_ZOOM) == 0xFFFF;
    }

    /**
     * True when any of the six image or lens checks passes, under the same OEM rules; the WiFi bit
     * is not considered.
     */
    public static boolean isSupportPTZ(int function) {
        return isSupportImageFlipMirror(function) || isSupportLensPan(function) || isSupportLensTilt(function)
                || isSupportLensZoom(function) || isSupportImageRotate(function) || isSupportLensPatrol(function);
    }

    public static boolean isSupportWifi(int function) {
        return (function | MASK_WIFI) == 0xFFFF;
    }

}
