/*
 * Reports the stream info for a camera on a new thread, first to an optional callback and then as
 * a broadcast. The list it reports is created empty and nothing is added to it, so both receivers
 * get an empty list and the log shows a count of 0.
 */
package com.arcsoft.lecam.amba.operation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.p2p.P2PWrapper;

import java.util.ArrayList;
import java.util.List;

public class GetDeviceStreamTask {

	Context context;

	/**
	 * Called on the worker thread that start() creates, not on the caller's thread.
	 */
	public interface IDeviceStreamTaskCallback {
		public void onGetDeviceStreamInfoCompleted(
				List listStreamInfo);
	}

	private final IDeviceStreamTaskCallback mCallback;
	/**
	 * 摄像机ID
	 */
	String srcId = null;
	private final String TAG = "GetDeviceStreamTask";
	private P2PWrapper wrapper;
	private long curSession = -1;
	private Object releaseObject = new Object();

	public GetDeviceStreamTask(final Context context,
			final P2PWrapper wrapper, String srcId) {
		// Without a callback, the broadcast is the only way the result is delivered.
		this(context, wrapper, srcId, null);
	}

	public GetDeviceStreamTask(final Context context,
			final P2PWrapper wrapper, String srcId, IDeviceStreamTaskCallback cb) {
		this.context = context;
		this.wrapper = wrapper;
		this.srcId = srcId;
		this.mCallback = cb;
	}

	public void start() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.i(TAG, "GetDeviceStream start, srcId=" + srcId);
				ArrayList listStreamInfo = new ArrayList();

				// The callback runs before the broadcast is sent.
				if (mCallback != null) {
					mCallback.onGetDeviceStreamInfoCompleted(listStreamInfo);
				}

				// With a null context, no broadcast is sent and only the callback, if any, is
				// told.
				if (context != null) {
					Intent intent = new Intent("com.DXGTech.SeeingCloud.GetDeviceStreamCompleted");
					intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("com.DXGTech.SeeingCloud.DeviceStreamInfo",
							listStreamInfo);
					intent.putExtras(bundle);
					context.sendBroadcast(intent);
				}

				Log.i(
						TAG,
						String.format(
								"GetDeviceStream completed, srcId=%s, stream num=%s",
								srcId, listStreamInfo.size()));
			}
		}).start();

	}

	public void stop() {

	}
}
