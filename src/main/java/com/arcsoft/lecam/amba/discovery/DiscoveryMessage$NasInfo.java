/*
 * Builds and parses a 48-byte NAS message: the 8-byte header, then MAC id and IP as UTF-8 text in
 * 16-byte zero-filled slots at offsets 8 and 24, then bMonitor at 40 and token at 44. The
 * constructor presets the header, token and bMonitor, so only macid and ip must be set before
 * getBytes.
 */
package com.arcsoft.lecam.amba.discovery;

import com.arcsoft.engine.data.ByteSerializable;
import com.arcsoft.util.ByteUtils;

import java.io.UnsupportedEncodingException;

/**
 * cmd=0x00000003
 */
public class DiscoveryMessage$NasInfo implements ByteSerializable {
    public static final int fixedsize = DiscoveryMessage$MessageHeader.fixedsize + 16 + 16 + 4 + 4;
    public int bMonitor;
    private DiscoveryMessage$MessageHeader header = new DiscoveryMessage$MessageHeader();
    public String ip;
    public String macid;
    public int token;

    public DiscoveryMessage$NasInfo() {
        // 40 is 48 minus the 8-byte header; command 3 equals CMD_SET_SETTING.
        this.header.size = 40;
        this.header.cmd = 3;
        this.token = 0;
        this.bMonitor = 1;
    }


    @Override
    public byte[] getBytes() throws UnsupportedEncodingException {
        byte[] bytes = new byte[fixedsize];
        System.arraycopy(this.header.getBytes(), 0, bytes, 0, this.header.getLength());
        // macid and ip are not null-checked and are copied at full length, so each must be
        // non-null and at most 16 UTF-8 bytes; a 15-character dotted IP fits.
        System.arraycopy(macid.getBytes("UTF-8"), 0, bytes, this.header.getLength(), macid.getBytes("UTF-8").length);
        System.arraycopy(this.ip.getBytes("UTF-8"), 0, bytes, this.header.getLength() + 16, this.ip.getBytes("UTF-8") .length);
        System.arraycopy(ByteUtils.intToBytes(this.bMonitor), 0, bytes, this.header.getLength() + 16 + 16, 4);
        System.arraycopy(ByteUtils.intToBytes(this.token), 0, bytes, (this.header.getLength() + 16) + 16 + 4, 4);
        return bytes;
    }

    public void parse(byte[] data) {
        // Reused for each field; bytes past the copied region keep earlier contents, and the last
        // byte stays zero.
        byte[] filed = new byte[129];
        System.arraycopy(data, 0, filed, 0, this.header.getLength());
        this.header.parse(filed);
        System.arraycopy(data, this.header.getLength(), filed, 0, 16);
        this.macid = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, this.header.getLength() + 16, filed, 0, 16);
        this.ip = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, (this.header.getLength() + 16) + 16, filed, 0, 4);
        this.bMonitor = (int) ByteUtils.bytesToUint32(filed);
        System.arraycopy(data, ((this.header.getLength() + 16) + 16) + 4, filed, 0, 4);
        this.token = (int) ByteUtils.bytesToUint32(filed);
    }
}
