/*
 * Packs a device name as UTF-8 into a zero-filled 256-byte block with no header, and reads it back
 * from the first 256 bytes of data.
 */
package com.arcsoft.lecam.amba.discovery;

import com.arcsoft.engine.data.ByteSerializable;
import com.arcsoft.util.ByteUtils;

import java.io.UnsupportedEncodingException;

public class DiscoveryMessage$ConfigDeviceName implements ByteSerializable {
    public static final int fixedsize = 256;
    private String name;

    public DiscoveryMessage$ConfigDeviceName() {
    }

    public DiscoveryMessage$ConfigDeviceName(String name) {
        this.name = name;
    }


    @Override
    public byte[] getBytes() {
        try {
            byte[] bytes = new byte[fixedsize];

            byte[] filed = this.name.getBytes("UTF-8");
            // A name longer than 256 UTF-8 bytes makes System.arraycopy throw
            // IndexOutOfBoundsException, and a null name throws NullPointerException in getBytes.
            System.arraycopy(filed, 0, bytes, 0, filed.length);

            return bytes;
        } catch (UnsupportedEncodingException e) {
            // Written as a throw so the compiler sees the branch end; rethrow itself never
            // returns.
            throw rethrow(e);
        }
    }


    public void parse(byte[] data) {
        byte[] filed = new byte[fixedsize + 1];
        System.arraycopy(data, 0, filed, 0, fixedsize);
        this.name = ByteUtils.readString(filed, 0, -1);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
