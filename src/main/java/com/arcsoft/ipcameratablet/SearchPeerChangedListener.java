/*
 * Peer and XMPP listener that waits for the first device in the activity's list to come online.
 * Either onPeerConnected or an AddNewCamera XMPP message can report it. Whichever matches first
 * stores the id in activity.lastError and cancels activity.updateTask. Once lastError is
 * non-empty, later reports are logged and ignored, so the cancel happens at most once until that
 * field is cleared.
 */
package com.arcsoft.ipcameratablet;

import android.text.TextUtils;

import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pCallback.XmppType;
import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationStep;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationType;

class SearchPeerChangedListener implements IPeerChangedListener {
    final SearchDeviceTabletActivity activity;

    SearchPeerChangedListener(SearchDeviceTabletActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onPeerConnected(String srcId) {
        Log.i("SearchDeviceActivity", "onPeerConnected srcId: " + srcId);
        
        if(!TextUtils.isEmpty(activity.lastError)) {
            Log.e("SearchDeviceActivity", "already get srcId: " + activity.lastError);
            return;
        }

        Log.i("SearchDeviceActivity", "onPeerConnected mDeviceList.get(0).sourceId : " + (activity.devices.size() > 0? activity.devices.get(0).macId : null));
        // Matching is a case-insensitive substring test against the first device only, so an id
        // such as "Dev_ABC123" matches a macId of "abc123".
        if(srcId != null && activity.devices.size() > 0 && srcId.toLowerCase().contains(activity.devices.get(0).macId.toLowerCase())) {
            Log.i("SearchDeviceActivity", "loginObject notifyAll mSrcId = : " + srcId);
           
            // Records the time of step 4 of the add-camera flow before the update task is
            // cancelled.
            StatisticUtils.setTime(OperationType.AddNewCamera, OperationStep.Step4);            
            activity.lastError = srcId;
            activity.updateTask.cancel(true);
        }
    }

    @Override
    public void onXmppMessage(XmppType type, Object message) {
    	if(type == XmppType.AddNewCamera) {
    		String deviceId = String.valueOf(message);
    		if(TextUtils.isEmpty(deviceId)) {
          		Log.i("SearchDeviceActivity", "onAddNewCamera invalid deviceId: " + deviceId);
          		return;
    		}
    		 
    		Log.i("SearchDeviceActivity", "onAddNewCamera deviceId: " + deviceId);
            if(!TextUtils.isEmpty(activity.lastError)) {
                Log.i("SearchDeviceActivity", "already get srcId: " + activity.lastError);
                return;
            }

            // Uses the same first-device substring match as onPeerConnected, but this path records
            // no statistics step.
            if(activity.devices.size() > 0 && deviceId.toLowerCase().contains(activity.devices.get(0).macId.toLowerCase())){
                activity.lastError = deviceId;
                activity.updateTask.cancel(true);
            }
    	}
    }

    @Override
    public void onPeerDisconnected(String srcId) {

    }

	@Override
	public void StubStatusChanged(String srcId, int isPlugged) {
	}
}
