/*
 * Describes one motion region by its ID, its left, top, right and bottom bounds, a sensitivity
 * value and an enable flag.
 */
package com.arcsoft.lecam;

public class SETTING_MotionRegionInfo {
	public int ID = 0;
	public int left = 0;
	public int top = 0;
	public int right = 0;
	public int bottom = 0;
	public int sensitivity = 0;
	public boolean enable = false;

}
