/*
 * Opens DeviceNameEditor's rename dialog when the clicked view is the name edit button; a click on
 * any other view does nothing.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.DXGTech.SeeingCloud.R;

class EditNameClickListener implements View.OnClickListener
{

    final DeviceNameEditor owner;

    EditNameClickListener(DeviceNameEditor owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.device_setting_name_edit) {
            owner.showRenameDialog();
        }
    }

}
