/*
 * Settings panel that shows and changes where the camera records, SD card or cloud. When the
 * device loads, GetRecordDeviceTask runs, and onOPRecordDetected sets the toggles and then starts
 * a storage query. RecordTargetClickListener starts target changes. Results from task callbacks
 * are posted to handler, which calls back into applyRecordTarget or updateSdcardState. The panel
 * also listens to the device item: onTaskFinished reruns detection when the device is loaded and
 * cancels it when it is not, and onStop drops both the task and the listener.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.operation.GetEStorageTask;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.setting.GetRecordDeviceTask;
import com.arcsoft.lecam.amba.setting.GetRecordDeviceTask.IOPRecordDectectCallback;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

public class RecordDetectPanel extends BaseSettingView implements TaskCallback,
        IOPRecordDectectCallback {
    /**
     * Checked by startRecordDetect to skip a new detection; onTaskFinished resets it to false when
     * the device is not loaded.
     */
    private boolean detecting = false;
    /**
     * Created along with the panel, so the no-argument Handler constructor binds it to the looper
     * of the creating thread, and task callbacks post here before views are touched.
     */
    Handler handler = new RecordDetectHandler(this);
    private View refreshView, recordDetectLayout, recordTipsArea;

    /**
     * Package-visible so that RecordDetectHandler and RecordTargetClickListener can reach it, as
     * with the two toggles below.
     */
    View sdcardLayout;

    ToggleButton recordToSdcardToggle;

    private View cloudLayout;

    ToggleButton recordToCloudToggle;

    private ToggleButton autoSwitchToggle;

    private View cloudExpiredView;

	private View.OnClickListener clickListener = new RecordTargetClickListener(this);
    /**
     * The detection in flight, or null; onOPRecordDetected compares against it to ignore results
     * from cancelled or replaced tasks.
     */
    private GetRecordDeviceTask recordDetectTask;
    private TextView tipsText;
   

    public RecordDetectPanel(Context context) {
        super(context);
    }

	/**
	 * Called after a successful storage query: the SD card row is enabled only when a card was
	 * reported, and a checked SD toggle is unchecked when there is none, while an unchecked toggle
	 * is left alone.
	 */
	void updateSdcardState(boolean enabled) {
		onFinished();
		sdcardLayout.setEnabled(enabled);
		if (recordToSdcardToggle.isChecked()) {
			recordToSdcardToggle.setChecked(enabled);
		}
	}

	/**
	 * enableState is the opposite of the chosen toggle's current state, read before anything
	 * changes. Example: cloud chosen while its toggle is off gives enableState true, so success
	 * checks cloud and unchecks SD card.
	 */
	final void applyRecordTarget(boolean success, boolean isRecordToSdcard) {
		boolean enableState = isRecordToSdcard ? !recordToSdcardToggle
				.isChecked() : !recordToCloudToggle.isChecked();
		onFinished();
		if (success) {
			if (isRecordToSdcard) {
				recordToSdcardToggle.setChecked(enableState);
				recordToCloudToggle.setChecked(!enableState);
			} else {
				recordToSdcardToggle.setChecked(!enableState);
				recordToCloudToggle.setChecked(enableState);
			}
			SystemUtils.showShortToast(context, getResString(Res.string.set_storage_success));
		} else {
			if (isRecordToSdcard) {
				recordToSdcardToggle.setChecked(!enableState);
				recordToCloudToggle.setChecked(enableState);
			} else {
				recordToSdcardToggle.setChecked(enableState);
				recordToCloudToggle.setChecked(!enableState);
			}
			SystemUtils.showShortToast(context, getResString(Res.string.set_storage_failed));
		}
	}

	/**
	 * A service id above zero shows the cloud toggle and hides the expired notice; zero or less
	 * does the reverse.
	 */
	private void updateDvrVisibility() {
		int dvrServiceId = device.getCameraInfo().getDvrServiceId();
		cloudExpiredView.setVisibility(dvrServiceId > 0 ? View.GONE : View.VISIBLE);
		recordToCloudToggle.setVisibility(dvrServiceId > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Same rule as updateDvrVisibility, but read from getDvrInfo, so device must be a
	 * CameraSettingsManager or the cast throws ClassCastException.
	 */
	private void updateVisibilityFromDeviceInfo() {
		DeviceInfo info = ((CameraSettingsManager) device).getDvrInfo();
		cloudExpiredView.setVisibility(info.iServiceID > 0 ? View.GONE : View.VISIBLE);
		recordToCloudToggle.setVisibility(info.iServiceID > 0 ? View.VISIBLE : View.GONE);
	}

	final void startRecordDetect() {
		if (detecting)
			return;
		// The tips text and refresh row are hidden while the query runs; the task reports back to
		// onOPRecordDetected on this panel.
		tipsText.setVisibility(View.INVISIBLE);
		refreshView.setVisibility(View.INVISIBLE);
		showMessageRes(Res.string.connecting_message);
		recordDetectTask = new GetRecordDeviceTask(null, P2pManager.getP2pWrapper(), device.getLabel());
		recordDetectTask.start(this);
	}

	/**
	 * Runs only after a successful detection; StorageQueryCallback turns the answer into a what-3
	 * message for handler.
	 */
	private void queryStorage() {
		showMessageRes(Res.string.connecting_message);
		GetEStorageTask task = new GetEStorageTask(LinkServiceUtils.getSyncHandler(),
				P2pManager.getP2pWrapper(), device.getLabel(), new StorageQueryCallback(this));
		task.start();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Applies the current device state first, so the controls match its load state before
		// later events arrive.
		onTaskFinished(device);
		this.device.addListener(this);
	}

	@Override
	protected void onViewCreated(View container) {
		super.onViewCreated(container);

		recordDetectLayout = container.findViewById(Res.id.device_setting_ll_recordto_detect);

		recordTipsArea = container.findViewById(Res.id.area_recordtotips);
		tipsText = (TextView) container.findViewById(Res.id.tips_recordtodetect);
		tipsText.setTextColor(0xFFA2A2A2);

		cloudLayout = container.findViewById(Res.id.cloud_ll);
		recordToCloudToggle = (ToggleButton) container
				.findViewById(Res.id.device_setting_tbtn_cloud_detect);
		// The toggle itself ignores taps and the row's listener decides, so the checked state
		// changes only after the camera answers; the SD card toggle below works the same way.
		recordToCloudToggle.setClickable(false);
		container.findViewById(Res.id.cloud_ll).setOnClickListener(clickListener);

		recordToSdcardToggle = (ToggleButton) container
				.findViewById(Res.id.device_setting_tbtn_sdcard_detect);
		recordToSdcardToggle.setClickable(false);

		sdcardLayout = container.findViewById(Res.id.sdcard_ll);
		sdcardLayout.setOnClickListener(clickListener);

		autoSwitchToggle = (ToggleButton) container
				.findViewById(Res.id.device_setting_tbtn_autoswitch_detect);
		autoSwitchToggle.setOnClickListener(clickListener);

		refreshView = container.findViewById(Res.id.ll_refresh);
		refreshView.setOnClickListener(clickListener);

		tipsText.setVisibility(View.GONE);
		refreshView.setVisibility(View.GONE);
		recordTipsArea.setVisibility(View.GONE);

		cloudExpiredView = container.findViewById(Res.id.cloud_expired);
		cloudExpiredView.setVisibility(View.GONE);
		// Shown by default, then updateDvrVisibility chooses between the toggle and the expired
		// notice.
		recordToCloudToggle.setVisibility(View.VISIBLE);
		// set visibility according to the DVR service
        updateDvrVisibility();
        
	}

	@Override
	public void onTaskStarted(DeviceItem device) {
		if (device.canDelete()) {
			updateVisibilityFromDeviceInfo();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling and nulling the task makes any late onOPRecordDetected fail its identity
		// check and do nothing.
		if (recordDetectTask != null) {
			recordDetectTask.cancel(true);
			recordDetectTask = null;
		}
		if (device != null) {
			device.removeListener(this);
		}
	}

	@Override
	public void onTaskFinished(DeviceItem device) {
		// Every control follows the device's loaded state; a loaded device starts detection and an
		// unloaded one cancels it.
		recordToCloudToggle.setEnabled(device.isLoaded());
		recordToSdcardToggle.setEnabled(device.isLoaded());
		autoSwitchToggle.setEnabled(device.isLoaded());
		recordDetectLayout.setEnabled(device.isLoaded());

		if (device.isLoaded()) {
			startRecordDetect();
		} else {
			detecting = false;
			onFinished();
			if (recordDetectTask != null) {
				recordDetectTask.cancel(true);
				recordDetectTask = null;
			}
		}
	}

	@Override
	public void onTaskFailed(DeviceItem device) {

	}

	@Override
	public void onOPRecordDetected(GetRecordDeviceTask task, boolean success, String result) {
		// Results from a task other than the current one are dropped.
		if (recordDetectTask == task) {
			recordDetectTask = null;
			onFinished();

			if (success) {
				recordToSdcardToggle.setVisibility(View.VISIBLE);
				tipsText.setVisibility(View.GONE);
				refreshView.setVisibility(View.GONE);
				recordTipsArea.setVisibility(View.GONE);
				// An empty result clears both toggles; a value that matches neither name leaves
				// them as they are.
				if (TextUtils.isEmpty(result)) {
					recordToCloudToggle.setChecked(false);
					recordToSdcardToggle.setChecked(false);
				} else if (result.equalsIgnoreCase("ArcSoftCloud")) {
					recordToCloudToggle.setChecked(true);
					recordToSdcardToggle.setChecked(false);
				} else if (result.equalsIgnoreCase("SDCard")) {
					recordToCloudToggle.setChecked(false);
					recordToSdcardToggle.setChecked(true);
				}
				queryStorage();
			} else {
				// Failure hides the SD toggle and shows the tips and the refresh row, whose click
				// reruns startRecordDetect.
				recordToSdcardToggle.setVisibility(View.GONE);
				tipsText.setText(Res.string.update_recordto_detect_failed);
				tipsText.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.VISIBLE);
                SystemUtils.showShortToast(context, getResString(Res.string.update_recordto_detect_failed));
				recordTipsArea.setVisibility(View.VISIBLE);
			}
		}
	}
}
