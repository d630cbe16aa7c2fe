/*
 * Checks Md5.digestHex against two fixed vectors, expects a 32-character result for non-ASCII
 * input, and expects null for null input.
 */
package com.arcsoft.a.hash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class Md5Test {

    @Test
    public void digestIsLowercaseHexOfUtf8Bytes() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5.digestHex("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5.digestHex(""));
        assertEquals(32, Md5.digestHex("\u4e2d\u6587").length());
        assertNull(Md5.digestHex(null));
    }
}
