/*
 * Lists, adds, edits and removes the alert addresses of one camera and turns its e-mail alerts on
 * or off, each through an asynchronous UPNSManager call whose callback then updates the views.
 * loadEmails swaps in a fresh copy of the server's list and enables adding, and ChangeCallback
 * calls it again after every add, edit or remove. The finished flag, set in onDestroy, makes each
 * callback return without touching views once the screen is gone. At most one dialog is held in
 * emailDialog; opening another dismisses the one before, and every address passes checkEmail
 * before it is sent.
 */
package com.arcsoft.lecam.amba.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Phone screen for the e-mail alerts of one camera (extra src): the addresses the push server
 * mails on an alert, with add, edit and remove, and a master switch. The phone twin of the
 * tablet's EmailSettingPage; every change goes to the push server (UPNSManager) and the list is
 * reloaded from it afterwards.
 */
public class EmailSettingActivity extends EnsureForeActivity {

	/**
	 * Results of checkEmail; acceptEmail shows the length toast for EMAIL_TOO_LONG and the
	 * invalid-address toast for EMAIL_EMPTY and EMAIL_MALFORMED.
	 */
	static final int EMAIL_OK = 0;
	static final int EMAIL_EMPTY = 1;
	static final int EMAIL_TOO_LONG = 2;
	static final int EMAIL_MALFORMED = 3;
	/**
	 * The server keeps at most 255 bytes of UTF-8 per address.
	 */
	static final int MAX_EMAIL_BYTES = 255;

