/*
 * Arguments for a camera check: the camera id and whether disabled entries count.
 */
package com.arcsoft.lecam;

public class CheckCameraInfo {
		public String sCameraId;
		public boolean bIncludeDisabled;
}
