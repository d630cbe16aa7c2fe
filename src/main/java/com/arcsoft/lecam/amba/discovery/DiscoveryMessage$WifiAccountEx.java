/*
 * Extends the 320-byte Wi-Fi credential block to 460 bytes by appending username at 320 to 419,
 * password at 420 to 439 and locale at 440 to 459. getBytes and parse repeat the inherited slots
 * at the same offsets instead of calling the parent methods, so the first 320 bytes must stay in
 * step with DiscoveryMessage$WifiAccount.
 */
package com.arcsoft.lecam.amba.discovery;

import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.amba.utils.LocaleUtils;
import com.arcsoft.util.ByteUtils;

import java.io.UnsupportedEncodingException;

public class DiscoveryMessage$WifiAccountEx extends DiscoveryMessage$WifiAccount {
    /**
     * This static field hides DiscoveryMessage$WifiAccount.fixedSize rather than replacing it, so
     * reading fixedSize through a DiscoveryMessage$WifiAccount reference still gives 320.
     */
    public static int fixedSize = 460;
    public String locale;
    public String password;
    public String username;

    public DiscoveryMessage$WifiAccountEx(WifiItem item, String key, String username, String password) {
        super(item, key);
        this.username = username;
        this.password = password;
        // The locale comes from LocaleUtils at construction, not from the caller.
        this.locale = LocaleUtils.getLocale();
    }

    @Override
    public byte[] getBytes() throws UnsupportedEncodingException {
        byte[] bytes = new byte[fixedSize];
        if (this.bssid != null) {
            System.arraycopy(this.bssid.getBytes("UTF-8"), 0, bytes, 0, this.bssid.getBytes("UTF-8").length);
        }
        if (this.ssid != null) {
            System.arraycopy(this.ssid.getBytes("UTF-8"), 0, bytes, 20, this.ssid.getBytes("UTF-8").length);
        }
        if (this.encryption != null) {
            System.arraycopy(this.encryption.getBytes("UTF-8"), 0, bytes, 120, this.encryption.getBytes("UTF-8").length);
        }
        if (this.key != null) {
            System.arraycopy(this.key.getBytes("UTF-8"), 0, bytes, 220, this.key.getBytes("UTF-8").length);
        }
        if (this.username != null) {
            System.arraycopy(this.username.getBytes("UTF-8"), 0, bytes, 320, this.username.getBytes("UTF-8").length);
        }
        if (this.password != null) {
            byte[] passwordBytes = this.password.getBytes("UTF-8");
            // Only the password is clamped: a 30-byte password keeps bytes 0 to 19, so it cannot
            // spill into the locale slot at 440.
            System.arraycopy(passwordBytes, 0, bytes, 420, Math.min(passwordBytes.length, 20));
        }
        if (this.locale != null) {
            System.arraycopy(this.locale.getBytes("UTF-8"), 0, bytes, 440, this.locale.getBytes("UTF-8") .length);
        }
        return bytes;
    }

    @Override
    public void parse(byte[] data) {
        // 101 bytes fits the largest 100-byte slot; the trailing byte stays zero.
        byte[] filed = new byte[101];
        System.arraycopy(data, 0, filed, 0, 20);
        this.bssid = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, 20, filed, 0, 100);
        this.ssid = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, 120, filed, 0, 100);
        this.encryption = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, 220, filed, 0, 100);
        this.key = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, 320, filed, 0, 100);
        this.username = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, 420, filed, 0, 20);
        this.password = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, 440, filed, 0, 20);
        this.locale = ByteUtils.readString(filed, 0, -1);
    }
}
