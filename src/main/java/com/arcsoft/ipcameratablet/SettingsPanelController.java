/*
 * Hosts the device settings screen: five presenter panels and a navigation bar. Level 0 shows the
 * general panel, level 1 the DVR, recording or alerts panel chosen by planType, and level 2 the
 * motion panel. onStatusChanged stores the plan and motion state and pushes the matching level
 * with its title, while onLevelChanged and panelFor read the same two fields to pick the panel.
 * Presenters report through onShown which one is current, and only that panel receives refreshes
 * and activity results.
 */
package com.arcsoft.ipcameratablet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.ipcameratablet.devicesetting.AlertSettingsPage;
import com.arcsoft.ipcameratablet.devicesetting.BasePresenter;
import com.arcsoft.ipcameratablet.devicesetting.DeviceDetectSettingView;
import com.arcsoft.ipcameratablet.devicesetting.MotionDetectSettingView;
import com.arcsoft.ipcameratablet.devicesetting.NavigationBar;
import com.arcsoft.ipcameratablet.devicesetting.OnLevelChangedListener;
import com.arcsoft.ipcameratablet.devicesetting.PresenterListener;
import com.arcsoft.ipcameratablet.devicesetting.RecordSettingView;
import com.arcsoft.ipcameratablet.devicesetting.SubscriptionPage;

