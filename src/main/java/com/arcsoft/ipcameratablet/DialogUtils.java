/*
 * Builders for two dialog shapes. The first is an OK/Cancel dialog around a caller's view, which
 * is returned without being shown. The second is an OK-only message alert, which is shown at once
 * and cannot be cancelled. Both use the Holo light theme on SDK 11 and later and the default theme
 * below that.
 */
package com.arcsoft.ipcameratablet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.utils.SystemUtils;

public class DialogUtils {

	public static AlertDialog createDialog(Context context, View view, String title,
			DialogInterface.OnClickListener okClick, DialogInterface.OnClickListener cancelClick) {
		AlertDialog dialog = null;
		
		int sdkVer = 0;
		sdkVer = SystemUtils.getVersionNO();
		// Below 11 no theme is passed, and the view's background is set to white here instead.
		if (sdkVer < 11) {
			view.setBackgroundColor(context.getResources().getColor(R.color.clr_white));
			dialog = new AlertDialog.Builder(context)
					.setTitle(title)
					.setView(view)
					.setPositiveButton(context.getResources().getString(R.string.btn_ok), okClick)
					.setNegativeButton(context.getResources().getString(R.string.btn_cancel), cancelClick)
					.create();
		} else {
			dialog = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(title)
					.setView(view)
					.setPositiveButton(context.getResources().getString(R.string.btn_ok), okClick)
					.setNegativeButton(context.getResources().getString(R.string.btn_cancel), cancelClick)
					.create();
		}
		
		return dialog;
	}
	
	public static void showAlert(Context context, String title, String msg,
			DialogInterface.OnClickListener okClick) {
		// The wrapper lets okClick be null; the OK button then only closes the alert.
		ListenerWrapper listenerWrapper = new ListenerWrapper(okClick);
		
		int sdkVer = 0;
		sdkVer = SystemUtils.getVersionNO();
		
		AlertDialog alert = null;
		if (sdkVer < 11) {
			alert = new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(msg)
			.setPositiveButton(R.string.btn_ok, listenerWrapper)
			.create();
			// Not cancelable, so Back does not dismiss it; the OK button is the way to close it.
			alert.setCancelable(false);
			alert.show();
		} else {
			alert = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
			.setTitle(title)
			.setMessage(msg)
			.setPositiveButton(R.string.btn_ok, listenerWrapper)
			.create();
			alert.setCancelable(false);
			alert.show();
		}
	}
}
