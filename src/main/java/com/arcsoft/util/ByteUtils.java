package com.arcsoft.util;

import java.nio.charset.StandardCharsets;

/**
 * Byte codec of the camera protocols. Integers are little-endian, as the cameras' structs are laid
 * out: the first four bytes of an eight-byte long are its low half, which is how the message
 * classes copy four-byte fields from longToBytes. Strings are UTF-8 in NUL-padded fields.
 */
public class ByteUtils {

    public static byte[] intToBytes(int value) {
        return toBytes(value, 4);
    }

    public static byte[] longToBytes(long value) {
        return toBytes(value, 8);
    }

    /** The first four bytes as an unsigned 32-bit value. */
    public static long bytesToUint32(byte[] data) {
        // Masking keeps the result non-negative, so four 0xFF bytes give 4294967295.
        return fromBytes(data, 4, 4);
    }

    /** The first eight bytes as a signed 64-bit value. */
    public static long bytesToInt64(byte[] data) {
        // Eight 0xFF bytes give -1, because bit 63 is set.
        return fromBytes(data, 8, 8);
    }

    /** Up to the first eight bytes, as many as the array holds, as an unsigned value. */
    public static long bytesToLong(byte[] data) {
        // At least one byte is required, so an empty array throws. {0x01, 0x02, 0x03} gives
        // 0x030201 = 197121.
        return fromBytes(data, 1, data == null ? 0 : Math.min(data.length, 8));
    }

    /**
     * The UTF-8 string that starts at offset and ends at the first NUL, or after len bytes; a len
     * of -1 reads to the end of the array. An empty field gives null.
     */
    public static String readString(byte[] data, int offset, int len) {
        // An offset at or past the end gives null. A len reaching past the array is cut at its
        // end.
        int end = len < 0 ? data.length : Math.min(data.length, offset + len);
        int stop = offset;
        while (stop < end && data[stop] != 0) {
            stop++;
        }
        return stop == offset ? null : new String(data, offset, stop - offset, StandardCharsets.UTF_8);
    }

    private static byte[] toBytes(long value, int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // Keeps the low eight bits of each shift, so 0x12345678 gives 78 56 34 12.
            data[i] = (byte) (value >>> (8 * i));
        }
        return data;
    }

    private static long fromBytes(byte[] data, int minimum, int size) {
        if (data == null || data.length < minimum) {
            throw new ByteConversionException("need " + minimum + " bytes, have "
                    + (data == null ? 0 : data.length));
        }
        long value = 0;
        for (int i = 0; i < size; i++) {
            // 0xffL stops sign extension; without it, a byte 0x80 would set every higher bit.
            value |= (data[i] & 0xffL) << (8 * i);
        }
        return value;
    }
}
