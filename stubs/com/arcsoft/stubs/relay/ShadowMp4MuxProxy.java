/*
 * Each call except cancelraw2mp4 compares its handle with the one Init made (setlibrary keeps the
 * directory even when they differ), and uninit sets the handle to 0, so later calls with the old
 * handle fail or do nothing. The recording flag and start time are volatile because the daemon
 * clock thread reads them, and clearing the flag in stoprecord or uninit ends that thread after
 * its next one-second sleep.
 */
package com.arcsoft.stubs.relay;

import com.arcsoft.fullrelayjni.Mp4MuxProxy;
import com.arcsoft.stubs.camera.StubCamera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the native MP4 muxer behind com.arcsoft.fullrelayjni.Mp4MuxProxy (libmp4mux.so,
 * libmp4muxproxy.so): a Robolectric shadow of its static block and native methods.
 *
 * A recording is a file written where the app asks: setlibrary names the directory, startrecord
 * starts the clock (the elapsed time is reported each second through JNICBTCPBuffer), and
 * stoprecord writes "yyyyMMdd_HHmmss.mp4" there (an MP4 "ftyp" box and an "mdat" box holding a
 * snapshot of the camera streamed last) and returns its path. startraw2mp4 copies the raw file into
 * an MP4 at the target path, reporting 50 and 100 percent; a cancel from the callback stops it.
 */
@Implements(Mp4MuxProxy.class)
public class ShadowMp4MuxProxy {

	@RealObject
	private Mp4MuxProxy realProxy;

	private long handle;
	private String directory = "";
	private volatile long recordStart;
	private volatile boolean recording;
	private volatile boolean cancelled;

	@Implementation
	protected static void __staticInitializer__() {
		// the native libraries are not loaded
	}

	@Implementation
	protected long AM_Mp4mux_Proxy_Init(long unused) {
		handle = System.identityHashCode(this) & 0x7fffffffL | 0x10000L;
		return handle;
	}

	@Implementation
	protected long AM_mp4mux_proxy_getcb(long h) {
		return h == handle ? handle + 1 : 0;
	}

	@Implementation
	protected boolean AM_mp4mux_proxy_setlibrary(long h, String path) {
		directory = path == null ? "" : path;
		return h == handle;
	}

	@Implementation
	protected void AM_mp4mux_proxy_startrecord(long h) {
		if (h != handle || recording) {
			return;
		}
		recording = true;
		recordStart = System.currentTimeMillis();
		Thread clock = new Thread(new Runnable() {
			@Override
			public void run() {
				while (recording) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
					if (recording) {
						report((int) (System.currentTimeMillis() - recordStart), handle);
					}
				}
			}
		}, "Mp4MuxStub");
		clock.setDaemon(true);
		clock.start();
	}

	@Implementation
	protected String AM_mp4mux_proxy_stoprecord(long h) {
		if (h != handle || !recording) {
			return "";
		}
		recording = false;
		File dir = new File(directory);
		dir.mkdirs();
		String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(recordStart)) + ".mp4";
		File file = new File(dir, name);
		StubCamera camera = ShadowTCPBufferProxy.sLastCamera;
		byte[] picture = camera == null ? new byte[0] : camera.snapshotJpeg();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				writeMp4(out, picture);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return "";
		}
		return file.getAbsolutePath();
	}

	@Implementation
	protected boolean AM_mp4mux_proxy_startraw2mp4(long h, String sourcePath, String targetPath) {
		if (h != handle || sourcePath == null || targetPath == null || !new File(sourcePath).isFile()) {
			return false;
		}
		cancelled = false;
		try {
			byte[] raw = read(new File(sourcePath));
			report(50, 0);
			if (cancelled) {
				return false;
			}
			OutputStream out = new FileOutputStream(targetPath);
			try {
				writeMp4(out, raw);
			} finally {
				out.close();
			}
			report(100, 0);
			if (cancelled) {
				new File(targetPath).delete();
				return false;
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	@Implementation
	protected void AM_mp4mux_proxy_cancelraw2mp4(long h) {
		cancelled = true;
	}

	@Implementation
	protected int AM_mp4mux_proxy_uninit(long h) {
		if (h != handle) {
			return -1;
		}
		recording = false;
		handle = 0;
		return 0;
	}

	private static void writeMp4(OutputStream out, byte[] media) throws IOException {
		byte[] brand = "isom".getBytes(StandardCharsets.US_ASCII);
		out.write(box("ftyp", concat(concat(brand, new byte[] {0, 0, 2, 0}), concat(brand,
				"mp41".getBytes(StandardCharsets.US_ASCII)))));
		out.write(box("mdat", media));
	}

	private static byte[] box(String type, byte[] body) {
		int size = 8 + body.length;
		byte[] header = {(byte) (size >>> 24), (byte) (size >>> 16), (byte) (size >>> 8), (byte) size};
		return concat(concat(header, type.getBytes(StandardCharsets.US_ASCII)), body);
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] all = new byte[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	private static byte[] read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			return data;
		} finally {
			in.close();
		}
	}

	private void report(int code, long userData) {
		try {
			Method method = Mp4MuxProxy.class.getDeclaredMethod("JNICBTCPBuffer", int.class, long.class);
			method.setAccessible(true);
			method.invoke(realProxy, code, userData);
		} catch (Exception e) {
			throw new IllegalStateException("mp4 mux callback failed", e);
		}
	}
}
