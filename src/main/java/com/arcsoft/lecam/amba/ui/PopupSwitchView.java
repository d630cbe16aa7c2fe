/*
 * Shows a dialog with three choices (off, on, auto) and reports the chosen index to a
 * caller-supplied listener when OK is pressed. The constructor inflates the content, wires each
 * row's click to this object and builds the dialog once, so show() can display it again and again.
 * Row taps update the shared curSelected field and redraw the toggles, and the OK handler reads
 * that same field. Cancel only dismisses the dialog, so curSelected keeps the last tapped value
 * for the next show().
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

public class PopupSwitchView implements View.OnClickListener {
    /**
     * These index values are used for the initial selection, for curSelected and for the value
     * passed to OkButtonClick.
     */
    public static final int OFF_INDEX = 0;
    public static final int ON_INDEX = 1;
    public static final int AUTO_INDEX = 2;
    private AlertDialog mActionMenu;
    private ToggleButton onButton, offButton, autoButton;
    private Context mContext;
    private View mDetailsV;

    /**
     * Holds the current choice. A value of -1, or any number outside 0 to 2, leaves every toggle
     * unchecked.
     */
    int curSelected = -1;

    ButtonClickListener listener;

    public interface ButtonClickListener {
        public void OkButtonClick(int i);
    }

    /**
     * i is the preselected index. l may be null, in which case OK only closes the dialog.
     */
    public PopupSwitchView(Context context, ButtonClickListener l,
                           int i) {
        super();
        mContext = context;
        listener = l;
        curSelected = i;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mDetailsV = inflater.inflate(Res.layout.popup_switch, null);

        offButton = (ToggleButton) mDetailsV.findViewById(Res.id.selected_off_icon);
        onButton = (ToggleButton) mDetailsV.findViewById(Res.id.selected_on_icon);
        autoButton = (ToggleButton) mDetailsV.findViewById(Res.id.selected_auto_icon);

        // Clicks are taken on the row containers rather than on the toggle buttons, and onClick
        // maps each container id to an index.
        mDetailsV.findViewById(Res.id.popup_cll_off).setOnClickListener(this);
        mDetailsV.findViewById(Res.id.popup_cll_on).setOnClickListener(this);
        mDetailsV.findViewById(Res.id.popup_cll_auto).setOnClickListener(this);

        // The themed builder constructor needs API level 11
        AlertDialog.Builder builder;
        if (SystemUtils.getVersionNO() < 11) {
            builder = new AlertDialog.Builder(mContext);
        } else {
            builder = new AlertDialog.Builder(mContext,
                    AlertDialog.THEME_HOLO_LIGHT);
        }
        mActionMenu = builder
                .setPositiveButton(
                        mContext.getResources().getString(Res.string.btn_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (listener != null) {
                                    // Reports the value held when OK is pressed, so the last row
                                    // tapped wins.
                                    listener.OkButtonClick(curSelected);
                                }
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(
                        mContext.getResources().getString(Res.string.btn_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).setTitle(Res.string.night_mode).setView(mDetailsV)
                .create();
        mActionMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        updateIcons();

    }


    private void showMenu(AlertDialog dlg) {
        // A touch outside the dialog cancels it, and like Cancel this skips the listener.
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    private void updateIcons() {
        // All three toggles are cleared first so at most one stays checked. For example, moving
        // from ON to AUTO unchecks onButton before checking autoButton.
        offButton.setChecked(false);
        onButton.setChecked(false);
        autoButton.setChecked(false);

        switch (curSelected) {
            case OFF_INDEX:
                offButton.setChecked(true);
                break;
            case ON_INDEX:
                onButton.setChecked(true);
                break;
            case AUTO_INDEX:
                autoButton.setChecked(true);
                break;
            default:
                break;
        }
    }

    public void close() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Res.id.popup_cll_off) {
            curSelected = OFF_INDEX;
        } else if (v.getId() == Res.id.popup_cll_on) {
            curSelected = ON_INDEX;
        } else if (v.getId() == Res.id.popup_cll_auto) {
            curSelected = AUTO_INDEX;
        }

        updateIcons();
    }

    public void setAutoVisibility(int visiblity) {
        // Takes a View visibility constant. Hiding the auto row does not change curSelected, so a
        // preselected AUTO_INDEX is still reported on OK.
        mDetailsV.findViewById(Res.id.popup_ll_auto).setVisibility(visiblity);
    }

    public void show() {
        showMenu(mActionMenu);
    }

}
