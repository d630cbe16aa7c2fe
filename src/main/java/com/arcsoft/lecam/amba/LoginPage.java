package com.arcsoft.lecam.amba;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.cloud.LoginCloudTask;
import com.arcsoft.lecam.amba.data.AccountBean;
import com.arcsoft.lecam.amba.network.NetworkManager;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.EmergencyContactUtils;
import com.arcsoft.lecam.amba.utils.EncryptUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.AppPageDef;
import com.arcsoft.lecam.common.Res;

/**
 * The login form on layout "login": user name and password, an auto-login switch, a link to
 * SignUpActivity. A successful cloud login stores the account in the "ArcIPCam" preferences the
 * way SplashPage (auto-login) and SignUpActivity read and write them, registers for UPNS push, and
 * reports onLoginOver to the host.
 */
public class LoginPage extends AppPageDef {

	public interface ILoginCallback {
		void onLoginOver(LoginPage page);
	}

	/**
	 * SplashPage and SignUpActivity read and write these same names, so they must change together.
	 */
	static final String PREFS_NAME = "ArcIPCam";
	static final String PREF_USERNAME = "com.DXGTech.SeeingCloud.username";
	static final String PREF_PASSWORD = "com.DXGTech.SeeingCloud.password";
	static final String PREF_TOKEN = "com.DXGTech.SeeingCloud.cloudtoken";
	static final String PREF_UNIFIED_ID = "com.DXGTech.SeeingCloud.unifiedID";
	static final String PREF_AUTO_LOGIN = "auto_connect";

	private final ILoginCallback mCallback;

	EditText etUsername;
	EditText etPassword;
	CheckBox chkAutoLogin;
	Button btnLogin;
	private AlertDialog alertDialog;
	private boolean loggingIn = false;

	public LoginPage(Activity activity, View container, ILoginCallback callback) {
		super(activity, container);
		mCallback = callback;
	}

