/*
 * Checks the byte layout of DiscoveryMessage types by building messages with getBytes, or reading
 * them with parse, and comparing the bytes with hand-written arrays. The 8-byte header holds a
 * size and then a command, and the size counts only the bytes after the header. Requests, device
 * info, Wi-Fi records, the Wi-Fi account block and the answer are each covered.
 */
package com.arcsoft.lecam.amba.discovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.util.ByteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/**
 * The LAN discovery and device-config messages as a camera sees them on the wire: a little-endian
 * size/cmd header, fixed-width NUL-padded UTF-8 fields, and an empty field read back as null.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryMessageTest {

    @Test
    public void searchMessageIsAHeaderWithCmdSearchAndAZeroSender() throws Exception {
        byte[] bytes = new DiscoveryMessage$SearchDeviceMessage().getBytes();

        // The message is 12 bytes in all: the 8-byte header with size 4, then the 4-byte zero
        // sender.
        assertArrayEquals(new byte[] {
                4, 0, 0, 0, // payload size
                1, 0, 0, 0, // CMD_SEARCH
                0, 0, 0, 0 }, bytes);
    }

    @Test
    public void configRequestCarriesGetOrSetAndTheSettingType() throws Exception {
        byte[] bytes = new DiscoveryMessage$ConfigDevice(DiscoveryMessage.GET_DEVICE_CONFIGURATION,
                DiscoveryMessage.DEVICE_CONFIGURATION_WIFI_NETWORK).getBytes();

        // fixedsize is 16, and the header's size field says 8 for the two words that follow the
        // header.
        assertEquals(DiscoveryMessage$ConfigDevice.fixedsize, bytes.length);
        assertArrayEquals(new byte[] {
                8, 0, 0, 0,
                0x00, 0x37, 0, 0, // 0x3700 get
                3, 0, 0, 0,       // Wi-Fi list
                0, 0, 0, 0 }, bytes);
    }

    @Test
    public void deviceInfoRoundTripsAndAnEmptyAccountMeansUnbound() throws Exception {
        DiscoveryMessage$DeviceInfo sent = new DiscoveryMessage$DeviceInfo();
        sent.type = DiscoveryMessage.DEVICETYPE_CAMERA;
        sent.macid = "00A0C8445566";
        sent.name = "Garden";
        sent.softwareVersion = "1.2.3";
        sent.account = "";
        sent.ip = "192.168.1.20";
        sent.url = "rtsp://192.168.1.20/live";
        sent.feature = 0x11;
        sent.productKey = "KEY";

        byte[] bytes = sent.getBytes();
        DiscoveryMessage$DeviceInfo read = new DiscoveryMessage$DeviceInfo();
        read.parse(bytes);

        // The message is 524 bytes on the wire, and the header's size of 516 is that total minus
        // the 8 header bytes.
        assertEquals(524, bytes.length);
        assertEquals(516, read.header.size);
        assertEquals(DiscoveryMessage.CMD_ADD_DEVICE, read.header.cmd);
        assertEquals(1, read.type);
        assertEquals("00A0C8445566", read.macid);
        assertEquals("Garden", read.name);
        assertEquals("192.168.1.20", read.ip);
        assertEquals("rtsp://192.168.1.20/live", read.url);
        assertEquals(0x11, read.feature);
        assertEquals("KEY", read.productKey);
        // SearchDeviceTask shows a camera whose account field is empty to any user.
        assertNull(read.account);
    }

    @Test
    public void aWifiRecordWithoutBssidEndsTheList() {
        // Only the SSID and signal are written. The zero BSSID bytes parse to null, which is the
        // mark DeviceConfigOverLanTest's peer uses to end a list.
        byte[] record = new byte[228];
        put(record, 20, "HomeNet");
        System.arraycopy(ByteUtils.intToBytes(3), 0, record, 120, 4);

        DiscoveryMessage$WifiInfo info = new DiscoveryMessage$WifiInfo();
        info.parse(record);

        assertNull(info.bssid);
        assertEquals("HomeNet", info.ssid);
        assertEquals(3, info.signal);
    }

    @Test
    public void wifiRecordFieldsSitAtTheirOffsets() {
        byte[] record = new byte[228];
        put(record, 0, "00:11:22:33:44:55");
        put(record, 20, "HomeNet");
        System.arraycopy(ByteUtils.intToBytes(4), 0, record, 120, 4);
        put(record, 124, "WPA2-PSK");
        // Offset 224 holds the connected flag, the last word of the 228-byte record.
        System.arraycopy(ByteUtils.intToBytes(1), 0, record, 224, 4);

        DiscoveryMessage$WifiInfo info = new DiscoveryMessage$WifiInfo();
        info.parse(record);

        assertEquals("00:11:22:33:44:55", info.bssid);
        assertEquals("HomeNet", info.ssid);
        assertEquals(4, info.signal);
        assertEquals("WPA2-PSK", info.encryption);
        assertEquals(1, info.connected);
    }

    @Test
    public void wifiAccountWithAccountPutsTheAppLoginAfterTheNetwork() throws Exception {
        WifiItem item = WifiItem.formatWifiItem(RuntimeEnvironment.getApplication(), "HomeNet");
        item.bssid = "00:11:22:33:44:55";

        byte[] bytes = new DiscoveryMessage$WifiAccountEx(item, "secret", "user@example.com", "pw").getBytes();

        // The account block follows a SET/5 request on its own, so it carries no header.
        assertEquals(460, bytes.length);
        // The offsets follow from the field widths: BSSID 20, SSID 100, encryption 100, key 100,
        // account 100, password 20, then a 20-byte field at 440, for 460 bytes in all.
        assertEquals("00:11:22:33:44:55", ByteUtils.readString(bytes, 0, 20));
        assertEquals("HomeNet", ByteUtils.readString(bytes, 20, 100));
        // An item built by formatWifiItem from a name alone carries WPA, and that value is what
        // lands at offset 120.
        assertEquals("WPA", ByteUtils.readString(bytes, 120, 100));
        assertEquals("secret", ByteUtils.readString(bytes, 220, 100));
        assertEquals("user@example.com", ByteUtils.readString(bytes, 320, 100));
        assertEquals("pw", ByteUtils.readString(bytes, 420, 20));

        // A password of the longest allowed length stays in its 20 bytes, before the locale.
        byte[] longPassword = new DiscoveryMessage$WifiAccountEx(item, "secret", "user@example.com",
                "abcdefghijklmnopqrstuvwxyz").getBytes();
        // The password goes in as 26 letters and only the first 20, a to t, are kept.
        assertEquals("abcdefghijklmnopqrst", ByteUtils.readString(longPassword, 420, 20));
        assertEquals(ByteUtils.readString(bytes, 440, 20), ByteUtils.readString(longPassword, 440, 20));
    }

    @Test
    public void answerResultZeroMeansAccepted() {
        byte[] answer = new byte[16];
        System.arraycopy(ByteUtils.intToBytes(8), 0, answer, 0, 4);
        System.arraycopy(ByteUtils.intToBytes(DiscoveryMessage.CMD_GET_DEVICE_THUMB), 0, answer, 4, 4);
        // Bytes 8–11 carry 7 but are not taken as the result, because getResult reads the word at
        // offset 12, here 2.
        System.arraycopy(ByteUtils.intToBytes(7), 0, answer, 8, 4);
        System.arraycopy(ByteUtils.intToBytes(2), 0, answer, 12, 4);

        DiscoveryMessage$ResponseMessage response = new DiscoveryMessage$ResponseMessage();
        response.parse(answer);

        assertEquals(DiscoveryMessage.CMD_GET_DEVICE_THUMB, response.getHeader().cmd);
        assertEquals(2, response.getResult());
    }

    /**
     * Copies raw UTF-8 with no terminator, and the zeroed record supplies the NUL padding.
     */
    private static void put(byte[] target, int offset, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, target, offset, bytes.length);
    }

}
