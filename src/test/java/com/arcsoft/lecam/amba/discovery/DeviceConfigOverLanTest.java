/*
 * Tests the LAN configuration exchange of DeviceSettingTask and GetWifiListTask against a peer
 * thread that accepts one connection on a loopback ServerSocket and runs a fixed Script of reads
 * and writes. The peer records the bytes it reads in received, and the tests then check the
 * command and setting type in the request header. Results reach the test thread through a callback
 * or an application broadcast that is posted to the main looper, so each test polls while idling
 * that looper. The tests change the static APP_SOLUTION setting, so setUp saves it and tearDown
 * restores it.
 */
package com.arcsoft.lecam.amba.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.util.ByteUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Direct TCP configuration of a camera on the LAN (port 9005 protocol), against a scripted peer on
 * 127.0.0.1: a request header, a 16-byte answer whose result 0 means go on, then the value.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConfigOverLanTest {

    /**
     * setUp binds this to a free port on the loopback address with a backlog of one. Each task
     * connects to it by that port, and tearDown closes it.
     */
    private ServerSocket server;
    private Thread peer;
    /**
     * APP_SOLUTION is a static setting that the Wi-Fi list tests change; the value saved here is
     * put back in tearDown so later tests see the original.
     */
    private int solution;
    /**
     * The peer thread fills this in the order it reads. Entry 0 is the 16-byte request header, and
     * entry 1 (rename only) is the 256-byte value.
     */
    private final List<byte[]> received = new ArrayList<byte[]>();

    @Before
    public void setUp() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        solution = AppSetting.APP_SOLUTION;
    }

    @After
    public void tearDown() throws Exception {
        AppSetting.APP_SOLUTION = solution;
        // Closing the server first makes a pending accept throw, so the peer thread ends even if
        // the task never connected; the join waits at most five seconds.
        server.close();
        if (peer != null) {
            peer.join(5000);
        }
    }

    @Test
    public void renameSendsTheNameAfterTheCameraAccepts() throws Exception {
        serve(new Script() {
            @Override
            public void run(InputStream in, OutputStream out) throws Exception {
                // The task first sends a 16-byte header and waits for an answer; only result 0
                // lets it send the value.
                received.add(readFully(in, 16));
                out.write(answer(DiscoveryMessage.SET_DEVICE_CONFIGURATION, 0));
                // The name travels in a fixed 256-byte block, and the second answer confirms the
                // set.
                received.add(readFully(in, 256));
                out.write(answer(DiscoveryMessage.SET_DEVICE_CONFIGURATION, 0));
            }
        });
        final AtomicReference<Boolean> done = new AtomicReference<Boolean>();

        new DeviceSettingTask(null).setDeviceName("cam", "127.0.0.1", server.getLocalPort(), "Garden",
                new DeviceSettingTask.IDVSetNameCallback() {
                    @Override
                    public void onSetNameDone(boolean configResult) {
                        done.set(configResult);
                    }
                });

        awaitOnMainLooper(done);
        assertTrue(done.get());
        byte[] request = received.get(0);
        // The word at offset 4 is the command and the word at offset 8 is the setting type, the
        // same layout DiscoveryMessageTest checks for ConfigDevice.
        assertEquals(DiscoveryMessage.SET_DEVICE_CONFIGURATION, word(request, 4));
        assertEquals(DiscoveryMessage.DEVICE_CONFIGURATION_NAME, word(request, 8));
        assertEquals("Garden", ByteUtils.readString(received.get(1), 0, -1));
    }

    @Test
    public void renameFailsWhenTheCameraHangsUpInsteadOfAnswering() throws Exception {
        // The camera takes the request and closes the socket: the task must give up, not spin.
        serve(new Script() {
            @Override
            public void run(InputStream in, OutputStream out) throws Exception {
                readFully(in, 16);
            }
        });
        final AtomicReference<Boolean> done = new AtomicReference<Boolean>();

        new DeviceSettingTask(null).setDeviceName("cam", "127.0.0.1", server.getLocalPort(), "Garden",
                new DeviceSettingTask.IDVSetNameCallback() {
                    @Override
                    public void onSetNameDone(boolean configResult) {
                        done.set(configResult);
                    }
                });

        awaitOnMainLooper(done);
        // A missing answer still fires the callback, with false rather than no call at all.
        assertFalse(done.get());
    }

    @Test
    public void motionDetectFailsWhenTheCameraRefusesTheRequest() throws Exception {
        serve(new Script() {
            @Override
            public void run(InputStream in, OutputStream out) throws Exception {
                received.add(readFully(in, 16));
                // Result 1 is non-zero, so the task stops after the header and reports false; the
                // peer reads no value.
                out.write(answer(DiscoveryMessage.SET_DEVICE_CONFIGURATION, 1));
            }
        });
        final AtomicReference<Boolean> done = new AtomicReference<Boolean>();

        new DeviceSettingTask(null).setDeviceMotionDetect("cam", "127.0.0.1", server.getLocalPort(), true,
                new DeviceSettingTask.IDVSetMotionDetectCallback() {
                    @Override
                    public void onSetMotionDetectDone(boolean configResult, boolean isOpen) {
                        done.set(configResult);
                    }
                });

        awaitOnMainLooper(done);
        assertFalse(done.get());
        assertEquals(DiscoveryMessage.DEVICE_CONFIGURATION_MOTION_DETECTION, word(received.get(0), 8));
    }

    @Test
    public void wifiListFromTheCameraArrivesAsAParcelableList() throws Exception {
        AppSetting.APP_SOLUTION = AppSetting.SOLUTION_DEVICEID; // ask the camera, not the phone's scan
        serve(new Script() {
            @Override
            public void run(InputStream in, OutputStream out) throws Exception {
                received.add(readFully(in, 16));
                out.write(answer(DiscoveryMessage.GET_DEVICE_CONFIGURATION, 0));
                // The accepted answer is followed by 228-byte records back to back, with BSSID at
                // 0, SSID at 20, signal at 120 and encryption at 124.
                out.write(wifiRecord("00:11:22:33:44:55", "HomeNet", 4, "WPA2-PSK"));
                out.write(wifiRecord("66:77:88:99:aa:bb", "Guest", 2, ""));
                out.write(new byte[228]); // no BSSID: end of the list
            }
        });

        // This task reports through a broadcast on the application instead of a callback, so the
        // test waits on the recorded broadcasts.
        new GetWifiListTask(RuntimeEnvironment.getApplication(), "127.0.0.1", server.getLocalPort()).execute();

        Intent intent = awaitBroadcast("com.DXGTech.SeeingCloud.GetWifiInfoCompleted");
        assertEquals(DiscoveryMessage.DEVICE_CONFIGURATION_WIFI_NETWORK, word(received.get(0), 8));
        Bundle extras = intent.getExtras();
        ArrayList<DiscoveryMessage$WifiInfo> list =
                extras.getParcelableArrayList("com.DXGTech.SeeingCloud.WifiInfoList");
        assertNotNull(list);
        // The list holds two entries because the all-zero terminator record is not added to it.
        assertEquals(2, list.size());
        assertEquals("HomeNet", list.get(0).ssid);
        assertEquals(4, list.get(0).signal);
        assertEquals("Guest", list.get(1).ssid);
    }

    @Test
    public void wifiListIsNullWhenTheCameraRefuses() throws Exception {
        AppSetting.APP_SOLUTION = AppSetting.SOLUTION_DEVICEID;
        serve(new Script() {
            @Override
            public void run(InputStream in, OutputStream out) throws Exception {
                readFully(in, 16);
                // Any non-zero result, here 5, ends the exchange with no records; the broadcast
                // still goes out, but without a list.
                out.write(answer(DiscoveryMessage.GET_DEVICE_CONFIGURATION, 5));
            }
        });

        new GetWifiListTask(RuntimeEnvironment.getApplication(), "127.0.0.1", server.getLocalPort()).execute();

        Intent intent = awaitBroadcast("com.DXGTech.SeeingCloud.GetWifiInfoCompleted");
        assertNull(intent.getExtras().getParcelableArrayList("com.DXGTech.SeeingCloud.WifiInfoList"));
    }

    /**
     * Describes one scripted exchange over the accepted socket, run on the peer thread, which
     * reads and writes exactly the bytes the test expects.
     */
    private interface Script {
        void run(InputStream in, OutputStream out) throws Exception;
    }

    /**
     * Accepts a single connection, runs the script, then flushes and closes. Exceptions are only
     * printed, so a broken exchange shows up on the test thread as a failed assertion or a
     * timeout.
     */
    private void serve(final Script script) {
        peer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket socket = server.accept();
                    try {
                        script.run(socket.getInputStream(), socket.getOutputStream());
                        socket.getOutputStream().flush();
                    } finally {
                        socket.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "scripted-camera");
        peer.start();
    }

    /**
     * Polls for up to ten seconds, idling the Robolectric main looper every 20 ms so that
     * callbacks the task posts to the main thread get run. It fails if done is still null at the
     * end.
     */
    private static void awaitOnMainLooper(AtomicReference<Boolean> done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (done.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no result from the task", done.get());
    }

    /**
     * Uses the same ten-second poll, but scans every broadcast the application has sent so far and
     * returns the first one with the given action.
     */
    private static Intent awaitBroadcast(String action) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if (action.equals(intent.getAction())) {
                    return intent;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no broadcast " + action);
    }

    /**
     * Builds a 16-byte answer with size 8 in bytes 0–3, the command in 4–7, zeros in 8–11 and the
     * result in 12–15. For example, answer(SET_DEVICE_CONFIGURATION, 0) is the accept that lets
     * the task go on.
     */
    private static byte[] answer(int cmd, int result) {
        byte[] bytes = new byte[16];
        System.arraycopy(ByteUtils.intToBytes(8), 0, bytes, 0, 4);
        System.arraycopy(ByteUtils.intToBytes(cmd), 0, bytes, 4, 4);
        System.arraycopy(ByteUtils.intToBytes(result), 0, bytes, 12, 4);
        return bytes;
    }

    /**
     * Lays out one 228-byte Wi-Fi record; bytes that are not written stay zero, so each string
     * field ends NUL-padded.
     */
    private static byte[] wifiRecord(String bssid, String ssid, int signal, String encryption) {
        byte[] record = new byte[228];
        put(record, 0, bssid);
        put(record, 20, ssid);
        System.arraycopy(ByteUtils.intToBytes(signal), 0, record, 120, 4);
        put(record, 124, encryption);
        return record;
    }

    /**
     * Copies the UTF-8 bytes with no terminator and no truncation, so the text must fit inside its
     * field.
     */
    private static void put(byte[] target, int offset, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, target, offset, bytes.length);
    }

    /**
     * Blocks until exactly size bytes are read; an early end of stream throws EOFException, which
     * serve prints.
     */
    private static byte[] readFully(InputStream in, int size) throws Exception {
        byte[] data = new byte[size];
        new DataInputStream(in).readFully(data);
        return data;
    }

    /**
     * Reads the 4 bytes at offset as an unsigned 32-bit value and casts the result back to int for
     * comparison with the int constants.
     */
    private static int word(byte[] data, int offset) {
        byte[] out = new byte[4];
        System.arraycopy(data, offset, out, 0, 4);
        return (int) ByteUtils.bytesToUint32(out);
    }
}
