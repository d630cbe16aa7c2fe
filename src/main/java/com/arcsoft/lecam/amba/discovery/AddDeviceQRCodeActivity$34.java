/*
 * Turns peer and message events into handler messages for the activity, but only while it is
 * unfinished and bQRCodeScaned is set. bAddNewCamera chooses the path. When false, a connection
 * from the stored srcId means success. When true, an add-camera message or add-camera error
 * decides. Success posts what 1 with a string id in arg1; a failed add posts an empty what 2.
 */
package com.arcsoft.lecam.amba.discovery;

import android.os.Message;
import android.text.TextUtils;

import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pCallback;
import com.arcsoft.lecam.common.Res;

import org.json.JSONObject;

class AddDeviceQRCodeActivity$34 implements IPeerChangedListener {
	final AddDeviceQRCodeActivity this$0;

    AddDeviceQRCodeActivity$34(AddDeviceQRCodeActivity activity) {
        this.this$0 = activity;
    }
	//p2p连接的状态
	@Override
	public void onPeerConnected(String srcId) {
		Log.i(this$0.TAG, "onPeerConnected srcId: " + srcId );
		// A connection from any peer other than the srcId held by the activity is ignored.
		if(!this$0.activityFinished && !this$0.bAddNewCamera && this$0.bQRCodeScaned && srcId != null && srcId.equals(this$0.srcId)) {
			// 连接成功
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = Res.string.set_wifi_success;
			this$0.mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onPeerDisconnected(String srcId) {

	}

	@Override
	public void StubStatusChanged(String srcId, int status) {
	}

	// 扫码添加收到的消息
	@Override
	public void onXmppMessage(P2pCallback.XmppType xmppType, Object data) {
		if(!this$0.activityFinished && this$0.bAddNewCamera && this$0.bQRCodeScaned) {
			if(xmppType == P2pCallback.XmppType.AddNewCamera) {
				// String.valueOf turns null data into the text "null", which is not empty, so a
				// null id is not rejected here.
				String deviceId = String.valueOf(data);
				if(TextUtils.isEmpty(deviceId)) {
					Log.e(this$0.TAG, "onAddNewCamera invalid deviceId: " + deviceId);
				}
				else {
					Log.e(this$0.TAG, "onAddNewCamera deviceId: " + deviceId);
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = Res.string.qrc_add_success;
					this$0.mHandler.sendMessage(msg);
				}
			}
			else if(xmppType == P2pCallback.XmppType.AddNewCameraError) {
				Log.e(this$0.TAG, "AddNewCameraError");
				JSONObject json = (JSONObject)data;
				String errorcode = json.optString("errorcode");
				// A missing or non-numeric errorcode is reported as a failed add.
				int errorcodeValue;
				try {
					errorcodeValue = Integer.valueOf(errorcode);
				} catch (NumberFormatException e) {
					errorcodeValue = -1;
				}
				// Example: an errorcode of "1112" parses to 1112 and posts what 1 with the
				// add-success string; "7" or an empty string posts what 2.
				if(errorcodeValue == 1112) { // 错误码1112也视为添加成功
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = Res.string.qrc_add_success;
					this$0.mHandler.sendMessage(msg);
				}
				else {
					this$0.mHandler.sendEmptyMessage(2);
				}
			}
		}
	}
}
