/*
 * Wraps native update-check code. UpdateInit resolves the update server address from a config file
 * before the native init. CheckMultiCamera sends camera info in 40-item chunks and then gathers
 * paged results, and CheckClient forwards up to 50 IDs. The native Done and Ret calls take no
 * arguments and report on the current camera check, so CheckMultiCamera is synchronized to keep
 * one check's calls together.
 */
package com.arcsoft.lecam;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class Update {
	/**
	 * Status codes, which CheckMultiCamera compares against CheckMultiCameraRet.
	 */
	public static final int UPDATE_SUCCESS = 0;
	public static final int UPDATE_ERR_NOTINIT = 1;
	public static final int UPDATE_ERR_INVALIDARG = 2;
	public static final int UPDATE_ERR_CURLFAILED = 3;
	public static final int UPDATE_ERR_HTTPNORETURN = 4;
	public static final int UPDATE_ERR_CURLTIMEOUT = 5;
	public static final int UPDATE_ERR_NOTCONNECT = 6;
	public static final int UPDATE_ERR_OTHERERROR = 11;
	
	private static native String AnalyzeConfFile(String strFileName, String strKey);
	public static native String UpdateGetLastErrorString();
	private native static boolean InitNative(String strFileName, int port, int timeOut,String strIP);
	/**
	 * Reads the auto_update_server_ip entry from the file and resolves it to a numeric address
	 * string. Any failure, including a failed lookup, is printed, and the native init still runs
	 * with a null IP.
	 */
	public static boolean UpdateInit(String strFileName, int port, int timeOut) {
		String strIP = null; 
		try {
			String strHostName = AnalyzeConfFile(strFileName, "auto_update_server_ip");
			InetAddress address = InetAddress.getByName(strHostName);
			strIP = address.getHostAddress();
		} catch (Exception e) {
			e.printStackTrace();
		} 

		boolean ret = InitNative(strFileName, port, timeOut, strIP);
		return ret;
	}
	
	private native static CheckCameraRet[] CheckMultiCameraNative(boolean bShutRef, int iResultsCount, int iTotal, CheckCameraInfo[] UpdateInfo);
	private native static boolean CheckMultiCameraDone();
	private native static int CheckMultiCameraRet();
	public native static int UpdateCameraInfo(String strUserID, String strDeviceID, String strCameraID, String strCameraUpdatedInfo, String strLang, String strPubName);
	
	/**
	 * Returns null for null or empty input, and whenever the native status after a chunk is not
	 * UPDATE_SUCCESS.
	 */
	public static synchronized CheckCameraRet[] CheckMultiCamera(CheckCameraInfo[] UpdateInfo)	{
		if (UpdateInfo == null || UpdateInfo.length == 0) {
			return null;
		}
		
		CheckCameraRet[] ret = null;
		int iRemain = UpdateInfo.length;
		if (iRemain > 40) {
			int iIndex = 0;
			// send full chunks of 40 cameras, the last one closes the batch
			while (iRemain > 40) {
				CheckCameraInfo[] items = new CheckCameraInfo[40];
				for(int i=0; i<40; i++) {
					items[i] = UpdateInfo[iIndex*40+i];
				}
				
				// The result of a non-final chunk call is replaced by the next call, so result
				// gathering starts from the return value of the final call.
				ret = CheckMultiCameraNative(false, 40, UpdateInfo.length, items);
				if (Update.CheckMultiCameraRet() != Update.UPDATE_SUCCESS) {
					return null;
				}
				
				iRemain -= 40;
				iIndex++;
			}
			
			// For example, 95 cameras send slots 0 to 39 and 40 to 79 in the loop, then 15 from
			// index 80 as the final chunk.
			CheckCameraInfo[] items = new CheckCameraInfo[iRemain];
			for(int i=0; i<iRemain; i++) {
				items[i] = UpdateInfo[iIndex*40+i];
			}
			ret = CheckMultiCameraNative(true, 40, UpdateInfo.length, items);
		} else {
			ret = CheckMultiCameraNative(true, 40, UpdateInfo.length, UpdateInfo);
		}
		
		List<CheckCameraRet[]> countries = null;
		int iResultsCount = 0;
		while (ret != null && !Update.CheckMultiCameraDone()) {
			if (countries == null) {
				countries = new ArrayList<CheckCameraRet[]>();
				countries.add(ret);
				iResultsCount = 40;
			}
			// Further result pages are requested with no items. They are merged at offset j*40, so
			// each page before the last must hold 40 results.
			ret = CheckMultiCameraNative(true, 40, UpdateInfo.length, null);
			if (ret != null) {
				countries.add(ret);
				iResultsCount += ret.length;
			}
		} 
		if (countries != null) {
			ret = new CheckCameraRet[iResultsCount]; 
			for (int j=0; j<countries.size(); j++) {
				CheckCameraRet[] infoArray = countries.get(j);
				for (int i=0; i<infoArray.length; i++) {
					ret[j*40+i] = infoArray[i];
				}
			}
		}
		// A null result with a success status becomes an empty array; a null result with a failure
		// status stays null.
		if (ret == null && Update.CheckMultiCameraRet() == Update.UPDATE_SUCCESS) {
			ret = new CheckCameraRet[0];
		}
		return ret;
	}
	
	/**
	 * More than 50 IDs returns null without a native call. strIDs must not be null, because its
	 * length is read first.
	 */
	public static CheckClientRet[] CheckClient(String[] strIDs, boolean bCheckAll, String strLang, String strLetSeeID) {
		if (strIDs.length > 50) {
			return null;
		}
		return CheckClientNative(strIDs, bCheckAll, strLang, strLetSeeID);
	}
	
	private native static CheckClientRet[] CheckClientNative(String[] strIDs, boolean bCheckAll, String strLang, String strLetSeeID);
}
