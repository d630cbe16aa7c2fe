package com.arcsoft.stubs.lan;

import com.arcsoft.stubs.camera.StubCamera;
import com.arcsoft.stubs.camera.StubCameras;
import com.arcsoft.util.ByteUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the camera on the local network (area-discovery.md §0): the camera of the camera
 * file marked lan=1, answering on 127.0.0.1 only.
 *
 * - UDP 9001: a search message (12 bytes, cmd 1) is answered with the 524-byte DeviceInfo record,
 *   sent to port 9002 of the searcher.
 * - TCP 9005: the thumbnail request (0x3702), answered with a 16-byte response, the image size and
 *   a small JPEG made from the camera's record; and the configuration commands 0x3700 get / 0x3701
 *   set (16-byte ConfigDevice: header, type, flags) for name (1), motion detection (2), Wi-Fi list
 *   (3, get), Wi-Fi account (4, set; 5 also binds the camera to the account it carries) and time
 *   zone (6). Every answer is a 16-byte response (header size 8, cmd, token, result 0 = ok).
 *
 * The app broadcasts the search to SearchDeviceTask.sBroadcastAddress, 255.255.255.255 as written;
 * point it at 127.0.0.1 to reach this camera. start() and stop() may be called more than once.
 */
public final class LanCamera {

	public static final int SEARCH_PORT = 9001;
	public static final int REPLY_PORT = 9002;
	public static final int CONFIG_PORT = 9005;

	static final int CMD_SEARCH = 1;
	static final int CMD_DEVICE_INFO = 2;
	static final int CMD_GET = 0x3700;
	static final int CMD_SET = 0x3701;
	static final int CMD_THUMB = 0x3702;

	static final int DEVICE_INFO_SIZE = 524;
	static final long REPLY_DELAY_MS = 200;

	private static DatagramSocket sUdp;
	private static ServerSocket sTcp;
	private static int sToken;

	private LanCamera() {
	}

	/** Starts answering on 127.0.0.1 ports 9001 (UDP) and 9005 (TCP). */
	public static synchronized void start() throws IOException {
		if (sUdp != null) {
			return;
		}
		InetAddress local = InetAddress.getByName("127.0.0.1");
		final DatagramSocket udp = new DatagramSocket(null);
		udp.setReuseAddress(true);
		udp.bind(new InetSocketAddress(local, SEARCH_PORT));
		final ServerSocket tcp = new ServerSocket();
		try {
			tcp.setReuseAddress(true);
			tcp.bind(new InetSocketAddress(local, CONFIG_PORT));
		} catch (IOException e) {
			udp.close();
			throw e;
		}
		sUdp = udp;
		sTcp = tcp;
		daemon("LanCameraSearch", new Runnable() {
			@Override
			public void run() {
				serveSearch(udp);
			}
		});
		daemon("LanCameraConfig", new Runnable() {
			@Override
			public void run() {
				serveConfig(tcp);
			}
		});
	}

	public static synchronized void stop() {
		if (sUdp != null) {
			sUdp.close();
			sUdp = null;
		}
		if (sTcp != null) {
			try {
				sTcp.close();
			} catch (IOException e) {
				// closing anyway
			}
			sTcp = null;
		}
	}

	public static synchronized boolean isRunning() {
		return sUdp != null;
	}

