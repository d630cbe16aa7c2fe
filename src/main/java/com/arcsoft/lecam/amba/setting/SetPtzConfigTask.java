package com.arcsoft.lecam.amba.setting;

import android.content.Context;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigHeader;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigInt;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

/**
 * Sends one lens/image command (pan, tilt, zoom, flip, mirror, rotate, patrol) to the camera: the
 * set request 0x701 with the PTZ config type, then the value as a 4-byte int once the camera
 * answered 0x8701, and a second 0x8701 confirms it. The result goes to the callback only.
 */
public class SetPtzConfigTask extends AsyncTask<Void, Void, Boolean> {

	private static final String TAG = "SetPtzConfigTask";

	/**
	 * The config types this task sends; the values they take are in ConfigMessage.PtzConfigValue.
	 */
	public static final int PTZ_TYPE_PAN = ConfigMessage.ConfigType.CONFIGURATION_DEVICE_LENS_PAN;
	public static final int PTZ_TYPE_TILT = ConfigMessage.ConfigType.CONFIGURATION_DEVICE_LENS_TILT;
	public static final int PTZ_TYPE_ZOOM = ConfigMessage.ConfigType.CONFIGURATION_DEVICE_LENS_ZOOM;
	public static final int PTZ_TYPE_FLIP = ConfigMessage.ConfigType.CONFIGURATION_DEVICE_IMAGE_FLIP;
	public static final int PTZ_TYPE_MIRROR = ConfigMessage.ConfigType.CONFIGURATION_DEVICE_IMAGE_MIRROR;
	public static final int PTZ_TYPE_ROTATE = ConfigMessage.ConfigType.CONFIGURATION_DEVICE_IMAGE_ROTATE;
	public static final int PTZ_TYPE_PATROL = ConfigMessage.ConfigType.CONFIGURATION_DEVICE_LENS_PATROL;

	private Context context;
	private P2PWrapper wrapper;
	private String srcId;
	private int type;
	private int value;
	private SetPtzConfigCallback mCallback;

	public interface SetPtzConfigCallback {
		/**
		 * Runs on the main thread with the camera id and config type the task was made with.
		 */
		public void onCompleted(String srcId, int type, boolean success);
	}

	/**
	 * The callback is fixed here, since start takes none. A null callback means the result is only
	 * logged.
	 */
	public SetPtzConfigTask(Context context, P2PWrapper wrapper, String srcId, int type, int value,
			SetPtzConfigCallback callback) {
		super();
		this.context = context;
		this.wrapper = wrapper;
		this.srcId = srcId;
		this.type = type;
		this.value = value;
		this.mCallback = callback;
	}

	/**
	 * Only lens and image commands go through this task; any other config type is refused before
	 * a channel is opened.
	 */
	public static boolean isPtzType(int type) {
		// This is public so callers can check a type before building a task.
		return type == PTZ_TYPE_PAN || type == PTZ_TYPE_TILT || type == PTZ_TYPE_ZOOM
				|| type == PTZ_TYPE_FLIP || type == PTZ_TYPE_MIRROR
				|| type == PTZ_TYPE_ROTATE || type == PTZ_TYPE_PATROL;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// No channel is opened for a refused type or a missing wrapper. The callback still runs
		// and reports failure.
		if (!isPtzType(type) || wrapper == null) {
			Log.e(TAG, "SetPtzConfigTask refused, type=" + type + ", srcId=" + srcId);
			return false;
		}
		Log.i(TAG, "SetPtzConfigTask start, srcId=" + srcId + " type=" + type + " value=" + value);
		boolean success = false;
		long appObj = 0;
		try {
			appObj = P2pManager.createAppObjBySrcId(srcId);
			// The header carries only the config type. The value follows as its own 4-byte int.
			byte[] header = new ConfigHeader(0, type, 0).getBytes();
			if (appObj > 0
					&& wrapper.SendData(appObj, ByteUtils.intToBytes(ConfigMessage.ConfigCmd.CMD_SetDeviceConfiguration), true)
					&& wrapper.SendData(appObj, header, true)) {
				byte[] ret = wrapper.RecvData(appObj, 4, 30000);
				// The same code 0x8701 is used both to accept the request and to confirm the
				// value.
				if (ret != null && (int) ByteUtils.bytesToUint32(ret) == ConfigMessage.ConfigCmd.CMD_SetDeviceConfiguration_Rec) {
					// The value goes out only after the camera accepted the request.
					if (wrapper.SendData(appObj, new ConfigInt(value).getBytes(), true)) {
						ret = wrapper.RecvData(appObj, 4, 30000);
						// A missing or different second answer is failure, even if the value was
						// sent.
						success = (ret != null && (int) ByteUtils.bytesToUint32(ret) == ConfigMessage.ConfigCmd.CMD_SetDeviceConfiguration_Rec);
					} else {
						Log.e(TAG, "SetPtzConfigTask send value failed, srcId=" + srcId);
					}
				} else {
					Log.e(TAG, "SetPtzConfigTask no or wrong answer, srcId=" + srcId);
				}
			} else {
				Log.e(TAG, "SetPtzConfigTask send request command failed, srcId=" + srcId);
			}
		} catch (Exception ex) {
			// Exceptions, including one thrown while sending, count as failure.
			success = false;
			ex.printStackTrace();
		} finally {
			P2pManager.destroyAppObj(appObj);
		}
		Log.i(TAG, "SetPtzConfigTask " + (success ? "success" : "failed") + ", srcId=" + srcId);
		return success;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (mCallback != null) {
			// srcId and type are echoed so that one callback can tell several tasks apart. A null
			// result counts as failure.
			mCallback.onCompleted(srcId, type, result != null && result.booleanValue());
		}
	}

	public void start() {
		execute();
	}
}
