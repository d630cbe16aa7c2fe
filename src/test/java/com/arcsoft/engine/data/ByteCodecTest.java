/*
 * Pins the byte layout of the protocol message classes in two ways: writing fields and comparing
 * the bytes, or parsing bytes and comparing the fields. Longer records are round-tripped through
 * getBytes and parseBytes. ByteUtils string reading and its short-input error are checked
 * directly.
 */
package com.arcsoft.engine.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.arcsoft.util.ByteConversionException;
import com.arcsoft.util.ByteUtils;

import org.junit.Test;

/**
 * The byte codec the camera protocols rest on, as the message classes use it: four-byte fields
 * little-endian, long fields whose low half comes first, and an unchecked error for short input.
 */
public class ByteCodecTest {

    @Test
    public void packetHeaderIsThreeLittleEndianWords() {
        PacketHeader header = new PacketHeader();
        header.commandId = 0x8711;
        header.sequence = 2;

        // Each field becomes four bytes, low byte first, so commandId 0x8711 is written as 0x11,
        // 0x87, 0, 0 after the fixed magic word, and sequence 2 as 2, 0, 0, 0.
        byte[] bytes = header.getBytes();

        assertArrayEquals(new byte[] {
                0x11, 0x07, 0, 0, // magic 1809
                0x11, (byte) 0x87, 0, 0,
                2, 0, 0, 0 }, bytes);
    }

    @Test
    public void intPairReadsSessionAndImageSize() {
        IntPairMessage message = new IntPairMessage();
        // The first word, 5,0,0,0, gives sessionId 5; the second, 0x00,0x10,0x01,0x00 read low
        // byte first, gives 0x00011000.
        message.parseBytes(new byte[] { 5, 0, 0, 0, 0x00, 0x10, 0x01, 0x00 });

        assertEquals(5, message.sessionId);
        assertEquals(0x011000, message.count);
    }

    @Test
    public void intValueWrapsUnsignedValuesAboveIntRange() {
        IntValue value = new IntValue();
        // Four 0xff bytes do not fit a positive int, so value reads as -1, and getBytes writes the
        // same four bytes back.
        value.parseBytes(new byte[] { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff });
        assertEquals(-1, value.value);
        assertArrayEquals(new byte[] { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff }, value.getBytes());
    }

    @Test
    public void scheduleRecordSurvivesTheWire() {
        StreamStatus schedule = new StreamStatus();
        schedule.type = 28;
        schedule.length = 2;
        schedule.flag = 0x41;
        schedule.rangeStart = 1700000000L;
        schedule.rangeEnd = 1700003600L;

        byte[] bytes = schedule.getBytes();
        // rangeStart 1700000000 is 0x6553F100, so its lowest byte is 0x00 and the next one 0xf1.
        assertEquals(28, bytes.length);
        // rangeStart sits at 12, low byte first
        assertEquals((byte) 0x00, bytes[12]);
        assertEquals((byte) 0xf1, bytes[13]);

        StreamStatus read = new StreamStatus();
        read.parseBytes(bytes);
        assertEquals(28, read.type);
        assertEquals(2, read.length);
        assertEquals(0x41, read.flag);
        assertEquals(1700000000L, read.rangeStart);
        assertEquals(1700003600L, read.rangeEnd);
    }

    @Test
    public void deviceNoticeKeepsShortNamesInTheirFixedFields() throws Exception {
        DeviceInfo2 notice = new DeviceInfo2();
        notice.userId = 9;
        notice.timestamp = 1700000000123L;
        notice.deviceName = "Porch";
        notice.deviceSerial = "12345";

        byte[] bytes = notice.getBytes();
        // Names shorter than their fields still give the fixed 538-byte record, and they read back
        // unchanged.
        assertEquals(538, bytes.length);

        DeviceInfo2 read = new DeviceInfo2();
        read.parseBytes(bytes);
        assertEquals(9, read.userId);
        assertEquals(1700000000123L, read.timestamp);
        assertEquals("Porch", read.deviceName);
        assertEquals("12345", read.deviceSerial);
    }

    @Test
    public void stringFieldsEndAtTheFirstNul() {
        byte[] field = new byte[20];
        System.arraycopy("en_US".getBytes(), 0, field, 0, 5);
        // A length of -1 reads up to the first NUL, a length of 2 cuts the text at two bytes, and
        // a field of only NULs reads as null.
        assertEquals("en_US", ByteUtils.readString(field, 0, -1));
        assertEquals("en", ByteUtils.readString(field, 0, 2));
        assertEquals(null, ByteUtils.readString(new byte[4], 0, -1));
    }

    @Test
    public void tooShortInputThrowsUnchecked() {
        try {
            ByteUtils.bytesToUint32(new byte[3]);
            fail("three bytes are no 32-bit word");
        } catch (ByteConversionException expected) {
            // unchecked, so the message classes need not declare it
        }
    }
}
