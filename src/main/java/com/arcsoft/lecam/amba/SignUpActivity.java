/*
 * Collects an email and a password entered twice, checks them locally and asks ASCManager to
 * register the account. The outcome arrives later as a registercompleted broadcast that
 * mLinkServiceReceiver handles. On result 0 the account is stored in the "ArcIPCam" preferences
 * and tryToLogin signs in with the same username and password fields, opening the phone or tablet
 * main screen on success or LoginActivity otherwise. Any other result code becomes an error
 * dialog. The receiver is registered in onCreate and unregistered in onDestroy, so a result only
 * reaches this screen while it is alive.
 */
package com.arcsoft.lecam.amba;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.cloud.LoginCloudTask;
import com.arcsoft.lecam.amba.data.AccountBean;
import com.arcsoft.lecam.amba.discovery.AddDeviceQRCodeActivity;
import com.arcsoft.lecam.amba.discovery.PrepareSearchActivity;
import com.arcsoft.lecam.amba.network.NetworkManager;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.EmergencyContactUtils;
import com.arcsoft.lecam.amba.utils.EncryptUtils;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.UIApiUtils;
import com.arcsoft.lecam.amba.utils.UserPasswordUtils;
import com.arcsoft.lecam.amba.widget.EditTextWithColor;
import com.arcsoft.lecam.common.Res;

public class SignUpActivity extends EnsureForeActivity {

	private AlertDialog alertDialog;
	private AlertDialog wifiAlertDialog;
	
	/**
	 * Filled from the text fields on each OK tap and read later by tryToSignUp,
	 * saveSharedPreferences and tryToLogin, so they must still hold the values of the registration
	 * whose broadcast arrives.
	 */
	String username;
	String password;
	String confirmPassword;

	private ProgressDialog loadingProgressCircle = null;

	/**
	 * Does nothing when no dialog is held, so callers may invoke it more than once in a row.
	 */
	final void hideProgressCircle() {

		if (loadingProgressCircle != null) {

			loadingProgressCircle.dismiss();
			loadingProgressCircle = null;
		}
	}

	private BroadcastReceiver mLinkServiceReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// A missing result code reads as -1, which matches no listed code and ends in the
			// generic failure message.
			int result = intent.getIntExtra(
					"com.DXGTech.SeeingCloud.resultcode",
					-1);