public class SettingsPanelController extends
		BaseSettingView implements OnLevelChangedListener, PresenterListener, TaskCallback {

	private ViewGroup navigatorBar;
	private NavigationBar navigator;

	// more panels
	private BasePresenter generalPanel;
	private BasePresenter dvrPanel;
	private BasePresenter recordingPanel;
	private BasePresenter alertsPanel;
	private BasePresenter motionPanel;
	/**
	 * Null until a presenter calls onShown; until then refreshes and activity results are dropped.
	 */
	private BasePresenter currentPanel;

	public SettingsPanelController(Activity a) {
		super(a);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Refreshes any current panel before registering for device task events; the general level
		// is then pushed and the plan reset.
		onTaskFinished(device);
		device.addListener(this);

		navigator.push(0, getResString(R.string.general));
		planType = PlanType.Null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (currentPanel != null) {
			currentPanel.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onViewCreated(View view) {
		super.onViewCreated(view);
		navigatorBar = (ViewGroup) view.findViewById(R.id.navigatorbar);
		// Each presenter gets its content view and this controller as listener; the navigator is
		// built after all panels exist.
		generalPanel = new DeviceDetectSettingView(context,
				view.findViewById(R.id.setting_general_content)
				, this);
		dvrPanel = new SubscriptionPage(activity,
				view.findViewById(R.id.setting_content_dvr)
				, this);
		recordingPanel = new RecordSettingView(context,
				view.findViewById(R.id.setting_content_recording)
				, this);
		alertsPanel = new AlertSettingsPage(context,
				view.findViewById(R.id.setting_content_alerts)
				, this);
		motionPanel = new MotionDetectSettingView(context,
				view.findViewById(R.id.setting_content_motion)
				, this);
		navigator = new NavigationBar(navigatorBar, this);
	}

	@Override
	public void onShown(BasePresenter presenter) {
		currentPanel = presenter;
	}

	@Override
	public void onTaskStarted(DeviceItem d) {
	}

	@Override
	public void onStatusChanged(PlanType plan, MotionRecordingState motion) {
		planType = plan;
		motionState = motion;

		// A non-null motion state wins and pushes level 2; otherwise DVR, Recording and Alert push
		// their level 1 titles, and any other plan, or null, goes back to level 0.
		if (motionState != null) {
			navigator.push(2,
					getResString(R.string.recording_by_motion));

		} else if (planType != null) {
			if (planType == PlanType.DVR) {
				navigator.push(
						1,
						getResString(R.string.dvr_plan));
			} else if (planType == PlanType.Recording) {
				navigator.push(
						1,
						getResString(R.string.recording));
			} else if (planType == PlanType.Alert) {
				navigator.push(
						1,
						getResString(R.string.alerts));
			} else {
				navigator.push(0, getResString(R.string.general));
			}
		} else {
			navigator.push(0, getResString(R.string.general));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Every step is null-guarded, so stopping works even if onViewCreated or onLoad never ran.
		if (device != null) {
			device.removeListener(this);
		}

		if (navigator != null) {
			navigator.clear();
		}

		if (generalPanel != null) {
			generalPanel.dismiss();
		}
		if (dvrPanel != null) {
			dvrPanel.dismiss();
		}
		if (recordingPanel != null) {
			recordingPanel.dismiss();
		}
		if (alertsPanel != null) {
			alertsPanel.dismiss();
		}
		if (motionPanel != null) {
			motionPanel.dismiss();
		}
		// Resetting the status makes a later level 1 request fall back to the general panel until
		// a new status arrives.
		planType = PlanType.Null;
		motionState = MotionRecordingState.Null;
	}

	@Override
	public void onTaskFinished(DeviceItem d) {
		refreshPanel();
	}

	@Override
	public void onError(String err) {
		super.onError(err);
	}

	public void refreshPanel() {
		if (currentPanel != null) {
			currentPanel.refresh();
		}
	}

	@Override
	public void onLevelChanged(int level) {
		// panelFor resolves the panel for setParentScreen, and unknown levels change no visibility
		// below. Example: planType Recording at level 1 hides all five panels, then shows
		// recordingPanel.
		BasePresenter panel = panelFor(level);
		panel.setParentScreen(this.device);

		switch (level) {
		case 0:
			// Level 0 clears both status fields, so a later level 1 without a new status shows the
			// general panel.
			planType = PlanType.Null;
			motionState = MotionRecordingState.Null;

			generalPanel.show();
			dvrPanel.hideView();
			recordingPanel.hideView();
			alertsPanel.hideView();
			motionPanel.hideView();

			break;
		case 1:
			// Only the motion state is cleared; the plan chosen earlier still decides the page.
			motionState = MotionRecordingState.Null;

			generalPanel.hideView();
			dvrPanel.hideView();
			recordingPanel.hideView();
			alertsPanel.hideView();
			motionPanel.hideView();

			if (planType == PlanType.DVR) {
				dvrPanel.show();
			} else if (planType == PlanType.Recording) {
				recordingPanel.show();
			} else if (planType == PlanType.Alert) {
				alertsPanel.show();
			} else {
				generalPanel.show();
			}
			break;
		case 2:
			// Level 2 leaves both status fields as they are.
			generalPanel.hideView();
			dvrPanel.hideView();
			recordingPanel.hideView();
			alertsPanel.hideView();
			motionPanel.show();

			break;
		default:
			break;
		}

	}

	@Override
	public void onTaskFailed(DeviceItem d) {
		refreshPanel();
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		// Unlike onLoad, no level is pushed back after clearing.
		navigator.clear();
		planType = PlanType.Null;
		motionState = MotionRecordingState.Null;
	}

	@Override
	public void onFinished() {
		super.onFinished();
	}

	@Override
	public boolean shouldShowProgress() {
		return navigator.goBack();
	}

	private BasePresenter panelFor(int level) {
		BasePresenter presenter = null;

		switch (level) {
		case 0:
			presenter = generalPanel;
			break;

		case 1:
			if (planType == PlanType.DVR) {
				presenter = dvrPanel;
			} else if (planType == PlanType.Recording) {
				presenter = recordingPanel;
			} else if (planType == PlanType.Alert) {
				presenter = alertsPanel;
			} else {
				presenter = generalPanel;
			}
			break;
		case 2:
			presenter = motionPanel;
			break;
		// Out-of-range levels fall back to the general panel, so every level maps to one of the
		// panel fields.
		default:
			presenter = generalPanel;
			break;
		}
		return presenter;
	}

	/**********************
	 * status
	 **********************/

	private PlanType planType = PlanType.Null;
	/**
	 * Both status fields start as Null and are shared by onStatusChanged, onLevelChanged and
	 * panelFor; onLoad, onStop, onRefresh and level 0 reset them.
	 */
	private MotionRecordingState motionState = MotionRecordingState.Null;

}
