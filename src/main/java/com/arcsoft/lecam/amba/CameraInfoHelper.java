/*
 * Static helpers that read and write camera rows for an account, identified by email, through the
 * content resolver at CameraDbAdapter.CONTENT_URI. Reads either return cursors sorted by sortindex
 * or turn each row into a CameraInfo with CameraDbAdapter.formatCameraInfo. Writes are either
 * direct resolver calls or ContentProviderOperations. updateCameras ties these together: it
 * collects the account's stored resource ids, builds one update or insert per incoming camera, and
 * sends them as one batch to CacheDataProvider.AUTHORITY. Rows are identified either by _id
 * (getDBId) or by the email plus resourceid pair.
 */
package com.arcsoft.lecam.amba;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.arcsoft.lecam.amba.data.CameraInfo;
import com.arcsoft.lecam.amba.database.CameraDbAdapter;

import java.util.ArrayList;
import java.util.List;

public class CameraInfoHelper {
	/**
	 * Passes a null selection and null arguments, so the delete is not limited to any account or
	 * camera.
	 */
	public static void clearAll(Context context) {
		ContentResolver cr = context.getContentResolver();
		cr.delete(CameraDbAdapter.CONTENT_URI, null, null);
	}

	/**
	 * True when at least one row for this email and resource id was deleted. False when none
	 * matched.
	 */
	public static boolean deleteCameraInfo(ContentResolver cr, String email,
			String srcId) {
		boolean del = false;
		int affected = 0;
		String selection = "email=? AND resourceid=?";
		String[] selectionArgs = new String[] { email, srcId };
		affected = cr
				.delete(CameraDbAdapter.CONTENT_URI, selection, selectionArgs);
		del = affected > 0 ? true : false;
		return del;
	}

	/**
	 * Keeps only the account's rows whose timestamp equals time and deletes the rest. For example,
	 * with time "T2", rows stamped "T1" are removed and rows stamped "T2" stay. The insert and
	 * update operations below write info.getTimeStamp(), so rows written in a pass that used time
	 * survive this call.
	 */
	public static boolean deleteExpiredCameraInfos(ContentResolver cr, String email, String time) {
	    boolean del = false;
        int affected = 0;
        String selection = "email=? AND timestamp<>?";
        String[] selectionArgs = new String[] {email, time};
        affected = cr
                .delete(CameraDbAdapter.CONTENT_URI, selection, selectionArgs);
        del = affected > 0 ? true : false;
        return del;
	}
	
	/**
	 * Returns the raw count of rows deleted for that _id, which is 0 if none matched.
	 */
	public static int deleteTCameraData(ContentResolver cr, int id) {
		String selection = "_id=?";
		String[] selectionArgs = { String.valueOf(id) };
		return cr.delete(CameraDbAdapter.CONTENT_URI, selection, selectionArgs);
	}

	/**
	 * Returns a cursor over the account's cameras in ascending sortindex. The caller must close
	 * it.
	 */
	public static Cursor fetchCameraCursor(ContentResolver cr, String email) {
		String[] projection = null;
		String selection = "email = ?";
		String[] selectionArgs = { email };
		String sortOrder = "sortindex ASC";
		return cr.query(CameraDbAdapter.CONTENT_URI, projection, selection,
				selectionArgs, sortOrder);
	}

	public static Cursor fetchCameraCursor(ContentResolver cr, String email,
			String srcId) {
		String[] projection = null;
		String selection = "email = ? AND resourceid = ?";
		String[] selectionArgs = { email, srcId };
		String sortOrder = "sortindex ASC";
		return cr.query(CameraDbAdapter.CONTENT_URI, projection, selection,
				selectionArgs, sortOrder);
	}

	/**
	 * Only the first row by sortindex is converted. Returns null when the cursor is null or empty.
	 * The cursor is closed in finally in every case.
	 */
	public static CameraInfo fetchCameraInfo(ContentResolver cr, String email) {
		CameraInfo info = null;
		Cursor c = null;
		try {
			c = fetchCameraCursor(cr, email);
			if (c != null && c.moveToFirst()) {
				info = CameraDbAdapter.formatCameraInfo(c);
			}
		} finally {
			if (c != null)
				c.close();
		}
		return info;
	}

