/*
 * Static helpers that query, read and delete rows of the record-videos table through
 * LinkDataProvider.RECORD_VIDEOS_URI. Most queries filter on P2pManager.loginAccount, so results
 * depend on who is logged in at call time. Group queries yield one row per recording date with a
 * count. List queries return fullProjection rows, which readRecordVideo maps by column index, so
 * that array's order and the reader's indexes must change together. A cleanup path finds filetype
 * 1 rows whose stored file is gone and deletes them by path.
 */
package com.arcsoft.homelink.query;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;

import com.arcsoft.homelink.LinkDataProvider;
import com.arcsoft.homelink.model.DeviceInfo2;
import com.arcsoft.homelink.model.RecordVideoData;
import com.arcsoft.lecam.amba.calendar.CalendarInfo;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.ClearUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class MediaQuery {
	// Recording date (yyyy/MM/dd) of starttime, shifted by the stored timezone
	private final static String dateExpr = "strftime('%Y/%m/%d', datetime(starttime-("
			+ TimeZone.getDefault().getRawOffset()
			+ "/3600000-timezone)*3600, 'unixepoch', 'localtime'))";

	/**
	 * gpdate turns starttime into the recording's own date. The device's raw offset in hours comes
	 * from SQLite integer division. Example: raw offset 28800000 gives 8 and stored timezone 5
	 * gives (8-5)*3600 = 10800 seconds subtracted before 'localtime' adds 8 hours, a net +5 hours.
	 * Half-hour offsets truncate, so 19800000 gives 5. The offset is read once at class load and
	 * excludes daylight saving. In a grouped row, SQLite takes the non-aggregate columns from one
	 * arbitrary row of the group.
	 */
	private static final String[] groupProjection = { "_id",
			dateExpr + " as gpdate", "count(*)", "helppath as thumbpath",
			"timezone", "nasid", "helppath", "starttime as idkey" };
	/**
	 * Newest first by the same shifted time used for gpdate, and raw starttime breaks ties.
	 */
	private static final String sortOrder = "starttime-("
			+ TimeZone.getDefault().getRawOffset()
			+ "/3600000-timezone)*3600" + " DESC," + "starttime" + " DESC";
	/**
	 * Index layout that readMacSummary reads, with the count at index 1 unread.
	 */
	private static final String[] macProjection = { "_id", "count(*)", "macid",
			"macname", "nasid" };
	private static final String[] listProjection = { "_id", "name", "macid",
			"nasid", "filesize", "originapath", "starttime", "timestamp",
			"thumbpath", "mode", "timezone", "account", "filetype" };
	/**
	 * readRecordVideo depends on this order, and getMissingFilePaths depends on originapath being
	 * index 8.
	 */
	private static final String[] fullProjection = { "_id", "name", "macid",
			"macname", "nasid", "nasname", "duration", "filesize",
			"originapath", "starttime", "helppath", "thumbpath", "mode",
			"itemid", "version", "timezone", "filetype" };

	/**
	 * Matches by itemid with no account filter and returns the number of rows removed, 0 when none
	 * match.
	 */
	public static int deleteByItemId(Context context, long itemId) {

		StringBuilder whereCause = new StringBuilder();
		whereCause.append("itemid").append("=?");
		String[] args = new String[] { String.valueOf(itemId) };

		int count = context.getContentResolver().delete(
				LinkDataProvider.RECORD_VIDEOS_URI, whereCause.toString(), args);

		return count;
	}

	/**
	 * itemid is the column that readRecordVideo stores as fileId, so applyDeleteBatch can pass
	 * getFileId here.
	 */
	private static ContentProviderOperation newDeleteOperation(long itemId) {
		ContentProviderOperation op = ContentProviderOperation
				.newDelete(LinkDataProvider.RECORD_VIDEOS_URI)
				.withSelection("itemid" + "=?",
						new String[] { String.valueOf(itemId) }).build();
		return op;
	}

	/**
	 * Covers every account, newest timestamp first, and returns the full column layout.
	 */
	public static Cursor queryDefaultFileType(Context context) {

		StringBuilder whereCause = new StringBuilder();
		whereCause.append("filetype").append("=?");
		String[] args = new String[] { String.valueOf(1) };

		Cursor cursor = context.getContentResolver().query(
				LinkDataProvider.RECORD_VIDEOS_URI, fullProjection,
				whereCause.toString(), args, "timestamp DESC,_id DESC");

		return cursor;
	}

	public static Cursor queryGroupsByNas(Context context, String nasid) {
		StringBuilder whereCause = new StringBuilder();
		// A resolver query has no group-by argument, so the grouping clause travels in the
		// selection text. This works only if the provider places that text unchanged at the end of
		// its WHERE clause.
		whereCause.append("nasid").append("=?")
				.append(" AND ").append("account").append("=?")
				.append(" GROUP BY ").append("gpdate");

		String[] args = new String[] { nasid, P2pManager.loginAccount };

		Cursor cursor = context.getContentResolver().query(
				LinkDataProvider.RECORD_VIDEOS_URI, groupProjection,
				whereCause.toString(), args, sortOrder);

		return cursor;
	}

	public static Cursor queryGroupsByNasAndMode(Context context, String nasid,
			int mode) {
		StringBuilder whereCause = new StringBuilder();
		whereCause.append("nasid").append("=?")
				.append(" AND ").append("account").append("=?")
				.append(" AND ").append("mode").append("=?")
				.append(" GROUP BY ").append("gpdate");

		String[] args = new String[] { nasid, P2pManager.loginAccount,
				String.valueOf(mode) };

		Cursor cursor = context.getContentResolver().query(
				LinkDataProvider.RECORD_VIDEOS_URI, groupProjection,
				whereCause.toString(), args, sortOrder);

		return cursor;
	}

	public static Cursor queryGroupsByMac(Context context, String nasid,
			String macid) {
		StringBuilder whereCause = new StringBuilder();
		whereCause.append("macid").append("=?")
				.append(" AND ").append("account").append("=?")
				.append(" AND ").append("nasid").append("=?")
				.append(" GROUP BY ").append("gpdate");

		String[] args = new String[] { macid, P2pManager.loginAccount, nasid };

		Cursor cursor = context.getContentResolver().query(
				LinkDataProvider.RECORD_VIDEOS_URI, groupProjection,
				whereCause.toString(), args, sortOrder);
 
		return cursor;
	}

	public static Cursor queryGroupsByMacAndMode(Context context, String nasid,
			String macid, int mode) {
		StringBuilder whereCause = new StringBuilder();
		whereCause.append("macid").append("=?")
				.append(" AND ").append("account").append("=?")
				.append(" AND ").append("nasid").append("=?")
				.append(" AND ").append("mode").append("=?")
				.append(" GROUP BY ").append("gpdate");

		String[] args = new String[] { macid, P2pManager.loginAccount, nasid,
				String.valueOf(mode) };

		Cursor cursor = context.getContentResolver().query(
				LinkDataProvider.RECORD_VIDEOS_URI, groupProjection,
				whereCause.toString(), args, sortOrder);

		return cursor;
	}

	/**
	 * date must use gpdate's form, year/month/day with slashes, so a value read from column 1 of a
	 * group row fits.
	 */
	public static Cursor queryByNasMacDate(Context context, String nasid,
			String macid, String date) {
		StringBuilder whereCause = new StringBuilder();
		whereCause.append("nasid").append("=?")
				.append(" AND ").append("macid").append("=?")
				.append(" AND ").append("account").append("=?")
				.append(" AND ").append(dateExpr).append("=?");
		String[] args = new String[] { nasid, macid, P2pManager.loginAccount,
				date };

		Cursor cursor = context.getContentResolver().query(
				LinkDataProvider.RECORD_VIDEOS_URI, fullProjection,
				whereCause.toString(), args,
				"upper(starttime) DESC,_id DESC");

		return cursor;
	}

	public static Cursor queryByNasMacDateMode(Context context, String nasid,
			String macid, String date, int mode) {
		StringBuilder whereCause = new StringBuilder();
		whereCause.append("nasid").append("=?")
				.append(" AND ").append("macid").append("=?")
				.append(" AND ").append("account").append("=?")
				.append(" AND ").append(dateExpr).append("=?").append(" AND ")
				.append("mode").append("=?");
		String[] args = new String[] { nasid, macid, P2pManager.loginAccount,
				date, String.valueOf(mode) };

		Cursor cursor = context.getContentResolver().query(
				LinkDataProvider.RECORD_VIDEOS_URI, fullProjection,
				whereCause.toString(), args,
				"upper(starttime) DESC,_id DESC");

		return cursor;
	}

	/**
	 * Reads the row the caller's cursor is on and assumes macProjection's layout. Columns that are
	 * null leave the DeviceInfo2 defaults in place.
	 */
	public static DeviceInfo2 readMacSummary(Cursor cursor) {
		DeviceInfo2 mac = new DeviceInfo2();
		if (!cursor.isNull(0)) {
			mac.setId(cursor.getInt(0));
		}

		if (!cursor.isNull(2)) {
			mac.setMac(cursor.getString(2));
		}
		if (!cursor.isNull(3)) {
			mac.setName(cursor.getString(3));
		}
		if (!cursor.isNull(4)) {
			mac.setNasId(cursor.getString(4));
		}
		return mac;
	}

	/**
	 * One row per camera (macid) for the NAS and account, in the macProjection layout.
	 */
	public static Cursor queryMacsByNas(Context context, String nasid) {
		StringBuilder whereCause = new StringBuilder();
		whereCause.append("nasid").append("=?")
				.append(" AND ").append("account").append("=?")
				.append(" GROUP BY ").append("macid");
		String[] args = new String[] { nasid, P2pManager.loginAccount };

		Cursor cursor = context.getContentResolver().query(
				LinkDataProvider.RECORD_VIDEOS_URI, macProjection,
				whereCause.toString(), args,
				"upper(starttime) DESC,_id DESC");

		return cursor;
	}

	public static Cursor queryByNasAndMode(Context context, String nasid,
			int mode) {
		StringBuilder whereCause = new StringBuilder();
		whereCause.append("nasid").append("=?")
				.append(" AND ").append("account").append("=?")
				.append(" AND ").append("mode").append("=?");
		String[] args = new String[] { nasid, P2pManager.loginAccount,
				String.valueOf(mode) };

		Cursor cursor = context.getContentResolver().query(
				LinkDataProvider.RECORD_VIDEOS_URI, fullProjection,
				whereCause.toString(), args,
				"upper(starttime) DESC,_id DESC");

		return cursor;
	}

	public static Cursor queryByNasAndDate(Context context, String nasid,
			String date) {
		StringBuilder whereCause = new StringBuilder();
		whereCause.append("nasid").append("=?")
				.append(" AND ").append("account").append("=?")
				.append(" AND ").append(dateExpr).append("=?");
		String[] args = new String[] { nasid, P2pManager.loginAccount, date };

		Cursor cursor = context.getContentResolver().query(
				LinkDataProvider.RECORD_VIDEOS_URI, fullProjection,
				whereCause.toString(), args,
				"upper(starttime) DESC,_id DESC");

		return cursor;
	}

	public static Cursor queryByNasDateMode(Context context, String nasid,
			String date, int mode) {
		StringBuilder whereCause = new StringBuilder();
		whereCause.append("nasid").append("=?")
				.append(" AND ").append("account").append("=?")
				.append(" AND ").append(dateExpr).append("=?")
				.append(" AND ").append("mode").append("=?");
		String[] args = new String[] { nasid, P2pManager.loginAccount, date,
				String.valueOf(mode) };

		Cursor cursor = context.getContentResolver().query(
				LinkDataProvider.RECORD_VIDEOS_URI, fullProjection,
				whereCause.toString(), args,
				"upper(starttime) DESC,_id DESC");

		return cursor;
	}

	/**
	 * Unlike its siblings, it sorts by timestamp rather than starttime.
	 */
	public static Cursor queryByNasMacDateFileType(Context context,
			String nasid, String macid, String date, int fileType) {
		StringBuilder whereCause = new StringBuilder();
		whereCause.append("nasid").append("=?")
				.append(" AND ").append("macid").append("=?")
				.append(" AND ").append("account").append("=?")
				.append(" AND ").append(dateExpr).append("=?")
				.append(" AND ").append("filetype").append("=?");
		String[] args = new String[] { nasid, macid, P2pManager.loginAccount,
				date, String.valueOf(fileType) };

		Cursor cursor = context.getContentResolver().query(
				LinkDataProvider.RECORD_VIDEOS_URI, fullProjection,
				whereCause.toString(), args, "timestamp DESC,_id DESC");

		return cursor;
	}

	/**
	 * The cursor must already be positioned on a row with fullProjection's layout; null columns
	 * leave the defaults in place. Several columns feed two fields each: starttime gives start
	 * time and timestamp, and filetype gives file type and type.
	 */
	public static RecordVideoData readRecordVideo(Cursor cursor) {
		RecordVideoData video = new RecordVideoData();
		if (!cursor.isNull(0)) {
			video.setId(cursor.getInt(0));
		}
		if (!cursor.isNull(1)) {
			video.setName(cursor.getString(1));
		}
		if (!cursor.isNull(2)) {
			video.setDeviceId(cursor.getString(2));
		}
		if (!cursor.isNull(3)) {
			video.setCameraName(cursor.getString(3));
		}
		if (!cursor.isNull(4)) {
			video.setSrc(cursor.getString(4));
		}
		if (!cursor.isNull(5)) {
			video.setPosition(cursor.getString(5));
		}
		if (!cursor.isNull(6)) {
			video.setDuration(cursor.getLong(6));
		}
		if (!cursor.isNull(7)) {
			video.setFileSize(cursor.getLong(7));
		}
		if (!cursor.isNull(8)) {
			video.setPath(cursor.getString(8));
			// A stored file (filetype 1) downloads from where it was saved.
			video.setDownloadUrl(cursor.getString(8));
		}
		if (!cursor.isNull(9)) {
			video.setStartTime(cursor.getLong(9));
			video.setTimestamp(cursor.getLong(9));
		}
		if (!cursor.isNull(10)) {
			video.setBaseUrl(cursor.getString(10));
		}
		if (!cursor.isNull(11)) {
			video.setThumbnailUrl(cursor.getString(11));
		}
		if (!cursor.isNull(12)) {
			video.setMode(cursor.getInt(12));
		}
		if (!cursor.isNull(13)) {
			video.setFileId(cursor.getLong(13));
		}
		if (!cursor.isNull(14)) {
			video.setVersion(cursor.getInt(14));
		}
		if (!cursor.isNull(15)) {
			video.setTimezone(cursor.getDouble(15));
		}
		if (!cursor.isNull(16)) {
			video.setFileType(cursor.getInt(16));
			video.setType(cursor.getInt(16));
		}
		return video;
	}

	/**
	 * Returns the originapath values of filetype 1 rows, from every account, whose file no longer
	 * exists. A null cursor gives an empty list, and the cursor is closed after the scan.
	 */
	public static List getMissingFilePaths(Context context) {
		List missingFiles = new ArrayList();
		Cursor cursor = queryDefaultFileType(context);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (!cursor.isNull(8)) {
					String filePath = cursor.getString(8);
					if (!ClearUtils.isFileExists(filePath)) {
						missingFiles.add(filePath);
					}
				}

			}
			cursor.close();
		}
		return missingFiles;
	}

	/**
	 * Returns the total number of rows removed. Each deletion matches both the path and the
	 * current account, and a single path can remove several rows.
	 */
	public static int deleteMissingFiles(Context context) {
		int size = 0;
		List missingFiles = getMissingFilePaths(context);

		for (String filePath : (List<String>) missingFiles) {
			size += deleteByOriginPath(context, filePath);
		}

		return size;
	}

	public static Cursor queryByNas(Context context, String nasid) {
		StringBuilder whereCause = new StringBuilder();
		whereCause.append("nasid").append("=?")
				.append(" AND ").append("account").append("=?");
		String[] args = new String[] { nasid, P2pManager.loginAccount };

		Cursor cursor = context.getContentResolver().query(
				LinkDataProvider.RECORD_VIDEOS_URI, fullProjection,
				whereCause.toString(), args,
				"upper(starttime) DESC,_id DESC");

		return cursor;
	}

	public static Cursor queryByMacAndNas(Context context, String nasid,
			String macid) {
		StringBuilder whereCause = new StringBuilder();
		whereCause.append("macid").append("=?")
				.append(" AND ").append("account").append("=?")
				.append(" AND ").append("nasid").append("=?");

		String[] args = new String[] { macid, P2pManager.loginAccount, nasid };

		Cursor cursor = context.getContentResolver().query(
				LinkDataProvider.RECORD_VIDEOS_URI, fullProjection,
				whereCause.toString(), args,
				"upper(starttime) DESC,_id DESC");

		return cursor;
	}

	public static Cursor queryByMacNasMode(Context context, String nasid,
			String macid, int mode) {
		StringBuilder whereCause = new StringBuilder();
		whereCause.append("macid").append("=?")
				.append(" AND ").append("account").append("=?")
				.append(" AND ").append("nasid").append("=?")
				.append(" AND ").append("mode").append("=?");
		String[] args = new String[] { macid, P2pManager.loginAccount, nasid,
				String.valueOf(mode) };

		Cursor cursor = context.getContentResolver().query(
				LinkDataProvider.RECORD_VIDEOS_URI, fullProjection,
				whereCause.toString(), args,
				"upper(starttime) DESC,_id DESC");

		return cursor;
	}

	public static int deleteByOriginPath(Context context, String originpath) {

		StringBuilder whereCause = new StringBuilder();
		whereCause.append("originapath").append("=?")
				.append(" AND ").append("account").append("=?");
		String[] args = new String[] { originpath, P2pManager.loginAccount };

		int count = context.getContentResolver().delete(
				LinkDataProvider.RECORD_VIDEOS_URI, whereCause.toString(), args);

		return count;
	}

	/**
	 * No account filter, unlike most queries here.
	 */
	public static Cursor queryByNasAndOriginPath(Context context, String nasid,
			String originpath) {
		StringBuilder whereCause = new StringBuilder();
		whereCause.append("nasid").append("=?")
				.append(" AND ").append("originapath")
				.append("=?");
		String[] args = new String[] { nasid, originpath };

		Cursor cursor = context.getContentResolver().query(
				LinkDataProvider.RECORD_VIDEOS_URI, fullProjection,
				whereCause.toString(), args,
				"upper(starttime) DESC,_id DESC");

		return cursor;
	}

	/**
	 * Returns the first row under the newest-first order, or null when no row matches. The cursor
	 * is closed either way.
	 */
	public static RecordVideoData findRecordVideo(Context context,
			String nasid, String originPath) {
		RecordVideoData rv = null;
		Cursor cursor = queryByNasAndOriginPath(context, nasid, originPath);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			rv = readRecordVideo(cursor);
		}
		cursor.close();
		return rv;
	}

	/**
	 * Builds one itemid delete per item, and all of them run in a single call to
	 * LinkDataProvider.applyBatch, which commits or rolls back together. Any exception ends here
	 * without reaching the caller. An empty list sends an empty batch.
	 */
	public static void applyDeleteBatch(Context context, List datas) {
		try {
			ArrayList ops = new ArrayList(datas.size());
			for (RecordVideoData vd : (List<RecordVideoData>) datas) {
				ops.add(newDeleteOperation(vd.getFileId()));
			}
			context.getContentResolver().applyBatch(
					"com.DXGTech.SeeingCloud.provider.data", ops);
		} catch (Exception localException) {
		}
	}

	/**
	 * mode -1 drops the mode filter. Each group row becomes a CalendarInfo keyed by its gpdate.
	 * pos records the row's place in the newest-first order, because the HashMap keeps no order.
	 * Example: three dates give positions 0, 1 and 2, newest first. Grouping by gpdate means no
	 * key repeats.
	 */
	public static HashMap getCalendarInfoMap(Context context, String nasid,
			int mode, String macid) {
		Cursor cursor = null;
		HashMap calendarInfoMap = new HashMap();
		int i;
		if (mode != -1) {
			StringBuilder whereCause = new StringBuilder();
			whereCause.append("nasid").append("=?")
					.append(" AND ").append("account")
					.append("=?").append(" AND ").append("mode").append("=?")
					.append(" AND ").append("macid").append("=?")
					.append(" GROUP BY ").append("gpdate");
			String[] args = new String[] { nasid, P2pManager.loginAccount,
					String.valueOf(mode), macid };

			cursor = context.getContentResolver().query(
					LinkDataProvider.RECORD_VIDEOS_URI, groupProjection,
					whereCause.toString(), args, sortOrder);

		} else {

			StringBuilder whereCause = new StringBuilder();
			whereCause.append("nasid").append("=?")
					.append(" AND ").append("account")
					.append("=?").append(" AND ").append("macid")
					.append("=?").append(" GROUP BY ").append("gpdate");
			String[] args = new String[] { nasid, P2pManager.loginAccount,
					macid };

			cursor = context.getContentResolver().query(
					LinkDataProvider.RECORD_VIDEOS_URI, groupProjection,
					whereCause.toString(), args, sortOrder);

		}
		if (cursor != null) {
			i = 0;
			while (cursor.moveToNext()) {
				CalendarInfo info = new CalendarInfo();
				info.setPos(i);
				info.setDate(cursor.getString(1));
				info.setCount(cursor.getInt(2));
				calendarInfoMap.put(cursor.getString(1), info);
				i++;
				System.out.println("mode:" + mode + "--------"
						+ info.getDate() + "---" + info.getCount());
			}
			cursor.close();
		}

		return calendarInfoMap;
	}

}
