/*
 * Encodes and decodes a 524-byte device description: the 8-byte header and a 4-byte type, then
 * UTF-8 text slots for MAC id, name, software version, account, IP and URL, a 4-byte feature word,
 * and a product key slot. getBytes and parse walk the same running offsets, adding each slot's
 * width to the previous one. toString renders every field on one line.
 */
package com.arcsoft.lecam.amba.discovery;

import com.arcsoft.engine.data.ByteSerializable;
import com.arcsoft.util.ByteUtils;

import java.io.UnsupportedEncodingException;

/**
 * cmd=0x00000002
 */
public class DiscoveryMessage$DeviceInfo implements ByteSerializable {
    /**
     * 8+4+16+100+20+100+16+128+4+128 = 524. The offsets are: type 8, macid 12, name 28, version
     * 128, account 148, ip 248, url 264, feature 392, productKey 396.
     */
    public static final int fixedsize = DiscoveryMessage$MessageHeader.fixedsize + 4 + 16 + 100 + 20 + 100 + 16 + 128 + 4 + 128;
    public String account;
    public String ip;
    public String macid;
    public String name;
    public String productKey;
    public int type;

    public DiscoveryMessage$MessageHeader header = new DiscoveryMessage$MessageHeader();
    public int feature;
    public String softwareVersion;
    public String url;

    public DiscoveryMessage$DeviceInfo() {
        // 516 is the payload size, 524 minus the 8-byte header; command 2 equals CMD_ADD_DEVICE.
        this.header.size = 516;
        this.header.cmd = 2;
    }


    @Override
    public byte[] getBytes() throws UnsupportedEncodingException {
        // The literal 524 equals fixedsize. No string field is null-checked, and a fresh object
        // has them all null until parse runs or the caller sets them.
        byte[] bytes = new byte[524];
        System.arraycopy(this.header.getBytes(), 0, bytes, 0, this.header.getLength());
        System.arraycopy(ByteUtils.intToBytes(this.type), 0, bytes, this.header.getLength(), 4);
        // Strings are copied at their full UTF-8 length, so each must fit its slot; a longer one
        // runs into the following field.
        System.arraycopy(macid.getBytes("UTF-8"), 0, bytes, this.header.getLength() + 4, macid.getBytes("UTF-8").length);
        System.arraycopy(name.getBytes("UTF-8"), 0, bytes, (this.header.getLength() + 4) + 16, name.getBytes("UTF-8").length);
        System.arraycopy(softwareVersion.getBytes("UTF-8"), 0, bytes, ((this.header.getLength() + 4) + 16) + 100, softwareVersion.getBytes("UTF-8").length);
        System.arraycopy(account.getBytes("UTF-8"), 0, bytes, (((this.header.getLength() + 4) + 16) + 100) + 20, account.getBytes("UTF-8").length);
        System.arraycopy(this.ip.getBytes("UTF-8"), 0, bytes, ((((this.header.getLength() + 4) + 16) + 100) + 20) + 100, this.ip.getBytes("UTF-8").length);
        System.arraycopy(this.url.getBytes("UTF-8"), 0, bytes, (((((this.header.getLength() + 4) + 16) + 100) + 20) + 100) + 16, this.url.getBytes("UTF-8").length);
        System.arraycopy(ByteUtils.intToBytes(this.feature), 0, bytes, ((((((this.header.getLength() + 4) + 16) + 100) + 20) + 100) + 16) + 128, 4);
        System.arraycopy(this.productKey.getBytes("UTF-8"), 0, bytes, (((((((this.header.getLength() + 4) + 16) + 100) + 20) + 100) + 16) + 128) + 4, this.productKey.getBytes("UTF-8").length);
        return bytes;
    }

    public void parse(byte[] data) {
        // 129 bytes covers the widest 128-byte slots, url and productKey, plus a byte that is
        // never written and stays zero.
        byte[] filed = new byte[129];
        System.arraycopy(data, 0, filed, 0, this.header.getLength());
        // header.parse reads only the first 8 bytes of the buffer.
        this.header.parse(filed);
        System.arraycopy(data, this.header.getLength(), filed, 0, 4);
        this.type = (int) ByteUtils.bytesToUint32(filed);
        System.arraycopy(data, this.header.getLength() + 4, filed, 0, 16);
        this.macid = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, (this.header.getLength() + 4) + 16, filed, 0, 100);
        this.name = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, ((this.header.getLength() + 4) + 16) + 100, filed, 0, 20);
        this.softwareVersion = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, (((this.header.getLength() + 4) + 16) + 100) + 20, filed, 0, 100);
        this.account = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, ((((this.header.getLength() + 4) + 16) + 100) + 20) + 100, filed, 0, 16);
        this.ip = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, (((((this.header.getLength() + 4) + 16) + 100) + 20) + 100) + 16, filed, 0, 128);
        this.url = ByteUtils.readString(filed, 0, -1);
        System.arraycopy(data, ((((((this.header.getLength() + 4) + 16) + 100) + 20) + 100) + 16) + 128, filed, 0, 4);
        this.feature = (int) ByteUtils.bytesToUint32(filed);
        System.arraycopy(data, (((((((this.header.getLength() + 4) + 16) + 100) + 20) + 100) + 16) + 128) + 4, filed, 0, 128);
        this.productKey = ByteUtils.readString(filed, 0, -1);
    }

    @Override
    public String toString() {

        // Output begins like header=[size=[516], cmd=[2]], type=[1], and ends with product=[...]
        // with no trailing comma.
        String result = "";
        result = result + String.format("header=[%s], ", header.toString());
        result = result + String.format("type=[%s], ", type);
        result = result + String.format("macid=[%s], ", macid);
        result = result + String.format("name=[%s], ", name);
        result = result + String.format("version=[%s], ", softwareVersion);
        result = result + String.format("account=[%s], ", account);
        result = result + String.format("ip=[%s], ", this.ip);
        result = result + String.format("url=[%s], ", this.url);
        result = result + String.format("feature=[%s], ", feature);
        result = result + String.format("product=[%s]", productKey);
        return result;
    }
}
