/*
 * Base for a device entry that listeners watch. Subclasses supply loading, naming, profile and
 * camera info, while this class keeps the listener set and sends three kinds of notice.
 * validateName rejects simple cases here and leaves the rest to the subclass's async check.
 * beginBatch and endBatch fold a series of checked changes into at most one change notice.
 */
package com.arcsoft.ipcameratablet;

import android.text.TextUtils;

import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.data.CameraInfo;
import com.arcsoft.lecam.amba.p2p.P2pManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

public abstract class DeviceItem {

	public int index = -2;
	
	public String deviceId;
	
	protected boolean checked;
	
	/**
	 * Used as a set: callbacks are keys with null values, so adding one twice keeps a single
	 * entry.
	 */
	private HashMap listeners = new HashMap();
	
	private boolean batching = false;
	
	private boolean checkedBeforeBatch;
	
	protected boolean notifyEnabled = false;
	
	/**
	 * Nested begin calls are ignored, so only the outermost checked value is saved.
	 */
	public final void beginBatch() {
		if (!batching) {
			batching = true;
			checkedBeforeBatch = checked;
		}
	}
	
	public final void endBatch() {
		if (batching) {
			batching = false;
			// Notifies only when checked ends different from where it started; flipping it on and
			// back off sends nothing.
			if (checkedBeforeBatch != checked) {
				notifyChanged();
			}
		}
	}
	
	public void addListener(TaskCallback cb) {
		listeners.put(cb, null);
	}
	
	public void handleEvent(CameraStateListener event) {
		dispatchEvent(event);
	}
	
	// result codes: 1 unchanged, 2 empty or multi-line, 3 too long
	public void validateName(String newName, PlayerBarActions result) {
		String oldName = getCurrentName();
		if (oldName.equals(newName)) {
			result.onPageChanged(1);
			return ;
		}
		
		if (TextUtils.isEmpty(newName) || newName.contains("\n")) {
			result.onPageChanged(2);
			return ;
		}
		int nameLength = 0;
		// If UTF-8 were unsupported the length would stay 0 and the name would go to the async
		// check.
		try {
			// The limit counts UTF-8 bytes, not characters: 86 three-byte characters make 258
			// bytes and fail with code 3.
			nameLength = newName.getBytes("UTF-8").length;
		} catch (UnsupportedEncodingException ue) {
		}
		if (nameLength >= 256) {
			result.onPageChanged(3);
		} else {
			validateNameAsync(newName, result);
		}
	}
	
	public void setNotifyEnabled(boolean notify) {
		notifyEnabled = notify;
	}
	
	public abstract boolean isNameFree(String newName);
	
	public boolean isAvailable() {
		return false;
	}
	
	public boolean canDelete() {
		return false;
	}
	
	/**
	 * A null or empty device id never matches, not even an empty srcId.
	 */
	public boolean matchesId(String srcId) {
		return !TextUtils.isEmpty(deviceId) && deviceId.equalsIgnoreCase(srcId);
	}
	
	public void refresh() {
		reload();
	}

	/**
	 * The camera's time zone as it reported it: the zone id, then its offset texts.
	 */
	public String timeZone;

	public boolean isCurrentTimeZone(String zoneId) {
		// Only the text before the first space is compared; for example, a stored "Europe/Paris
		// +01:00" matches "Europe/Paris".
		return timeZone != null && zoneId != null && timeZone.split(" ")[0].equals(zoneId);
	}

	/** Wakes the camera again, after a change that may have cut it off. */
	public void reconnect() {
		P2pManager.sendFadeData(getLabel());
	}
	
	public void removeListener(TaskCallback cb) {
		listeners.remove(cb);
	}
	
	public abstract void reload();
	
	public abstract boolean isLoaded();
	
	public abstract String getLabel();
	
	public abstract String getStatusText();
	
	public abstract String getCurrentName();
	
	public abstract CameraInfo getCameraInfo();
	
	public abstract Profile getProfile();
	
	public final void notifyChanged() {
		// Nothing is sent during a batch; endBatch sends the single deferred notice.
		if (!batching) {
			Iterator iter = listeners.keySet().iterator();
			while (iter.hasNext()) {
				TaskCallback cb = (TaskCallback) iter.next();
				cb.onTaskFinished(this);
			}
		}
	}
	
	public final void notifyRefresh() {
		// Sent only after setNotifyEnabled(true), since notifyEnabled starts false.
		if (notifyEnabled) {
			Iterator iter = listeners.keySet().iterator();
			while (iter.hasNext()) {
				TaskCallback cb = (TaskCallback) iter.next();
				cb.onTaskFailed(this);
			}
		}
	}
	
	public final void notifyRemoved() {
		// Unlike the other two notices, this one is never suppressed.
		Iterator iter = listeners.keySet().iterator();
		while (iter.hasNext()) {
			TaskCallback cb = (TaskCallback) iter.next();
			cb.onTaskStarted(this);
		}
	}
	
	protected abstract void dispatchEvent(CameraStateListener event);
	
	protected abstract void validateNameAsync(String newName, PlayerBarActions result);
}