	@Override
	protected void onCreated() {
		super.onCreated();

		etUsername = (EditText) findViewById(Res.id.et_username);
		etPassword = (EditText) findViewById(Res.id.et_password);
		chkAutoLogin = (CheckBox) findViewById(Res.id.chk_auto);
		btnLogin = (Button) findViewById(Res.id.btn_login);

		SharedPreferences prefs = mActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		etUsername.setText(prefs.getString(PREF_USERNAME, ""));
		boolean autoLogin = prefs.getBoolean(PREF_AUTO_LOGIN, false);
		chkAutoLogin.setChecked(autoLogin);
		// The stored password is only filled in for accounts that chose auto login.
		if (autoLogin) {
			// An empty stored password is passed to decrypt as well.
			etPassword.setText(EncryptUtils.decrypt(prefs.getString(PREF_PASSWORD, "")));
		}

		// The label next to the box toggles it too.
		((TextView) findViewById(Res.id.login_tv_auto_login)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chkAutoLogin.setChecked(!chkAutoLogin.isChecked());
			}
		});

		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemUtils.hideSoftKeyboard(mActivity, v);
				tryToLogin();
			}
		});

		findViewById(Res.id.btn_signup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// SignUpActivity returns to a fresh LoginActivity, so this one ends here.
				Intent intent = new Intent(mActivity, SignUpActivity.class);
				mActivity.startActivity(intent);
				mActivity.finish();
			}
		});

		// QuitToLogin after a password change on another client says why the user is back here.
		if (mActivity.getIntent() != null
				&& mActivity.getIntent().getBooleanExtra("com.DXGTech.SeeingCloud.passwordchanged", false)) {
			Toast.makeText(mActivity, getString(Res.string.pwd_changed_relogin_msg), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onClose() {
		// The dialog is dismissed so it does not outlive the page's window.
		super.onClose();
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	@Override
	protected boolean onKeyDown(int keyCode, KeyEvent event) {
		// Enter in the password field logs in.
		if (keyCode == KeyEvent.KEYCODE_ENTER && etPassword != null && etPassword.hasFocus()) {
			tryToLogin();
			return true;
		}
		// Other keys are not consumed and go on to the host.
		return false;
	}

	/**
	 * Checks the form and starts the cloud login. Returns false when nothing was started: a login
	 * is already running, a field is empty, or there is no network.
	 */
	final boolean tryToLogin() {
		// Guards against a second tap or Enter while a login is still running.
		if (loggingIn) {
			return false;
		}

		final String username = etUsername.getText().toString().trim();
		// The password is trimmed as well, so the value that is stored and sent has no outer
		// spaces. A field of only spaces counts as empty.
		final String password = etPassword.getText().toString().trim();
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			showMessage(getString(Res.string.username_password_empty));
			return false;
		}

		// Refreshes the shared network flag from the system before relying on it.
		NetworkManager.updateNetworkState(mActivity);
		if (!NetworkManager.isNetworkConnected()) {
			showMessage(String.format(getString(Res.string.wifi_3g_invalid), SystemUtils.getAppName(mActivity)));
			return false;
		}

		loggingIn = true;
		// The button stays disabled until onLoginCompleted runs.
		btnLogin.setEnabled(false);
		showProgressCircleM("", getString(Res.string.loggin_in), false);

		ASCManager.Login(mActivity, username, password, "", new LoginCloudTask.LoginCloudCallback() {
			@Override
			public void onLoginCloudCompleted(int retCode, AccountBean account) {
				onLoginCompleted(retCode, account, username, password);
			}
		});
		return true;
	}

	final void onLoginCompleted(int retCode, AccountBean account, String username, String password) {
		// The flag is cleared first, so a closed page does not stay locked. A closing page skips
		// its views and dialog.
		loggingIn = false;
		if (isClosing()) {
			return;
		}
		destroyProgressCircleM();
		btnLogin.setEnabled(true);

		// A zero return code with a null account also counts as a failure.
		if (retCode != 0 || account == null) {
			showMessage(getString(Res.string.login_failed));
			return;
		}

		// The auto-login choice is read from the box at completion time, not when login was
		// pressed.
		saveSharedPreferences(account, username, password, chkAutoLogin.isChecked());

		// Push registration uses the unified id when the account has one, else the e-mail.
		final boolean cloudVerify = !TextUtils.isEmpty(account.getUnifiedID());
		final String idOrEmail = cloudVerify ? account.getUnifiedID() : accountName(account, username);
		// The password passed here is the trimmed one that was typed.
		UPNSManager.init(mActivity, idOrEmail, password, cloudVerify);

		if (mCallback != null) {
			mCallback.onLoginOver(this);
		}
	}

	private static String accountName(AccountBean account, String typed) {
		// The account's e-mail is preferred. The typed name is only used when the cloud returns
		// none.
		return TextUtils.isEmpty(account.getEmail()) ? typed : account.getEmail();
	}

	/**
	 * Stores the account as SplashPage's auto-login reads it: name, encrypted password, token,
	 * unified id and the auto-login flag. A different account than the stored one first drops the
	 * previous account's per-user data, as SignUpActivity does.
	 */
	final void saveSharedPreferences(AccountBean account, String username, String password, boolean autoLogin) {
		SharedPreferences sp = mActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String name = accountName(account, username);
		String currentUsername = sp.getString(PREF_USERNAME, "");
		// Names are compared case-insensitively. The stored name defaults to "", so the first
		// login on a device always resets the per-user data.
		if (!name.equalsIgnoreCase(currentUsername)) {
			EmergencyContactUtils.clearAllData(mActivity);
			UPNSManager.clearUpnsDeviceId(mActivity);
			// Reset values for a new account. The stored name is checked with the same values in
			// SignUpActivity.
			editor.putLong("com.DXGTech.SeeingCloud.ConfigFileItemId", -100);
			editor.putLong("com.DXGTech.SeeingCloud.ConfigFileVersion", 1);
			editor.putString("com.DXGTech.SeeingCloud.StorageDestination", "");
			editor.putBoolean("com.DXGTech.SeeingCloud.RecvNotification", true);
		}
		// Without configurable storage the destination is forced on every login, overriding the
		// reset above.
		if (!AppSetting.SUPPORTCONFIGSTORAGE) {
			editor.putString("com.DXGTech.SeeingCloud.StorageDestination", "ArcSoftCloud");
		}
		editor.putString(PREF_USERNAME, name);
		editor.putString(PREF_PASSWORD, EncryptUtils.encrypt(password));
		editor.putBoolean(PREF_AUTO_LOGIN, autoLogin);
		editor.putString(PREF_TOKEN, account.getToken());
		editor.putString(PREF_UNIFIED_ID, account.getUnifiedID());
		// commit writes synchronously, so the stored account is present before onLoginOver runs.
		editor.commit();
	}

	private void showMessage(String message) {
		// A dialog cannot be shown on a finishing activity.
		if (mActivity.isFinishing()) {
			return;
		}
		// Only one message dialog is open at a time; a new one replaces the previous one.
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
		alertDialog = new AlertDialog.Builder(mActivity)
				.setTitle(getString(Res.string.info_title))
				.setMessage(message)
				.setPositiveButton(getString(Res.string.btn_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		alertDialog.show();
	}
}
