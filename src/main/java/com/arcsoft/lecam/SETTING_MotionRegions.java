/*
 * Holds an array of motion regions and a separate num field; the code does not derive num from the
 * array length.
 */
package com.arcsoft.lecam;

public class SETTING_MotionRegions {
	public SETTING_MotionRegionInfo [] list;
	public int num = 0;

}
