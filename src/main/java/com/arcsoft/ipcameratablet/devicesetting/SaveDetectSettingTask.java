/*
 * Saves the detection on/off choice when the camera is not loaded. onPreExecute shows a connecting
 * message, doInBackground saves through PurchaseManager, and onPostExecute ends the wait and sets
 * the profile status and the toggle from the result.
 */
package com.arcsoft.ipcameratablet.devicesetting;

import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.common.Res;

class SaveDetectSettingTask extends AsyncTask<Void, Void, Boolean> {
	final DeviceDetectSettingView owner;
	final Profile profile;
	final boolean enabled;
	
	SaveDetectSettingTask(DeviceDetectSettingView owner, 
			Profile profile, boolean enabled) {
		this.owner = owner;		
		this.profile = profile;
		this.enabled = enabled;
	}
	
	protected Boolean saveSetting(Void... params) {		
		return PurchaseManager.SaveSettingByPaths(owner.parentScreen.getLabel(),
				owner.parentScreen.getStatusText(), 
                owner.profile, new int[]{3});
	}
	
	protected void applySaveResult(Boolean success) {
		owner.notifyFinished();		
		
		if (success) {
			// The enabled state is recorded on success.
			profile.iStatus = (enabled ? 1 : 0);
			owner.detectToggle.setChecked(enabled);
		} else {
			// On failure both are set back to the opposite of the request: a failed attempt to
			// enable gives iStatus 0 and an unchecked toggle.
			profile.iStatus = (enabled ? 0 : 1);
			owner.detectToggle.setChecked(!enabled);
		}		
	}
	
	@Override
    protected void onPreExecute() {
		owner.showMessage(Res.string.connecting_message);
	}	
	
    @Override
    protected Boolean doInBackground(Void... params) {    	
        return saveSetting(params);
    }
    
    @Override
    protected void onPostExecute(Boolean result) {    	
    	applySaveResult(result);
    }
}
