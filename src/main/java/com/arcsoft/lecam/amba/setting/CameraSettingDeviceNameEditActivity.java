/*
 * Lets the user edit a device name by typing it or by picking from a candidate list that narrows
 * as they type. The shared deviceName field starts from the launching intent's extra. It is then
 * updated by the text watcher and by list clicks, and read when the user saves. Saving rejects an
 * empty name or one of 256 or more UTF-8 bytes. Otherwise it returns the name to the caller as an
 * OK result under the same extra key and closes.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.SystemUtils;

public class CameraSettingDeviceNameEditActivity extends EnsureForeActivity {
	/**
	 * Always true, so the text watcher that narrows the candidate list is always installed.
	 */
	private final static boolean FilterDeviceName = true;

	/**
	 * Current name; may be null if the launching intent carried no name, which the save check
	 * treats as empty.
	 */
	String deviceName;
	EditText tv_new_name;

	private void initViews() {
		findViewById(R.id.device_name_edit_tv_title).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Leaves without setting a result, so the caller gets the default
						// cancelled result.
						finish();
					}
				});

		findViewById(R.id.device_name_edit_tv_save).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							if (TextUtils.isEmpty(deviceName)) {
								SystemUtils.showShortToast(
										CameraSettingDeviceNameEditActivity.this,
										getResources()
												.getString(R.string.invalid_name));
							} else if (deviceName.getBytes("UTF-8").length >= 256) {
								// name is limited to 255 bytes when encoded as UTF-8
								SystemUtils.showLongToast(
										CameraSettingDeviceNameEditActivity.this,
										String.format(
												getString(R.string.limited_name_length),
												255));
							} else {
								setResultToParent();
								finish();
							}
						} catch (Exception e) {
							// getBytes declares UnsupportedEncodingException; if anything here
							// throws, the activity stays open and no result is set.
							e.printStackTrace();
						}
					}
				});

		DeviceNameAdapter adapter = new DeviceNameAdapter(this, this);
		// The adapter's list starts empty, so this first request fills it with every candidate.
		adapter.getFilter().filter("");

		ListView lvNameList = (ListView) findViewById(R.id.device_name_edit_lv_name_list);
		lvNameList.setAdapter(adapter);
		lvNameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position,
					long id) {
				SystemUtils.hideSoftKeyboard(CameraSettingDeviceNameEditActivity.this,
						tv_new_name);
				// getItem returns "" for a position past the current list, so a stale click yields
				// an empty name.
				deviceName = String.valueOf(adapter.getItem(position));
				// This setText fires the watcher, which filters on the chosen name; the request
				// below then asks for the full list again.
				tv_new_name.setText(deviceName);
				tv_new_name.selectAll();
				adapter.getFilter().filter("");
			}
		});

		tv_new_name = (EditText) findViewById(R.id.device_name_edit_etwbl_new_name);
		// Set before the watcher is added, so the initial name does not narrow the list.
		tv_new_name.setText(deviceName);
		tv_new_name.selectAll();
		if (FilterDeviceName) {
			tv_new_name.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// Keeps deviceName in step with every edit so the save handler validates
					// exactly what is shown.
					deviceName = s.toString();
					adapter.getFilter().filter(s);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
	}

	final void setResultToParent() {
		Intent intent = new Intent();
		// The caller reads the name back under the same extra key that onCreate reads it from.
		intent.setAction("com.DXGTech.SeeingCloud.ResultActionDeviceName");
		intent.putExtra("com.DXGTech.SeeingCloud.devicename", deviceName);
		setResult(RESULT_OK, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_setting_device_name_edit);
		deviceName = getIntent().getStringExtra(
				"com.DXGTech.SeeingCloud.devicename");
		initViews();
	}

	@Override
	public void onPause() {
		// Hides the soft keyboard before the activity loses focus.
		SystemUtils.hideSoftKeyboard(CameraSettingDeviceNameEditActivity.this,
				tv_new_name);
		super.onPause();
	}

}