	String srcId;
	/**
	 * Replaced, never edited in place, on each successful load; the adapter reads this field on
	 * every call, so it sees the new list after notifyDataSetChanged.
	 */
	List<String> emails = new ArrayList<String>();
	EmailAdapter adapter;
	ListView emailList;
	TextView emptyPrompt;
	ToggleButton emailSwitch;
	View addButton;
	View refreshButton;
	/**
	 * The one open add or edit dialog; dismissed before a new one is built and in onDestroy.
	 */
	AlertDialog emailDialog;
	/**
	 * Set in onDestroy; server answers that arrive later are dropped so they do not touch views of
	 * a destroyed screen.
	 */
	boolean finished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.layout.emails_setting);
		srcId = getIntent().getStringExtra("com.DXGTech.SeeingCloud.src");

		findViewById(Res.id.emergency_back_logo).setOnClickListener(clickListener);
		emptyPrompt = (TextView) findViewById(Res.id.info_emptyprompt);
		emptyPrompt.setVisibility(View.GONE);
		addButton = findViewById(Res.id.add_email);
		// Adding waits for the first list load, so a new address is not lost in a reload.
		addButton.setEnabled(false);
		addButton.setOnClickListener(clickListener);
		refreshButton = findViewById(Res.id.ll_refresh);
		refreshButton.setVisibility(View.GONE);
		refreshButton.setOnClickListener(clickListener);
		emailSwitch = (ToggleButton) findViewById(Res.id.device_setting_tbtn_email_switch);
		emailSwitch.setOnClickListener(clickListener);

		emailList = (ListView) findViewById(Res.id.list);
		adapter = new EmailAdapter();
		emailList.setAdapter(adapter);
		emailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards the list access, so a position outside the current emails list opens no
				// dialog.
				if (position >= 0 && position < emails.size()) {
					showEditDialog(emails.get(position));
				}
			}
		});

		UPNSManager.isAllEmailEnabled(srcId, new UPNSManager.UPNSCallBack() {
			@Override
			public void operateUPNS(int errorCode, Object obj) {
				// The switch changes only on a Boolean success answer; on any other answer it
				// keeps the state set by the layout.
				if (!finished && errorCode == 0 && obj instanceof Boolean) {
					emailSwitch.setChecked(((Boolean) obj).booleanValue());
				}
			}
		});
		// Runs alongside the switch query; the two answers may arrive in either order.
		loadEmails();
	}

	@Override
	protected void onDestroy() {
		finished = true;
		if (emailDialog != null) {
			emailDialog.dismiss();
			emailDialog = null;
		}
		super.onDestroy();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == Res.id.emergency_back_logo) {
				finish();
			} else if (id == Res.id.add_email) {
				showAddDialog();
			} else if (id == Res.id.ll_refresh) {
				loadEmails();
			} else if (id == Res.id.device_setting_tbtn_email_switch) {
				// The toggle has already flipped, so isChecked is the state asked for.
				final boolean checked = emailSwitch.isChecked();
				UPNSManager.enbaleAllEmail(srcId, checked, new UPNSManager.UPNSCallBack() {
					@Override
					public void operateUPNS(int errorCode, Object obj) {
						if (finished) {
							return;
						}
						if (errorCode != 0) {
							// Puts the toggle back to the state it had before the click, because
							// the server did not take the new one.
							emailSwitch.setChecked(!checked);
							SystemUtils.showShortToast(EmailSettingActivity.this, getString(Res.string.setting_failed));
						}
					}
				});
			}
		}
	};

	/**
	 * Hides the retry button while loading; only a failed load shows it again. Once a load
	 * succeeds the add button stays enabled, even if a later reload fails.
	 */
	final void loadEmails() {
		refreshButton.setVisibility(View.GONE);
		UPNSManager.getEmailList(srcId, new UPNSManager.UPNSCallBack() {
			@Override
			@SuppressWarnings("unchecked")
			public void operateUPNS(int errorCode, Object obj) {
				if (finished) {
					return;
				}
				if (errorCode == 0 && obj instanceof List) {
					// Copies the returned list, so the adapter keeps its own list whatever later
					// happens to the object the server call returned.
					emails = new ArrayList<String>((List<String>) obj);
					adapter.notifyDataSetChanged();
					addButton.setEnabled(true);
					// The empty prompt appears only after a successful load of an empty list; a
					// failed load shows the retry button instead.
					emptyPrompt.setVisibility(emails.isEmpty() ? View.VISIBLE : View.GONE);
				} else {
					emptyPrompt.setVisibility(View.GONE);
					refreshButton.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Checks an address before it goes to the server: not empty, at most MAX_EMAIL_BYTES bytes of
	 * UTF-8, and of the form local@domain with a dot in the domain and no spaces.
	 */
	static int checkEmail(String email) {
		if (TextUtils.isEmpty(email)) {
			return EMAIL_EMPTY;
		}
		try {
			// Counts UTF-8 bytes, not characters: 200 characters of two bytes each make 400 bytes,
			// over the limit of 255.
			if (email.getBytes("UTF-8").length > MAX_EMAIL_BYTES) {
				return EMAIL_TOO_LONG;
			}
		} catch (UnsupportedEncodingException e) {
			return EMAIL_MALFORMED;
		}
		int at = email.indexOf('@');
		if (at <= 0 || at != email.lastIndexOf('@') || email.indexOf(' ') >= 0) {
			return EMAIL_MALFORMED;
		}
		String domain = email.substring(at + 1);
		int dot = domain.lastIndexOf('.');
		if (dot <= 0 || dot == domain.length() - 1) {
			return EMAIL_MALFORMED;
		}
		return EMAIL_OK;
	}

	/**
	 * Shows why an address was refused; returns true when it is acceptable.
	 */
	private boolean acceptEmail(String email) {
		int check = checkEmail(email);
		if (check == EMAIL_TOO_LONG) {
			// The string format receives MAX_EMAIL_BYTES, so the toast names the limit of 255.
			SystemUtils.showLongToast(this, String.format(getString(Res.string.limited_name_length), MAX_EMAIL_BYTES));
		} else if (check != EMAIL_OK) {
			SystemUtils.showShortToast(this, getString(Res.string.invalid_email));
		}
		return check == EMAIL_OK;
	}

	private View inflateEmailView(String email) {
		View view = LayoutInflater.from(this).inflate(Res.layout.editemail_view, null);
		// The shared layout has a contact button that this screen does not use, so it is hidden
		// when the layout has one.
		View contact = view.findViewById(Res.id.btn_contact);
		if (contact != null) {
			contact.setVisibility(View.GONE);
		}
		EditText edit = (EditText) view.findViewById(Res.id.emailview_te_name);
		edit.setText(email);
		return view;
	}

	final void showAddDialog() {
		if (emailDialog != null) {
			emailDialog.dismiss();
		}
		final View view = inflateEmailView("");
		final EditText edit = (EditText) view.findViewById(Res.id.emailview_te_name);
		emailDialog = new AlertDialog.Builder(this)
				.setTitle(getString(Res.string.add_email))
				.setView(view)
				.setPositiveButton(getString(Res.string.btn_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Trimmed before the check, so spaces at either end do not fail the
						// no-space rule.
						String newEmail = edit.getText().toString().trim();
						SystemUtils.hideSoftKeyboard(EmailSettingActivity.this, view);
						// An AlertDialog closes when its buttons are pressed, so after a refused
						// address the user has to open the dialog again.
						if (!acceptEmail(newEmail)) {
							return;
						}
						UPNSManager.addEmail(srcId, newEmail, new ChangeCallback());
					}
				})
				.setNegativeButton(getString(Res.string.btn_cancel), null)
				.create();
		emailDialog.show();
	}

	final void showEditDialog(final String oldEmail) {
		if (emailDialog != null) {
			emailDialog.dismiss();
		}
		final View view = inflateEmailView(oldEmail);
		final EditText edit = (EditText) view.findViewById(Res.id.emailview_te_name);
		emailDialog = new AlertDialog.Builder(this)
				.setTitle(getString(Res.string.edit_email))
				.setView(view)
				.setPositiveButton(getString(Res.string.btn_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String newEmail = edit.getText().toString().trim();
						SystemUtils.hideSoftKeyboard(EmailSettingActivity.this, view);
						// An unchanged address sends nothing to the server.
						if (newEmail.equals(oldEmail) || !acceptEmail(newEmail)) {
							return;
						}
						UPNSManager.editEmail(srcId, oldEmail, newEmail, new ChangeCallback());
					}
				})
				.setNeutralButton(getString(Res.string.btn_delete), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SystemUtils.hideSoftKeyboard(EmailSettingActivity.this, view);
						// Removes the address as it was when the dialog opened, whatever is typed
						// in the field.
						UPNSManager.removeEmail(srcId, oldEmail, new ChangeCallback());
					}
				})
				.setNegativeButton(getString(Res.string.btn_cancel), null)
				.create();
		emailDialog.show();
	}

	/**
	 * After an add, edit or remove the list is read again from the server, so it shows what the
	 * server holds even when the change failed.
	 */
	class ChangeCallback implements UPNSManager.UPNSCallBack {
		@Override
		public void operateUPNS(int errorCode, Object obj) {
			if (finished) {
				return;
			}
			if (errorCode != 0) {
				SystemUtils.showShortToast(EmailSettingActivity.this, getString(Res.string.setting_failed));
			}
			// Runs after both success and failure, so the failure toast is followed by the list
			// the server really holds.
			loadEmails();
		}
	}

	class EmailAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return emails.size();
		}

		@Override
		public Object getItem(int position) {
			return emails.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they belong to a new item after each reload.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row is reused; only its text is set for the position.
				convertView = LayoutInflater.from(EmailSettingActivity.this).inflate(Res.layout.email_list_item, parent, false);
			}
			((TextView) convertView.findViewById(Res.id.email_item_tv_name)).setText(emails.get(position));
			return convertView;
		}
	}
}
