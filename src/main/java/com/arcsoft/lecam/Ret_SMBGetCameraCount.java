/*
 * Holds a status code and two camera counts, and each of them is zero by default.
 */
package com.arcsoft.lecam;

public class Ret_SMBGetCameraCount {
	public int ret = 0;
	public int cameraCount = 0;//摄像机总数
	public int cameraFollowedCount = 0;//已关注的摄像机数目
}
