package com.arcsoft.lecam.amba.setting;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.utils.EmergencyContactUtils;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

/**
 * Edits the three emergency numbers (police, fire station and one named contact) that the player's
 * emergency call list offers. The other contact can be picked from the phone's contacts. The
 * numbers are saved when the user leaves the screen, and only if every one is a dialable number.
 */
public class EmergencyContactActivity extends EnsureForeActivity {

	static final int REQUEST_PICK_CONTACT = 1;
	/**
	 * Longest number kept, counting the dial characters.
	 */
	static final int MAX_NUMBER_LENGTH = 32;

	EditText policeNumText;
	EditText fireNumText;
	EditText otherNameText;
	EditText otherNumText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.layout.emergency_contact_edit);

		policeNumText = (EditText) findViewById(Res.id.emergency_et_police_num);
		fireNumText = (EditText) findViewById(Res.id.emergency_et_fire_num);
		otherNameText = (EditText) findViewById(Res.id.emergency_et_other_name);
		otherNumText = (EditText) findViewById(Res.id.emergency_et_other_num);

		policeNumText.setText(emptyIfNull(EmergencyContactUtils.getPoliceStationNum(this)));
		fireNumText.setText(emptyIfNull(EmergencyContactUtils.getFireStationNum(this)));
		otherNameText.setText(emptyIfNull(EmergencyContactUtils.getOtherContactName(this)));
		otherNumText.setText(emptyIfNull(EmergencyContactUtils.getOtherContactNum(this)));

		findViewById(Res.id.emergency_back_logo).setOnClickListener(clickListener);
		findViewById(Res.id.emergency_ll_contact_icon).setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == Res.id.emergency_back_logo) {
				// The back arrow goes through onBackPressed, so it also validates and saves.
				onBackPressed();
			} else if (id == Res.id.emergency_ll_contact_icon) {
				// Picking from the phone-number table gives the uri of one number row, so the
				// query below reads the name and the number from that row.
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
				try {
					// Without a contacts app the start throws; the picker is then simply
					// unavailable.
					startActivityForResult(intent, REQUEST_PICK_CONTACT);
				} catch (Exception e) {
					// no contacts app
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without a uri, leaves the fields unchanged.
		if (requestCode != REQUEST_PICK_CONTACT || resultCode != Activity.RESULT_OK || data == null
				|| data.getData() == null) {
			return;
		}
		Uri uri = data.getData();
		Cursor c = null;
		try {
			c = getContentResolver().query(uri, new String[] {
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			if (c != null && c.moveToFirst()) {
				// The picked name and number replace both fields. The number is only checked on
				// save, so one with other characters keeps the user on this screen.
				otherNameText.setText(emptyIfNull(c.getString(0)));
				otherNumText.setText(emptyIfNull(c.getString(1)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// This is the only place that saves. An invalid number keeps the screen open.
		if (save()) {
			super.onBackPressed();
		}
	}

	/**
	 * Stores the three numbers and the name. A number that cannot be dialled is reported and
	 * nothing is stored, so the user stays on the screen to correct it.
	 */
	final boolean save() {
		String police = policeNumText.getText().toString().trim();
		String fire = fireNumText.getText().toString().trim();
		String otherName = otherNameText.getText().toString().trim();
		String otherNum = otherNumText.getText().toString().trim();
		// The name is not checked and may be empty.
		if (!isValidNumber(police) || !isValidNumber(fire) || !isValidNumber(otherNum)) {
			SystemUtils.showShortToast(this, getString(R.string.emergency_invalid_number));
			return false;
		}
		// Nothing is written until all three numbers pass, so the stored set is never partly
		// updated.
		EmergencyContactUtils.setPoliceStationNum(this, police);
		EmergencyContactUtils.setFireStationNum(this, fire);
		EmergencyContactUtils.setOtherContactName(this, otherName);
		EmergencyContactUtils.setOtherContactNum(this, otherNum);
		return true;
	}

	/**
	 * An empty number is allowed (that entry is left out of the call list); otherwise only dial
	 * characters: digits, '+' (first only), '*', '#', and the separators space, '-', '(' and ')',
	 * with at least one digit and at most MAX_NUMBER_LENGTH characters.
	 */
	static boolean isValidNumber(String number) {
		if (TextUtils.isEmpty(number)) {
			return true;
		}
		// The length includes separators: "+1 (555) 123-4567" counts as 17.
		if (number.length() > MAX_NUMBER_LENGTH) {
			return false;
		}
		boolean hasDigit = false;
		for (int i = 0; i < number.length(); i++) {
			char c = number.charAt(i);
			if (c >= '0' && c <= '9') {
				hasDigit = true;
			} else if (c == '+') {
				// '+' may only be the first character after trimming: "+12" passes and "1+2"
				// fails.
				if (i != 0) {
					return false;
				}
			} else if (c != '*' && c != '#' && c != ' ' && c != '-' && c != '(' && c != ')') {
				return false;
			}
		}
		// Separators alone, such as "--" or "()", are refused.
		return hasDigit;
	}

	private static String emptyIfNull(String s) {
		return s == null ? "" : s;
	}
}
