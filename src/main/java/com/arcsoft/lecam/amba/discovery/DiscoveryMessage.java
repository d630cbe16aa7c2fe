package com.arcsoft.lecam.amba.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import com.arcsoft.engine.data.ByteSerializable;
import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.amba.utils.LocaleUtils;
import com.arcsoft.util.ByteUtils;
import java.io.UnsupportedEncodingException;

public class DiscoveryMessage {

	public static final int DEVICETYPE_PC = 0x000;
	public static final int DEVICETYPE_CAMERA = 0x001;
	public static final int DEVICETYPE_NAS = 0x002;
	public static final int DEVICETYPE_MOBILE = 0x003;

	public static final int CMD_SET_ACCOUNT = 0x00000000;
	public static final int CMD_SEARCH = 0x00000001;
	public static final int CMD_ADD_DEVICE = 0x00000002;
	public static final int CMD_SET_SETTING = 0x00000003;
	public static final int CMD_DEVICE_OFFLINE = 0x00000004;

	public static final int GET_DEVICE_CONFIGURATION = 0x00003700;
	public static final int SET_DEVICE_CONFIGURATION = 0x00003701;

	public static final int DEVICE_CONFIGURATION_NAME = 0x00000001;
	public static final int DEVICE_CONFIGURATION_MOTION_DETECTION = 0x00000002;
	public static final int DEVICE_CONFIGURATION_WIFI_NETWORK = 0x00000003;
	public static final int DEVICE_CONFIGURATION_WIFI_ACCOUNT = 0x00000004;
	public static final int DEVICE_CONFIGURATION_ACCOUNT_WIFI_ACCOUNT = 0x00000005;
	public static final int DEVICE_CONFIGURATION_TIMEZONE = 0x00000006;

	public static final int CMD_GET_DEVICE_THUMB = 0x00003702;

	public static final int DEVICE_SCHEDULE_REPEAT_ONCE = 0x00000000;
	public static final int DEVICE_SCHEDULE_REPEAT_EVERYDAY = 0x00000001;
	public static final int DEVICE_SCHEDULE_REPEAT_WEEKLY = 0x00000002;
	public static final int DEVICE_SCHEDULE_REPEAT_MONTHLY = 0x00000003;

	// One-bit represent one-day, begin with Sunday 0x01
	public static final int DEVICE_SCHEDULE_REPEAT_WEEKLY_SUNDAY = 0x00000001;
	public static final int DEVICE_SCHEDULE_REPEAT_WEEKLY_MONDAY = 0x00000002;
	public static final int DEVICE_SCHEDULE_REPEAT_WEEKLY_TUESDAY = 0x00000004;
	public static final int DEVICE_SCHEDULE_REPEAT_WEEKLY_WEDNESDAY = 0x00000008;
	public static final int DEVICE_SCHEDULE_REPEAT_WEEKLY_THURSDAY = 0x00000010;
	public static final int DEVICE_SCHEDULE_REPEAT_WEEKLY_FRIDAY = 0x00000020;
	public static final int DEVICE_SCHEDULE_REPEAT_WEEKLY_SATURDAY = 0x00000040;

    public static class MessageHeader implements ByteSerializable {
        public static final int fixedsize = 8;
        public int cmd = -1;
        public int size = -1;

        public int getLength() {
            return fixedsize;
        }

        @Override
        public byte[] getBytes() {
            byte[] bytes = new byte[fixedsize];
            System.arraycopy(ByteUtils.intToBytes(this.size), 0, bytes, 0, 4);
            System.arraycopy(ByteUtils.intToBytes(this.cmd), 0, bytes, 4, 4);
            return bytes;
        }


        public void parse(byte[] data) {
            byte[] filed = new byte[5];
            System.arraycopy(data, 0, filed, 0, 4);
            this.size = (int) ByteUtils.bytesToUint32(filed);
            System.arraycopy(data, 4, filed, 0, 4);
            this.cmd = (int) ByteUtils.bytesToUint32(filed);
        }

        @Override
        public String toString() {
            String result = "";
            return result + String.format("size=[%s], ", Integer.valueOf(this.size)) + String.format("cmd=[%s]", Integer
                    .valueOf
                    (this.cmd));
        }
    }

    public static class ResponseMessage implements ByteSerializable {
        public static final int fixedsize = MessageHeader.fixedsize + 4 + 4;
        private MessageHeader header = new MessageHeader();
        private int result;
        private int token;

