/*
 * Defines the package name, the action prefix built from it (package name plus a dot) that Common
 * builds its keys from, the OEM value, and three provider names.
 */
package com.arcsoft.lecam.amba.utils;

import com.arcsoft.lecam.amba.AppSetting.OEM;

public class Constant {

    public static final String Package_Name = "com.DXGTech.SeeingCloud";
    public static final String Intent_Action_Prefix = Package_Name + ".";

    public static final OEM oem = OEM.DXG;

    public static final String Provider_Data = Package_Name + ".provider.data";
    public static final String Provider_Cache = Package_Name + ".provider.cache";
    public static final String Provider_Download = Package_Name + ".provider.downdata";
}
