/*
 * Settings panel for the device's motion detection switch, driven by the device's load state as a
 * TaskCallback. Once the device is loaded it starts a GetMotionDetectTask, whose reply arrives in
 * onOPMotionDetected and either sets the toggle or shows a failure tip with a refresh link.
 * detectTask holds the one pending query. onStop cancels that query and unregisters from the
 * device.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.GetMotionDetectTask;
import com.arcsoft.lecam.amba.setting.GetMotionDetectTask.IOPMotionDectectCallback;
import com.arcsoft.lecam.amba.utils.SystemUtils;

public class MotionDetectPanel extends BaseSettingView implements TaskCallback,
		IOPMotionDectectCallback {

	/**
	 * Set true only by a 0 or 1 result and cleared when the device is not loaded; while true,
	 * loadMotionDetect does nothing.
	 */
	private boolean detectEnabled = false;
	private View motionRow;
	private View tipsArea;
	private TextView tipsText;
	/**
	 * Package-visible so the click listener can read its checked state.
	 */
	ToggleButton motionToggle;
	private View refreshView;

	private GetMotionDetectTask detectTask;

	/**
	 * One listener serves both the toggle and the refresh view.
	 */
	private View.OnClickListener clickListener = new MotionToggleClickListener(this);

	public MotionDetectPanel(Context c) {
		super(c);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// The current device state is applied before registering, so a device that is already
		// loaded starts the query at once.
		onTaskFinished(device);
		device.addListener(this);
	}

	@Override
	protected void onViewCreated(View view) {
		super.onViewCreated(view);
		motionRow = view.findViewById(R.id.device_setting_ll_motion_detect);

		tipsArea = view.findViewById(R.id.area_motiontips);

		tipsText = (TextView) view.findViewById(R.id.tips_motiondetect);
		// tips grey discription text
		tipsText.setTextColor(0xffa2a2a2);

		motionToggle = (ToggleButton) view
				.findViewById(R.id.device_setting_tbtn_motion_detect);
		motionToggle.setOnClickListener(clickListener);

		refreshView = view.findViewById(R.id.ll_refresh);
		refreshView.setOnClickListener(clickListener);

		tipsText.setVisibility(View.GONE);
		refreshView.setVisibility(View.GONE);
		tipsArea.setVisibility(View.GONE);
	}

	@Override
	public void onTaskStarted(DeviceItem d) {
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (detectTask != null) {
			detectTask.cancel(true);
			detectTask = null;
		}
		if (device != null) {
			device.removeListener(this);
		}
	}

	@Override
	public void onTaskFinished(DeviceItem d) {
		motionToggle.setEnabled(d.isLoaded());
		motionRow.setEnabled(d.isLoaded());
		if (d.isLoaded()) {
			loadMotionDetect();
		} else {
			// Clearing the flag lets the next load query again; a cancelled task's late reply no
			// longer matches detectTask and is dropped.
			detectEnabled = false;
			onFinished();

			if (detectTask != null) {
				detectTask.cancel(true);
				detectTask = null;
			}
		}
	}

	@Override
	public void onTaskFailed(DeviceItem d) {
	}

	@Override
	public void onOPMotionDetected(GetMotionDetectTask task, int enabled) {
		// Replies from cancelled or replaced tasks fail this identity check.
		if (this.detectTask == task) {
			detectTask = null;
			onFinished();
			// Values other than 1, 0, -1 and -2 only store device.index and end progress, leaving
			// the views as they are.
			device.index = enabled;
			switch (enabled) {
			case 1:
				detectEnabled = true;
				motionToggle.setVisibility(View.VISIBLE);
				motionToggle.setChecked(true);
				tipsText.setVisibility(View.GONE);
				refreshView.setVisibility(View.GONE);
				tipsArea.setVisibility(View.GONE);
				break;
			case 0:
				detectEnabled = true;
				motionToggle.setVisibility(View.VISIBLE);
				motionToggle.setChecked(false);
				tipsText.setVisibility(View.GONE);
				refreshView.setVisibility(View.GONE);
				tipsArea.setVisibility(View.GONE);
				break;
			// -1 and -2 both hide the toggle and show the failure tip with refresh, but only -1
			// also toasts; detectEnabled stays false, so refresh queries again.
			case -1:
				motionToggle.setVisibility(View.GONE);
				tipsText.setText(R.string.setting_failed);
				tipsText.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.VISIBLE);
				SystemUtils.showShortToast(context,
						getResString(R.string.setting_failed));
				tipsArea.setVisibility(View.VISIBLE);
				break;
			case -2:
				motionToggle.setVisibility(View.GONE);
				tipsText.setText(R.string.setting_failed);
				tipsText.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.VISIBLE);
				tipsArea.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	final void loadMotionDetect() {
		if (!detectEnabled) {
			// INVISIBLE keeps their layout space while the query runs.
			tipsText.setVisibility(View.INVISIBLE);
			refreshView.setVisibility(View.INVISIBLE);
			showMessageRes(R.string.connecting_message);
			detectTask = new GetMotionDetectTask(null,
					P2pManager.getP2pWrapper(), device.getLabel());

			detectTask.start(this);
		}
	}
}