        @Override
        public byte[] getBytes() {
            return null;
        }

        public void parse(byte[] data) {
            byte[] filed = new byte[9];

            System.arraycopy(data, 0, filed, 0, header.getLength());
            header.parse(filed);

            // token
            System.arraycopy(data, header.getLength(), filed, 0, 4);
            token = (int) ByteUtils.bytesToUint32(filed);

            // result
            System.arraycopy(data, header.getLength() + 4, filed, 0, 4);
            result = (int) ByteUtils.bytesToUint32(filed);

        }

        public MessageHeader getHeader() {
            return header;
        }

        public int getResult() {
            return result;
        }

    }

    /**
     * cmd=0x00000001
     */
    public static class SearchDeviceMessage implements ByteSerializable {
        public static final int fixedsize = MessageHeader.fixedsize + 4;
        public MessageHeader header = new MessageHeader();
        public int from;

        public SearchDeviceMessage() {
            this.header.size = 4;
            this.header.cmd = 1;
        }

        @Override
        public byte[] getBytes() {
            byte[] bytes = new byte[fixedsize];
            System.arraycopy(header.getBytes(), 0, bytes, 0, header.getLength());
            System.arraycopy(ByteUtils.intToBytes(this.from), 0, bytes, header.getLength(), 4);
            return bytes;
        }


        public void parse(byte[] data) {
            byte[] filed = new byte[header.getLength()];
            System.arraycopy(data, 0, filed, 0, header.getLength());
            header.parse(data);
            System.arraycopy(data, header.getLength(), filed, 0, 4);
            this.from = (int) ByteUtils.bytesToUint32(filed);
        }
    }

    /**
     * cmd=0x00000002
     */
    public static class DeviceInfo implements ByteSerializable {
        public static final int fixedsize = MessageHeader.fixedsize + 4 + 16 + 100 + 20 + 100 + 16 + 128 + 4 + 128;
        public String account;
        public String ip;
        public String macid;
        public String name;
        public String productKey;
        public int type;

        public MessageHeader header = new MessageHeader();
        public int feature;
        public String softwareVersion;
        public String url;

        public DeviceInfo() {
            this.header.size = 516;
            this.header.cmd = 2;
        }


        @Override
        public byte[] getBytes() throws UnsupportedEncodingException {
            byte[] bytes = new byte[524];
            System.arraycopy(this.header.getBytes(), 0, bytes, 0, this.header.getLength());
            System.arraycopy(ByteUtils.intToBytes(this.type), 0, bytes, this.header.getLength(), 4);
            System.arraycopy(macid.getBytes("UTF-8"), 0, bytes, this.header.getLength() + 4, macid.getBytes("UTF-8").length);
            System.arraycopy(name.getBytes("UTF-8"), 0, bytes, (this.header.getLength() + 4) + 16, name.getBytes("UTF-8").length);
            System.arraycopy(softwareVersion.getBytes("UTF-8"), 0, bytes, ((this.header.getLength() + 4) + 16) + 100, softwareVersion.getBytes("UTF-8").length);
            System.arraycopy(account.getBytes("UTF-8"), 0, bytes, (((this.header.getLength() + 4) + 16) + 100) + 20, account.getBytes("UTF-8").length);
            System.arraycopy(this.ip.getBytes("UTF-8"), 0, bytes, ((((this.header.getLength() + 4) + 16) + 100) + 20) + 100, this.ip.getBytes("UTF-8").length);
            System.arraycopy(this.url.getBytes("UTF-8"), 0, bytes, (((((this.header.getLength() + 4) + 16) + 100) + 20) + 100) + 16, this.url.getBytes("UTF-8").length);
            System.arraycopy(ByteUtils.intToBytes(this.feature), 0, bytes, ((((((this.header.getLength() + 4) + 16) + 100) + 20) + 100) + 16) + 128, 4);
            System.arraycopy(this.productKey.getBytes("UTF-8"), 0, bytes, (((((((this.header.getLength() + 4) + 16) + 100) + 20) + 100) + 16) + 128) + 4, this.productKey.getBytes("UTF-8").length);
            return bytes;
        }

