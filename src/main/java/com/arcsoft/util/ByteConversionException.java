package com.arcsoft.util;

/**
 * Thrown when a byte array is too short for the value that is read from it. Unchecked, since the
 * message classes convert ints without declaring it.
 */
public class ByteConversionException extends RuntimeException {

    /**
     * For example, "need 4 bytes, have 2". A null array reports 0.
     */
    public ByteConversionException(String message) {
        super(message);
    }
}