	private static void serveSearch(DatagramSocket udp) {
		byte[] buffer = new byte[64];
		while (!udp.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				udp.receive(packet);
				StubCamera camera = StubCameras.lanCamera();
				if (camera == null || packet.getLength() < 8 || intAt(buffer, 4) != CMD_SEARCH) {
					continue;
				}
				byte[] info = deviceInfo(camera);
				// a camera takes a moment to answer, by which time the searcher listens on 9002
				Thread.sleep(REPLY_DELAY_MS);
				udp.send(new DatagramPacket(info, info.length, packet.getAddress(), REPLY_PORT));
			} catch (IOException e) {
				// socket closed, or one bad packet
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** The DeviceInfo record: header (size 516, cmd 2), then the camera's fields at fixed offsets. */
	static byte[] deviceInfo(StubCamera camera) {
		byte[] info = new byte[DEVICE_INFO_SIZE];
		put(info, 0, ByteUtils.intToBytes(DEVICE_INFO_SIZE - 8));
		put(info, 4, ByteUtils.intToBytes(CMD_DEVICE_INFO));
		put(info, 8, ByteUtils.intToBytes(1));
		put(info, 12, field(camera.mac, 16));
		put(info, 28, field(camera.getName(), 100));
		put(info, 128, field(camera.version, 20));
		put(info, 148, field(camera.getAccount(), 100));
		put(info, 248, field(camera.ip, 16));
		put(info, 264, field("rtsp://" + camera.ip + ":554/stream2", 128));
		put(info, 392, ByteUtils.intToBytes(0));
		put(info, 396, field(StubCameras.productKey(), 128));
		return info;
	}

	private static void serveConfig(ServerSocket tcp) {
		while (!tcp.isClosed()) {
			try {
				final Socket socket = tcp.accept();
				daemon("LanCameraClient", new Runnable() {
					@Override
					public void run() {
						try {
							serveClient(socket);
						} catch (IOException e) {
							// the app went away
						} finally {
							try {
								socket.close();
							} catch (IOException e) {
								// closed anyway
							}
						}
					}
				});
			} catch (IOException e) {
				// closed
			}
		}
	}

	private static void serveClient(Socket socket) throws IOException {
		socket.setSoTimeout(30000);
		DataInputStream in = new DataInputStream(socket.getInputStream());
		OutputStream out = socket.getOutputStream();
		StubCamera camera = StubCameras.lanCamera();
		if (camera == null) {
			return;
		}
		byte[] header = new byte[8];
		try {
			in.readFully(header);
		} catch (SocketTimeoutException e) {
			return;
		}
		int cmd = intAt(header, 4);
		if (cmd == CMD_THUMB) {
			byte[] jpeg = camera.snapshotJpeg();
			out.write(response(CMD_THUMB, 0));
			out.flush();
			out.write(ByteUtils.intToBytes(jpeg.length));
			out.write(jpeg);
			out.flush();
			return;
		}
		if (cmd != CMD_GET && cmd != CMD_SET) {
			return;
		}
		byte[] rest = new byte[8];
		in.readFully(rest);
		int type = intAt(rest, 0);
		if (cmd == CMD_GET) {
			byte[] value = getValue(camera, type);
			out.write(response(cmd, value == null ? 1 : 0));
			out.flush();
			if (value != null) {
				out.write(value);
				out.flush();
			}
			return;
		}
		int size = setSize(type);
		if (size < 0) {
			out.write(response(cmd, 1));
			out.flush();
			return;
		}
		out.write(response(cmd, 0));
		out.flush();
		byte[] value = new byte[size];
		in.readFully(value);
		setValue(camera, type, value);
		out.write(response(cmd, 0));
		out.flush();
	}

	private static byte[] getValue(StubCamera camera, int type) {
		switch (type) {
			case 1:
				return field(camera.getName(), 256);
			case 2:
				return ByteUtils.intToBytes(camera.getInt(StubCamera.MOTION));
			case 3:
				return camera.wifiInfoRecords();
			case 6:
				return field(camera.getTimezone(), 64);
			default:
				return null;
		}
	}

	private static int setSize(int type) {
		switch (type) {
			case 1:
				return 256;
			case 2:
				return 4;
			case 4:
				return 320;
			case 5:
				return 460;
			case 6:
				return 64;
			default:
				return -1;
		}
	}

	private static void setValue(StubCamera camera, int type, byte[] value) {
		switch (type) {
			case 1:
				camera.put(StubCamera.NAME, string(value, 0, 256));
				break;
			case 2:
				camera.put(StubCamera.MOTION, intAt(value, 0));
				break;
			case 4:
				camera.setWifi(string(value, 20, 100));
				break;
			case 5:
				camera.setWifi(string(value, 20, 100));
				camera.bind(string(value, 320, 100), string(value, 420, 20));
				break;
			case 6:
				camera.put(StubCamera.TIMEZONE, string(value, 0, 64));
				break;
			default:
				break;
		}
	}

	private static synchronized byte[] response(int cmd, int result) {
		byte[] data = new byte[16];
		put(data, 0, ByteUtils.intToBytes(8));
		put(data, 4, ByteUtils.intToBytes(cmd));
		put(data, 8, ByteUtils.intToBytes(++sToken));
		put(data, 12, ByteUtils.intToBytes(result));
		return data;
	}

	private static void put(byte[] target, int offset, byte[] data) {
		System.arraycopy(data, 0, target, offset, data.length);
	}

	private static byte[] field(String value, int size) {
		byte[] data = new byte[size];
		if (value != null) {
			byte[] text = value.getBytes(StandardCharsets.UTF_8);
			System.arraycopy(text, 0, data, 0, Math.min(size - 1, text.length));
		}
		return data;
	}

	private static String string(byte[] data, int offset, int len) {
		String value = ByteUtils.readString(data, offset, len);
		return value == null ? "" : value;
	}

	private static int intAt(byte[] data, int offset) {
		byte[] word = new byte[4];
		System.arraycopy(data, offset, word, 0, 4);
		return (int) ByteUtils.bytesToUint32(word);
	}

	private static void daemon(String name, Runnable body) {
		Thread thread = new Thread(body, name);
		thread.setDaemon(true);
		thread.start();
	}

	/** Runs the LAN camera on its own: java ... com.arcsoft.stubs.lan.LanCamera */
	public static void main(String[] args) throws IOException, InterruptedException {
		start();
		System.out.println("LAN camera " + StubCameras.lanCamera() + " on 127.0.0.1:" + SEARCH_PORT + "/" + CONFIG_PORT);
		while (true) {
			Thread.sleep(60000);
		}
	}
}
