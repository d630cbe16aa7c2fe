package com.arcsoft.stubs.camera;

import com.arcsoft.util.ByteUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the camera's end of one P2P app object: the binary command protocol that the app's
 * setting and operation tasks speak (area-backend.md §0.2). The app's sends are read as one byte
 * stream; the camera's answers queue up and are taken by the app's receives. Integers are
 * little-endian, as com.arcsoft.util.ByteUtils writes them.
 *
 * Commands: 0x700 get / 0x701 set + 12-byte ConfigHeader (size, type, flags), answered 0x8700 /
 * 0x8701; a set is followed by the value and answered 0x8701 again (schedules: 28-byte records up
 * to one of type 0, not answered; type 0xFFFF only wakes the camera). 1809 PacketHeader: snapshot,
 * answered 34577 + IntPairMessage + JPEG. 1797 AckHeader: preview count, answered 0x8705 + int.
 * 1812: preview count reset, answered 34580. 2304: clear the account, answered 0x8900.
 * Storage (0x30) is answered with the camera's SD card, when the camera file gives it one.
 */
public final class CameraSession {

	public static final int CMD_GET = 0x700;
	public static final int CMD_SET = 0x701;
	public static final int CMD_PREVIEW = 1809;
	public static final int CMD_PREVIEW_COUNT = 1797;
	public static final int CMD_RESET_PREVIEW_COUNT = 1812;
	public static final int CMD_CLEAR_ACCOUNT = 2304;

	private static final int TYPE_FADE = 0xFFFF;
	private static final int TYPE_ESTORAGE = 0x30;
	private static final int TYPE_PASS_ACCOUNT_RECORDING = 13;
	private static final int TYPE_BASEINFO = 22;
	private static final int TYPE_BASEINFO_EX = 38;
	private static final int SCHEDULE_SIZE = 28;
	private static final int STRING_SIZE = 256;
	private static final int ACCOUNT_SIZE = 532;
	private static final int RECORD_DEVICE_SIZE = 64;
	private static final int WIFI_ACCOUNT_SIZE = 320;
	private static final int TIMEZONE_SIZE = 64;
	private static final int MODE_INFO_SIZE = 40;

	private enum State { COMMAND, HEADER, VALUE, SCHEDULES }

	private final StubCamera camera;
	private final long handle;
	private byte[] pending = new byte[0];
	private byte[] answer = new byte[0];
	private State state = State.COMMAND;
	private int command;
	private int type;
	private final List<byte[]> newSchedules = new ArrayList<byte[]>();
	private boolean closed;

	public CameraSession(StubCamera camera, long handle) {
		this.camera = camera;
		this.handle = handle;
	}

	public StubCamera getCamera() {
		return camera;
	}

	public synchronized boolean isClosed() {
		return closed;
	}

	public synchronized void close() {
		closed = true;
	}

	/** The app sends len bytes of data. Returns false once the session is closed. */
	public synchronized boolean receive(byte[] data, int len) {
		if (closed || data == null) {
			return false;
		}
		append(data, Math.min(len, data.length));
		process();
		return true;
	}

	/** The app receives exactly len bytes, or null when the camera has not sent that many. */
	public synchronized byte[] take(int len) {
		if (closed || len < 0 || answer.length < len) {
			return null;
		}
		byte[] data = new byte[len];
		System.arraycopy(answer, 0, data, 0, len);
		byte[] rest = new byte[answer.length - len];
		System.arraycopy(answer, len, rest, 0, rest.length);
		answer = rest;
		return data;
	}

	/** Bytes the camera has sent and the app has not read yet. */
	public synchronized int available() {
		return answer.length;
	}

	private void append(byte[] data, int len) {
		byte[] all = new byte[pending.length + len];
		System.arraycopy(pending, 0, all, 0, pending.length);
		System.arraycopy(data, 0, all, pending.length, len);
		pending = all;
	}

	private byte[] next(int len) {
		if (pending.length < len) {
			return null;
		}
		byte[] data = new byte[len];
		System.arraycopy(pending, 0, data, 0, len);
		byte[] rest = new byte[pending.length - len];
		System.arraycopy(pending, len, rest, 0, rest.length);
		pending = rest;
		return data;
	}

	private void send(byte[] data) {
		byte[] all = new byte[answer.length + data.length];
		System.arraycopy(answer, 0, all, 0, answer.length);
		System.arraycopy(data, 0, all, answer.length, data.length);
		answer = all;
	}

