/*
 * Builds and reads a fixed 152-byte account message: the 8-byte header, then username, password
 * and locale as UTF-8 text in zero-filled slots of 100, 20 and 20 bytes, then a 4-byte token.
 * getBytes and parse use the same offsets, so a layout change must touch both.
 */
package com.arcsoft.lecam.amba.discovery;

import com.arcsoft.engine.data.ByteSerializable;
import com.arcsoft.lecam.amba.utils.LocaleUtils;
import com.arcsoft.util.ByteUtils;

import java.io.UnsupportedEncodingException;

/**
 * cmd=0x00000000
 */
public class DiscoveryMessage$AccountInfo implements ByteSerializable {
    /**
     * 8 + 100 + 20 + 20 + 4 = 152; the text slots start at offsets 8, 108 and 128, and the token
     * at 148.
     */
    public static final int fixedsize = DiscoveryMessage$MessageHeader.fixedsize + 100 + 20 + 20 + 4;
    public DiscoveryMessage$MessageHeader header;
    public String locale;
    public String password;
    public int token;
    public String username;

    public DiscoveryMessage$AccountInfo() {
        header = new DiscoveryMessage$MessageHeader();
    }

    public DiscoveryMessage$AccountInfo(String username, String password) {
        header = new DiscoveryMessage$MessageHeader();
        header.size = 124;
        header.cmd = DiscoveryMessage.CMD_SET_ACCOUNT;
        this.username = username;
        this.password = password;
        this.locale = LocaleUtils.getLocale();
        this.token = 0;
    }


    @Override
    public byte[] getBytes() throws UnsupportedEncodingException {
        byte[] bytes = new byte[fixedsize];

        System.arraycopy(header.getBytes(), 0, bytes, 0, header.getLength());
        System.arraycopy(username.getBytes("UTF-8"), 0, bytes, header.getLength(), username.getBytes("UTF-8").length);
        byte[] passwordBytes = password.getBytes("UTF-8");
        // Only the password is clamped: a 25-byte password keeps its first 20 bytes. Username and
        // locale are copied whole, so they must fit their slots.
        System.arraycopy(passwordBytes, 0, bytes, header.getLength() + 100, Math.min(passwordBytes.length, 20));
        System.arraycopy(locale.getBytes("UTF-8"), 0, bytes, header.getLength() + 100 + 20, locale.getBytes("UTF-8").length);
        System.arraycopy(ByteUtils.intToBytes(this.token), 0, bytes, header.getLength() + 100 + 20 + 20, 4);

        return bytes;
    }

    public void parse(byte[] data) {
        // One byte longer than the largest 100-byte slot; that last byte is never written, so it
        // stays zero while the buffer is reused for every field.
        byte[] filed = new byte[101];
        System.arraycopy(data, 0, filed, 0, header.getLength());
        header.parse(filed);
        System.arraycopy(data, header.getLength(), filed, 0, 100);
        this. username = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, header.getLength() + 100, filed, 0, 20);
        this.password = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, header.getLength() + 100 + 20, filed, 0, 20);
        this.locale = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, header.getLength() + 100 + 20 + 20, filed, 0, 4);
        this. token = (int) ByteUtils.bytesToUint32(filed);
    }
}
