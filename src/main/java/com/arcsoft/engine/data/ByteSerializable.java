/*
 * Common contract for message classes that turn their fields into a byte array for sending.
 */
package com.arcsoft.engine.data;

import com.arcsoft.util.ByteConversionException;

import java.io.UnsupportedEncodingException;

public abstract interface ByteSerializable
{
  public abstract byte[] getBytes()
    throws ByteConversionException, UnsupportedEncodingException;
}
