/*
 * Defines fixed-size binary layouts for device configuration messages, along with the command,
 * type and value codes used with them. In the device-name request in GetDeviceNameTask, the client
 * sends a 4-byte ConfigCmd code and then a 12-byte ConfigHeader whose type is a ConfigType code.
 * The reply is a reply code followed by a ConfigString-sized payload. Each value class writes its
 * fields at fixed offsets into a zero-filled array of fixSize bytes in getBytes, and parse reads
 * them back from the same offsets, so the two methods must be changed together.
 */
package com.arcsoft.lecam.amba.setting;

import com.arcsoft.engine.data.ByteSerializable;
import com.arcsoft.lecam.amba.utils.LocaleUtils;
import com.arcsoft.util.ByteUtils;

import java.io.UnsupportedEncodingException;

public class ConfigMessage {
	/**
	 * Byte width of one string slot. Parse buffers are one byte larger than this, so a zero byte
	 * always follows a full slot.
	 */
	public static final int MAX_CONFIGURATION_VALUE_LEN = 256;

	public static class ConfigAccount implements ByteSerializable {
		/**
		 * The account payload is 256*2+20 = 532 bytes: username at offset 0, password at 256 and
		 * locale at 512, which has a 20-byte slot.
		 */
		public static final int fixSize = ConfigMessage.MAX_CONFIGURATION_VALUE_LEN*2+20;
		public String username;
		public String password;
		public String locale;
		
		public ConfigAccount(String username, String password) {
			this.username = username;
			this.password = password;
			// Locale is not a constructor argument; it is taken from LocaleUtils when the object
			// is built, and getBytes sends that value.
			this.locale = LocaleUtils.getLocale();
		}

		@Override
		public byte[] getBytes() throws UnsupportedEncodingException {
			// Java zero-fills the new array, so a string shorter than its slot is padded with
			// zeros. Each string must encode to at most its slot width (256, 256, 20): longer text
			// runs into the following slot, and anything reaching past byte 532 makes arraycopy
			// throw.
			byte[] buf = new byte[fixSize];
			
			System.arraycopy(this.username.getBytes("UTF-8"), 0, buf, 0, this.username.getBytes("UTF-8").length);
			System.arraycopy(this.password.getBytes("UTF-8"), 0, buf, ConfigMessage.MAX_CONFIGURATION_VALUE_LEN, this.password.getBytes("UTF-8").length);
			System.arraycopy(this.locale.getBytes("UTF-8"), 0, buf, ConfigMessage.MAX_CONFIGURATION_VALUE_LEN*2, this.locale.getBytes("UTF-8").length);
			
			return buf;
		}

		public void parse(byte[] buf) {
			// temp holds 257 bytes but at most 256 are copied in, so index 256 is never written
			// and stays zero. The same temp is reused for all three fields.
			byte[] temp = new byte[ConfigMessage.MAX_CONFIGURATION_VALUE_LEN+1];
			System.arraycopy(buf, 0, temp, 0, ConfigMessage.MAX_CONFIGURATION_VALUE_LEN);
			this.username = ByteUtils.readString(temp, 0, -1);
			
			System.arraycopy(buf, 0 + ConfigMessage.MAX_CONFIGURATION_VALUE_LEN, temp, 0, ConfigMessage.MAX_CONFIGURATION_VALUE_LEN);
			this.password = ByteUtils.readString(temp, 0, -1);
			
			// Only 20 bytes are copied for locale, matching its slot in getBytes; buf must be at
			// least 532 bytes long or this copy throws.
			System.arraycopy(buf, 0 + ConfigMessage.MAX_CONFIGURATION_VALUE_LEN + ConfigMessage.MAX_CONFIGURATION_VALUE_LEN, temp, 0, 20);
			this.locale = ByteUtils.readString(temp, 0, -1);
		}
	}

	public static class ConfigCmd {
		/**
		 * Request codes. Each reply code below is its request code with bit 0x8000 set, e.g. 0x700
		 * | 0x8000 = 0x8700.
		 */
		public static final int CMD_GetDeviceConfiguration = 0x700;
		public static final int CMD_SetDeviceConfiguration = 0x701;

		public static final int CMD_GetDeviceConfiguration_Rec = 0x8700;
		public static final int CMD_SetDeviceConfiguration_Rec = 0x8701;
	}

	/**
	 * The 12-byte header holds size at offset 0, type at 4 and flags at 8.
	 */
	public static class ConfigHeader implements ByteSerializable {
		public static final int fixSize = 3*4;
			
