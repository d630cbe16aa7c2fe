/*
 * Reads and writes the record-video table through the content resolver at
 * LinkDataProvider.RECORD_VIDEOS_URI, and builds video URLs for RecordVideoData.
 * saveRecordedVideos is the sync path: it looks up existing rows for a chunk of DeviceDetail
 * records and re-stamps unchanged ones with the sync timestamp through updateTimestamp. It
 * bulk-inserts the rest via toValues. deleteStale then removes the device's rows whose timestamp
 * differs, so rows missing from the latest sync are removed. Every selection here is limited to
 * rows whose account equals P2pManager.loginAccount, read at call time.
 */
package com.arcsoft.homelink.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.engine.data.DeviceDetail;
import com.arcsoft.homelink.LinkDataProvider;
import com.arcsoft.homelink.model.RecordVideoData;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordVideoDao {
	/**
	 * Column order matters: queryOriginPathMap reads the origin path at index 1 and the file size
	 * at index 2.
	 */
	private static final String[] PROJECTION = {
			BaseColumns._ID,
			RecordVideoEntry.Columns.ORIGINAPATH,
			RecordVideoEntry.Columns.FILESIZE };

	/**
	 * Sets the timestamp column on rows matching any record's item id (its totalSize) for this mac
	 * and account, and returns the count the provider reports. Two records build (itemid=?) or
	 * (itemid=?) with four arguments. saveRecordedVideos calls it only with a non-empty list.
	 */
	public static int updateTimestamp(ContentResolver resolver,
			ArrayList medias, String macid, long timestamp) {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		int count = medias.size();
		// use pair of column and value as selection condition, build a local
		// array args as conditions.
		final String[] args = new String[count + 2];
		for (int i = 0; i < count; i++) {
			sb.append("(");
			sb.append(RecordVideoEntry.Columns.ITEMID).append("=?");
			sb.append(")");
			if (i < count - 1)
				sb.append(" or ");
			args[i] = String.valueOf(((DeviceDetail) medias.get(i)).totalSize);
		}
		sb.append(")");
		sb.append(" AND ");
		sb.append(RecordVideoEntry.Columns.MAC_ID).append("=?").append(" AND ")
				.append(RecordVideoEntry.Columns.ACCOUNT).append("=?");
		final String selection = sb.toString();
		args[count] = macid;
		args[count + 1] = P2pManager.loginAccount;
		final ContentValues values = new ContentValues();
		values.put(RecordVideoEntry.Columns.TIMESTAMP,
				String.valueOf(timestamp));
		return resolver.update(LinkDataProvider.RECORD_VIDEOS_URI,
				values, selection, args);
	}

	/**
	 * Deletes every filetype-0 row of the account across all devices and returns the deleted
	 * count.
	 */
	public static int deleteLocalFiles(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append(RecordVideoEntry.Columns.FILETYPE).append("=? AND ")
				.append(RecordVideoEntry.Columns.ACCOUNT).append("=?");
		final String selection = sb.toString();

		// use pair of column and value as selection condition, build a local
		// array args as conditions.
		final String[] whereArgs = new String[] { String.valueOf(0),
				P2pManager.loginAccount };

		return context.getContentResolver().delete(
				LinkDataProvider.RECORD_VIDEOS_URI, selection, whereArgs);
	}

	/**
	 * Deletes all of the account's rows for one mac id, whatever their file type.
	 */
	public static int deleteByMac(Context context, String nasId) {
		StringBuilder sb = new StringBuilder();
		sb.append(RecordVideoEntry.Columns.MAC_ID).append("=? AND ")
				.append(RecordVideoEntry.Columns.ACCOUNT).append("=?");
		final String selection = sb.toString();

		// use pair of column and value as selection condition, build a local
		// array args as conditions.
		final String[] whereArgs = new String[] { nasId,
				P2pManager.loginAccount };

		return context.getContentResolver().delete(
				LinkDataProvider.RECORD_VIDEOS_URI, selection, whereArgs);
	}

	/**
	 * Deletes this device's filetype-0 rows of the account whose timestamp is not the given one.
	 * Because saveRecordedVideos writes the timestamp on every row it inserts or re-stamps, only
	 * rows absent from this sync are left to remove. Run before the saves, it would also delete
	 * rows that are still being synced.
	 */
	public static int deleteStale(Context context, String macid,
			long timestamp) {
		StringBuilder sb = new StringBuilder();
		sb.append(RecordVideoEntry.Columns.MAC_ID).append("=? AND ")
				.append(RecordVideoEntry.Columns.FILETYPE).append("=? AND ")
				.append(RecordVideoEntry.Columns.ACCOUNT).append("=? AND ")
				.append(RecordVideoEntry.Columns.TIMESTAMP).append("<>?");
		final String selection = sb.toString();
		final String[] whereArgs = new String[] { macid, String.valueOf(0),
				P2pManager.loginAccount, String.valueOf(timestamp) };

		return context.getContentResolver().delete(
				LinkDataProvider.RECORD_VIDEOS_URI, selection, whereArgs);
	}

	/**
	 * Maps DeviceDetail fields onto columns: totalSize becomes itemid, passwordText becomes
	 * originapath, expireTime becomes filesize, and the start time comes from description.
	 */
	private static ContentValues toValues(String macid, DeviceDetail recordVideo,
			long timestamp) {
		final ContentValues values = new ContentValues();
		long startTime;
		// Cloud records carry the start time as a plain number, parsed as is. Others carry a date
		// string, whose Date.parse milliseconds are divided down to seconds. Any parse failure
		// stores 0.
		boolean fromCloud = recordVideo.ipAddress.equals("ArcSoftCloud");
		try {
			if (fromCloud)
				startTime = Long.parseLong(recordVideo.description);
			else
				startTime = Date.parse(recordVideo.description) / 1000;
		} catch (Exception e) {
			startTime = 0;
		}
		values.put(RecordVideoEntry.Columns.STARTTIME, startTime);
		values.put(RecordVideoEntry.Columns.MAC_ID, recordVideo.deviceId);
		values.put(RecordVideoEntry.Columns.MAC_NAME, recordVideo.deviceNameText);
		values.put(RecordVideoEntry.Columns.NAS_ID, recordVideo.ipAddress);
		values.put(RecordVideoEntry.Columns.NAS_NAME, recordVideo.userNameText);
		values.put(RecordVideoEntry.Columns.ORIGINAPATH, recordVideo.passwordText);
		values.put(RecordVideoEntry.Columns.TIMESTAMP, timestamp);
		values.put(RecordVideoEntry.Columns.CREATETIME, recordVideo.sizeBytes);
		values.put(RecordVideoEntry.Columns.DURATION, recordVideo.channelCount);
		values.put(RecordVideoEntry.Columns.FILESIZE, recordVideo.expireTime);
		values.put(RecordVideoEntry.Columns.NAME, recordVideo.mediaPath);
		values.put(RecordVideoEntry.Columns.HELPPATH, recordVideo.token);
		values.put(RecordVideoEntry.Columns.THUMBPATH, recordVideo.rootPath);
		values.put(RecordVideoEntry.Columns.MODE, recordVideo.status);
		values.put(RecordVideoEntry.Columns.ITEMID, recordVideo.totalSize);
		values.put(RecordVideoEntry.Columns.OWNERID, recordVideo.extra);
		values.put(RecordVideoEntry.Columns.VERSION, recordVideo.flags);
		values.put(RecordVideoEntry.Columns.TIMEZONE, recordVideo.ratio);
		// Stamps the row with the current account so the account-limited selections find it.
		values.put(RecordVideoEntry.Columns.ACCOUNT, P2pManager.loginAccount);
		values.put(RecordVideoEntry.Columns.FILETYPE, recordVideo.loginFlag);
		return values;
	}

	/**
	 * Returns an empty string for null. A non-zero source type uses the download URL, prefixed
	 * with $ when not downloading. Source type 0 with file type 1 uses the stored download or
	 * thumbnail URL. Otherwise it builds the file API URL: fileId 42 and version 3 for a download
	 * give base/core/v1/file/download?client_id=key&token=t&fileId=42&version=3, and a thumbnail
	 * omits the version.
	 */
	public static String buildUrl(String token, RecordVideoData video,
			boolean download) {
		if (video == null)
			return "";
		String path;
		StringBuilder url = new StringBuilder();
		int sourceType = video.getSourceType();
		if (sourceType != 0) {
			if (download) {
				path = video.getDownloadUrl();
			} else {
				url.append("$");
				url.append(video.getDownloadUrl());
				path = url.toString();
			}
		} else {
			int fileType = video.getFileType();
			if (fileType == 1) {
				path = download ? video.getDownloadUrl() : video
						.getThumbnailUrl();
			} else {
				String ver = download ? "&version="
						+ video.getVersion() : "";
				url.append(video.getBaseUrl()).append("/core/v1/file/")
						.append(download ? "download" : "thumbnail")
						.append("?client_id=")
						.append(CoreCloudAPI.getInstance().getAppKey())
						.append("&token=").append(token).append("&fileId=")
						.append(video.getFileId()).append(ver);
				path = url.toString();
			}
		}
		return path;
	}

	/**
	 * Maps origin path to stored file size for the rows queryExisting finds. Rows arrive in
	 * ascending itemid, so on a repeated path the highest itemid's size wins. The cursor is closed
	 * even if reading fails.
	 */
	private static Map queryOriginPathMap(Context context, String macid,
			List medias) {
		Cursor cursor = null;
		try {
			Map map = new HashMap();
			cursor = queryExisting(context, macid, medias);
			while (cursor.moveToNext()) {
				String originPath = cursor.getString(1);
				String fileSize = cursor.getString(2);
				map.put(originPath, fileSize);
			}
			return map;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Records whose stored row has the same origin path and file size only get the new timestamp.
	 * All others are bulk-inserted under the URI with the mac id appended. Returns true only when
	 * something was inserted, so a chunk of unchanged records returns false.
	 */
	public static boolean saveRecordedVideos(Context context,
											 String macID, List recordVideos, long timestamp) {

		final ArrayList insertList = new ArrayList();
		final ArrayList<DeviceDetail> updateList = new ArrayList<DeviceDetail>();
		final Map map = queryOriginPathMap(context, macID, recordVideos);
		final int count = recordVideos.size();
		for (int i = 0; i < count; i++) {
			DeviceDetail recordVideo = (DeviceDetail) recordVideos.get(i);
			if (!isUpToDate(recordVideo, map)) {
				insertList.add(toValues(macID, recordVideo,
						timestamp));
			} else {
				updateList.add(recordVideo);
			}
		}
		if (updateList.size() > 0) {
			final long now = System.currentTimeMillis();
			int result = updateTimestamp(context.getContentResolver(),
					updateList, macID, timestamp);
			Log.e(
					"DBRecordVideoOP",
					"updateRecordedVideo = "
							+ result
							+ "  usetime = "
							+ (System.currentTimeMillis() - now));
		}
		if (insertList.size() > 0) {
			final long now = System.currentTimeMillis();
			ContentValues[] valuesArray = new ContentValues[insertList.size()];
			insertList.toArray(valuesArray);
			Uri uri = Uri.withAppendedPath(
					LinkDataProvider.RECORD_VIDEOS_URI, Uri.encode(macID + ""));
			int result = context.getContentResolver().bulkInsert(uri,
					valuesArray);
			Log.e(
					"DBRecordVideoOP",
					"insertRecordedVideo = "
							+ result
							+ "  usetime = "
							+ (System.currentTimeMillis() - now));
			return true;
		}
		return false;
	}

	/**
	 * A record is current when the map holds its origin path with equal size text. An expireTime
	 * of 2048 matches a stored "2048" but not "2049", and an unknown path is never current.
	 */
	private static boolean isUpToDate(DeviceDetail recordVideo, Map map) {
		String originPath = recordVideo.passwordText;
		String recordFileSize = String.valueOf(recordVideo.expireTime);
		String localFileSize = (String) map.get(originPath);
		if (localFileSize == null) {
			return false;
		}

		return localFileSize.equals(recordFileSize);
	}

	/**
	 * Builds (itemid=? AND originapath=?) pairs ORed together, then ANDs macid and account. args
	 * holds 2 per item plus 2; for 3 items that is 8 arguments.
	 */
	private static Cursor queryExisting(Context context, String macid,
			List medias) {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		int count = medias.size();
		// use pair of column and value as selection condition, build a local
		// array args as conditions.
		final String[] args = new String[count * 2 + 2];
		for (int i = 0; i < count; i++) {
			sb.append("(");
			sb.append(RecordVideoEntry.Columns.ITEMID).append("=? AND ");
			sb.append(RecordVideoEntry.Columns.ORIGINAPATH).append("=?");
			sb.append(")");
			if (i < count - 1)
				sb.append(" or ");
			DeviceDetail recordFile = (DeviceDetail) medias.get(i);
			args[i * 2] = String.valueOf(recordFile.totalSize);
			args[i * 2 + 1] = recordFile.passwordText;
		}
		sb.append(")");
		sb.append(" AND ");
		sb.append(RecordVideoEntry.Columns.MAC_ID).append("=?").append(" AND ")
				.append(RecordVideoEntry.Columns.ACCOUNT).append("=?");
		final String selection = sb.toString();
		args[count * 2] = macid;
		args[count * 2 + 1] = P2pManager.loginAccount;
		return context.getContentResolver().query(
				LinkDataProvider.RECORD_VIDEOS_URI, PROJECTION, selection,
				args, RecordVideoEntry.Columns.ITEMID + " ASC");
	}

}
