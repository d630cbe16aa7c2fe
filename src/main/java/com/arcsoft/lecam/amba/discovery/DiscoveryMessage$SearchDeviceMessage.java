/*
 * Builds the 12-byte search message: the 8-byte header with command 1, which is CMD_SEARCH, and
 * payload size 4, followed by a 4-byte from value at offset 8. parse reads both back.
 */
package com.arcsoft.lecam.amba.discovery;

import com.arcsoft.engine.data.ByteSerializable;
import com.arcsoft.util.ByteUtils;

/**
 * cmd=0x00000001
 */
public class DiscoveryMessage$SearchDeviceMessage implements ByteSerializable {
    public static final int fixedsize = DiscoveryMessage$MessageHeader.fixedsize + 4;
    public DiscoveryMessage$MessageHeader header = new DiscoveryMessage$MessageHeader();
    public int from;

    public DiscoveryMessage$SearchDeviceMessage() {
        this.header.size = 4;
        this.header.cmd = 1;
    }

    @Override
    public byte[] getBytes() {
        byte[] bytes = new byte[fixedsize];
        System.arraycopy(header.getBytes(), 0, bytes, 0, header.getLength());
        System.arraycopy(ByteUtils.intToBytes(this.from), 0, bytes, header.getLength(), 4);
        return bytes;
    }


    public void parse(byte[] data) {
        // Sized to the 8-byte header. The header is parsed straight from data, and this buffer
        // then receives the 4-byte from field.
        byte[] filed = new byte[header.getLength()];
        System.arraycopy(data, 0, filed, 0, header.getLength());
        header.parse(data);
        System.arraycopy(data, header.getLength(), filed, 0, 4);
        this.from = (int) ByteUtils.bytesToUint32(filed);
    }
}