		public int size;
		public int type;
		public int flags;
		
		public ConfigHeader(int size, int type, int flags) {
			this.size = size;
			this.type = type;
			this.flags = flags;
		}
		
		@Override
		public byte[] getBytes() {
			byte[] buf = new byte[fixSize];
			System.arraycopy(ByteUtils.intToBytes(this.size), 0, buf, 0, 4);
			System.arraycopy(ByteUtils.intToBytes(this.type), 0, buf, 4, 4);
			System.arraycopy(ByteUtils.intToBytes(this.flags), 0, buf, 8, 4);
			
			return buf;
		}
		
		public void parse(byte[] buf) {
			byte[] temp = new byte[4+1];
			System.arraycopy(buf, 0, temp, 0, 4);
			// bytesToUint32 returns an unsigned value as a long, and the int cast keeps only its
			// low 32 bits, so a value above 2147483647 comes back negative.
			this.size = (int) ByteUtils.bytesToUint32(temp);
			
			System.arraycopy(buf, 0+4, temp, 0, 4);
			this.type = (int) ByteUtils.bytesToUint32(temp);
			
			System.arraycopy(buf, 0+4+4, temp, 0, 4);
			this.flags = (int) ByteUtils.bytesToUint32(temp);
		}
	}

	public static class ConfigInt implements ByteSerializable {
		public static final int fixSize = 4;
		public int value;
		
		public ConfigInt(int value) {
			this.value = value;
		}
		
		@Override
		public byte[] getBytes() {
			byte[] buf = new byte[fixSize];
			System.arraycopy(ByteUtils.intToBytes(this.value), 0, buf, 0, 4);
			return buf;
		}

		public void parse(byte[] buf) {
			byte[] temp = new byte[4+1];
			System.arraycopy(buf, 0, temp, 0, 4);
			this.value = (int) ByteUtils.bytesToUint32(temp);
		}
	}

	/**
	 * A 40-byte payload of ten ints in field order at 4-byte steps: size 0, motion 4,
	 * motion_sensity 8, sound 12, sound_sensity 16, led 20, infrared 24, nightmode 28, antiflicker
	 * 32, imagerotate 36.
	 */
	public static class ConfigModeInfo implements ByteSerializable {
		public static final int fixSize = 10*4;
		/**
		 * The constructor does not set this, so getBytes writes 0 unless a caller or parse assigns
		 * it.
		 */
		public int size = 0;
		public int motion;
		public int motion_sensity;
		public int sound;
		public int sound_sensity;
		public int led;
		public int infrared;
		public int nightmode;
		public int antiflicker;
		public int imagerotate;	
		
		/**
		 * Only four fields come from the caller; both sensitivities, sound, antiflicker and
		 * imagerotate are sent as 0.
		 */
		public ConfigModeInfo(int motion, int led, int infrared, int nightmode) {
			this.motion = motion;
			this.motion_sensity = 0;
			this.sound = 0;
			this.sound_sensity = 0;
			this.led = led;
			this.infrared = infrared;
			this.nightmode = nightmode;
			this.antiflicker = 0;
			this.imagerotate = 0;
		}
		
		@Override
		public byte[] getBytes() {
			byte[] buf = new byte[fixSize];
			System.arraycopy(ByteUtils.intToBytes(this.size), 0, buf, 0, 4);
			System.arraycopy(ByteUtils.intToBytes(this.motion), 0, buf, 0+4, 4);
			System.arraycopy(ByteUtils.intToBytes(this.motion_sensity), 0, buf, 0+4+4, 4);
			System.arraycopy(ByteUtils.intToBytes(this.sound), 0, buf, 0+4+4+4, 4);
			System.arraycopy(ByteUtils.intToBytes(this.sound_sensity), 0, buf, 0+4+4+4+4, 4);
			System.arraycopy(ByteUtils.intToBytes(this.led), 0, buf, 0+4+4+4+4+4, 4);
			System.arraycopy(ByteUtils.intToBytes(this.infrared), 0, buf, 0+4+4+4+4+4+4, 4);
			System.arraycopy(ByteUtils.intToBytes(this.nightmode), 0, buf, 0+4+4+4+4+4+4+4, 4);
			System.arraycopy(ByteUtils.intToBytes(this.antiflicker), 0, buf, 0+4+4+4+4+4+4+4+4, 4);
			System.arraycopy(ByteUtils.intToBytes(this.imagerotate), 0, buf, 0+4+4+4+4+4+4+4+4+4, 4);
			return buf;
		}

