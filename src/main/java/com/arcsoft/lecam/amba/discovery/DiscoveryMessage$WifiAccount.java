/*
 * Serializes Wi-Fi credentials into a headerless 320-byte block: bssid in bytes 0 to 19, ssid in
 * 20 to 119, encryption in 120 to 219 and key in 220 to 319, each as zero-filled UTF-8. The
 * constructor copies the first three from a WifiItem and takes the key separately; parse reads the
 * same slots back.
 */
package com.arcsoft.lecam.amba.discovery;

import com.arcsoft.engine.data.ByteSerializable;
import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.util.ByteUtils;

import java.io.UnsupportedEncodingException;

public class DiscoveryMessage$WifiAccount implements ByteSerializable {

    public static int fixedSize = 320;

    public String bssid;
    public String encryption;
    public String key;
    public String ssid;

    public DiscoveryMessage$WifiAccount(WifiItem item, String key) {
        this.bssid = item.getBssid();
        this.ssid = item.getSsid();
        this.encryption = item.getEncryption();
        this.key = key;
    }

    @Override
    public byte[] getBytes() throws UnsupportedEncodingException {
        byte[] bytes = new byte[fixedSize];
        // A null field leaves its slot all zero. Non-null values are copied whole and must fit
        // their slot width.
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
        return bytes;
    }


    public void parse(byte[] data) {
        // Sized for the 100-byte slots plus one byte that is never written.
        byte[] filed = new byte[101];
        System.arraycopy(data, 0, filed, 0, 20);
        this.bssid = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, 20, filed, 0, 100);
        this.ssid = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, 120, filed, 0, 100);
        this.encryption = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, 220, filed, 0, 100);
        this.key = ByteUtils.readString(filed, 0, -1);
    }
}
