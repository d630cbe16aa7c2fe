/*
 * Lets the user choose between recording to the cloud or to the SD card in an OK/Cancel dialog.
 * The constructor stores the listener and the starting choice, then builds the whole dialog at
 * once. Tapping either row updates curSelected and re-checks the matching toggle, and OK hands
 * curSelected to ButtonClickListener.OkButtonClick before dismissing. Cancel closes the dialog
 * without calling the listener.
 */
package com.arcsoft.lecam.amba.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ToggleButton;

import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

public class PopupRecordtoView implements View.OnClickListener {

    public static final int CLOUD_INDEX = 0;
    public static final int SDCARD_INDEX = 1;

    private View mDetailsV;
    private View mExpiredV;

    private ToggleButton cloudButton;
    private ToggleButton sdcardButton;
    private AlertDialog mActionMenu;
    ButtonClickListener listener;
    /**
     * Current choice, CLOUD_INDEX or SDCARD_INDEX; any other value, such as the default -1, leaves
     * both toggles unchecked and is passed unchanged to OkButtonClick.
     */
    int curSelected = -1;
    private Context mContext;

    /**
     * create the detailsView and the dialog that holds it
     */
    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Inflated without a parent because the dialog takes it as its content through setView.
        mDetailsV = layoutInflater.inflate(Res.layout.popup_recordto, null);

        cloudButton = (ToggleButton) mDetailsV.findViewById(Res.id.selected_cloud_icon);
        sdcardButton = (ToggleButton) mDetailsV.findViewById(Res.id.selected_sdcard_icon);
        // The expired notice is hidden from the start, and nothing here shows it again.
        mExpiredV = (View) mDetailsV.findViewById(Res.id.cloud_expired);
        mExpiredV.setVisibility(View.GONE);
        // Clicks are taken on the row containers rather than on the toggles, and both rows go to
        // onClick.
        mDetailsV.findViewById(Res.id.popup_cll_cloud).setOnClickListener(this);
        mDetailsV.findViewById(Res.id.popup_cll_sdcard).setOnClickListener(this);

        AlertDialog.Builder builder;
        // The two-argument builder with THEME_HOLO_LIGHT needs API level 11, so older devices get
        // the default theme.
        if (SystemUtils.getVersionNO() < 11)
            builder = new AlertDialog.Builder(mContext);
        else
            builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
        mActionMenu = builder
                .setPositiveButton(mContext.getResources().getString(Res.string.btn_ok),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The listener gets the selection as it stands when OK is pressed,
                                // which is -1 if the starting value was -1 and no row was tapped.
                                if (listener != null)
                                    listener.OkButtonClick(curSelected);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(mContext.getResources().getString(Res.string.btn_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setTitle(Res.string.record_to).setView(mDetailsV).create();
        mActionMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        // Applies the starting selection; curSelected must already be set, which the constructor
        // does before calling initViews.
        updateIcons();
    }

    private void showMenu(AlertDialog menu) {
        menu.setCanceledOnTouchOutside(true);
        menu.show();

    }

    private void updateIcons() {
        // Both toggles are cleared first, so at most one ends up checked.
        cloudButton.setChecked(false);
        sdcardButton.setChecked(false);
        switch (curSelected){

            case CLOUD_INDEX: {
                cloudButton.setChecked(true);
            }
            break;
            case SDCARD_INDEX: {
                sdcardButton.setChecked(true);
            }
            break;
            default:
                break;
        }
    }

    public PopupRecordtoView(Context mContext, ButtonClickListener listener, int curSelected) {
        super();
        this.mContext = mContext;
        this.listener = listener;
        this.curSelected = curSelected;
        // Builds the dialog eagerly, so each instance owns one dialog that show can open again.
        initViews();
    }

    public void show() {
        showMenu(mActionMenu);
    }

    public void close() {}

    @Override
    public void onClick(View v) {

        // The choice is only remembered here; it reaches the listener only when OK is pressed.
        if (v.getId() == Res.id.popup_cll_cloud) {
            curSelected = CLOUD_INDEX;
        } else if (v.getId() == Res.id.popup_cll_sdcard) {
            curSelected = SDCARD_INDEX;
        }

        updateIcons();
    }

    public interface ButtonClickListener {

        void OkButtonClick(int selected);
    }

}