	private void sendInt(int value) {
		send(ByteUtils.intToBytes(value));
	}

	private void process() {
		while (true) {
			switch (state) {
				case COMMAND: {
					byte[] word = next(4);
					if (word == null) {
						return;
					}
					command = (int) ByteUtils.bytesToUint32(word);
					if (command == CMD_GET || command == CMD_SET) {
						state = State.HEADER;
					} else if (command == CMD_PREVIEW) {
						// magic, command id, sequence: wait for the rest of the header
						if (next(8) == null) {
							pending = concat(word, pending);
							return;
						}
						sendSnapshot();
					} else if (command == CMD_PREVIEW_COUNT) {
						sendInt(0x8705);
						sendInt(camera.getPreviewCount());
					} else if (command == CMD_RESET_PREVIEW_COUNT) {
						camera.setPreviewCount(0);
						sendInt(34580);
					} else if (command == CMD_CLEAR_ACCOUNT) {
						camera.bind("", "");
						sendInt(0x8900);
					}
					// any other word is not a command this camera knows; it is dropped
					break;
				}
				case HEADER: {
					byte[] header = next(12);
					if (header == null) {
						return;
					}
					type = (int) ByteUtils.bytesToUint32(slice(header, 4, 4));
					if (command == CMD_GET) {
						sendInt(0x8700);
						sendValue(type);
						state = State.COMMAND;
					} else if (type == TYPE_FADE) {
						state = State.COMMAND;
					} else {
						sendInt(0x8701);
						newSchedules.clear();
						state = type == StubCamera.SCHEDULE ? State.SCHEDULES : State.VALUE;
					}
					break;
				}
				case VALUE: {
					int size = valueSize(type);
					byte[] value = next(size);
					if (value == null) {
						return;
					}
					store(type, value);
					sendInt(0x8701);
					state = State.COMMAND;
					break;
				}
				case SCHEDULES: {
					byte[] schedule = next(SCHEDULE_SIZE);
					if (schedule == null) {
						return;
					}
					int scheduleType = (int) ByteUtils.bytesToUint32(schedule);
					if (scheduleType <= 4) {
						camera.setSchedules(newSchedules);
						state = State.COMMAND;
					} else {
						newSchedules.add(schedule);
					}
					break;
				}
			}
		}
	}

	private static int valueSize(int type) {
		switch (type) {
			case StubCamera.NAME:
			case StubCamera.PASSWORD:
				return STRING_SIZE;
			case StubCamera.ACCOUNT:
				return ACCOUNT_SIZE;
			case TYPE_PASS_ACCOUNT_RECORDING:
				return STRING_SIZE + ACCOUNT_SIZE + RECORD_DEVICE_SIZE;
			case StubCamera.RECORDING_DEVICE:
				return RECORD_DEVICE_SIZE;
			case StubCamera.WIFI_ACCOUNT:
				return WIFI_ACCOUNT_SIZE;
			case StubCamera.TIMEZONE:
				return TIMEZONE_SIZE;
			case TYPE_BASEINFO:
			case TYPE_BASEINFO_EX:
				return MODE_INFO_SIZE;
			default:
				return 4;
		}
	}

	private void store(int type, byte[] value) {
		switch (type) {
			case StubCamera.NAME:
			case StubCamera.PASSWORD:
			case StubCamera.TIMEZONE:
				camera.put(type, string(value, 0, value.length));
				break;
			case StubCamera.ACCOUNT:
				camera.bind(string(value, 0, STRING_SIZE), string(value, STRING_SIZE, STRING_SIZE));
				break;
			case TYPE_PASS_ACCOUNT_RECORDING:
				camera.put(StubCamera.PASSWORD, string(value, 0, STRING_SIZE));
				camera.bind(string(value, STRING_SIZE, STRING_SIZE), string(value, 2 * STRING_SIZE, STRING_SIZE));
				camera.put(StubCamera.RECORDING_DEVICE, slice(value, STRING_SIZE + ACCOUNT_SIZE, RECORD_DEVICE_SIZE));
				break;
			case StubCamera.RECORDING_DEVICE:
				camera.put(type, value);
				break;
			case StubCamera.WIFI_ACCOUNT:
				camera.setWifi(string(value, 20, 100));
				camera.put(type, value);
				break;
			case TYPE_BASEINFO:
			case TYPE_BASEINFO_EX:
				camera.put(StubCamera.MOTION, intAt(value, 4));
				camera.put(StubCamera.MOTION_SENSITIVITY, intAt(value, 8));
				camera.put(StubCamera.SOUND, intAt(value, 12));
				camera.put(StubCamera.SOUND_SENSITIVITY, intAt(value, 16));
				camera.put(StubCamera.LED, intAt(value, 20));
				camera.put(StubCamera.INFRARED, intAt(value, 24));
				camera.put(StubCamera.NIGHTMODE, intAt(value, 28));
				camera.put(StubCamera.IMAGE_ROTATE, intAt(value, 36));
				break;
			default:
				camera.put(type, intAt(value, 0));
				break;
		}
	}

