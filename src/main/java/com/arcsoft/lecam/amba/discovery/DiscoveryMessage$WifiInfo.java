/*
 * Describes one Wi-Fi network in two forms. The first is a headerless 228-byte block with bssid at
 * 0, ssid at 20, a 4-byte signal at 120, encryption at 124 and a 4-byte connected value at 224.
 * The second is an Android Parcel: writeToParcel and CREATOR.createFromParcel must keep the same
 * field order (bssid, ssid, signal, encryption, connected), or values land in the wrong fields.
 */
package com.arcsoft.lecam.amba.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.arcsoft.engine.data.ByteSerializable;
import com.arcsoft.util.ByteUtils;

import java.io.UnsupportedEncodingException;

public class DiscoveryMessage$WifiInfo implements ByteSerializable, Parcelable {
    public static final Creator CREATOR = new Creator() {

        @Override
        public DiscoveryMessage$WifiInfo createFromParcel(Parcel source) {
            DiscoveryMessage$WifiInfo info = new DiscoveryMessage$WifiInfo();
            info.bssid = source.readString();
            info.ssid = source.readString();
            info.signal = source.readInt();
            info.encryption = source.readString();
            info.connected = source.readInt();
            return info;
        }


        @Override
        public DiscoveryMessage$WifiInfo[] newArray(int size) {
            return new DiscoveryMessage$WifiInfo[size];
        }
    };
    /**
     * 20 + 100 + 4 + 100 + 4 = 228.
     */
    public static final int fixedSize = 228;
    public String bssid;
    public int connected;
    public String encryption;
    public int signal;
    public String ssid;

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }


    @Override
    public byte[] getBytes() throws UnsupportedEncodingException {
        // No field is null-checked here, so bssid, ssid and encryption must all be set before
        // getBytes, and each must fit its slot.
        byte[] bytes = new byte[fixedSize];
        System.arraycopy(this.bssid.getBytes("UTF-8"), 0, bytes, 0, this.bssid.getBytes("UTF-8").length);
        System.arraycopy(this.ssid.getBytes("UTF-8"), 0, bytes, 20, this.ssid.getBytes("UTF-8").length);
        System.arraycopy(ByteUtils.intToBytes(this.signal), 0, bytes, 120, 4);
        System.arraycopy(this.encryption.getBytes("UTF-8"), 0, bytes,  124, this.encryption.getBytes("UTF-8") .length);
        System.arraycopy(ByteUtils.intToBytes(this.connected), 0, bytes, 224, 4);
        return bytes;
    }


    public void parse(byte[] data) {
        // Reused for each field; 101 bytes fits the 100-byte slots.
        byte[] filed = new byte[101];
        System.arraycopy(data, 0, filed, 0, 20);
        this.bssid = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, 20, filed, 0, 100);
        this.ssid = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, 120, filed, 0, 4);
        this.signal = (int) ByteUtils.bytesToUint32(filed);
        System.arraycopy(data, 124, filed, 0, 100);
        this.encryption = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, 224, filed, 0, 4);
        this.connected = (int) ByteUtils.bytesToUint32(filed);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bssid);
        dest.writeString(this.ssid);
        dest.writeInt(this.signal);
        dest.writeString(this.encryption);
        dest.writeInt(this.connected);
    }
}
