/*
 * Manages the list of notification email addresses for one device in a settings page.
 * onViewCreated wires the buttons, the enable-all switch and the pull-to-refresh list, asks
 * UPNSManager whether all email is enabled, and starts loadEmails, whose answer goes to
 * EmailListLoadCallback. showEmailDialog builds either an add dialog or an edit dialog with OK,
 * delete and cancel, depending on addMode, and keeps at most one open. pendingEmail carries the
 * dialog's address across a contact pick, so onActivityResult can reopen the dialog with the
 * contact's email.
 */
package com.arcsoft.ipcameratablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.widget.PullToRefreshListView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class EmailSettingPage extends BaseSettingView {


    EmailListAdapter adapter;

    PullToRefreshListView emailList;

    TextView emptyPrompt;

    ToggleButton emailSwitch;

    View addEmailButton;

    View refreshButton;


    /**
     * The address the edit dialog works on, passed as the old address to the edit and delete
     * listeners.
     */
    String selectedEmail;

    /**
     * Set to the address each time a dialog opens, and replaced when a picked contact has an
     * email.
     */
    String pendingEmail;


    /**
     * A compile-time constant, so onActivityResult can use it as a case label.
     */
    final int contactRequestCode = 1;

    List<String> emails = new ArrayList<String>();


    public EmailSettingPage(Context context) {
        super(context);
    }

    private View.OnClickListener clickListener = new EmailPageClickListener(this);

    void showEmailDialog(String email) {
        // Closes any open dialog first, so reopening after a contact pick replaces the old dialog.
        if (emailDialog != null) {
            emailDialog.dismiss();
            emailDialog = null;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.editemail_view,null);
        ((ImageButton) view.findViewById(R.id.btn_contact)).setOnClickListener(new ContactPickListener(this));
        final EditText emailAddress = (EditText) view.findViewById(R.id.emailview_te_name);
        emailAddress.setText(email);
        pendingEmail = email;

        emailAddress.addTextChangedListener(new EmailTextWatcher(this));
        // Below version 11 the inflated view is painted white, and createEditDialog uses the holo
        // light theme only from 11 on.
        if(SystemUtils.getVersionNO() < 11)
            view.setBackgroundColor(getRes().getColor(R.color.clr_white));
        // addMode starts true. In edit mode, selectedEmail must already hold the address being
        // edited.
        emailDialog = addMode?
                createAddDialog(view, emailAddress):
                createEditDialog(view,emailAddress,selectedEmail);

        emailDialog.setOnShowListener(new EditTextSelectOnShowListener(this, emailAddress));

        emailDialog.setCancelable(false);
        emailDialog.show();
    }

    final void updateEmptyPrompt() {
        // A null or empty list shows the empty prompt.
        if(emails != null && emails.size()>0){
            emptyPrompt.setVisibility(View.GONE);
        } else{
            emptyPrompt.setVisibility(View.VISIBLE);
        }
    }

    AlertDialog emailDialog;

    private AlertDialog createAddDialog(View view,EditText emailAddress) {

        HideKeyboardListener listener = new HideKeyboardListener(this,view);
        return DialogUtils.createDialog(context, view,
                getResString(R.string.add_email),new AddEmailConfirmListener(this,emailAddress,view),
                listener);

    }

    boolean addMode = true;

    private AlertDialog createEditDialog(View view,EditText emailAddress,String oldEmail) {

        // Each button listener gets the inflated view. Delete and OK also get oldEmail, and only
        // OK gets the text field.
        AlertDialog dialog = (SystemUtils.getVersionNO()<11?
                new AlertDialog.Builder(context):
                new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT)).setTitle(getRes().getString(R.string.edit_email))
                .setView(view)
                .setPositiveButton(getRes().getString(R.string.btn_ok),new EmailEditClickListener(this,emailAddress,oldEmail,view))
                .setNeutralButton(getRes().getString(R.string.btn_delete),new EmailRemoveClickListener(this,oldEmail,view))
                .setNegativeButton(getRes().getString(R.string.btn_cancel),new HideKeyboardClickListener(this,view))
                .create();
        return dialog;

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case (contactRequestCode):
                // On a cancelled pick the dialog still reopens, with the address it held before.
                if (Activity.RESULT_OK == resultCode) {
                    Uri contactData = data.getData();
                    Cursor c = ((Activity)context).managedQuery(contactData, null, null, null, null);
                    c.moveToFirst();
                    String contactId = c.getString( c.getColumnIndex( ContactsContract.Contacts._ID ) );
                    String name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    final Cursor emailCur = ((Activity)context).managedQuery( ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                            new String[] { contactId },
                            null);

                    // Only the contact's first email row is used. When there is none, pendingEmail
                    // keeps its earlier value and a toast names the contact.
                    if (emailCur.moveToNext()) {
                        pendingEmail = emailCur
                                .getString(emailCur
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    }
                    if(emailCur==null || emailCur.getCount()==0) {
                        SystemUtils.showLongToast(context,String.format(getResString(R.string.no_email),name));
                    }
                }
                showEmailDialog(pendingEmail);
                break;
        }
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);

        emptyPrompt = (TextView)view.findViewById(R.id.info_emptyprompt);
        emptyPrompt.setVisibility(View.GONE);
        addEmailButton = view.findViewById(R.id.add_email);
        addEmailButton.setEnabled(false);
        addEmailButton.setOnClickListener(clickListener);
        refreshButton = view.findViewById(R.id.ll_refresh);
        refreshButton.setOnClickListener(clickListener);
        refreshButton.setVisibility(View.GONE);

        emailSwitch = (ToggleButton) view.findViewById(R.id.device_setting_tbtn_email_switch);

        emailSwitch.setOnClickListener(new EmailSwitchListener(this));

        // The switch's initial state comes from this asynchronous query, answered through
        // EnableToggleCallback.
        UPNSManager.isAllEmailEnabled(device.getLabel(), new EnableToggleCallback(this));

        emailList = (PullToRefreshListView)view.findViewById(R.id.list);

        emailList.setDivider(null);

        emailList.setRefreshTime(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, java.util.Locale.getDefault())
                .format(Long.valueOf(System.currentTimeMillis()))
                .toString());
        emailList.setOnItemClickListener(new EmailItemClickListener(this));
        emailList.setXListViewListener(new EmailListRefreshListener(this));
        adapter = new EmailListAdapter(this);
        emailList.setAdapter(adapter);


        // The first load waits visibly, with the connecting message shown.
        loadEmails(true);
    }

    void loadEmails(boolean wait) {
        refreshButton.setVisibility(View.GONE);
        // Only a waiting load shows the connecting message and hides the empty prompt; otherwise
        // both are left as they are.
        if(wait) {
            showMessageRes(R.string.connecting_message);
            emptyPrompt.setVisibility(View.GONE);
        }
        UPNSManager.getEmailList(device.getLabel(),new EmailListLoadCallback(this));
    }

    final void refreshList() {
        // Stops both list indicators and stamps the current time in short date and time form.
        emailList.stopRefresh();
        emailList.stopLoadMore();
        emailList.setRefreshTime(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, java.util.Locale.getDefault())
                .format(Long.valueOf(System.currentTimeMillis()))
                .toString());
    }

}
