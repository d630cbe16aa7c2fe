package com.arcsoft.stubs.relay;

import com.arcsoft.fullrelayjni.TCPBufferConfig;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.arcsoft.stubs.camera.StubCamera;
import com.arcsoft.stubs.camera.StubCameras;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native relay stream client behind com.arcsoft.fullrelayjni.TCPBufferProxy
 * (libtcpbuffer.so and the libraries its static block loads): a Robolectric shadow of its static
 * block and native methods.
 *
 * A TCP buffer opened for a camera of the camera file (by the config's dstdeviceid, or the
 * "dstdeviceid=" / "deviceid=" line of a tcpliveview:// URL) gets a positive handle; an unknown
 * camera gets NO_IPCAM_ONLINE_2009. Turning the callback on reports "connecting" (0) and then
 * "idle" (1) through JNICBTCPBuffer. A thumbnail is a small JPEG made from the camera's record.
 */
@Implements(TCPBufferProxy.class)
public class ShadowTCPBufferProxy {

	private static final AtomicLong sNextHandle = new AtomicLong(5000);
	private static final Map<Long, StubCamera> sBuffers = new ConcurrentHashMap<Long, StubCamera>();
	private static final Map<Long, Long> sP2pBuffers = new ConcurrentHashMap<Long, Long>();
	/** The camera of the buffer opened last, which a recording records. */
	static volatile StubCamera sLastCamera;

	@RealObject
	private TCPBufferProxy realProxy;

	@Implementation
	protected static void __staticInitializer__() {
		// the native libraries are not loaded
	}

	@Implementation
	protected long AM_Tcp_Buffer_Init(String serverName) {
		return open(StubCameras.find(field(serverName, "dstdeviceid") != null ? field(serverName, "dstdeviceid")
				: field(serverName, "deviceid")));
	}

	@Implementation
	protected long AM_Tcp_Buffer_Init_Config(TCPBufferConfig config) {
		if (config == null) {
			return TCPBufferProxy.TSPARAMERROR;
		}
		return open(StubCameras.find(config.getDstdeviceid()));
	}

	@Implementation
	protected void AM_Tcp_Buffer_Set_Callback(long handle, boolean setcb) {
		if (!setcb || !sBuffers.containsKey(handle)) {
			return;
		}
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				report(0);
				report(1);
			}
		}, "TCPBufferStub");
		thread.setDaemon(true);
		thread.start();
	}

	@Implementation
	protected void AM_Tcp_Buffer_Start_Playback(long handle, boolean enable) {
	}

	@Implementation
	protected void AM_Tcp_Buffer_Add_Audiobuffer(long handle, long recordCb) {
	}

	@Implementation
	protected void AM_Tcp_Buffer_Remove_Audiobuffer(long handle) {
	}

	@Implementation
	protected void AM_Tcp_Buffer_AudioTalk_NoticeStatus(long handle, int status) {
	}

	@Implementation
	protected byte[] AM_Tcp_Buffer_Get_Thumbnail(long handle, int width, int height) {
		StubCamera camera = sBuffers.get(handle);
		return camera == null ? null : camera.snapshotJpeg();
	}

	/** The camera's clock, in seconds since 1970. */
	@Implementation
	protected long AM_Tcp_Buffer_Get_IPCameTime(long handle) {
		return sBuffers.containsKey(handle) ? System.currentTimeMillis() / 1000 : 0;
	}

	@Implementation
	protected int AM_Tcp_Buffer_Uninit(long handle) {
		return sBuffers.remove(handle) != null ? TCPBufferProxy.Error_OK : TCPBufferProxy.TSPARAMERROR;
	}

	@Implementation
	protected long AM_P2P_Buffer_Init(long p2pHandle) {
		if (p2pHandle <= 0) {
			return 0;
		}
		long handle = sNextHandle.incrementAndGet();
		sP2pBuffers.put(handle, p2pHandle);
		return handle;
	}

	@Implementation
	protected int AM_P2P_Buffer_Add_AudioBuffer(long handle, long audioBuffer, String peerId) {
		return sP2pBuffers.containsKey(handle) ? TCPBufferProxy.Error_OK : TCPBufferProxy.TSPARAMERROR;
	}

	@Implementation
	protected void AM_P2P_Buffer_Remove_AudioBuffer(long handle) {
	}

	@Implementation
	protected int AM_P2P_Buffer_Uninit(long handle) {
		return sP2pBuffers.remove(handle) != null ? TCPBufferProxy.Error_OK : TCPBufferProxy.TSPARAMERROR;
	}

	private static long open(StubCamera camera) {
		if (camera == null) {
			return TCPBufferProxy.NO_IPCAM_ONLINE_2009;
		}
		long handle = sNextHandle.incrementAndGet();
		sBuffers.put(handle, camera);
		sLastCamera = camera;
		return handle;
	}

	/** The value of a "key=value" line of a tcpliveview:// URL, or null. */
	private static String field(String url, String key) {
		if (url == null) {
			return null;
		}
		for (String line : url.replace("tcpliveview://", "").split("\r\n")) {
			if (line.startsWith(key + "=")) {
				return line.substring(key.length() + 1);
			}
		}
		return null;
	}

	private void report(int code) {
		try {
			Method method = TCPBufferProxy.class.getDeclaredMethod("JNICBTCPBuffer", int.class);
			method.setAccessible(true);
			method.invoke(realProxy, code);
		} catch (Exception e) {
			throw new IllegalStateException("relay callback failed", e);
		}
	}
}
