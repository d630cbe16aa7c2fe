/*
 * Display model for one Wi-Fi network. It copies bssid, SSID, signal level, encryption text and
 * connected flag from a discovery WifiInfo, then turns them into localized labels. The five signal
 * labels are read from the Context's resources once, in the constructor. getDescription and
 * getSecurity both build their text by substring matching on the lowercased encryption field. The
 * public fields can also be changed directly after construction.
 */
package com.arcsoft.lecam.amba.data;

import android.content.Context;
import android.text.TextUtils;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$WifiInfo;

public class WifiItem {

    public String bssid;
    public String ssid;
    public int signal = 0;
    public String encryption;
    public boolean connected = false;

    private Context mContext;
    private final String SIGNAL_STRING_NO_SIGNAL;
    private final String SIGNAL_STRING_ONE;
    private final String SIGNAL_STRING_TWO;
    private final String SIGNAL_STRING_THREE;
    private final String SIGNAL_STRING_FOUR;

    /**
     * parse runs before mContext is set because it does not need the context. A null wifiInfo
     * leaves the defaults: signal 0, not connected and null strings. The context must be non-null,
     * because its resources are read right away.
     */
    public WifiItem(Context context, DiscoveryMessage$WifiInfo wifiInfo) {
        this.parse(wifiInfo);

        this.mContext = context;

        this.SIGNAL_STRING_NO_SIGNAL = mContext.getResources().getString(R.string.signal_not_in_range);
        this.SIGNAL_STRING_ONE = mContext.getResources().getString(R.string.signal_poor);
        this.SIGNAL_STRING_TWO = mContext.getResources().getString(R.string.signal_fair);
        this.SIGNAL_STRING_THREE = mContext.getResources().getString(R.string.signal_good);
        this.SIGNAL_STRING_FOUR = mContext.getResources().getString(R.string.signal_excellent);
    }
    /**
     * Passing null skips parse, and then fixed placeholder values are assigned. signal stays 0, so
     * getSignalStrengthString returns the not-in-range label for this item.
     */
    public static WifiItem formatWifiItem(Context context, String strSSID) {
        WifiItem item = new WifiItem(context, null);
        item.ssid = strSSID;
        item.connected = false;
        item.encryption = "WPA";
        item.bssid = "bssid";

        return item;
    }

    private void parse(DiscoveryMessage$WifiInfo wifiInfo) {
        if (wifiInfo != null) {
            bssid = wifiInfo.bssid;
            ssid = wifiInfo.ssid;
            signal = wifiInfo.signal;
            encryption = wifiInfo.encryption;
            // Only the exact value 1 counts as connected; any other number means not connected.
            connected = (wifiInfo.connected == 1) ? true : false;
        }
    }

    public String getBssid() {
        return bssid;
    }

    /**
     * When connected, returns the localized connected label. Otherwise it builds a suffix that
     * starts with a space. Because "wpa2" contains "wpa", "WPA2-PSK" yields " WPA" then "/WPA2",
     * giving " WPA/WPA2". WEP is added only when nothing was matched before it. A non-empty suffix
     * is then formatted into the secured_with string.
     */
    public String getDescription() {

        String description = "";

        if (connected) {
            description = mContext.getString(R.string.connected);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            if (encryption != null){
                if (encryption.toLowerCase().contains("wpa")) {
                    stringBuilder.append(" WPA");
                }
                if (encryption.toLowerCase().contains("wpa2")) {
                    if (stringBuilder.length() == 0) {
                        stringBuilder.append(" WPA2");
                    } else {
                        stringBuilder.append("/WPA2");
                    }
                }
                if (encryption.toLowerCase().contains("wep")) {
                    if (stringBuilder.length() == 0) {
                        stringBuilder.append(" WEP");
                    }
                }
            }
            // With no recognized encryption, or a null encryption field, the description is the
            // empty suffix itself.
            if (TextUtils.isEmpty(stringBuilder.toString())) {
                description = stringBuilder.toString();
            } else {
                description = String.format(mContext.getString(R.string.secured_with), stringBuilder.toString());
            }

        }
        return description;
    }

    public String getEncryption() {
        return encryption;
    }

    /**
     * Uses the same matching as getDescription, with no leading space and an extra PSK check. For
     * example, "WPA2-PSK" gives "WPA/WPA2 PSK", "WEP" gives "WEP", and null or unrecognized text
     * gives "".
     */
    public String getSecurity() {
        StringBuilder stringBuilder = new StringBuilder();
        if (encryption != null){
            if (encryption.toLowerCase().contains("wpa")) {
                stringBuilder.append("WPA");
            }
            if (encryption.toLowerCase().contains("wpa2")) {
                if (stringBuilder.length() == 0) {
                    stringBuilder.append("WPA2");
                } else {
                    stringBuilder.append("/WPA2");
                }
            }
            if (encryption.toLowerCase().contains("psk")) {
                if (stringBuilder.length() == 0) {
                    stringBuilder.append("PSK");
                } else {
                    stringBuilder.append(" PSK");
                }

            }
            if (encryption.toLowerCase().contains("wep")) {
                if (stringBuilder.length() == 0) {
                    stringBuilder.append("WEP");
                }
            }
        }
        if (stringBuilder.length() == 0) {
            stringBuilder.append("");
        }

        return stringBuilder.toString();
    }

    /**
     * Levels 4 and 5 both map to the excellent label. Level 0, negative levels and any level above
     * 5 map to the not-in-range label.
     */
    public String getSignalStrengthString() {
        String signalString = "";
        switch (signal) {
            case 0: signalString = SIGNAL_STRING_NO_SIGNAL;
                break;
            case 1: signalString = SIGNAL_STRING_ONE;
                break;
            case 2: signalString = SIGNAL_STRING_TWO;
                break;
            case 3: signalString = SIGNAL_STRING_THREE;
                break;
            case 4: signalString = SIGNAL_STRING_FOUR;
                break;
            case 5: signalString = SIGNAL_STRING_FOUR;
                break;
            default: signalString = SIGNAL_STRING_NO_SIGNAL;
                break;
        }

        return signalString;
    }

    public String getSsid() {
        return ssid;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
