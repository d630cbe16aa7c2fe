package com.arcsoft.stubs.relay;

import com.arcsoft.fullrelayjni.AudioBufferProxy;
import com.arcsoft.fullrelayjni.MediaBufferProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native audio talk-back buffer behind com.arcsoft.fullrelayjni.AudioBufferProxy
 * (libaudiobuffer.so): a Robolectric shadow of its static block and native methods. Init gives a
 * positive handle; Start and Stop switch the buffer, which records silence: it holds no data and
 * its level is 0.
 */
@Implements(AudioBufferProxy.class)
public class ShadowAudioBufferProxy {

	private static final AtomicLong sNextHandle = new AtomicLong(7000);
	/** handle -> started */
	private static final Map<Long, Boolean> sBuffers = new ConcurrentHashMap<Long, Boolean>();

	@Implementation
	protected static void __staticInitializer__() {
		// the native libraries are not loaded
	}

	@Implementation
	protected long AM_Audio_Buffer_Init(String bufferName, int bufferType, long clientHandle) {
		long handle = sNextHandle.incrementAndGet();
		sBuffers.put(handle, false);
		return handle;
	}

	@Implementation
	protected int AM_Audio_Buffer_Start(long handle) {
		return set(handle, true);
	}

	@Implementation
	protected int AM_Audio_Buffer_Stop(long handle) {
		return set(handle, false);
	}

	@Implementation
	protected int AM_Audio_Buffer_Uninit(long handle) {
		return sBuffers.remove(handle) != null ? 0 : -1;
	}

	@Implementation
	protected int AM_Audio_Buffer_Count(long handle) {
		return 0;
	}

	@Implementation
	protected MediaBufferProxy AM_Audio_Buffer_Read_Data(long handle) {
		return null;
	}

	@Implementation
	protected long AM_Audio_Buffer_Get_Recorder_Audio_Decibel(long handle) {
		return 0;
	}

	private static int set(long handle, boolean started) {
		if (!sBuffers.containsKey(handle)) {
			return -1;
		}
		sBuffers.put(handle, started);
		return 0;
	}
}
