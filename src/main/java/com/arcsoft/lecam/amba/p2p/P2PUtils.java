/*
 * Builds this device's P2P ID from a fixed prefix and the local MAC address, computing it once and
 * caching it in a static field.
 */
package com.arcsoft.lecam.amba.p2p;

import android.content.Context;

import com.arcsoft.lecam.amba.utils.SystemUtils;

public class P2PUtils {
    public static final String ANDROID_P2P_ID_PREFIX = "ANDRC_";
    private static String selfP2pId = null;

    public static String getSelfP2pId(Context context) {
        if (selfP2pId == null) {
            selfP2pId = ANDROID_P2P_ID_PREFIX + SystemUtils.getLocalMacAddress(context);
        }
        return selfP2pId;
    }
}
