/*
 * Decodes a 16-byte reply holding the 8-byte header, a token at offset 8 and a result code at
 * offset 12, the same layout DiscoveryMessage$ConfigDeviceAnswer reads. getBytes returns null, so
 * this class only handles received data.
 */
package com.arcsoft.lecam.amba.discovery;

import com.arcsoft.engine.data.ByteSerializable;
import com.arcsoft.util.ByteUtils;

public class DiscoveryMessage$ResponseMessage implements ByteSerializable {
    public static final int fixedsize = DiscoveryMessage$MessageHeader.fixedsize + 4 + 4;
    private DiscoveryMessage$MessageHeader header = new DiscoveryMessage$MessageHeader();
    private int result;
    private int token;

    @Override
    public byte[] getBytes() {
        return null;
    }

    public void parse(byte[] data) {
        // Nine bytes covers the header and each 4-byte field, reusing one buffer.
        byte[] filed = new byte[9];

        System.arraycopy(data, 0, filed, 0, header.getLength());
        header.parse(filed);

        // token
        System.arraycopy(data, header.getLength(), filed, 0, 4);
        token = (int) ByteUtils.bytesToUint32(filed);

        // result
        System.arraycopy(data, header.getLength() + 4, filed, 0, 4);
        result = (int) ByteUtils.bytesToUint32(filed);

    }

    public DiscoveryMessage$MessageHeader getHeader() {
        return header;
    }

    public int getResult() {
        return result;
    }

}
