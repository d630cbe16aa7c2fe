package com.arcsoft.lecam.amba.discovery;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.common.Res;

/**
 * Controller over the content of the Wi-Fi connect dialog (layout wifi_connect_dlg): it shows the
 * network's signal and security, asks for the SSID when the network is the "others" row (empty
 * SSID), and for the key and its confirmation when the network is secured.
 */
public class WifiConnectView {
    private final Context mContext;
    private final WifiItem mWifiItem;

    private final View mStatusLayout;
    private final View mSsidLayout;
    private final View mPasswordLayout;
    private final View mVerifyPasswordLayout;
    private final View mShowPasswordLayout;
    private final EditText mSsid;
    private final EditText mPassword;
    private final EditText mVerifyPassword;
    private final CheckBox mShowPassword;

    /**
     * Set only by hidePassword and never cleared. Once it is true, checkPassword and getPassword
     * ignore the key fields.
     */
    private boolean mPasswordHidden = false;

    public WifiConnectView(Context context, View root, WifiItem wifiItem) {
        this.mContext = context;
        this.mWifiItem = wifiItem;

        mStatusLayout = root.findViewById(Res.id.wifi_dlg_ll_status);
        mSsidLayout = root.findViewById(Res.id.wifi_dlg_ll_ssid);
        mPasswordLayout = root.findViewById(Res.id.wifi_dlg_ll_password);
        mVerifyPasswordLayout = root.findViewById(Res.id.wifi_dlg_ll_verifypassword);
        mShowPasswordLayout = root.findViewById(Res.id.wifi_dlg_ll_showpassword);
        mSsid = (EditText) root.findViewById(Res.id.wifi_dlg_tv_ssid);
        mPassword = (EditText) root.findViewById(Res.id.wifi_dlg_tv_password);
        mVerifyPassword = (EditText) root.findViewById(Res.id.wifi_dlg_tv_verifypassword);
        mShowPassword = (CheckBox) root.findViewById(Res.id.wifi_dlg_cb_showpassword);

        ((TextView) root.findViewById(Res.id.wifi_dlg_tv_signal)).setText(wifiItem.getSignalStrengthString());
        String security = wifiItem.getSecurity();
        ((TextView) root.findViewById(Res.id.wifi_dlg_tv_security)).setText(security);
        // An open network has no security text, so the row is hidden instead of showing an empty
        // label.
        if (TextUtils.isEmpty(security)) {
            root.findViewById(Res.id.wifi_dlg_ll_security).setVisibility(View.GONE);
        }

        // setWifiStatus shows this row, and only for a connected network.
        mStatusLayout.setVisibility(View.GONE);
        // The SSID is typed in only for the "others" row, which carries no SSID.
        mSsidLayout.setVisibility(TextUtils.isEmpty(wifiItem.getSsid()) ? View.VISIBLE : View.GONE);

        mShowPassword.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                // The variation must be combined with TYPE_CLASS_TEXT to make a usable text type.
                // Both fields switch together, so the confirmation is shown or masked the same way
                // as the key.
                int type = InputType.TYPE_CLASS_TEXT | (isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mPassword.setInputType(type);
                mVerifyPassword.setInputType(type);
                // After the type changes, the key field's cursor is put at the end so that typing
                // continues there. The confirmation field is not moved.
                mPassword.setSelection(mPassword.getText().length());
            }
        });
    }

    /**
     * A connected network only shows its state, signal and security: nothing can be typed.
     */
    public void setWifiStatus(boolean connected) {
        if (connected) {
            mStatusLayout.setVisibility(View.VISIBLE);
            // A connected network never asks for an SSID, even on the "others" row.
            mSsidLayout.setVisibility(View.GONE);
            hidePassword();
        } else {
            mStatusLayout.setVisibility(View.GONE);
        }
    }

    /** For an open network: no key is asked for. */
    public void hidePassword() {
        mPasswordHidden = true;
        mPasswordLayout.setVisibility(View.GONE);
        mVerifyPasswordLayout.setVisibility(View.GONE);
        mShowPasswordLayout.setVisibility(View.GONE);
    }

    /** Called once the dialog shows: the first field to fill takes the focus and the keyboard. */
    public void onShow() {
        EditText first = null;
        // The SSID comes before the key. When neither is asked for, nothing takes the focus and no
        // keyboard is shown.
        if (mSsidLayout.getVisibility() == View.VISIBLE) {
            first = mSsid;
        } else if (!mPasswordHidden) {
            first = mPassword;
        }
        if (first != null) {
            first.requestFocus();
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(first, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /** True when the SSID has to be typed in and is still empty. */
    public boolean checkSsidEmpty() {
        // Trimmed, so an SSID made only of spaces counts as empty.
        return mSsidLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(mSsid.getText().toString().trim());
    }

    /**
     * The key and its confirmation must be the same, and a secured network needs a key. Always true
     * when no key is asked for.
     */
    public boolean checkPassword() {
        if (mPasswordHidden) {
            return true;
        }
        String password = mPassword.getText().toString();
        // The two entries are compared exactly as typed: leading and trailing spaces count as part
        // of the key.
        if (!password.equals(mVerifyPassword.getText().toString())) {
            return false;
        }
        // An empty key passes only for an open network (empty security).
        return !TextUtils.isEmpty(password) || TextUtils.isEmpty(mWifiItem.getSecurity());
    }

    /** The key typed in, or "" for an open network. */
    public String getPassword() {
        return mPasswordHidden ? "" : mPassword.getText().toString();
    }

    /** The network to join; for the "others" row its SSID is the one typed in. */
    public WifiItem getWifiItem() {
        if (mSsidLayout.getVisibility() == View.VISIBLE) {
            // This writes into the WifiItem passed to the constructor, so the caller's object
            // changes too. The SSID is trimmed.
            mWifiItem.ssid = mSsid.getText().toString().trim();
        }
        return mWifiItem;
    }
}
