/*
 * Panel showing a device's name and time zone, with an edit button and a time zone row that share
 * one click listener. setHost stores the device and redraws through updateView, which greys out
 * and disables both controls while the device is not loaded and swaps any earlier TimeZoneDialog
 * for a new one; onCancelRequest cancels that dialog. showRenameDialog builds a dialog around an
 * edit field filled with the current name, with one listener for OK and one for cancel. The whole
 * panel is shown only when AppSetting.SUPPORTNEWSETTING is true.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.arcsoft.ipcameratablet.DeviceItem;
import com.arcsoft.ipcameratablet.DialogUtils;
import com.arcsoft.ipcameratablet.PlayerBarActions;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.common.Res;

public class DeviceSettingView extends XmppDialogBase
{
    private ImageButton editButton;
    private TextView nameView;
    private View root;
    private TextView timezoneView;
    private View timezoneRow;
    TimeZoneDialog refresher;
    PlayerBarActions listener;
    private View.OnClickListener clickListener;

    public DeviceSettingView(Context context, DeviceItem parentScreen, View host)
    {
        super(context, parentScreen);
        this.listener = new ConnectionStatusListener(this);
        // Must be created before bindViews, since bindViews hands this listener to the edit button
        // and the time zone row, which would otherwise get null.
        this.clickListener = new NameEditClickListener(this);
        bindViews(host);
    }

    final void showRenameDialog()
    {
        // snapshot of the instance members...
        final Context c = context;
        final String name = host.getCurrentName();

        LayoutInflater inflater = LayoutInflater.from(c);
        View v = inflater.inflate(Res.layout.rename_view, null);
        final EditText nameEditView = (EditText) v.findViewById(Res.id.renameview_te_name);
        nameEditView.setText(name);
        nameEditView.addTextChangedListener(new NameLengthWatcher(this, c, nameEditView));
        AlertDialog.OnClickListener onOK = new SaveNameListener(this, nameEditView, c, v);
        AlertDialog.OnClickListener onCancel = new HideKeyboardClickListener(this, c, v);
        AlertDialog d = DialogUtils.createDialog(c, v,
                c.getResources().getString(Res.string.rename),
                onOK,
                onCancel
                );
        d.setOnShowListener(new SelectAllOnShowListener(this, nameEditView));
        // With cancelable off, the back key does not close the dialog, so it ends through its
        // buttons.
        d.setCancelable(false);
        d.show();
    }

    @Override
    protected void onCancelRequest()
    {
        if (this.refresher != null)
            this.refresher.cancel();
    }

    protected void bindViews(View paramView)
    {
        this.root = paramView;
        this.nameView = ((TextView)paramView.findViewById(Res.id.device_setting_name));
        this.timezoneView = ((TextView)paramView.findViewById(Res.id.device_setting_timezone));
        this.editButton = ((ImageButton)paramView.findViewById(Res.id.device_setting_name_edit));
        this.editButton.setOnClickListener(this.clickListener);
        this.timezoneRow = paramView.findViewById(Res.id.device_setting_rl_timezone);
        this.timezoneRow.setOnClickListener(this.clickListener);
        // 0 and 8 are View.VISIBLE and View.GONE.
        this.root.setVisibility(AppSetting.SUPPORTNEWSETTING ? 0 : 8);
    }

    @Override
    public void setHost(DeviceItem paramDeviceItem)
    {
        super.setHost(paramDeviceItem);
        updateView();
    }

    public void updateView()
    {
        boolean bool = this.host.isLoaded();
        this.nameView.setText(this.host.getCurrentName());
        // A null or empty zone is shown as GMT.
        this.timezoneView.setText(TextUtils.isEmpty(this.host.getProfile().sTimeZone) ? "GMT" : this.host.getProfile().sTimeZone);
        if (bool)
        {
            // -16777216 is opaque black (0xFF000000) for a loaded device; -6118750 is the grey
            // 0xFFA2A2A2 used while it is not loaded.
            this.nameView.setTextColor(-16777216);
            this.timezoneView.setTextColor(-16777216);
        }
        else
        {
            this.nameView.setTextColor(-6118750);
            this.timezoneView.setTextColor(-6118750);
        }
        this.editButton.setEnabled(bool);
        this.timezoneRow.setEnabled(bool);
        // The old dialog is cancelled before a new one is built for the current host, so the panel
        // holds at most one.
        if (this.refresher != null)
        {
            this.refresher.cancel();
            this.refresher = null;
        }
        this.refresher = new TimeZoneDialog(context, host);
    }
}
