/*
 * Serves tables of one SQLite database to content resolvers. A caller first sets the database
 * helper and registers mappings; each addMapping call adds three UriMatcher entries whose match
 * codes are the indexes of three Mapping records, so resolve turns any URI into its table and form
 * in one lookup. Queries, updates and deletes on the row form are narrowed to the _id in the URI,
 * while the other forms pass the caller's selection through unchanged. Each write that changes at
 * least one row notifies observers of the URI it was given, and each query registers its cursor on
 * that same URI.
 */
package com.arcsoft.homelink.database;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Content provider that serves tables of one SQLite database by URI path. Each mapping answers
 * three forms of its path: "path" for the whole table, "path/#" for the row with that _id, and
 * "path/*" for the whole table under a sub key (inserts there notify observers of that URI; an
 * insert under any path below the table's goes into the table). The
 * selection goes into the SQL as is, so it may end in a GROUP BY clause.
 */
public class MappedContentProvider extends ContentProvider {

	/**
	 * Passed to insert as the null-column hack: with empty ContentValues SQLite still inserts a
	 * row by putting NULL into _id, which an INTEGER PRIMARY KEY column turns into a new row id.
	 */
	private static final String NULL_COLUMN_HACK = BaseColumns._ID;

	/**
	 * Form of a mapping, one of three made per addMapping call; only KIND_ROW changes the SQL (an
	 * added _id condition) and the MIME type.
	 */
	private static final int KIND_TABLE = 0;

	private static final int KIND_ROW = 1;

	private static final int KIND_SUBKEY = 2;

	/**
	 * Set through setDatabase; it must be set before the first query or write, since every
	 * operation opens it directly.
	 */
	protected SQLiteOpenHelper mDatabase = null;

	private final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	/**
	 * Indexed by UriMatcher match code: entry i is the mapping whose URI pattern was added with
	 * code i.
	 */
	private final ArrayList<Mapping> mMappings = new ArrayList<Mapping>();

	private static final class Mapping {
		final Schema table;
		final String mimeSubtype;
		final int kind;

		Mapping(Schema table, String mimeSubtype, int kind) {
			this.table = table;
			this.mimeSubtype = mimeSubtype;
			this.kind = kind;
		}
	}

	public void setDatabase(SQLiteOpenHelper database) {
		mDatabase = database;
	}

	public void addMapping(String authority, String path, String mimeSubtype,
			Schema table) {
		mUriMatcher.addURI(authority, path, mMappings.size());
		mMappings.add(new Mapping(table, mimeSubtype, KIND_TABLE));
		mUriMatcher.addURI(authority, path + "/#", mMappings.size());
		mMappings.add(new Mapping(table, mimeSubtype, KIND_ROW));
		mUriMatcher.addURI(authority, path + "/*", mMappings.size());
		mMappings.add(new Mapping(table, mimeSubtype, KIND_SUBKEY));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * Unknown URIs fail with IllegalArgumentException, so no operation below ever works on a
	 * missing mapping.
	 */
	private Mapping resolve(Uri uri) {
		int match = mUriMatcher.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Invalid URI: " + uri);
		}
		return mMappings.get(match);
	}

	/**
	 * Only used for the row form, whose last segment is the digits matched by #, so parseLong gets
	 * a number. The caller's selection is wrapped in parentheses so an OR inside it cannot widen
	 * the match: a row URI ending in 5 with selection "a=1 OR b=2" gives "_id=5 AND (a=1 OR b=2)".
	 */
	private static String whereWithId(Uri uri, String selection) {
		StringBuilder where = new StringBuilder(BaseColumns._ID);
		where.append('=').append(Long.parseLong(uri.getLastPathSegment()));
		if (selection != null && selection.length() > 0) {
			where.append(" AND (").append(selection).append(')');
		}
		return where.toString();
	}

	private void notifyChange(Uri uri) {
		ContentResolver resolver = getContext().getContentResolver();
		resolver.notifyChange(uri, null);
	}

	@Override
	public String getType(Uri uri) {
		Mapping mapping = resolve(uri);
		// Row URIs report vnd.android.cursor.item, table and sub-key URIs vnd.android.cursor.dir,
		// each followed by the mapping's subtype.
		String prefix = mapping.kind == KIND_ROW ? ContentResolver.CURSOR_ITEM_BASE_TYPE
				: ContentResolver.CURSOR_DIR_BASE_TYPE;
		return prefix + "/" + mapping.mimeSubtype;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Mapping mapping = resolve(uri);
		if (mapping.kind == KIND_ROW) {
			selection = whereWithId(uri, selection);
		}
		// No groupBy or having argument is passed; grouping can only come in as part of the
		// selection text.
		Cursor cursor = mDatabase.getReadableDatabase().query(
				mapping.table.getTableName(), projection, selection,
				selectionArgs, null, null, sortOrder);
		if (cursor != null) {
			// Registers the cursor on the URI exactly as asked, so a notifyChange from a later
			// write on it reaches the cursor's observers.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Mapping mapping = resolve(uri);
		long id = mDatabase.getWritableDatabase().insert(
				mapping.table.getTableName(), NULL_COLUMN_HACK, values);
		// A failed insert returns null and notifies no one.
		if (id == -1) {
			return null;
		}
		notifyChange(uri);
		// The new id is appended to the URI as given, so an insert through a sub-key URI returns
		// that sub-key path plus the id.
		return Uri.withAppendedPath(uri, Long.toString(id));
	}

	/**
	 * Inserts all rows in one transaction and notifies once; returns the number of rows stored.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		Mapping mapping = resolve(uri);
		String tableName = mapping.table.getTableName();
		SQLiteDatabase database = mDatabase.getWritableDatabase();
		int count = 0;
		// Rows that fail to insert are skipped without aborting, and the transaction still commits
		// the rest: with three rows of which one fails, two are stored, 2 is returned and
		// observers are notified once.
		database.beginTransaction();
		try {
			for (ContentValues row : values) {
				if (database.insert(tableName, NULL_COLUMN_HACK, row) != -1) {
					count++;
				}
			}
			database.setTransactionSuccessful();
		} finally {
			// endTransaction in finally rolls the batch back if an exception left
			// setTransactionSuccessful uncalled.
			database.endTransaction();
		}
		if (count > 0) {
			notifyChange(uri);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		Mapping mapping = resolve(uri);
		// As in query and delete, the row form restricts the change to the _id in the URI.
		if (mapping.kind == KIND_ROW) {
			selection = whereWithId(uri, selection);
		}
		int count = mDatabase.getWritableDatabase().update(
				mapping.table.getTableName(), values, selection, selectionArgs);
		// Observers are told only of updates that touched rows; the same rule holds for delete.
		if (count > 0) {
			notifyChange(uri);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Mapping mapping = resolve(uri);
		if (mapping.kind == KIND_ROW) {
			selection = whereWithId(uri, selection);
		}
		int count = mDatabase.getWritableDatabase().delete(
				mapping.table.getTableName(), selection, selectionArgs);
		if (count > 0) {
			notifyChange(uri);
		}
		return count;
	}
}
