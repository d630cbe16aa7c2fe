/*
 * Content provider for the app's local SQLite data. It opens the database through LinkDbHelper
 * when attached and maps the "peers" and "recordvideos" paths of one authority to their table
 * schemas. applyBatch runs each batch inside a single database transaction, so a batch either
 * commits as a whole or not at all.
 */
package com.arcsoft.homelink;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.pm.ProviderInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.arcsoft.homelink.database.LinkDbHelper;
import com.arcsoft.homelink.database.MappedContentProvider;
import com.arcsoft.homelink.database.PeerEntry;
import com.arcsoft.homelink.database.RecordVideoEntry;

import java.util.ArrayList;

public class LinkDataProvider extends MappedContentProvider {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.DXGTech.SeeingCloud.provider.data");
	public static final Uri PEERS_URI = Uri.withAppendedPath(CONTENT_URI,
			"peers");
	public static final Uri MVPS_URI = Uri
			.withAppendedPath(CONTENT_URI, "mvps");
	public static final Uri RECORD_VIDEOS_URI = Uri.withAppendedPath(
			CONTENT_URI, "recordvideos");

	/**
	 * super.attachInfo must come first, because it sets the context that getContext returns to the
	 * database helper.
	 */
	public void attachInfo(Context context, ProviderInfo info) {
		super.attachInfo(context, info);
		setDatabase(new LinkDbHelper(getContext()));
		addMapping("com.DXGTech.SeeingCloud.provider.data", "peers",
				"vnd.cooliris.picasa.peers", PeerEntry.SCHEMA);
		addMapping("com.DXGTech.SeeingCloud.provider.data", "recordvideos",
				"vnd.cooliris.picasa.recordvideos", RecordVideoEntry.SCHEMA);
	}

	/**
	 * If any operation throws, setTransactionSuccessful is skipped and endTransaction rolls back
	 * the work already done. For example, when the third of five deletes fails, the first two are
	 * undone. The exception still reaches the caller.
	 */
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		SQLiteDatabase database = mDatabase.getWritableDatabase();
		database.beginTransaction();
		try {
			ContentProviderResult[] result = super.applyBatch(operations);
			database.setTransactionSuccessful();
			return result;
		} finally {
			database.endTransaction();
		}
	}

}
