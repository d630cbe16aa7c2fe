/*
 * Encodes the 8-byte header that each discovery message here begins with: payload size in bytes 0
 * to 3 and command code in bytes 4 to 7. Both fields start at -1 until they are set or parsed.
 */
package com.arcsoft.lecam.amba.discovery;

import com.arcsoft.engine.data.ByteSerializable;
import com.arcsoft.util.ByteUtils;

public class DiscoveryMessage$MessageHeader implements ByteSerializable {
    public static final int fixedsize = 8;
    public int cmd = -1;
    public int size = -1;

    public int getLength() {
        return fixedsize;
    }

    @Override
    public byte[] getBytes() {
        byte[] bytes = new byte[fixedsize];
        System.arraycopy(ByteUtils.intToBytes(this.size), 0, bytes, 0, 4);
        System.arraycopy(ByteUtils.intToBytes(this.cmd), 0, bytes, 4, 4);
        return bytes;
    }


    public void parse(byte[] data) {
        // Five bytes holds each 4-byte field in turn; data needs at least 8 bytes.
        byte[] filed = new byte[5];
        System.arraycopy(data, 0, filed, 0, 4);
        this.size = (int) ByteUtils.bytesToUint32(filed);
        System.arraycopy(data, 4, filed, 0, 4);
        this.cmd = (int) ByteUtils.bytesToUint32(filed);
    }

    @Override
    public String toString() {
        // Yields, for example, size=[4], cmd=[1].
        String result = "";
        return result + String.format("size=[%s], ", Integer.valueOf(this.size)) + String.format("cmd=[%s]", Integer
                .valueOf
                (this.cmd));
    }
}
