/*
 * Turns the storage query result into a message for the settings activity's handler. The message
 * says whether the query worked and, if it did, whether a card is present. A failed query also
 * shows a toast.
 */
package com.arcsoft.lecam.amba.setting;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.engine.data.RecordInfo;
import com.arcsoft.lecam.amba.operation.GetEStorageTask.IGetEStorageCallBack;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class EStorageCallback implements IGetEStorageCallBack{
	final SetRecordToActivity activity;
	EStorageCallback(SetRecordToActivity act){
		this.activity = act;
	}
	@Override
	public void onGetEStorage(boolean success, RecordInfo manager)
	{
		Message msg = new Message();
		// UPDATE_SDCARD_STATUS
		msg.what = 3;
		Bundle bundle = new Bundle();
		bundle.putBoolean("check_success", success);
		if(success)
			bundle.putBoolean("exist_sdcard", manager==null?false:!TextUtils.isEmpty(manager.userName));
		msg.setData(bundle);
		activity.handler.sendMessage(msg);
		if(!success)
			SystemUtils.showShortToast(activity,
					activity.getString(R.string.update_recordto_detect_failed));
	}
}