			// The progress circle is hidden before the result is examined, so it never covers the
			// success login or an error dialog.
			if (action.equals("com.DXGTech.SeeingCloud.registercompleted")) {
				hideProgressCircle();

				// Zero is the success code: the account from the broadcast is stored, then
				// tryToLogin signs in with the username and password captured at tap time.
				if (result == 0) {

					hideProgressCircle();
					AccountBean accountBean = intent
							.getParcelableExtra("com.DXGTech.SeeingCloud.account_bean");
					saveSharedPreferences(accountBean);
					tryToLogin();
				} else if (result == 11013) {
					// Result 11013 shows the existing-account message; this and every branch below
					// pass false, so OK only closes the dialog and the user stays on the form to
					// edit the fields.
					showSignUpResult(
							getResources().getString(
									Res.string.registerfailedwithexistacc),
							false);
				} else if (result == 11011
						|| result == 205
						|| result == 206) {
					showSignUpResult(
							getResources().getString(
									Res.string.invalid_email),
							false);
				} else if (result == 10005
						|| result == 10009
						|| result == 1201
						|| result == 11010
						|| result == 11003
						|| result == 211) {
					showSignUpResult(
							getResources().getString(
									Res.string.invalid_password),
							false);
				} else if (result == 11009
						|| result == 11008
						|| result == 210) {
					// The length message is formatted with the fixed values 6 and 26 as its two
					// arguments.
					showSignUpResult(
							String.format(getResources().getString(
									Res.string.wrong_password_length), 6, 26),
							false);
				} else {
					// Any code not matched above, including -1 from a missing extra, gives the
					// generic registration-failed text.
					showSignUpResult(
							getResources().getString(Res.string.registerfalied),
							false);
				}
			}
		}
	};

	private void initViews() {

		((LinearLayout) findViewById(Res.id.sign_up_back_logo))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The back logo replaces this screen with LoginActivity rather than only
						// finishing, the same as onKeyDown does for the back key.
						Intent intent = new Intent(SignUpActivity.this,
								LoginActivity.class);
						startActivity(intent);
						SignUpActivity.this.finish();
					}
				});

		final EditTextWithColor etUsername = (EditTextWithColor) findViewById(Res.id.et_account);
		final EditTextWithColor etPassword = (EditTextWithColor) findViewById(Res.id.et_password);
		// Both password fields get the default typeface and a password transformation so typed
		// characters are masked.
		etPassword.setTypeface(Typeface.DEFAULT);
		etPassword.setTransformationMethod(new PasswordTransformationMethod());
		final EditTextWithColor etConfirmPassword = (EditTextWithColor) findViewById(Res.id.et_confirm_password);
		etConfirmPassword.setTypeface(Typeface.DEFAULT);
		etConfirmPassword
				.setTransformationMethod(new PasswordTransformationMethod());

		final Button button = (Button) findViewById(Res.id.btn_ok);
		
		button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Connectivity is checked before the fields are read, so with no network only the
				// wifi dialog appears and the stored fields keep their earlier values.
				if (!NetworkManager.isNetworkConnected()) {
					wifiInvalid();
					return;
				}
				// All three inputs are trimmed, so a password of only spaces becomes "" and is
				// rejected as empty by tryToSignUp.
				username = etUsername.getText().toString().trim();
				password = etPassword.getText().toString().trim();
				confirmPassword = etConfirmPassword.getText().toString().trim();

				// 隐藏键盘
				SystemUtils.hideSoftKeyboard(SignUpActivity.this, button);
				tryToSignUp();
			}

		});

	}

	/**
	 * Called from the receiver after a successful registration. If the new email differs, ignoring
	 * case, from the stored username, the previous account's emergency contacts, token and UPNS
	 * device id are cleared and its config file id, version, storage destination, first-launch and
	 * notification flags are reset; the same email keeps them.
	 */
	final void saveSharedPreferences(AccountBean accountBean) {
		
		ASCManager.Cloud_Status = 0;
		SharedPreferences sp = getSharedPreferences("ArcIPCam",
				MODE_PRIVATE);
		SharedPreferences.Editor shareEditor = sp.edit();
		String currentUsername = sp.getString(
				"com.DXGTech.SeeingCloud.username", "");
		if (!accountBean.getEmail().equalsIgnoreCase(currentUsername)) {
		    EmergencyContactUtils.clearAllData(this);
			UserPasswordUtils.clearToken(this);
			UPNSManager.clearUpnsDeviceId(this);
			shareEditor.putLong("com.DXGTech.SeeingCloud.ConfigFileItemId", -100);
			shareEditor.putLong("com.DXGTech.SeeingCloud.ConfigFileVersion", 1);
			shareEditor.putBoolean("com.DXGTech.SeeingCloud.FirstLaunch", true);
			shareEditor.putString("com.DXGTech.SeeingCloud.StorageDestination", "");
			shareEditor.putBoolean("com.DXGTech.SeeingCloud.RecvNotification", true);
		}
		// Without storage configuration support the destination is forced to ArcSoftCloud,
		// overriding the empty value reset above.
		if (!AppSetting.SUPPORTCONFIGSTORAGE) {
			shareEditor.putString("com.DXGTech.SeeingCloud.StorageDestination",
					"ArcSoftCloud");
		}
		shareEditor.putString("com.DXGTech.SeeingCloud.username",
				accountBean.getEmail());
		// The stored password comes from the typed field, not from the account bean, and is
		// encrypted before writing.
		shareEditor.putString("com.DXGTech.SeeingCloud.password",EncryptUtils.encrypt(password));
		// SplashActivity reads auto_connect when deciding whether to skip the login screen, so
		// clearing it here keeps a new account from being auto-connected at next launch.
		shareEditor.putBoolean("auto_connect", false);
		shareEditor.putString("com.DXGTech.SeeingCloud.cloudtoken", accountBean.getToken());
		shareEditor.putString("com.DXGTech.SeeingCloud.unifiedID", accountBean.getUnifiedID());
		shareEditor.putBoolean("com.DXGTech.SeeingCloud.FirstLaunch", true);
		// commit writes synchronously, so the values are saved before tryToLogin starts.
		shareEditor.commit();
	}

	/**
	 * Shows an indeterminate, non-cancelable dialog with a custom animation; the reference is kept
	 * so hideProgressCircle and onDestroy can dismiss it.
	 */
	private void showProgressCircle(String text) {
		loadingProgressCircle = ProgressDialog.show(this, null, text, true,
				false);

		loadingProgressCircle.setIndeterminateDrawable(getResources()
				.getDrawable(Res.drawable.loading_anim_large));
	}

	/**
	 * When the activity is not visible and SystemUtils.getVersionNO() is below 11, a short toast
	 * replaces the dialog and the success action is skipped. Otherwise a non-cancelable dialog is
	 * shown whose OK, when success is true, forwards username, password and a FromSignUp flag to
	 * AddDeviceQRCodeActivity for APP_SOLUTION 3 or to PrepareSearchActivity otherwise, then
	 * finishes this screen.
	 */
	final void showSignUpResult(String message, final boolean success) {

		if (!isVisble() && SystemUtils.getVersionNO() < 11) {
			Toast.makeText(SignUpActivity.this, message, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		AlertDialog.Builder builder = UIApiUtils
				.createAlertBuilder(SignUpActivity.this);
		builder.setTitle(getResources().getString(Res.string.info))
				.setMessage(message)
				.setPositiveButton(
						getResources().getString(Res.string.btn_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();

								if (success == true) {

									// advance the user to add camera
									Intent intent = new Intent();
									intent.putExtra("com.DXGTech.SeeingCloud.username", username);
									intent.putExtra("com.DXGTech.SeeingCloud.password", password);
									intent.putExtra("com.DXGTech.SeeingCloud.FromSignUp", true);
									if (AppSetting.APP_SOLUTION == 3) {
										intent.setClass(SignUpActivity.this, AddDeviceQRCodeActivity.class);
									} else {
										intent.setClass(SignUpActivity.this, PrepareSearchActivity.class);
									}
									
									startActivity(intent);
									SignUpActivity.this.finish();
								}
							}
						});

		alertDialog = builder.create();
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Logs in with the username and password fields and an empty string as the fourth argument;
	 * the callback hides the progress circle before acting on the state.
	 */
	final void tryToLogin() {

		showProgressCircle(getString(Res.string.loggin_in));

		ASCManager.Login(
				SignUpActivity.this, 
				username,
				password,
				"",
				new LoginCloudTask.LoginCloudCallback() {

					@Override
					public void onLoginCloudCompleted(int state,
							AccountBean accountBean) {

						hideProgressCircle();

						if (state == 0) {

							// The UPNS id is the account's unified ID when present, otherwise its
							// email, and isUPNSV2 records which was used; e.g. an empty unified ID
							// gives the email with isUPNSV2 false.
							boolean isUPNSV2 = false;
							String unifiedId = null;
							if (!TextUtils.isEmpty(accountBean.getUnifiedID())) {
								isUPNSV2 = true;
							}
							if (isUPNSV2) {
								unifiedId = accountBean.getUnifiedID();
							} else {
								unifiedId = accountBean.getEmail();
							}

							// 登录UPNS
							UPNSManager.init(SignUpActivity.this,
									unifiedId, password, isUPNSV2);

							Intent intent = new Intent();
							intent.setClass(SignUpActivity.this,
									SystemUtils.isPhone(SignUpActivity.this) ? MainActivity.class
											: com.arcsoft.ipcameratablet.MainActivity.class);
							startActivity(intent);
							finish();

						} else {
							// Any non-zero login state sends the user to LoginActivity even though
							// the account was just registered.
							Intent intent  = new Intent(SignUpActivity.this,LoginActivity.class);
							startActivity(intent);
							finish();
						}

					}
				});
	}

	/**
	 * Checks run in order: empty username or password, then mismatch with the confirmation. Each
	 * failure shows a short toast and returns before the progress circle appears, so no dialog is
	 * left open. The registration result is not returned here but delivered later by the
	 * registercompleted broadcast.
	 */
	final void tryToSignUp() {

		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			SystemUtils.showShortToast(
					getApplicationContext(),
					getResources().getString(
							Res.string.username_password_empty));
			return;
		}

		if (!password.equals(confirmPassword)) {
			SystemUtils.showShortToast(
					getApplicationContext(),
					getResources().getString(
							Res.string.invalidconfirmpassword));
			return;
		}

		showProgressCircle(getString(Res.string.connecting_message));

		ASCManager.registerAccount(this, username.trim(), password.trim());
	}

	/**
	 * The wifi dialog is built once and kept; later offline taps show the same instance again.
	 */
	final void wifiInvalid() {

		if (wifiAlertDialog != null) {
			wifiAlertDialog.show();
		} else {
			AlertDialog.Builder builder = UIApiUtils
					.createAlertBuilder(SignUpActivity.this);

			builder.setTitle(getResources().getString(Res.string.info_title))
					.setMessage(
							String.format(getString(Res.string.wifi_3g_invalid),
									SystemUtils
											.getAppName(getApplicationContext())))
					.setPositiveButton(
							getResources().getString(Res.string.btn_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

			wifiAlertDialog = builder.create();
			wifiAlertDialog.setCancelable(false);
			wifiAlertDialog.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Phones are locked to portrait and tablets to landscape; SplashActivity uses the same
		// rule.
		if ( SystemUtils.isPhone(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		setContentView(Res.layout.sign_up);

		this.initViews();
		
		if(!SystemUtils.isPhone(this))
		{
			((LinearLayout) findViewById(Res.id.registerlayout)).setGravity(Gravity.CENTER);
		}

		// The receiver registered here is unregistered in onDestroy; only the registercompleted
		// action is listened for.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.DXGTech.SeeingCloud.registercompleted");
		// The result comes from the app's own RegisterAccountTask; from API 33 a receiver must say
		// whether other apps may reach it.
		if (android.os.Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mLinkServiceReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mLinkServiceReceiver, intentFilter);
		}
	}

	/**
	 * Dismisses every dialog this screen may hold before its window goes away, then unregisters
	 * the receiver so a late registration broadcast no longer reaches this instance.
	 */
	@Override
	public void onDestroy() {
		hideProgressCircle();

		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		
		if (wifiAlertDialog != null) {
			wifiAlertDialog.dismiss();
			wifiAlertDialog = null;
		}

		unregisterReceiver(mLinkServiceReceiver);
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(SignUpActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A touch-down not consumed by any view hides the soft keyboard of the focused view's window.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			System.out.println("down");
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}
		return super.onTouchEvent(event);
	}

}
