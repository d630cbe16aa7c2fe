/*
 * Holds a status code, a jniDataID, and an array of SMBCameraInfo records.
 */
package com.arcsoft.lecam;

public class Ret_SMBCameraList {
	public int ret = 0;
	public int jniDataID = 0;
	public SMBCameraInfo [] cameraInfoList = null;//保存SMBGetCameraList接口返回的所有摄像机信息
}
