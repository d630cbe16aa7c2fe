package com.arcsoft.lecam.amba;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.arcsoft.lecam.amba.utils.UIApiUtils;
import com.arcsoft.lecam.common.Res;

class Player1Activity$32 implements View.OnClickListener {
    final Player1Activity playerActivity;

    Player1Activity$32(Player1Activity activity) {
        this.playerActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater inflater = (LayoutInflater)this.playerActivity.getSystemService("layout_inflater");
        View dialogView = inflater.inflate(Res.layout.delete_camera_dialog, null);
        ((TextView)dialogView.findViewById(Res.id.delete_camera_tv_tip1)).setText(String.format(this.playerActivity.getString(Res.string.rm_camera_title), new Object[]{this.playerActivity.mCameraInfo.getName()}));
        CheckBox understandCheckBox = (CheckBox)dialogView.findViewById(Res.id.delete_camera_cb_i_understand);
        View understandLayout = dialogView.findViewById(Res.id.delete_camera_ll_i_understand);
        AlertDialog.Builder builder = UIApiUtils.createAlertBuilder(this.playerActivity);
        AlertDialog dialog = builder.setTitle(Res.string.warning).setView(dialogView).setPositiveButton(this.playerActivity.getResources().getString(Res.string.btn_ok), new Player1Activity$32$2(this)).setNegativeButton(this.playerActivity.getResources().getString(Res.string.btn_cancel), new Player1Activity$32$1(this)).create();
        // The dialog is not cancelable, so the user must answer with OK or Cancel.
        dialog.setCancelable(false);
        dialog.show();
        // The box is reset and OK is disabled after show(), because getButton can return null
        // before the dialog has been shown.
        understandCheckBox.setChecked(false);
        dialog.getButton(-1).setEnabled(false);
        // The listener is set on the whole row, so tapping the label as well as the box toggles
        // it.
        understandLayout.setOnClickListener(new Player1Activity$32$3(this, understandCheckBox, dialog));
    }
}
