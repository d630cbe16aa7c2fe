package com.arcsoft.stubs.shadows;

import com.arcsoft.lecam.CheckCameraInfo;
import com.arcsoft.lecam.CheckCameraRet;
import com.arcsoft.lecam.CheckClientRet;
import com.arcsoft.lecam.Update;
import com.arcsoft.stubs.camera.StubCamera;
import com.arcsoft.stubs.camera.StubCameras;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the LeCam update server behind libLeCam.so: a Robolectric shadow of the natives of
 * the first commit's com.arcsoft.lecam.Update. There is no newer software: every camera and client
 * check answers "up to date" (update type 0) with the version the stand-in camera reports, and a
 * camera the stand-ins do not know answers a failure.
 */
@Implements(Update.class)
public class ShadowUpdate {

	@Implementation
	protected static String AnalyzeConfFile(String fileName, String key) {
		return ShadowLeCam.readIni(fileName, key);
	}

	@Implementation
	protected static String UpdateGetLastErrorString() {
		return "";
	}

	@Implementation
	protected static boolean InitNative(String fileName, int port, int timeOut, String ip) {
		return true;
	}

	/** One result per camera, all in the first call. */
	@Implementation
	protected static CheckCameraRet[] CheckMultiCameraNative(boolean last, int count, int total, CheckCameraInfo[] infos) {
		if (infos == null) {
			return null;
		}
		CheckCameraRet[] out = new CheckCameraRet[infos.length];
		for (int i = 0; i < infos.length; i++) {
			CheckCameraRet r = new CheckCameraRet();
			StubCamera cam = infos[i] == null ? null : StubCameras.find(infos[i].sCameraId);
			if (cam == null) {
				r.iFailFlag = 1;
				r.sFailMsg = "unknown camera";
			} else {
				r.iFailFlag = 0;
				r.sFailMsg = "";
				r.iUpdateType = 0;
				r.iUrlType = 0;
				r.sUrl = "";
				r.sChecksum = "";
				r.sCCameraAppVersion = cam.version;
				r.sNCameraAppVersion = cam.version;
				r.sCFirmwareVersion = cam.version;
				r.sNFirmwareVersion = cam.version;
			}
			out[i] = r;
		}
		return out;
	}

	@Implementation
	protected static boolean CheckMultiCameraDone() {
		return true;
	}

	@Implementation
	protected static int CheckMultiCameraRet() {
		return Update.UPDATE_SUCCESS;
	}

	@Implementation
	protected static int UpdateCameraInfo(String userId, String deviceId, String cameraId, String info, String lang,
			String pubName) {
		return Update.UPDATE_SUCCESS;
	}

	@Implementation
	protected static CheckClientRet[] CheckClientNative(String[] ids, boolean checkAll, String lang, String letSeeId) {
		CheckClientRet[] out = new CheckClientRet[ids == null ? 0 : ids.length];
		for (int i = 0; i < out.length; i++) {
			CheckClientRet r = new CheckClientRet();
			r.iFailFlag = 0;
			r.sFailMsg = "";
			r.iUpdateType = 0;
			r.sUrl = "";
			r.sVersion = "";
			r.sChecksum = "";
			out[i] = r;
		}
		return out;
	}
}
