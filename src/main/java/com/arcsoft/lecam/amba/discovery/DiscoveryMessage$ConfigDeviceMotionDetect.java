/*
 * Wraps a single 4-byte motion detection value with no header: getBytes writes it at offset 0 of a
 * 4-byte array, and parse reads it from the first four bytes of data.
 */
package com.arcsoft.lecam.amba.discovery;

import com.arcsoft.engine.data.ByteSerializable;
import com.arcsoft.util.ByteUtils;

public class DiscoveryMessage$ConfigDeviceMotionDetect implements ByteSerializable {
    public static final int fixedsize = 4;
    private int motion_detect;

    public DiscoveryMessage$ConfigDeviceMotionDetect() {
    }

    public DiscoveryMessage$ConfigDeviceMotionDetect(int motion_detect) {
        this.motion_detect = motion_detect;
    }

    public int getMotionDetect() {
        return motion_detect;
    }

    @Override
    public byte[] getBytes() {
        byte[] bytes = new byte[fixedsize];

        byte[] filed = ByteUtils.intToBytes(motion_detect);
        System.arraycopy(filed, 0, bytes, 0, 4);

        return bytes;
    }

    public void parse(byte[] data) {
        byte[] filed = new byte[9];
        // data must hold at least 4 bytes, or System.arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(data, 0, filed, 0, 4);
        motion_detect = (int) ByteUtils.bytesToUint32(filed);

    }
}
