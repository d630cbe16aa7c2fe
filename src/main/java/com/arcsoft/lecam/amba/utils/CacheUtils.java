/*
 * Clears locally cached data on request: the recorded-video list through RecordVideoDao, the
 * thumbnail data and folder, and the UPNS device id through UPNSManager. clearAllCache runs all
 * three on an AsyncTask background thread and returns before they finish.
 */
package com.arcsoft.lecam.amba.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.arcsoft.homelink.StoragePaths;
import com.arcsoft.homelink.database.RecordVideoDao;
import com.arcsoft.lecam.amba.CacheDataHelper;
import com.arcsoft.lecam.amba.upns.UPNSManager;

import java.io.File;

/**
 * 接口：清空缓存相关数据（包含记录视频列表、样图文件、UPNS DeviceId 等）
 */
public class CacheUtils {

	/**
	 * 接口：清空所有缓存数据
	 * 
	 * @param context
	 *            软件上下文对象
	 */
	public static void clearAllCache(final Context context) {
		// The three steps run in order on one background thread, and the caller does not wait for
		// them.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				clearRecordCache(context);
				clearThumbIcon(context);
				UPNSManager.clearUpnsDeviceId(context);
				return null;
			}
		}.execute(new Void[0]);
	}

	/**
	 * 接口：清空视频列表
	 * 
	 * @param context
	 *            软件上下文对象
	 */
	public static void clearRecordCache(Context context) {
		RecordVideoDao.deleteLocalFiles(context);
	}

	/**
	 * 接口：清空缩放图文件
	 * 
	 * @param context
	 *            软件上下文对象
	 */
	public static void clearThumbIcon(Context context) {
		CacheDataHelper.clearAll(context);
		// The folder passed for deletion is the thumbnail directory path from StoragePaths.
		ClearUtils.folderFileDelete(new File(StoragePaths.getThumbIconDir()));
	}

}