        public void parse(byte[] data) {
            byte[] filed = new byte[129];
            System.arraycopy(data, 0, filed, 0, this.header.getLength());
            this.header.parse(filed);
            System.arraycopy(data, this.header.getLength(), filed, 0, 4);
            this.type = (int) ByteUtils.bytesToUint32(filed);
            System.arraycopy(data, this.header.getLength() + 4, filed, 0, 16);
            this.macid = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, (this.header.getLength() + 4) + 16, filed, 0, 100);
            this.name = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, ((this.header.getLength() + 4) + 16) + 100, filed, 0, 20);
            this.softwareVersion = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, (((this.header.getLength() + 4) + 16) + 100) + 20, filed, 0, 100);
            this.account = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, ((((this.header.getLength() + 4) + 16) + 100) + 20) + 100, filed, 0, 16);
            this.ip = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, (((((this.header.getLength() + 4) + 16) + 100) + 20) + 100) + 16, filed, 0, 128);
            this.url = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, ((((((this.header.getLength() + 4) + 16) + 100) + 20) + 100) + 16) + 128, filed, 0, 4);
            this.feature = (int) ByteUtils.bytesToUint32(filed);
            System.arraycopy(data, (((((((this.header.getLength() + 4) + 16) + 100) + 20) + 100) + 16) + 128) + 4, filed, 0, 128);
            this.productKey = ByteUtils.readString(filed, 0, -1);
        }

        @Override
        public String toString() {

            String result = "";
            result = result + String.format("header=[%s], ", header.toString());
            result = result + String.format("type=[%s], ", type);
            result = result + String.format("macid=[%s], ", macid);
            result = result + String.format("name=[%s], ", name);
            result = result + String.format("version=[%s], ", softwareVersion);
            result = result + String.format("account=[%s], ", account);
            result = result + String.format("ip=[%s], ", this.ip);
            result = result + String.format("url=[%s], ", this.url);
            result = result + String.format("feature=[%s], ", feature);
            result = result + String.format("product=[%s]", productKey);
            return result;
        }
    }

    /**
     * cmd=0x00000000
     */
    public static class AccountInfo implements ByteSerializable {
        public static final int fixedsize = MessageHeader.fixedsize + 100 + 20 + 20 + 4;
        public MessageHeader header;
        public String locale;
        public String password;
        public int token;
        public String username;

        public AccountInfo() {
            header = new MessageHeader();
        }

        public AccountInfo(String username, String password) {
            header = new MessageHeader();
            header.size = 124;
            header.cmd = DiscoveryMessage.CMD_SET_ACCOUNT;
            this.username = username;
            this.password = password;
            this.locale = LocaleUtils.getLocale();
            this.token = 0;
        }


        @Override
        public byte[] getBytes() throws UnsupportedEncodingException {
            byte[] bytes = new byte[fixedsize];

            System.arraycopy(header.getBytes(), 0, bytes, 0, header.getLength());
            System.arraycopy(username.getBytes("UTF-8"), 0, bytes, header.getLength(), username.getBytes("UTF-8").length);
            System.arraycopy(password.getBytes("UTF-8"), 0, bytes, header.getLength() + 100, password.getBytes("UTF-8").length);
            System.arraycopy(locale.getBytes("UTF-8"), 0, bytes, header.getLength() + 100 + 20, locale.getBytes("UTF-8").length);
            System.arraycopy(ByteUtils.intToBytes(this.token), 0, bytes, header.getLength() + 100 + 20 + 20, 4);

            return bytes;
        }

        public void parse(byte[] data) {
            byte[] filed = new byte[101];
            System.arraycopy(data, 0, filed, 0, header.getLength());
            header.parse(filed);
            System.arraycopy(data, header.getLength(), filed, 0, 100);
            this. username = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, header.getLength() + 100, filed, 0, 20);
            this.password = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, header.getLength() + 100 + 20, filed, 0, 20);
            this.locale = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, header.getLength() + 100 + 20 + 20, filed, 0, 4);
            this. token = (int) ByteUtils.bytesToUint32(filed);
        }
    }

    /**
     * cmd=0x00003702
     */
    public static class GetDeviceThumb implements ByteSerializable {
        public static final int fixedsize = MessageHeader.fixedsize;
        private MessageHeader header = new MessageHeader();

        public GetDeviceThumb() {
            this.header.size = 0;
            this.header.cmd = 14082;
        }

        @Override
        public byte[] getBytes() {
            byte[] bytes = new byte[this.header.getLength()];
            System.arraycopy(this.header.getBytes(), 0, bytes, 0, this.header.getLength());
            return bytes;
        }

        public void parse(byte[] data) {
            this.header.parse(data);
        }
    }

    public static class ConfigDevice implements ByteSerializable {
        public static final int fixedsize = MessageHeader.fixedsize + 4 /* type */ + 4 /* flags */;
        private int flags;
        private MessageHeader header = new MessageHeader();
        private int type;

        public ConfigDevice(int cmd, int type) {
            this.header.cmd = cmd;
            this.header.size = 8;
            this.type = type;
        }

        @Override
        public byte[] getBytes() {
            byte[] bytes = new byte[fixedsize];

            System.arraycopy(header.getBytes(), 0, bytes, 0, header.getLength());
            System.arraycopy(ByteUtils.intToBytes(this.type), 0, bytes, header.getLength(), 4);
            System.arraycopy(ByteUtils.intToBytes(this.flags), 0, bytes, header.getLength() + 4, 4);
            return bytes;
        }

        public void parse(byte[] data) {
            byte[] filed = new byte[9];
            System.arraycopy(data, 0, filed, 0, header.getLength());
            header.parse(filed);
            System.arraycopy(data, header.getLength(), filed, 0, 4);
            type = (int) ByteUtils.bytesToUint32(filed);
            System.arraycopy(data, header.getLength() + 4, filed, 0, 4);
            this.flags = (int) ByteUtils.bytesToUint32(filed);
        }
    }

    public static class ConfigDeviceAnswer implements ByteSerializable {
        public static final int fixedsize = MessageHeader.fixedsize + 4 + 4;
        private MessageHeader header = new MessageHeader();
        private int results = 1;
        private int token;

        public MessageHeader getHeader() {
            return this.header;
        }

        public int getResult() {
            return this.results;
        }

        @Override
        public byte[] getBytes() {
            byte[] bytes = new byte[fixedsize];
            System.arraycopy(this.header.getBytes(), 0, bytes, 0, this.header.getLength());
            System.arraycopy(ByteUtils.intToBytes(this.token), 0, bytes, this.header.getLength(), 4);
            System.arraycopy(ByteUtils.intToBytes(this.results), 0, bytes, this.header.getLength() + 4, 4);
            return bytes;
        }

        public void parse(byte[] data) {
            byte[] filed = new byte[9];
            System.arraycopy(data, 0, filed, 0, this.header.getLength());
            this.header.parse(filed);
            System.arraycopy(data, this.header.getLength(), filed, 0, 4);
            this.token = (int) ByteUtils.bytesToUint32(filed);
            System.arraycopy(data, this.header.getLength() + 4, filed, 0, 4);
            this.results = (int) ByteUtils.bytesToUint32(filed);
        }
    }

    public static class ConfigDeviceName implements ByteSerializable {
        public static final int fixedsize = 256;
        private String name;

        public ConfigDeviceName() {
        }

        public ConfigDeviceName(String name) {
            this.name = name;
        }


        @Override
        public byte[] getBytes() {
            try {
                byte[] bytes = new byte[fixedsize];

                byte[] filed = this.name.getBytes("UTF-8");
                System.arraycopy(filed, 0, bytes, 0, filed.length);

                return bytes;
            } catch (UnsupportedEncodingException e) {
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

    public static class ConfigDeviceMotionDetect implements ByteSerializable {
        public static final int fixedsize = 4;
        private int motion_detect;

        public ConfigDeviceMotionDetect() {
        }

        public ConfigDeviceMotionDetect(int motion_detect) {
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
            System.arraycopy(data, 0, filed, 0, 4);
            motion_detect = (int) ByteUtils.bytesToUint32(filed);

        }
    }

    public static class TimeZoneInfo implements ByteSerializable {
        public static int fixedSize = 64;
        public String timezone;

        public TimeZoneInfo() {
            this.timezone = "";
        }

        public TimeZoneInfo(String timezone) {
            this.timezone = timezone;
        }


        @Override
        public byte[] getBytes() {
            try {
                byte[] bytes = new byte[fixedSize];
                if (this.timezone != null) {
                    System.arraycopy(this.timezone.getBytes("UTF-8"), 0, bytes, 0, this.timezone.getBytes("UTF-8").length);
                }
                return bytes;
            } catch (UnsupportedEncodingException e) {
                throw rethrow(e);
            }
        }

        public void parse(byte[] data) {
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

    public static class WifiInfo implements ByteSerializable, Parcelable {
        public static final Creator CREATOR = new Creator() {

            @Override
            public WifiInfo createFromParcel(Parcel source) {
                WifiInfo info = new WifiInfo();
                info.bssid = source.readString();
                info.ssid = source.readString();
                info.signal = source.readInt();
                info.encryption = source.readString();
                info.connected = source.readInt();
                return info;
            }


            @Override
            public WifiInfo[] newArray(int size) {
                return new WifiInfo[size];
            }
        };
        public static final int fixedSize = 228;
        public String bssid;
        public int connected;
        public String encryption;
        public int signal;
        public String ssid;

        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public byte[] getBytes() throws UnsupportedEncodingException {
            byte[] bytes = new byte[fixedSize];
            System.arraycopy(this.bssid.getBytes("UTF-8"), 0, bytes, 0, this.bssid.getBytes("UTF-8").length);
            System.arraycopy(this.ssid.getBytes("UTF-8"), 0, bytes, 20, this.ssid.getBytes("UTF-8").length);
            System.arraycopy(ByteUtils.intToBytes(this.signal), 0, bytes, 120, 4);
            System.arraycopy(this.encryption.getBytes("UTF-8"), 0, bytes,  124, this.encryption.getBytes("UTF-8") .length);
            System.arraycopy(ByteUtils.intToBytes(this.connected), 0, bytes, 224, 4);
            return bytes;
        }


        public void parse(byte[] data) {
            byte[] filed = new byte[101];
            System.arraycopy(data, 0, filed, 0, 20);
            this.bssid = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, 20, filed, 0, 100);
            this.ssid = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, 120, filed, 0, 4);
            this.signal = (int) ByteUtils.bytesToUint32(filed);
            System.arraycopy(data, 124, filed, 0, 100);
            this.encryption = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, 224, filed, 0, 4);
            this.connected = (int) ByteUtils.bytesToUint32(filed);
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.bssid);
            dest.writeString(this.ssid);
            dest.writeInt(this.signal);
            dest.writeString(this.encryption);
            dest.writeInt(this.connected);
        }
    }

    public static class WifiAccount implements ByteSerializable {

        public static int fixedSize = 320;

        public String bssid;
        public String encryption;
        public String key;
        public String ssid;

        public WifiAccount(WifiItem item, String key) {
            this.bssid = item.getBssid();
            this.ssid = item.getSsid();
            this.encryption = item.getEncryption();
            this.key = key;
        }

        @Override
        public byte[] getBytes() throws UnsupportedEncodingException {
            byte[] bytes = new byte[fixedSize];
            if (this.bssid != null) {
                System.arraycopy(this.bssid.getBytes("UTF-8"), 0, bytes, 0, this.bssid.getBytes("UTF-8").length);
            }
            if (this.ssid != null) {
                System.arraycopy(this.ssid.getBytes("UTF-8"), 0, bytes, 20, this.ssid.getBytes("UTF-8").length);
            }
            if (this.encryption != null) {
                System.arraycopy(this.encryption.getBytes("UTF-8"), 0, bytes, 120, this.encryption.getBytes("UTF-8").length);
            }
            if (this.key != null) {
                System.arraycopy(this.key.getBytes("UTF-8"), 0, bytes, 220, this.key.getBytes("UTF-8").length);
            }
            return bytes;
        }


        public void parse(byte[] data) {
            byte[] filed = new byte[101];
            System.arraycopy(data, 0, filed, 0, 20);
            this.bssid = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, 20, filed, 0, 100);
            this.ssid = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, 120, filed, 0, 100);
            this.encryption = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, 220, filed, 0, 100);
            this.key = ByteUtils.readString(filed, 0, -1);
        }
    }

    public static class WifiAccountEx extends WifiAccount {
        public static int fixedSize = 460;
        public String locale;
        public String password;
        public String username;

        public WifiAccountEx(WifiItem item, String key, String username, String password) {
            super(item, key);
            this.username = username;
            this.password = password;
            this.locale = LocaleUtils.getLocale();
        }

        @Override
        public byte[] getBytes() throws UnsupportedEncodingException {
            byte[] bytes = new byte[fixedSize];
            if (this.bssid != null) {
                System.arraycopy(this.bssid.getBytes("UTF-8"), 0, bytes, 0, this.bssid.getBytes("UTF-8").length);
            }
            if (this.ssid != null) {
                System.arraycopy(this.ssid.getBytes("UTF-8"), 0, bytes, 20, this.ssid.getBytes("UTF-8").length);
            }
            if (this.encryption != null) {
                System.arraycopy(this.encryption.getBytes("UTF-8"), 0, bytes, 120, this.encryption.getBytes("UTF-8").length);
            }
            if (this.key != null) {
                System.arraycopy(this.key.getBytes("UTF-8"), 0, bytes, 220, this.key.getBytes("UTF-8").length);
            }
            if (this.username != null) {
                System.arraycopy(this.username.getBytes("UTF-8"), 0, bytes, 320, this.username.getBytes("UTF-8").length);
            }
            if (this.password != null) {
                System.arraycopy(this.password.getBytes("UTF-8"), 0, bytes, 420, this.password.getBytes("UTF-8").length);
            }
            if (this.locale != null) {
                System.arraycopy(this.locale.getBytes("UTF-8"), 0, bytes, 440, this.locale.getBytes("UTF-8") .length);
            }
            return bytes;
        }

        @Override
        public void parse(byte[] data) {
            byte[] filed = new byte[101];
            System.arraycopy(data, 0, filed, 0, 20);
            this.bssid = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, 20, filed, 0, 100);
            this.ssid = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, 120, filed, 0, 100);
            this.encryption = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, 220, filed, 0, 100);
            this.key = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, 320, filed, 0, 100);
            this.username = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, 420, filed, 0, 20);
            this.password = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, 440, filed, 0, 20);
            this.locale = ByteUtils.readString(filed, 0, -1);
        }
    }

    /**
     * cmd=0x00000003
     */
    public static class NasInfo implements ByteSerializable {
        public static final int fixedsize = MessageHeader.fixedsize + 16 + 16 + 4 + 4;
        public int bMonitor;
        private MessageHeader header = new MessageHeader();
        public String ip;
        public String macid;
        public int token;

        public NasInfo() {
            this.header.size = 40;
            this.header.cmd = 3;
            this.token = 0;
            this.bMonitor = 1;
        }


        @Override
        public byte[] getBytes() throws UnsupportedEncodingException {
            byte[] bytes = new byte[fixedsize];
            System.arraycopy(this.header.getBytes(), 0, bytes, 0, this.header.getLength());
            System.arraycopy(macid.getBytes("UTF-8"), 0, bytes, this.header.getLength(), macid.getBytes("UTF-8").length);
            System.arraycopy(this.ip.getBytes("UTF-8"), 0, bytes, this.header.getLength() + 16, this.ip.getBytes("UTF-8") .length);
            System.arraycopy(ByteUtils.intToBytes(this.bMonitor), 0, bytes, this.header.getLength() + 16 + 16, 4);
            System.arraycopy(ByteUtils.intToBytes(this.token), 0, bytes, (this.header.getLength() + 16) + 16 + 4, 4);
            return bytes;
        }

        public void parse(byte[] data) {
            byte[] filed = new byte[129];
            System.arraycopy(data, 0, filed, 0, this.header.getLength());
            this.header.parse(filed);
            System.arraycopy(data, this.header.getLength(), filed, 0, 16);
            this.macid = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, this.header.getLength() + 16, filed, 0, 16);
            this.ip = ByteUtils.readString(filed, 0, -1);
            System.arraycopy(data, (this.header.getLength() + 16) + 16, filed, 0, 4);
            this.bMonitor = (int) ByteUtils.bytesToUint32(filed);
            System.arraycopy(data, ((this.header.getLength() + 16) + 16) + 4, filed, 0, 4);
            this.token = (int) ByteUtils.bytesToUint32(filed);
        }
    }

    public static class SetDeviceInfo {
        public static final int fixedsize = MessageHeader.fixedsize + 100;
        private String name;

        private MessageHeader header;

        public SetDeviceInfo(DiscoveryMessage discoveryMessage) {
            this.header = new MessageHeader();
            this.header.size = 100;
            this.header.cmd = DiscoveryMessage.GET_DEVICE_CONFIGURATION;

        }
    }
}
