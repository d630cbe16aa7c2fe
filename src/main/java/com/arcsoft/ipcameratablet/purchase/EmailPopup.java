/*
 * Builds the per-device email notification screen: a settings dialog listing addresses fetched
 * from UPNSManager, plus at most one add or edit dialog for a single address. start2 rebuilds the
 * views when needed and fetches the list, and EmailListCallback fills emailList and only then
 * opens the settings dialog. The listeners and callbacks in this package read and write the shared
 * fields emailList, isAddMode, currentEmail and selectedEmail, so callers set isAddMode and
 * currentEmail before showEmailDialog. A contact picker can supply an address through
 * onActivityResult, which reopens the email dialog with it.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.ipcameratablet.DeviceItem;
import com.arcsoft.ipcameratablet.DialogUtils;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class EmailPopup extends XmppDialogBase{
	
	
	/**
	 * Disabled by initView until a list fetch succeeds, so the add dialog cannot open before the
	 * list is known.
	 */
	View addEmailButton;
	
	private View popupView;
	
	ListView emailListView;
	
	/**
	 * Shared with the adapter and every callback. EmailListCallback replaces the whole object, so
	 * other code must read it through this field rather than keep its own reference.
	 */
	List emailList = new ArrayList();
	
	EmailListAdapter adapter;
	
	/**
	 * Text the email dialog is built with. A contact pick overwrites it before the dialog reopens.
	 */
	String selectedEmail;
	
	private AlertDialog settingsDialog; 
	
	/**
	 * Chooses which dialog showEmailDialog builds: true for add, false for edit. The add button
	 * sets it to true and a row tap sets it to false.
	 */
	boolean isAddMode = true;
	
	private View.OnClickListener buttonListener = new ButtonClickListener(this);
	
	/**
	 * The address being edited, handed to the edit dialog's OK and Delete handlers.
	 */
	String currentEmail;
	
	/**
	 * The contact-picker request code, matched in onActivityResult.
	 */
	private final int pickContactRequest = 1;
	
	/**
	 * At most one add or edit dialog is kept here, and showing another dismisses this one first.
	 */
	AlertDialog editDialog;
	
	public EmailPopup(final Context context, DeviceItem device) { 
		
		super(context, device);
		initView();
		
	}

	private AlertDialog createAddEmailDialog(View layout, EditText input) {
		AddEmailClickListener okListener = new AddEmailClickListener(this, input, layout);
		CancelAddClickListener cancelListener = new CancelAddClickListener(this, layout);
		return DialogUtils.createDialog(context, layout, context.getString(R.string.add_email), okListener,
				cancelListener);
	}

	/**
	 * The edit dialog has OK, Delete and Cancel buttons. Each handler captures email when the
	 * dialog is built, so a later change to currentEmail does not affect an open dialog.
	 */
	private AlertDialog createEditEmailDialog(View layout, EditText input, String email) {
		AlertDialog.Builder builder = SystemUtils.getVersionNO() < 11 ? new AlertDialog.Builder(context)
				: new AlertDialog.Builder(context, 3);
		Resources resources = context.getResources();
		builder.setTitle(resources.getString(R.string.edit_email)).setView(layout);
		builder.setPositiveButton(resources.getString(R.string.btn_ok),
				new EditEmailClickListener(this, input, email, layout));
		builder.setNeutralButton(resources.getString(R.string.btn_delete),
				new DeleteEmailClickListener(this, email, layout));
		return builder.setNegativeButton(resources.getString(R.string.btn_cancel),
				new CancelEditClickListener(this, layout)).create();
	}

	/**
	 * EmailListCallback hides this progress on any result.
	 */
	private void loadEmailList(boolean showProgress) {
		if (showProgress) {
			showProgress(context.getString(R.string.connecting_message));
		}
		UPNSManager.getEmailList(host.getLabel(), new EmailListCallback(this));
	}

	/**
	 * email is null for a new address, and setText(null) leaves the field empty.
	 */
	final void showEmailDialog(String email) {
		if (editDialog != null) {
			editDialog.dismiss();
			editDialog = null;
		}
		LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		View layout = inflater.inflate(R.layout.editemail_view, null);
		((ImageButton) layout.findViewById(R.id.btn_contact)).setOnClickListener(new ContactButtonClickListener(this));
		EditText input = (EditText) layout.findViewById(R.id.emailview_te_name);
		input.setText(email);
		selectedEmail = email;
		input.addTextChangedListener(new EmailTextWatcher(this));
		if (SystemUtils.getVersionNO() < 11) {
			layout.setBackgroundColor(context.getResources().getColor(R.color.clr_white));
		}
		// For an edit, currentEmail is passed instead of the email argument, so a contact pick can
		// change the shown text while the original address stays the one to replace.
		editDialog = isAddMode ? createAddEmailDialog(layout, input) : createEditEmailDialog(layout, input, currentEmail);
		editDialog.setOnShowListener(new EmailInputShowListener(this, input));
		// Not cancelable, so the dialog closes only through its buttons.
		editDialog.setCancelable(false);
		editDialog.show();
	}

	final void showSettingsDialog() {
		settingsDialog.setCancelable(true);
		settingsDialog.show();
		// limit the list dialog to three quarters of the screen height
		DisplayMetrics metrics = new DisplayMetrics();
		settingsDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		WindowManager.LayoutParams attributes = settingsDialog.getWindow().getAttributes();
		// For example, a 1200-pixel-high display gives a 900-pixel dialog.
		attributes.height = metrics.heightPixels * 3 / 4;
		settingsDialog.getWindow().setGravity(Gravity.CENTER);
		settingsDialog.getWindow().setAttributes(attributes);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
			case pickContactRequest:
				// On cancel, the dialog still reopens with the previous selectedEmail.
				if (resultCode == Activity.RESULT_OK) {
					Uri data = intent.getData();
					// Reads the picked contact's id and display name from the first row, then
					// queries the email table for rows with that contact id.
					Cursor contactCursor = ((Activity) context).managedQuery(data, null, null, null, null);
					contactCursor.moveToFirst();
					String contactId = contactCursor.getString(contactCursor.getColumnIndex("_id"));
					String displayName = contactCursor.getString(contactCursor.getColumnIndex("display_name"));
					Cursor emailCursor = ((Activity) context)
							.managedQuery(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
							"contact_id = ?", new String[] { contactId }, null);
					// Only the contact's first email is taken. A contact with none leaves
					// selectedEmail unchanged and gets a toast naming the contact.
					if (emailCursor.moveToNext()) {
						selectedEmail = emailCursor.getString(emailCursor.getColumnIndex("data1"));
					}
					if (emailCursor == null || emailCursor.getCount() == 0) {
						SystemUtils.showLongToast(context, String.format(context.getString(R.string.no_email), displayName));
					}
				}
				showEmailDialog(selectedEmail);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCancelRequest() {
		super.onCancelRequest();
		if (editDialog != null) {
			editDialog.dismiss();
			editDialog = null;
		}
		if (settingsDialog != null) {
			settingsDialog.dismiss();
			settingsDialog = null;
		}
	}

	/**
	 * Runs on every tap of the e-mail row, not only the first.
	 */
	@Override
	public void start2() {
		// initView reruns only when onCancelRequest has cleared settingsDialog. The constructor
		// has already built the views for the first call.
		if (settingsDialog == null) {
			initView();
		}
		loadEmailList(true);
	}

	/**
	 * Each call inflates a fresh view tree and adapter, so addEmailButton, emailListView, adapter
	 * and settingsDialog all point at the new views afterwards.
	 */
	protected void initView() {
		popupView = LayoutInflater.from(context).inflate(R.layout.popup_email_tbl, null);
		addEmailButton = popupView.findViewById(R.id.add_email);
		addEmailButton.setEnabled(false);
		addEmailButton.setOnClickListener(buttonListener);
		emailListView = (ListView) popupView.findViewById(R.id.list);
		emailListView.setDivider(null);
		emailListView.setOnItemClickListener(new EmailItemClickListener(this));
		adapter = new EmailListAdapter(this);
		emailListView.setAdapter(adapter);
		AlertDialog.Builder builder = SystemUtils.getVersionNO() < 11 ? new AlertDialog.Builder(context)
				: new AlertDialog.Builder(context, 3);
		Resources resources = context.getResources();
		builder.setTitle(resources.getString(R.string.enotification_setting)).setView(popupView);
		settingsDialog = builder.setNegativeButton(resources.getString(R.string.btn_ok),
				new SettingsOkClickListener(this)).create();
		settingsDialog.setOnDismissListener(new SettingsDismissListener(this));
	}
	
/**
 * Branches on the clicked view's id. add_email clears currentEmail and opens an empty dialog in
 * add mode, ll_refresh refetches the list with progress shown, and any other id does nothing.
 */
private static class ButtonClickListener implements View.OnClickListener{
		
		final EmailPopup popup;

		ButtonClickListener(EmailPopup popup){
			this.popup = popup;
		}

		@Override
		public void onClick(View v) {
			
			if (v.getId() == R.id.add_email){
				popup.isAddMode = true;
				popup.currentEmail = "";
				popup.showEmailDialog(null);
			} else if (v.getId() == R.id.ll_refresh){
				popup.loadEmailList(true);
			}
		}
	}

}