	public static CameraInfo fetchCameraInfo(ContentResolver cr, String email,
			String srcId) {
		CameraInfo info = null;
		Cursor c = null;
		try {
			c = fetchCameraCursor(cr, email, srcId);
			if (c != null && c.moveToFirst()) {
				info = CameraDbAdapter.formatCameraInfo(c);
			}
		} finally {
			if (c != null)
				c.close();
		}
		return info;
	}

	/**
	 * Returns the cameras of every account in sortindex order. The list is never null; it is empty
	 * when there are no rows.
	 */
	public static List<CameraInfo> fetchCameraInfo(ContentResolver cr) {
		List<CameraInfo> list = new ArrayList<CameraInfo>();
		Cursor c = null;
		try {
			c = fetchCameraInfosC(cr);
			if (c != null && c.moveToFirst()) {
				do {
					list.add(CameraDbAdapter.formatCameraInfo(c));
				} while (c.moveToNext());
			}
		} finally {
			if (c != null)
				c.close();
		}
		return list;
	}

	/**
	 * Same as above but limited to one email. updateCameras compares incoming cameras against this
	 * list.
	 */
	public static List<CameraInfo> fetchCameraInfos(ContentResolver cr,
			String email) {
		List<CameraInfo> list = new ArrayList<CameraInfo>();
		Cursor c = null;
		try {
			c = fetchCameraInfosC(cr, email);
			if (c != null && c.moveToFirst()) {
				do {
					list.add(CameraDbAdapter.formatCameraInfo(c));
				} while (c.moveToNext());
			}
		} finally {
			if (c != null)
				c.close();
		}
		return list;
	}

	public static Cursor fetchCameraInfosC(ContentResolver cr) {
		String[] projection = null;
		String selection = null;
		String[] selectionArgs = null;
		String orderby = "sortindex ASC";
		return cr.query(CameraDbAdapter.CONTENT_URI, projection, selection,
				selectionArgs, orderby);
	}

	public static Cursor fetchCameraInfosC(ContentResolver cr, String email) {
		String[] projection = null;
		String selection = "email=?";
		String[] selectionArgs = new String[] { email };
		String orderby = "sortindex ASC";
		return cr.query(CameraDbAdapter.CONTENT_URI, projection, selection,
				selectionArgs, orderby);
	}