	private void sendValue(int type) {
		switch (type) {
			case StubCamera.NAME:
			case StubCamera.PASSWORD:
				send(field(camera.getString(type), STRING_SIZE));
				break;
			case StubCamera.ACCOUNT:
				send(concat(field(camera.getAccount(), STRING_SIZE), concat(new byte[STRING_SIZE], new byte[20])));
				break;
			case StubCamera.TIMEZONE:
				send(field(camera.getTimezone(), TIMEZONE_SIZE));
				break;
			case StubCamera.RECORDING_DEVICE:
				send(bytesOr(camera.get(type), RECORD_DEVICE_SIZE));
				break;
			case StubCamera.WIFI_ACCOUNT: {
				byte[] account = new byte[WIFI_ACCOUNT_SIZE];
				byte[] ssid = field(camera.getWifiSsid(), 100);
				System.arraycopy(ssid, 0, account, 20, 100);
				send(account);
				break;
			}
			case StubCamera.SCHEDULE:
				for (byte[] schedule : camera.getSchedules()) {
					send(schedule);
				}
				send(new byte[SCHEDULE_SIZE]);
				break;
			case TYPE_ESTORAGE:
				// one 216-byte record per card (name[100], path[100], total and free bytes as
				// 8-byte integers), then an empty record; a camera without a card sends none
				if (camera.sdcardMb > 0) {
					long bytes = camera.sdcardMb * 1024 * 1024;
					send(concat(concat(field("sdcard", 100), field("/mnt/sdcard", 100)),
							concat(ByteUtils.longToBytes(bytes), ByteUtils.longToBytes(bytes))));
					send(new byte[216]);
				}
				break;
			case StubCamera.WIFI_LIST:
				send(camera.wifiInfoRecords());
				break;
			case TYPE_BASEINFO:
			case TYPE_BASEINFO_EX: {
				byte[] info = new byte[MODE_INFO_SIZE];
				int[] keys = {0, StubCamera.MOTION, StubCamera.MOTION_SENSITIVITY, StubCamera.SOUND,
						StubCamera.SOUND_SENSITIVITY, StubCamera.LED, StubCamera.INFRARED, StubCamera.NIGHTMODE, 0,
						StubCamera.IMAGE_ROTATE};
				for (int i = 1; i < keys.length; i++) {
					if (keys[i] != 0) {
						System.arraycopy(ByteUtils.intToBytes(camera.getInt(keys[i])), 0, info, 4 * i, 4);
					}
				}
				send(info);
				break;
			}
			default:
				sendInt(camera.getInt(type));
				break;
		}
	}

	private void sendSnapshot() {
		byte[] jpeg = camera.snapshotJpeg();
		camera.setPreviewCount(camera.getPreviewCount() + 1);
		sendInt(34577);
		sendInt((int) handle);
		sendInt(jpeg.length);
		send(jpeg);
	}

	private static byte[] bytesOr(Object value, int size) {
		byte[] data = new byte[size];
		if (value instanceof byte[]) {
			byte[] stored = (byte[]) value;
			System.arraycopy(stored, 0, data, 0, Math.min(size, stored.length));
		}
		return data;
	}

	static byte[] field(String value, int size) {
		byte[] data = new byte[size];
		if (value != null) {
			byte[] text = value.getBytes(StandardCharsets.UTF_8);
			System.arraycopy(text, 0, data, 0, Math.min(size - 1, text.length));
		}
		return data;
	}

	static String string(byte[] data, int offset, int len) {
		String value = ByteUtils.readString(data, offset, len);
		return value == null ? "" : value;
	}

	private static int intAt(byte[] data, int offset) {
		return (int) ByteUtils.bytesToUint32(slice(data, offset, 4));
	}

	private static byte[] slice(byte[] data, int offset, int len) {
		byte[] part = new byte[len];
		System.arraycopy(data, offset, part, 0, Math.min(len, data.length - offset));
		return part;
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] all = new byte[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