		public void parse(byte[] buf) {
			byte[] temp = new byte[4+1];
			System.arraycopy(buf, 0, temp, 0, 4);		
			this.size = (int) ByteUtils.bytesToUint32(temp);
			
			System.arraycopy(buf, 0+4, temp, 0, 4);
			this.motion = (int) ByteUtils.bytesToUint32(temp);
			
			System.arraycopy(buf, 0+4+4, temp, 0, 4);
			this.motion_sensity = (int) ByteUtils.bytesToUint32(temp);
			
			System.arraycopy(buf, 0+4+4+4, temp, 0, 4);
			this.sound = (int) ByteUtils.bytesToUint32(temp);
			
			System.arraycopy(buf, 0+4+4+4+4, temp, 0, 4);
			this.sound_sensity = (int) ByteUtils.bytesToUint32(temp);
			
			System.arraycopy(buf, 0+4+4+4+4+4, temp, 0, 4);
			this.led = (int) ByteUtils.bytesToUint32(temp);
			
			System.arraycopy(buf, 0+4+4+4+4+4+4, temp, 0, 4);
			this.infrared = (int) ByteUtils.bytesToUint32(temp);
			
			System.arraycopy(buf, 0+4+4+4+4+4+4+4, temp, 0, 4);
			this.nightmode = (int) ByteUtils.bytesToUint32(temp);
			
			System.arraycopy(buf, 0+4+4+4+4+4+4+4+4, temp, 0, 4);
			this.antiflicker = (int) ByteUtils.bytesToUint32(temp);
			
			System.arraycopy(buf, 0+4+4+4+4+4+4+4+4+4, temp, 0, 4);
			this.imagerotate = (int) ByteUtils.bytesToUint32(temp);
		}
	}

	/**
	 * A 64-byte payload: mac in a 20-byte slot at offset 0, ip in a 40-byte slot at 20, and
	 * duration as an int at 60.
	 */
	public static class ConfigRecordDevice implements ByteSerializable {
		public static final int fixSize = 64;
		public String mac;	
		public String ip;
		public int duration;	
		
		public ConfigRecordDevice(String mac, String ip, int duration) {
			this.mac = mac;
			this.ip = ip;
			this.duration = duration;
		}
		
		@Override
		public byte[] getBytes() throws UnsupportedEncodingException {
			byte[] buf = new byte[fixSize];
			// mac must encode to at most 20 UTF-8 bytes and ip to at most 40 to stay inside their
			// slots.
			System.arraycopy(this.mac.getBytes("UTF-8"), 0, buf, 0, this.mac.getBytes("UTF-8").length);
			System.arraycopy(this.ip.getBytes("UTF-8"), 0, buf, 20, this.ip.getBytes("UTF-8").length);
			System.arraycopy(ByteUtils.intToBytes(this.duration), 0, buf, 60, 4);
			return buf;
		}

		public void parse(byte[] buf) {
			byte[] temp = new byte[ConfigMessage.MAX_CONFIGURATION_VALUE_LEN+1];
			System.arraycopy(buf, 0, temp, 0, 20);
			this.mac = ByteUtils.readString(temp, 0, -1);
			
			// The 40-byte copy fully overwrites the 20 mac bytes left in temp.
			System.arraycopy(buf, 0+20, temp, 0, 40);
			this.ip = ByteUtils.readString(temp, 0, -1);
			
			System.arraycopy(buf, 0+60, temp, 0, 4);
			this.duration = (int) ByteUtils.bytesToUint32(temp);
		}
	}

	public static class ConfigString implements ByteSerializable {
		public static final int fixSize = ConfigMessage.MAX_CONFIGURATION_VALUE_LEN;
		public String value;
		
		public ConfigString(String value) {
			this.value = value;
		}
		
		@Override
		public byte[] getBytes() throws UnsupportedEncodingException {
			byte[] buf = new byte[fixSize];
			// value must encode to at most 256 UTF-8 bytes, or arraycopy throws; a null value
			// throws NullPointerException.
			System.arraycopy(this.value.getBytes("UTF-8"), 0, buf, 0, this.value.getBytes("UTF-8").length);
			
			return buf;
		}

		public void parse(byte[] buf) {
			byte[] temp = new byte[ConfigMessage.MAX_CONFIGURATION_VALUE_LEN+1];
			System.arraycopy(buf, 0, temp, 0, ConfigMessage.MAX_CONFIGURATION_VALUE_LEN);
			this.value = ByteUtils.readString(temp, 0, -1);
		}
	}

