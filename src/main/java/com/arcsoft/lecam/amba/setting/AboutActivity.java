/*
 * Shows the About screen: it locks orientation by device type, fills in the app version name,
 * optionally shows a powered-by logo and routes taps to AboutClickListener. The activity owns
 * mTimer and clickCount, which that listener changes for a hidden tap counter, and showSdkVersion
 * is where the counter ends.
 */
package com.arcsoft.lecam.amba.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

import java.util.Timer;

public class AboutActivity extends EnsureForeActivity {
	final String TAG = AboutActivity.class.getSimpleName();

	/**
	 * Ten-second reset timer started by the listener on the first counted tap; null when none is
	 * pending.
	 */
	Timer mTimer;
	int clickCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (SystemUtils.isPhone(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		setContentView(Res.layout.about);
		initViews();

		// get version
		try {
			// If the package lookup throws, the stack trace is printed and the version view keeps
			// its layout text.
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			((TextView) findViewById(Res.id.setting_tv_version)).setText(pi.versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		if (AppSetting.ShowPoweredBy) {
			ImageView iv = (ImageView) findViewById(Res.id.about_iv_logo);
		    iv.setBackgroundResource(Res.drawable.powered_by);
		    // The cast relies on the logo sitting inside a LinearLayout; the bottom margin comes
		    // from a dimension resource.
		    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
		    lp.bottomMargin = getResources().getDimensionPixelSize(Res.dimen.powered_by_bottom_margin);
		    iv.setLayoutParams(lp);
		}
	}

	/**
	 * Created with the activity instance, before onCreate runs, so initViews can attach it.
	 */
	private View.OnClickListener mOnClickListener = new AboutClickListener(this);

	private void initViews() {
		// back logo
		findViewById(Res.id.emergency_back_logo).setOnClickListener(mOnClickListener);
		findViewById(Res.id.setting_ll_tutorial).setOnClickListener(mOnClickListener);
		findViewById(Res.id.setting_ll_about).setOnClickListener(mOnClickListener);
		findViewById(Res.id.about_ll_version).setOnClickListener(mOnClickListener);

	}

	final void showSdkVersion() {
		// Cancelling the pending reset and zeroing the count means ten fresh taps are needed to
		// open the dialog again.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		clickCount = 0;

		StringBuilder sb = new StringBuilder();
		sb.append("\n" + "Key: " + AppSetting.oem.getProductKey());
		sb.append("\n" + "Logon: " + P2pManager.getSdkVersion());
		sb.append("\n" + "UPNS: " + UPNSManager.getSdkVersion());
		sb.append("\n" + "Purchase: " + PurchaseManager.getSdkVersion());
		sb.append("\n" + "Cloud: " + CoreCloudAPI.getInstance().getVersion());
		sb.append("\n");

		AlertDialog.Builder builder = null;
		// Below API level 11 the plain builder is used; from there on the light holo theme is
		// requested.
		if(SystemUtils.getVersionNO() < android.os.Build.VERSION_CODES.HONEYCOMB){
			builder = new AlertDialog.Builder(this);
		}
		else {
			builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		}
		AlertDialog dialog = builder.setTitle(getResources().getString(Res.string.info_title))
				.setMessage(sb.toString()).setPositiveButton(getResources().getString(Res.string.btn_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		// Not cancelable, so only the OK button closes the dialog.
		dialog.setCancelable(false);
		dialog.show();
	}
}
