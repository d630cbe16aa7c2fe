/*
 * Encodes each ConfigMessage record with getBytes and decodes it with parse into a fresh instance,
 * checking lengths, byte offsets and values; SetPtzConfigTask.isPtzType is checked for the config
 * types it accepts. No camera or task is involved.
 */
package com.arcsoft.lecam.amba.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The fixed-size records the setting tasks exchange with the camera over P2P: field offsets,
 * little-endian integers, NUL-padded strings and the limits of each slot.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigMessageCodecTest {

	@Test
	public void headerCarriesSizeTypeAndFlagsInThreeWords() {
		// Three little-endian 32-bit words: size 0, type 18 for the timezone type, flags 0. The
		// parse target starts with -1 in every field, so each 0 read back proves it was written.
		byte[] bytes = new ConfigMessage.ConfigHeader(0, ConfigMessage.ConfigType.CONFIGURATION_DEVICE_TIMEZONE, 0).getBytes();

		assertArrayEquals(new byte[] { 0, 0, 0, 0, 18, 0, 0, 0, 0, 0, 0, 0 }, bytes);
		ConfigMessage.ConfigHeader parsed = new ConfigMessage.ConfigHeader(-1, -1, -1);
		parsed.parse(bytes);
		assertEquals(0, parsed.size);
		assertEquals(18, parsed.type);
		assertEquals(0, parsed.flags);
	}

	@Test
	public void negativePtzValueSurvivesTheUnsignedRead() {
		// Zoom-out is -1, written as four 0xFF bytes; parse must give -1 back, not 4294967295,
		// although the word is read as unsigned.
		byte[] bytes = new ConfigMessage.ConfigInt(ConfigMessage.PtzConfigValue.VALUE_LENS_ZOOM_OUT).getBytes();

		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF }, bytes);
		ConfigMessage.ConfigInt parsed = new ConfigMessage.ConfigInt(0);
		parsed.parse(bytes);
		assertEquals(-1, parsed.value);
	}

	@Test
	public void recordDeviceKeepsMacIpAndDurationAtTheirOffsets() throws Exception {
		// The mac slot starts at offset 0, the ip slot at 20 and the duration word at 60; the
		// total length is fixSize.
		byte[] bytes = new ConfigMessage.ConfigRecordDevice("SDCard", "0.0.0.0", 10).getBytes();

		assertEquals(ConfigMessage.ConfigRecordDevice.fixSize, bytes.length);
		assertEquals('S', bytes[0]);
		assertEquals('0', bytes[20]);
		assertEquals(10, bytes[60]);
		ConfigMessage.ConfigRecordDevice parsed = new ConfigMessage.ConfigRecordDevice("", "", 0);
		parsed.parse(bytes);
		assertEquals("SDCard", parsed.mac);
		assertEquals("0.0.0.0", parsed.ip);
		assertEquals(10, parsed.duration);
	}

	@Test
	public void accountPutsUserPasswordAndLocaleInFixedSlots() throws Exception {
		// The record is 532 bytes: username from 0, password from 256, locale from 512; 'd' and
		// 'e' are the first letters of the password and the locale.
		ConfigMessage.ConfigAccount account = new ConfigMessage.ConfigAccount("demo@seeingcloud.local", "demo-pass");
		account.locale = "en_US";
		byte[] bytes = account.getBytes();

		assertEquals(532, bytes.length);
		ConfigMessage.ConfigAccount parsed = new ConfigMessage.ConfigAccount("", "");
		parsed.parse(bytes);
		assertEquals("demo@seeingcloud.local", parsed.username);
		assertEquals("demo-pass", parsed.password);
		assertEquals("en_US", parsed.locale);
		assertEquals('d', bytes[256]);
		assertEquals('e', bytes[512]);
	}

	@Test
	public void modeInfoRoundTripsAllTenWords() {
		// The constructor fills motion, led, infrared and nightmode; the other four are set by
		// hand, and all eight must survive the round trip.
		ConfigMessage.ConfigModeInfo info = new ConfigMessage.ConfigModeInfo(1, 0, 1, 2);
		info.motion_sensity = 100;
		info.sound = 1;
		info.antiflicker = 60;
		info.imagerotate = 180;

		ConfigMessage.ConfigModeInfo parsed = new ConfigMessage.ConfigModeInfo(0, 0, 0, 0);
		parsed.parse(info.getBytes());

		assertEquals(1, parsed.motion);
		assertEquals(100, parsed.motion_sensity);
		assertEquals(1, parsed.sound);
		assertEquals(0, parsed.led);
		assertEquals(1, parsed.infrared);
		assertEquals(2, parsed.nightmode);
		assertEquals(60, parsed.antiflicker);
		assertEquals(180, parsed.imagerotate);
	}

	@Test
	public void emptyStringSlotReadsAsNullAndFullSlotStillEnds() throws Exception {
		ConfigMessage.ConfigString empty = new ConfigMessage.ConfigString("x");
		// A slot of zero bytes reads back as null, not as an empty string; a 256-character value
		// fills its slot with no NUL and still parses to 256 characters.
		empty.parse(new byte[ConfigMessage.ConfigString.fixSize]);
		assertNull(empty.value);

		char[] full = new char[256];
		Arrays.fill(full, 'a');
		ConfigMessage.ConfigString parsed = new ConfigMessage.ConfigString(null);
		parsed.parse(new ConfigMessage.ConfigString(new String(full)).getBytes());
		assertEquals(256, parsed.value.length());
	}

	@Test
	public void stringLongerThanItsSlotIsRefused() throws Exception {
		char[] tooLong = new char[257];
		Arrays.fill(tooLong, 'a');
		try {
			// 257 bytes overflow the 256-byte slot and getBytes throws
			// ArrayIndexOutOfBoundsException, which the test takes as the refusal.
			new ConfigMessage.ConfigString(new String(tooLong)).getBytes();
			fail("a 257-byte name must not fit the 256-byte slot");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void ptzTaskTakesOnlyLensAndImageTypes() {
		// Pan, patrol and image rotate are accepted; the password and name types are not.
		assertEquals(true, SetPtzConfigTask.isPtzType(SetPtzConfigTask.PTZ_TYPE_PAN));
		assertEquals(true, SetPtzConfigTask.isPtzType(SetPtzConfigTask.PTZ_TYPE_PATROL));
		assertEquals(true, SetPtzConfigTask.isPtzType(ConfigMessage.ConfigType.CONFIGURATION_DEVICE_IMAGE_ROTATE));
		assertEquals(false, SetPtzConfigTask.isPtzType(ConfigMessage.ConfigType.CONFIGURATION_DEVICE_PASSWORD));
		assertEquals(false, SetPtzConfigTask.isPtzType(ConfigMessage.ConfigType.CONFIGURATION_DEVICE_NAME));
	}
}
