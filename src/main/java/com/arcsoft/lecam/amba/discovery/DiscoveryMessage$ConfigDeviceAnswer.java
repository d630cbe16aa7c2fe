/*
 * Holds a 16-byte reply to a configuration request: an 8-byte header, a token at offset 8 and a
 * result code at offset 12. parse fills the fields from received bytes, and the getters expose the
 * header and result.
 */
package com.arcsoft.lecam.amba.discovery;

import com.arcsoft.engine.data.ByteSerializable;
import com.arcsoft.util.ByteUtils;

public class DiscoveryMessage$ConfigDeviceAnswer implements ByteSerializable {
    public static final int fixedsize = DiscoveryMessage$MessageHeader.fixedsize + 4 + 4;
    private DiscoveryMessage$MessageHeader header = new DiscoveryMessage$MessageHeader();
    /**
     * Starts at 1, so getResult returns 1 if parse has not run yet.
     */
    private int results = 1;
    private int token;

    public DiscoveryMessage$MessageHeader getHeader() {
        return this.header;
    }

    public int getResult() {
        return this.results;
    }

    @Override
    public byte[] getBytes() {
        byte[] bytes = new byte[fixedsize];
        System.arraycopy(this.header.getBytes(), 0, bytes, 0, this.header.getLength());
        System.arraycopy(ByteUtils.intToBytes(this.token), 0, bytes, this.header.getLength(), 4);
        System.arraycopy(ByteUtils.intToBytes(this.results), 0, bytes, this.header.getLength() + 4, 4);
        return bytes;
    }

    public void parse(byte[] data) {
        // Nine bytes covers the 8-byte header and each 4-byte field; the buffer is reused for each
        // read.
        byte[] filed = new byte[9];
        System.arraycopy(data, 0, filed, 0, this.header.getLength());
        this.header.parse(filed);
        System.arraycopy(data, this.header.getLength(), filed, 0, 4);
        this.token = (int) ByteUtils.bytesToUint32(filed);
        System.arraycopy(data, this.header.getLength() + 4, filed, 0, 4);
        this.results = (int) ByteUtils.bytesToUint32(filed);
    }
}
