/*
 * Shows the device name in a settings view and lets the user rename it through a dialog.
 * refreshState draws the name grey and disables the edit button unless the device is loaded and
 * the network is connected. onLoad applies that state and registers the view as a task listener
 * until onStop. The edit button opens showRenameDialog, whose confirm listener passes the trimmed
 * name to the device together with callback, so the result comes back through DeviceNameCallback.
 */
package com.arcsoft.ipcameratablet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.network.NetworkManager;

public class DeviceNameEditor extends BaseSettingView implements TaskCallback {

    private TextView nameView;
    private ImageButton editButton;

    public DeviceNameEditor(Context context) {
        super(context);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        nameView = (TextView) view.findViewById(R.id.device_setting_name);
        editButton = (ImageButton) view.findViewById(R.id.device_setting_name_edit);
        editButton.setOnClickListener(editClickListener);
    }

    /**
     * One instance serves every rename dialog; through onSettings it calls refreshState, so it
     * needs the views from onViewCreated to exist.
     */
    PlayerBarActions callback = new DeviceNameCallback(this);

    final void refreshState() {
        boolean networkConnected = NetworkManager.isNetworkConnected();
        boolean enableEdit = device.isLoaded() && networkConnected;
        nameView.setText(device.getCurrentName());
        if (enableEdit) {
            nameView.setTextColor(0xff000000);
        } else {
            nameView.setTextColor(0xffa2a2a2);
        }
        editButton.setEnabled(enableEdit);
    }


    private View.OnClickListener editClickListener = new EditNameClickListener(
            this);

    final void showRenameDialog() {

        final Context context = this.context;
        final String deviceName = device.getCurrentName();

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.rename_view, null);
        final EditText deviceNameView = (EditText) view.findViewById(R.id.renameview_te_name);
        deviceNameView.setText(deviceName);
        // Each edit of the field is checked against a limit of 50 characters.
        deviceNameView.addTextChangedListener(new NameLengthWatcher2(this, context, deviceNameView));

        DialogInterface.OnClickListener confirmListener = new RenameConfirmListener(this,
                        deviceNameView, context, view);
        DialogInterface.OnClickListener cancelListener = new RenameCancelListener(this,
                        context, view);

        AlertDialog dialog = DialogUtils.createDialog(context, view,
                                context.getResources()
                                        .getString(R.string.rename),
                                confirmListener, cancelListener);
        // Autofocus auto show keyboard
        dialog.setOnShowListener(new RenameShowListener(this, deviceNameView));
        // Not cancelable, so the dialog closes only through its two buttons, and both hide the
        // keyboard first.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        refreshState();
        // Sets the edit button from the current loaded state before listening, so it is correct
        // even if no task callback arrives.
        onTaskFinished(device);
        device.addListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (device != null) {
            device.removeListener(this);
        }
    }

    @Override
    public void onTaskStarted(DeviceItem item) {

    }

    @Override
    public void onTaskFinished(DeviceItem item) {
        // Unlike refreshState, this ignores the network and enables editing whenever the device is
        // loaded.
        editButton.setEnabled(item.isLoaded());

    }

    @Override
    public void onTaskFailed(DeviceItem item) {

    }

}
