/*
 * Packs a time zone string as UTF-8 into a zero-filled 64-byte block with no header, and reads it
 * back from the first 64 bytes of data.
 */
package com.arcsoft.lecam.amba.discovery;

import com.arcsoft.engine.data.ByteSerializable;
import com.arcsoft.util.ByteUtils;

import java.io.UnsupportedEncodingException;

public class DiscoveryMessage$TimeZoneInfo implements ByteSerializable {
    public static int fixedSize = 64;
    public String timezone;

    public DiscoveryMessage$TimeZoneInfo() {
        this.timezone = "";
    }

    public DiscoveryMessage$TimeZoneInfo(String timezone) {
        this.timezone = timezone;
    }


    @Override
    public byte[] getBytes() {
        try {
            byte[] bytes = new byte[fixedSize];
            // A null timezone yields 64 zero bytes. A string over 64 bytes makes System.arraycopy
            // throw IndexOutOfBoundsException, which the catch below does not intercept.
            if (this.timezone != null) {
                System.arraycopy(this.timezone.getBytes("UTF-8"), 0, bytes, 0, this.timezone.getBytes("UTF-8").length);
            }
            return bytes;
        } catch (UnsupportedEncodingException e) {
            throw rethrow(e);
        }
    }

    public void parse(byte[] data) {
        // 101 bytes, of which only the first 64 are filled; the rest stays zero.
        byte[] filed = new byte[101];
        System.arraycopy(data, 0, filed, 0, 64);
        this.timezone = ByteUtils.readString(filed, 0, -1);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
