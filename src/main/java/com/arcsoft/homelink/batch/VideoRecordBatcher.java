/*
 * Collects device records for one device and sync timestamp, and hands them off in lists to a
 * BatchFlushTask posted on the given Handler. Each add normalizes the record first. A flush swaps
 * in a fresh list, so only the posted task holds the old one.
 */
package com.arcsoft.homelink.batch;

import android.content.Context;
import android.os.Handler;

import com.arcsoft.engine.data.DeviceDetail;

import java.util.ArrayList;
import java.util.List;

public class VideoRecordBatcher {
	public static final int BATCH_SIZE = 100;

	private final Handler handler;

	final String deviceId;

	final long timestamp;

	final Context context;

	private ArrayList pending = new ArrayList();

	public VideoRecordBatcher(Context context, String deviceId,
			long timestamp, Handler handler) {
		this.context = context;
		this.deviceId = deviceId;
		this.handler = handler;
		this.timestamp = timestamp;
	}

	/**
	 * toValues calls equals on ipAddress, so these four fields are turned from null into empty
	 * strings.
	 */
	private void normalize(DeviceDetail media) {
		String nasid = media.ipAddress;
		String nasname = media.userNameText;
		String macid = media.deviceId;
		String macname = media.deviceNameText;
		media.ipAddress = (nasid == null ? "" : nasid);
		media.userNameText = (nasname == null ? "" : nasname);
		media.deviceId = (macid == null ? "" : macid);
		media.deviceNameText = (macname == null ? "" : macname);
	}

	private void dispatch(List records, boolean complete, boolean save) {
		if (handler == null)
			return;
		handler.post(new BatchFlushTask(this, records, complete, save));
	}

	public boolean add(DeviceDetail device, boolean complete, boolean save) {
		boolean flushed = false;
		if (complete || device != null) {
			if (device != null) {
				normalize(device);
				pending.add(device);
			}
			// With 250 adds and no complete flag, flushes happen at the 100th and 200th add; the
			// last 50 wait for a complete call.
			if (complete || pending.size() >= BATCH_SIZE) {
				final ArrayList oldlist = pending;
				pending = new ArrayList();
				dispatch(oldlist, complete, save);
				flushed = true;
			}
		}
		return flushed;
	}
}
