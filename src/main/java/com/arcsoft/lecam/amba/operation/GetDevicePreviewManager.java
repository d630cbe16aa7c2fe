/*
 * Schedules thumbnail fetch tasks for cameras, at most one running per srcId: a cloud task when a
 * thumbnail URL is given, otherwise a P2P task. Tasks run on a shared pool, and most state changes
 * synchronize on the manager map. manager holds the running tasks, while managerInfos remembers
 * every requested task so that restartAll can recreate them after pauseAll. A status field gates
 * starting: while paused or stopped, new requests are only recorded. updateTasks reconciles the
 * running set with a caller's camera-to-URL map.
 */
package com.arcsoft.lecam.amba.operation;

import android.content.Context;
import android.text.TextUtils;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.IXTaskRunnable;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.cloud.GetDevicePreviewFromCloudTask;
import com.arcsoft.lecam.amba.data.CameraInfo;
import com.arcsoft.lecam.amba.p2p.P2pManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class GetDevicePreviewManager {
	private final String TAG = "GetDevicePreviewManager";

	private Context context;

	private final int Status_Normal = 1;
	private final int Status_Paused = 2;
	private final int Status_Stopped = 3;

	private final int CORE_POOL_SIZE = 10;
	private final int MAXIMUM_POOL_SIZE = 30;
	private final int KEEP_ALIVE = 1;

	/**
	 * The queue holds up to 15 waiting tasks; once it is full the pool grows toward 30 threads,
	 * and beyond that execute throws, which executeNewTask catches and logs.
	 */
	private final BlockingQueue sWorkQueue = new LinkedBlockingQueue(15);
	private final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "Get Device Preview Task #" + mCount.getAndIncrement());
		}
	};
	/**
	 * Ten core threads stay alive; extra threads end after 1 second idle.
	 */
	private final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
			MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, sWorkQueue, sThreadFactory);

	private int status = Status_Normal;

	/**
	 * Maps srcId to its running task and also serves as the lock for all state changes here.
	 */
	private ConcurrentHashMap<String, IXTaskRunnable> manager = new ConcurrentHashMap<String, IXTaskRunnable>();
	/**
	 * Records the request for each srcId, including ones held back while paused or stopped; it is
	 * a plain HashMap, touched here only while holding the manager lock.
	 */
	private Map<String, TaskInfo> managerInfos = new HashMap<String, TaskInfo>();

	public GetDevicePreviewManager(Context context) {
		// Keeps the application context, which outlives any Activity context passed in.
		this.context = context.getApplicationContext();
	}

	private void executeNewTask(IXTaskRunnable task) {
		try {
			// preRun() runs on the caller's thread before submission, and an exception from either
			// step is logged and swallowed.
			task.preRun();
			synchronized (sExecutor) {
				sExecutor.execute(task);
			}
		} catch (Exception e) {
			Log.w(TAG, "Occur error when executeNewTask: " + e.getMessage());
			e.printStackTrace();
		}
	}

	private void pureStartCloudTask(TaskInfo taskInfo) {
		GetDevicePreviewFromCloudTask task = new GetDevicePreviewFromCloudTask(context,
				taskInfo.mCameraInfo, taskInfo.mUrl);
		executeNewTask(task);

        // put returns any task already tracked for this srcId, and that task is stopped so only
        // the new one stays tracked.
        IXTaskRunnable oldTask = manager.put(taskInfo.mCameraInfo.getSrcId(), task);
        if (null != oldTask)
        {
            oldTask.stop();
            Log.w(TAG, "why in here, oldTask is not null : " + task.getSrcId());
        }
		Log.i(TAG, TAG + " start task: " + task.getSrcId());
    }

    private void pureStartP2pTask(TaskInfo taskInfo)
    {
        GetDevicePreviewTask task = new GetDevicePreviewTask(this.context,
                P2pManager.getP2pWrapper(), taskInfo.mCameraInfo.getSrcId());
        executeNewTask(task);
        manager.put(taskInfo.mCameraInfo.getSrcId(), task);
		Log.i(TAG, TAG + " start task: " + task.getSrcId());
    }

    private void setStatus(int newStatus) {
		// Values other than the three known states are logged and leave status unchanged.
		switch (newStatus) {
		case Status_Normal:
		case Status_Paused:
		case Status_Stopped:
			status = newStatus;
			Log.i(TAG, TAG + " set new status: " + newStatus);
			break;

		default:
			Log.e(TAG, TAG + " invalid new status: " + newStatus);
			break;
		}
	}

	// P2P方式获取缩略图
	private void startP2pThumb(CameraInfo cameraInfo) {
		// In full-relay mode no P2P task is started and no record is kept for this srcId.
		String srcId = cameraInfo.getSrcId();
		if (AppSetting.SUPPORTALLFULLRELAY) {
			Log.i(TAG, "full relay only, can not get thumbnail via p2p: " + srcId);
		} else {
			synchronized (manager) {
				// Only running tasks are checked, so a srcId recorded while paused can be
				// requested again, and its TaskInfo is then overwritten.
				if (manager.containsKey(srcId)) {
					Log.i(TAG, String.format("%s already run, srcId=%s", TAG, srcId));
				} else {
					TaskInfo taskInfo = new TaskInfo(false, cameraInfo, "");
					managerInfos.put(srcId, taskInfo);
					if (status == Status_Normal) {
						pureStartP2pTask(taskInfo);
					} else {
						Log.i(TAG, String.format("%s add task: %s, %s", TAG, srcId, status));
					}
				}
			}
		}
	}

	/**
	 * Stops and forgets the running tasks but keeps managerInfos, so restartAll can recreate them.
	 */
	public void pauseAll() {
		synchronized (manager) {
			Log.i(TAG, TAG + " pause all task");

			setStatus(this.Status_Paused);
			for (IXTaskRunnable task : manager.values()) {
				task.stop();
			}
			manager.clear();
		}
	}

	public void restartAll() {
		// This does nothing when the status is already normal; the check is made before taking the
		// lock.
		if (status != Status_Normal) {
			synchronized (manager) {
				Log.i(TAG, TAG + " restart all task");

				setStatus(this.Status_Normal);
				// Each recorded task is recreated by its mFullRelay flag: cloud with the saved
				// URL, or P2P.
				for (TaskInfo info : managerInfos.values()) {
					if (info.mFullRelay) {
						pureStartCloudTask(info);
					} else {
					    pureStartP2pTask(info);
				    }
					Log.i(TAG, TAG + " restart task: " + info.mCameraInfo.getSrcId());
				}
			}
		}
	}

	public void start(CameraInfo cameraInfo, String thumbUrl) {
		// A null or empty URL selects the P2P path.
		if (TextUtils.isEmpty(thumbUrl)) {
			startP2pThumb(cameraInfo);
		} else {
			String srcId = cameraInfo.getSrcId();
			synchronized (manager) {
				if (manager.containsKey(srcId)) {
					Log.i(TAG, String.format("%s already run, srcId=%s", TAG, srcId));
				} else {
					TaskInfo taskInfo = new TaskInfo(true, cameraInfo, thumbUrl);
					managerInfos.put(srcId, taskInfo);
					if (status == Status_Normal) {
						pureStartCloudTask(taskInfo);
					} else {
						Log.i(TAG, String.format("%s add task: %s, %s", TAG, srcId, status));
					}
				}
			}
		}
	}

	public void stop(String srcId) {
		synchronized (manager) {
			// While paused, manager is empty, so this branch is skipped and the srcId's record
			// stays in managerInfos.
			if (manager.containsKey(srcId)) {
				manager.get(srcId).stop();
				manager.remove(srcId);
				managerInfos.remove(srcId);
			} else {
				Log.i(TAG, String.format("%s no task, srcId=%s", TAG, srcId));
			}
		}
	}

	public void stopAll() {
		synchronized (manager) {
			Log.i(TAG, TAG + " stop all task");

			setStatus(this.Status_Stopped);
			for (IXTaskRunnable task : manager.values()) {
				task.stop();
			}
			manager.clear();
			managerInfos.clear();
		}
	}

	/**
	 * Example: running {A, B} with tasksParam {A: u1, C: ""} stops B in the first pass, stops any
	 * running task whose URL is not among the values in the second, then calls start for A and C,
	 * where A is skipped if it is still running.
	 */
	public void updateTasks(Map<CameraInfo, String> tasksParam) {

		ArrayList<String> srcIds = new ArrayList<String>(tasksParam.size());
		Iterator<CameraInfo> cameraInfos = tasksParam.keySet().iterator();

		while (cameraInfos.hasNext()) {
			srcIds.add(cameraInfos.next().getSrcId());
		}

		// ConcurrentHashMap iterators tolerate stop() removing entries during the loop.
		Iterator<String> srcIterator = manager.keySet().iterator();
		while (srcIterator.hasNext()) {
			String srcId = srcIterator.next();
			if (!srcIds.contains(srcId)) {
				this.stop(srcId);
			}
		}

		Iterator<IXTaskRunnable> tasks = manager.values().iterator();
		while (tasks.hasNext()) {
			IXTaskRunnable curTask = tasks.next();
			// The URL is compared against every value in the map, not only the one given for this
			// task's camera.
			if (!tasksParam.containsValue(curTask.getThumbUrl())) {
				this.stop(curTask.getSrcId());
			}
		}

		Iterator<Map.Entry<CameraInfo, String>> paramIter = tasksParam.entrySet().iterator();
		while (paramIter.hasNext()) {
			Map.Entry<CameraInfo, String> param = paramIter.next();
			this.start(param.getKey(), param.getValue());
		}

		// Empties the caller's map once it has been applied.
		tasksParam.clear();
	}

	/**
	 * mFullRelay true means a cloud task that uses mUrl; false means a P2P task with an empty URL.
	 */
	static class TaskInfo {
		public TaskInfo(boolean fullRelay, CameraInfo cameraInfo, String url) {
			mFullRelay = fullRelay;
			mCameraInfo = cameraInfo;
			mUrl = url;
		}

		boolean mFullRelay;
		CameraInfo mCameraInfo;
		String mUrl;
	}
}
