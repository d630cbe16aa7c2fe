/*
 * Serializes a 16-byte device configuration request: an 8-byte header whose command the caller
 * chooses, then a 4-byte type at offset 8 and 4-byte flags at offset 12. parse reads the same
 * offsets back.
 */
package com.arcsoft.lecam.amba.discovery;

import com.arcsoft.engine.data.ByteSerializable;
import com.arcsoft.util.ByteUtils;

public class DiscoveryMessage$ConfigDevice implements ByteSerializable {
    public static final int fixedsize = DiscoveryMessage$MessageHeader.fixedsize + 4 /* type */ + 4 /* flags */;
    /**
     * No setter exists, so flags is 0 in getBytes unless parse has filled it.
     */
    private int flags;
    private DiscoveryMessage$MessageHeader header = new DiscoveryMessage$MessageHeader();
    private int type;

    public DiscoveryMessage$ConfigDevice(int cmd, int type) {
        this.header.cmd = cmd;
        // The header size counts only the 8 payload bytes after the header.
        this.header.size = 8;
        this.type = type;
    }

    @Override
    public byte[] getBytes() {
        byte[] bytes = new byte[fixedsize];

        System.arraycopy(header.getBytes(), 0, bytes, 0, header.getLength());
        System.arraycopy(ByteUtils.intToBytes(this.type), 0, bytes, header.getLength(), 4);
        System.arraycopy(ByteUtils.intToBytes(this.flags), 0, bytes, header.getLength() + 4, 4);
        return bytes;
    }

    public void parse(byte[] data) {
        byte[] filed = new byte[9];
        System.arraycopy(data, 0, filed, 0, header.getLength());
        header.parse(filed);
        System.arraycopy(data, header.getLength(), filed, 0, 4);
        type = (int) ByteUtils.bytesToUint32(filed);
        System.arraycopy(data, header.getLength() + 4, filed, 0, 4);
        this.flags = (int) ByteUtils.bytesToUint32(filed);
    }
}
