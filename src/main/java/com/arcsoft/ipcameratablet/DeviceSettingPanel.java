/*
 * A settings view for one camera: it shows the camera's name with a rename action and a
 * motion-detection toggle. The toggle's state is read from the device when the view is created and
 * again on each refresh tap. DeviceSettingTask does the read and reports back through
 * onMotionDetectDone, which stores a -1/0/1 result in device.index and switches between showing
 * the toggle and showing the retry controls. Tapping the toggle starts SetDeviceMotionDetectTask
 * with the new checked state; the delete button is wired up but hidden.
 */
package com.arcsoft.ipcameratablet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.discovery.DeviceSettingTask;
import com.arcsoft.lecam.amba.discovery.DeviceSettingTask.IDVGetMotionDetectCallback;
import com.arcsoft.lecam.amba.setting.SearchDevicesBiz;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

public class DeviceSettingPanel extends BaseSettingView  implements IDVGetMotionDetectCallback{

	private TextView nameText;
	private ImageButton editButton;
	
	ToggleButton motionToggle;
	
	private View refreshView;
	private TextView tipsText;
	
	PlayerBarActions presenter = new WifiSettingsCallback(this);
	
	public DeviceSettingPanel(Context context) {
        super(context);
    }
	
	/**
	 * Hides the retry controls and shows a connecting message before the asynchronous read. The
	 * reply arrives in onMotionDetectDone, which decides which controls to show again. The cast
	 * requires device to be a SetupCamera.
	 */
	private void loadMotionDetectState(){
		tipsText.setVisibility(View.INVISIBLE);
		refreshView.setVisibility(View.INVISIBLE);
		showMessageRes(Res.string.connecting_message);
		SetupCamera cam = (SetupCamera) device;
		DeviceSettingTask task = new DeviceSettingTask(context);
		task.getDeviceMotionDetect(cam.deviceUid, cam.deviceKey, 9005, this);
	}
	
	/**
	 * Grey text and a disabled edit button mark a device that isn't loaded, so renaming is only
	 * offered when isLoaded() is true.
	 */
	final void refreshNameView(){
		boolean isOnline = device.isLoaded();
		nameText.setText(device.getCurrentName());
		if(isOnline){
			nameText.setTextColor(Color.BLACK);
		}else{
			nameText.setTextColor(0xFFa2a2a2);
		}
		editButton.setEnabled(isOnline);
	}
	
	/**
	 * Builds a rename dialog prefilled with the current name. It attaches this package's watcher
	 * to the text field and its button and show listeners to the dialog, and it disables the back
	 * key so the dialog only closes through its buttons.
	 */
	final void showRenameDialog(){
		Context context = this.context;
		String oldName = device.getCurrentName();
		
		LayoutInflater inflater = LayoutInflater.from(context);
		View renameView = inflater.inflate(Res.layout.rename_view, null);
		EditText renameText = (EditText) renameView.findViewById(Res.id.renameview_te_name);
		renameText.setText(oldName);
		renameText.addTextChangedListener(new NameLengthWatcher(this, context, renameText));
		
		DialogInterface.OnClickListener listener = 
				new NameEditOkListener(
						this, renameText,
						context, 
						renameView);
		
		DialogInterface.OnClickListener disListener = 
				new DismissKeyboardListener(this, 
						context, 
						renameView);
		
		String title = context.getResources().getString(Res.string.rename);
		AlertDialog dialog = DialogUtils.createDialog(context, 
				renameView, 
				title, 
				listener, 
				disListener);
		
		dialog.setOnShowListener(new SelectAllOnShowListener(this, renameText));
		
		//让返回键无效
		dialog.setCancelable(false);
		
		dialog.show();
	}
	
	@Override
	protected void onLoad(){
		super.onLoad();
		refreshNameView();
	}
	
	/**
	 * One listener serves the edit, refresh, toggle and delete controls by dispatching on the view
	 * id; any other id is ignored.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == Res.id.device_setting_name_edit){
				showRenameDialog();
				
			}else if(id == Res.id.ll_refresh){
				loadMotionDetectState();
			}else if(id == Res.id.device_setting_tbtn_motion_detect){
				// By the time onClick runs, the ToggleButton has already flipped, so the task
				// receives the state the user just chose.
				SetDeviceMotionDetectTask task = new SetDeviceMotionDetectTask(
						DeviceSettingPanel.this, motionToggle.isChecked());
				task.execute((Void[]) null);
			}else if(id == R.id.device_setting_btn_delete){
				// Exceptions from the SetupCamera cast or from delCamera are printed and otherwise
				// swallowed.
				try {
					SearchDevicesBiz biz = new SearchDevicesBiz(
							((SetupCamera)device).getCameraInfo());
					biz.delCamera();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		
	};
	
	@Override
	protected void onViewCreated(View view){
		super.onViewCreated(view);
		
		nameText = (TextView) view.findViewById(Res.id.device_setting_name);
		tipsText = (TextView) view.findViewById(Res.id.tips_motiondetect);
		tipsText.setTextColor(0xFFa2a2a2);
		tipsText.setVisibility(View.GONE);
		
		editButton = (ImageButton) view.findViewById(Res.id.device_setting_name_edit);
		editButton.setOnClickListener(clickListener);
		
		motionToggle = (ToggleButton) view.findViewById(Res.id.device_setting_tbtn_motion_detect);
		motionToggle.setOnClickListener(clickListener);
		
		
		Button delButton = (Button) view.findViewById(Res.id.device_setting_btn_delete);
		delButton.setOnClickListener(clickListener);
		delButton.setVisibility(View.GONE);//设置界面“删除设备”按钮不显示
		
		refreshView = view.findViewById(Res.id.ll_refresh);
		refreshView.setOnClickListener(clickListener);
		
		// The retry controls start hidden and only appear after a failed read; the first read is
		// started right below.
		tipsText.setVisibility(View.GONE);
		refreshView.setVisibility(View.GONE);
		
		//加载
		loadMotionDetectState();
	}

	@Override
	public void onMotionDetectDone(boolean success, boolean enable) {
		onFinished();
		// Maps the result to a code: a successful read gives 1 when enabled and 0 when disabled,
		// and a failed read gives -1. For example, success=true with enable=false yields 0, which
		// shows the toggle unchecked.
		int index = -1;
		if(success){
			if(enable){
				index = 1;
			}else{
				index = 0;
			}
		}else{
			index = -1;
		}
		
		// The code is kept on the device object so the last read state stays with that device.
		device.index = index;
		
		switch(index){
		// On failure the toggle is hidden, and the tips text and refresh link appear so the user
		// can retry through loadMotionDetectState; a toast repeats the message.
		case -1:
			motionToggle.setVisibility(View.GONE);
			tipsText.setText(Res.string.setting_failed);
			tipsText.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.VISIBLE);
			SystemUtils.showShortToast(context,
					getResString(Res.string.setting_failed));
			break;
		case -2:
			motionToggle.setVisibility(View.GONE);
			tipsText.setText(Res.string.setting_failed);
			tipsText.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.VISIBLE);
			break;
		case 0:
			motionToggle.setVisibility(View.VISIBLE);
			motionToggle.setChecked(false);
			tipsText.setVisibility(View.GONE);
			refreshView.setVisibility(View.GONE);
			break;
		case 1:
			motionToggle.setVisibility(View.VISIBLE);
			motionToggle.setChecked(true);
			tipsText.setVisibility(View.GONE);
			refreshView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