	/**
	 * Builds the operation but does not run it. It inserts all eleven columns, and the key names
	 * must stay in step with the ContentValues version below.
	 */
	public static ContentProviderOperation insertCameraInfo(CameraInfo info) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(CameraDbAdapter.CONTENT_URI);
		builder.withValue("email", info.getEmail());
		builder.withValue("name", info.getName());
		builder.withValue("resourceid", info.getSrcId());
		builder.withValue("deviceid", info.getDid());
		builder.withValue("livepreviewurl", info.getLiveUrl());
		builder.withValue("thumbnailurl", info.getThumbnailURL());
		builder.withValue("latestdvrcheckedtime",
				info.getCheckTime());
		builder.withValue("feature", info.getPtzFeature());
		builder.withValue("serviceid", info.getDvrServiceId());
		builder.withValue("sortindex", info.getIndex());
		builder.withValue("timestamp", info.getTimeStamp());
		return builder.build();
	}

	/**
	 * Returns null without writing when isExist finds a row with the same email and resource id.
	 * Otherwise it inserts all eleven columns and returns the Uri from the provider's insert.
	 */
	public static Uri insertCameraInfo(ContentResolver cr, CameraInfo info) {
		Uri uri = null;
		boolean exist = isExist(cr, info);
		if (exist) {
			return null;
		}
		ContentValues cv = new ContentValues();
		cv.put("email", info.getEmail());
		cv.put("name", info.getName());
		cv.put("resourceid", info.getSrcId());
		cv.put("deviceid", info.getDid());
		cv.put("livepreviewurl", info.getLiveUrl());
		cv.put("thumbnailurl", info.getThumbnailURL());
		cv.put("latestdvrcheckedtime",
				info.getCheckTime());
		cv.put("feature", info.getPtzFeature());
		cv.put("serviceid", info.getDvrServiceId());
		cv.put("sortindex", info.getIndex());
		cv.put("timestamp", info.getTimeStamp());

		uri = cr.insert(CameraDbAdapter.CONTENT_URI, cv);
		return uri;
	}

	/**
	 * True if at least one row matches the email and resource id pair. The cursor is only tested
	 * with moveToFirst and then closed.
	 */
	public static boolean isExist(ContentResolver cr, CameraInfo info) {
		Cursor c = null;
		boolean isExist = false;
		try {
			String[] projection = null;
			String selection = "email =? AND resourceid =?";
			String[] selectionArgs = new String[] { info.getEmail(),
					info.getSrcId() };
			String sortOrder = null;
			c = cr.query(CameraDbAdapter.CONTENT_URI, projection, selection,
					selectionArgs, sortOrder);
			if (c != null && c.moveToFirst()) {
				isExist = true;
			}
		} finally {
			if (c != null)
				c.close();
		}
		return isExist;
	}

	/**
	 * Matches rows by database _id and rewrites only the thumbnail url, feature, service id, sort
	 * index and timestamp. Name, email, resource and device ids, live url and check time keep
	 * their stored values. Returns the affected-row count.
	 */
	public static int updateCameraInfo(ContentResolver cr, CameraInfo info) {
		String where = "_id=?";
		String[] selectionArgs = { String.valueOf(info.getDBId()) };
		ContentValues cv = new ContentValues();
		cv.put("thumbnailurl", info.getThumbnailURL());
		cv.put("feature", info.getPtzFeature());
		cv.put("serviceid", info.getDvrServiceId());
		cv.put("sortindex", info.getIndex());
		cv.put("timestamp", info.getTimeStamp());
		
		return cr.update(CameraDbAdapter.CONTENT_URI, cv, where, selectionArgs);
	}

	/**
	 * Batch form of the update above, keyed by _id, with the same five columns.
	 */
	public static ContentProviderOperation updateCameraInfo(CameraInfo info) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newUpdate(CameraDbAdapter.CONTENT_URI);
		String selection = "_id =?";
		String[] selectionArgs = { String.valueOf(info.getDBId()) };
		builder.withSelection(selection, selectionArgs);
		builder.withValue("thumbnailurl", info.getThumbnailURL());
		builder.withValue("feature", info.getPtzFeature());
		builder.withValue("serviceid", info.getDvrServiceId());
        builder.withValue("sortindex", info.getIndex());
        builder.withValue("timestamp", info.getTimeStamp());
        
		return builder.build();
	}

	/**
	 * Keys the update by the email argument and the camera's resource id instead of _id, so it
	 * needs no database id. updateCameras uses this form.
	 */
	public static ContentProviderOperation updateCameraInfo(String email,
			CameraInfo info) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newUpdate(CameraDbAdapter.CONTENT_URI);
		String selection = "email =? AND resourceid =?";
		String[] selectionArgs = { email, info.getSrcId() };
		builder.withSelection(selection, selectionArgs);
		builder.withValue("thumbnailurl", info.getThumbnailURL());
		builder.withValue("feature", info.getPtzFeature());
		builder.withValue("serviceid", info.getDvrServiceId());
		builder.withValue("sortindex", info.getIndex());
        builder.withValue("timestamp", info.getTimeStamp());
        
		return builder.build();
	}

	/**
	 * Changes only the name column. Returns true when any row matched.
	 */
	public static boolean updateCameraname(ContentResolver cr, String email,
			String srcId, String name) {
		int r = 0;
		String selection = "email=? AND resourceid=?";
		String[] selectionArgs = { email, srcId };
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		r = cr.update(CameraDbAdapter.CONTENT_URI, cv, selection,
				selectionArgs);
		return r > 0 ? true : false;
	}

	/**
	 * Returns true only when the batch applied and at least one camera was new. A null or empty
	 * list, a batch of updates only, or any exception gives false. Example: stored ids A and B
	 * with incoming A and C produce an update for A and an insert for C, and the result is true. B
	 * is left untouched.
	 */
	public static boolean updateCameras(ContentResolver cr, List<CameraInfo> cams,
			String email) {
		boolean result = false;
		if (cams != null && cams.size() > 0) {
			try {
			    // The account's stored resource ids decide, camera by camera, whether the
			    // operation is an update or an insert.
			    List<CameraInfo> localList = fetchCameraInfos(cr, email);
                List<String> localIds = new ArrayList<String>();
			    for (CameraInfo info : localList)
			    {
			        localIds.add(info.getSrcId());
			    }
			    
				ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(
						cams.size());
				for (CameraInfo info : cams) {
					if (localIds.contains(info.getSrcId())) {
						operations.add(CameraInfoHelper.updateCameraInfo(email, info));
					} else {
						operations.add(CameraInfoHelper.insertCameraInfo(info));
						result = true;
					}
				}
				
				cr.applyBatch(CacheDataProvider.AUTHORITY, operations);
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}
}
