/*
 * Applies the result of loading the address list to the page.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.arcsoft.lecam.amba.upns.UPNSManager.UPNSCallBack;

import java.util.List;

class EmailListLoadCallback implements UPNSCallBack {
	final EmailSettingPage page;

	EmailListLoadCallback(EmailSettingPage p) {
		page = p;
	}
	
	@Override
    public void operateUPNS(int errcode,Object data){
    	// Progress ends and refreshList runs before the result is checked, on success and on
    	// failure alike.
    	page.onFinished();
    	page.refreshList();
	    if (errcode == 0){
			// The reply data replaces the page list outright and must be a List of strings.
			page.emails = (List<String>) data;
			page.adapter.notifyDataSetChanged();
			page.refreshButton.setVisibility(View.GONE);
			page.addEmailButton.setEnabled(true);
			page.updateEmptyPrompt();
	  	}else {   
	  		page.emptyPrompt.setVisibility(View.GONE);
	  		page.refreshButton.setVisibility(View.VISIBLE);
	    } 
	}
}
