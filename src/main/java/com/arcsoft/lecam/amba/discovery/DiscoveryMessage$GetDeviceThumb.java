/*
 * Builds a header-only 8-byte request with payload size 0 and command 14082, which is 0x3702, the
 * value of CMD_GET_DEVICE_THUMB. parse reads back just that header.
 */
package com.arcsoft.lecam.amba.discovery;

import com.arcsoft.engine.data.ByteSerializable;

/**
 * cmd=0x00003702
 */
public class DiscoveryMessage$GetDeviceThumb implements ByteSerializable {
    public static final int fixedsize = DiscoveryMessage$MessageHeader.fixedsize;
    private DiscoveryMessage$MessageHeader header = new DiscoveryMessage$MessageHeader();

    public DiscoveryMessage$GetDeviceThumb() {
        this.header.size = 0;
        this.header.cmd = 14082;
    }

    @Override
    public byte[] getBytes() {
        // The length comes from getLength, which is 8.
        byte[] bytes = new byte[this.header.getLength()];
        System.arraycopy(this.header.getBytes(), 0, bytes, 0, this.header.getLength());
        return bytes;
    }

    public void parse(byte[] data) {
        this.header.parse(data);
    }
}
