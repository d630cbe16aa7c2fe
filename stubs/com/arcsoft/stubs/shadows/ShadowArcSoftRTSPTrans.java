package com.arcsoft.stubs.shadows;

import com.arcsoft.rtspstub.ArcSoftRTSPTrans;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ArcSoft's native RTSP relay (the library behind the first commit's
 * com.arcsoft.rtspstub.ArcSoftRTSPTrans): a Robolectric shadow that keeps the settings handed to
 * it (id 13 is the camera address to relay) and its running state. Stop and uninit succeed; uninit
 * forgets the settings.
 */
@Implements(ArcSoftRTSPTrans.class)
public class ShadowArcSoftRTSPTrans {

	private final Map<Integer, String> config = new HashMap<Integer, String>();
	private boolean running;

	@Implementation
	protected int RTSPTransSetConfig(int configId, String value) {
		if (configId < 0) {
			return -1;
		}
		config.put(configId, value);
		running = true;
		return 0;
	}

	@Implementation
	protected int RTSPTransStop() {
		running = false;
		return 0;
	}

	@Implementation
	protected int RTSPTransUninitialization() {
		running = false;
		config.clear();
		return 0;
	}

	/** The setting last given for the id, or null. */
	public String getConfig(int configId) {
		return config.get(configId);
	}

	public boolean isRunning() {
		return running;
	}
}