	/**
	 * Codes placed in ConfigHeader.type to select a setting; the numbering skips 14, 15 and 25
	 * through 37.
	 */
	public static class ConfigType {
		public static final int CONFIGURATION_DEVICE_FADE_CMD				= 0xFFFF;
		public static final int CONFIGURATION_DEVICE_NAME					= 1;
		public static final int CONFIGURATION_DEVICE_MOTION_DETECTION		= 2;
		public static final int CONFIGURATION_DEVICE_RECORDING_DEVICE		= 3;
		public static final int CONFIGURATION_DEVICE_RECORDING_SCHEDULE		= 4;
		public static final int CONFIGURATION_DEVICE_LENS_PAN				= 5;
		public static final int CONFIGURATION_DEVICE_LENS_TILT				= 6;
		public static final int CONFIGURATION_DEVICE_LENS_ZOOM				= 7;
		public static final int CONFIGURATION_DEVICE_ID						= 8;
		public static final int CONFIGURATION_DEVICE_PASSWORD				= 9;
		public static final int CONFIGURATION_DEVICE_ACCOUNT				= 10;
		public static final int CONFIGURATION_DEVICE_IMAGE_FLIP				= 11;
		public static final int CONFIGURATION_DEVICE_IMAGE_MIRROR			= 12;
		public static final int CONFIGURATION_DEVICE_PASS_ACCOUNT_RECORDING	= 13;
		public static final int CONFIGURATION_DEVICE_WIFI_NETWORK			= 16;
		public static final int CONFIGURATION_DEVICE_WIFI_ACCOUNT			= 17;
		public static final int CONFIGURATION_DEVICE_TIMEZONE				= 18;
		public static final int CONFIGURATION_DEVICE_LED                    = 19;
		public static final int CONFIGURATION_DEVICE_INFRARED               = 20;
		public static final int CONFIGURATION_DEVICE_NIGHTMODE              = 21;
		public static final int CONFIGURATION_DEVICE_BASEINFO               = 22;
		public static final int CONFIGURATION_DEVICE_IMAGE_ROTATE           = 23;
		public static final int CONFIGURATION_DEVICE_LENS_PATROL            = 24;
		public static final int CONFIGURATION_DEVICE_BASEINFO_EX            = 38;
	}

	/**
	 * The groups reuse numbers, for example 1 is both PAN_LEFT and ZOOM_IN, so a value only has
	 * meaning together with its ConfigType.
	 */
	public static class PtzConfigValue {
		public static final int VALUE_LENS_PATROL_CLOSE	= -1;
		public static final int VALUE_LENS_PATROL_TOGGLE= 0;
		public static final int VALUE_LENS_PATROL_OPEN	= 1;

		public static final int VALUE_LENS_ZOOM_OUT		= -1;
		public static final int VALUE_LENS_ZOOM_IN		= 1;

		public static final int VALUE_LENS_PAN_RESET	= 0;
		public static final int VALUE_LENS_PAN_LEFT		= 1;
		public static final int VALUE_LENS_PAN_RIGHT	= 2;
		public static final int VALUE_LENS_PAN_UP		= 3;
		public static final int VALUE_LENS_PAN_DOWN		= 4;

		public static final int VALUE_LENS_TILT_CLOCKWISE			= 1;
		public static final int VALUE_LENS_TILT_COUNTER_CLOCKWISE	= -1;

		public static final int VALUE_IMAGE_FLIP		= 1;
		public static final int VALUE_IMAGE_MIRROR		= 1;

		public static final int VALUE_IMAGE_ROTATE_0		= 0;
		public static final int VALUE_IMAGE_ROTATE_90		= 90;
		public static final int VALUE_IMAGE_ROTATE_180		= 180;
		public static final int VALUE_IMAGE_ROTATE_270		= 270;
	}

	/**
	 * There is no declared constructor, so status is 0 until parse or a caller sets it.
	 */
	public static class PushStubStatus implements ByteSerializable {
		public static final int fixSize = 4;
		public int status;
		
		@Override
		public byte[] getBytes() {
			byte[] buf = new byte[fixSize];
			System.arraycopy(ByteUtils.intToBytes(this.status), 0, buf, 0, 4);
			return buf;
		}

		public void parse(byte[] buf) {
			byte[] temp = new byte[4];
			System.arraycopy(buf, 0, temp, 0, 4);
			this.status = (int) ByteUtils.bytesToUint32(temp);
		}
	}
}
