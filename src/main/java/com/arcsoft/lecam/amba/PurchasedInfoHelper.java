/*
 * Static helpers over the content provider at PurchasedDbAdapter.CONTENT_URI, which holds purchase
 * records with user, device id, service id and purchase info columns. The cursor-returning queries
 * leave closing to the caller, while the fetch methods returning model objects wrap them, convert
 * rows with formatPurchasedInfo and close the cursor in a finally block. Billing counts as pending
 * when no record matches. Inserts are skipped when a row with the same purchase info string
 * already exists, and updates rewrite only that string, located by row id.
 */
package com.arcsoft.lecam.amba;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.arcsoft.lecam.amba.data.PurchasedInfo;
import com.arcsoft.lecam.amba.database.PurchasedDbAdapter;

import java.util.ArrayList;
import java.util.List;

public class PurchasedInfoHelper {

	public static boolean checkBillingPending(ContentResolver cr, String user) {
		// A null cursor or an empty result both count as pending.
		return fetchPurchasedInfo(cr, user) == null;
	}
	
	public static boolean checkBillingPending(ContentResolver cr, String user, String did) {
		return fetchPurchasedInfo(cr, user, did) == null;
	}
	
	public static boolean checkPurchasedInfo(ContentResolver cr, PurchasedInfo pi) {
		Cursor c = null;
		try {
			// Matches the purchase info string exactly and returns true as soon as one row exists,
			// closing the cursor on every path.
			String[] intputParameters = { "" };
			intputParameters[0] = pi.getPurchasedInfo();

			c = cr.query(PurchasedDbAdapter.CONTENT_URI, null, "purchaseinfo =?", intputParameters, null);

			if (c != null && c.moveToFirst()) {
				return true;
			}

		} finally {
			if (c != null)
				c.close();
		}
		
		return false;
	}
	
	public static void clearAll(Context context) {
		// A null selection deletes every row in the table.
		context.getContentResolver().delete(PurchasedDbAdapter.CONTENT_URI, null, null);
	}
	
	public static boolean deletePurchasedInfo(ContentResolver cr, String user) {
		String[] whereParameters = { user };
		
		// True when at least one row for this user was removed, false when none matched.
		return cr.delete(PurchasedDbAdapter.CONTENT_URI, "user=?", whereParameters) > 0;
	}
	
	public static int deleteTPurchasedData(ContentResolver cr,int purchasedId) {
		String[] intputParameters = { "" };
		intputParameters[0] = String.valueOf(purchasedId);
		
		// Returns the number of rows deleted, which is 0 when no row has this id.
		return cr.delete(PurchasedDbAdapter.CONTENT_URI, "_id=?", intputParameters);
	}
	
	/**
	 * The caller owns the returned cursor, which may be null, and must close it.
	 */
	public static Cursor fetchPurchasedCursor(ContentResolver cr, String user) {
		String[] projection = null;
		String where = "user = ?";
		String[] selectionArgs = { "" };
		selectionArgs[0] = user;
		
		return cr.query(PurchasedDbAdapter.CONTENT_URI, projection, where, selectionArgs, null);
	}
	
	public static Cursor fetchPurchasedCursor(ContentResolver cr, String user, String did) {
		String[] projection = null;
		String where = "user = ? AND deviceid = ?";
		String[] selectionArgs = { "", "" };
		selectionArgs[0] = user;
		selectionArgs[1] = did;
		
		return cr.query(PurchasedDbAdapter.CONTENT_URI, projection, where, selectionArgs, null);
	}
	
	/**
	 * Only the first matching row is converted; any further rows for the user are ignored, and
	 * null means no match.
	 */
	public static PurchasedInfo fetchPurchasedInfo(ContentResolver cr, String user) {
		Cursor c = null;
		PurchasedInfo purchasedInfo = null;
		try {
			c = PurchasedInfoHelper.fetchPurchasedCursor(cr, user);
			if(c != null && c.moveToFirst())
				purchasedInfo = PurchasedDbAdapter.formatPurchasedInfo(c);
		} finally {
			if(c != null)
				c.close();
		}
		
		return purchasedInfo;
	}
	
	public static PurchasedInfo fetchPurchasedInfo(ContentResolver cr, String user, String did) {
		Cursor c = null;
		PurchasedInfo purchasedInfo = null;
		try {
			c = PurchasedInfoHelper.fetchPurchasedCursor(cr, user, did);
			if(c != null && c.moveToFirst())
				purchasedInfo = PurchasedDbAdapter.formatPurchasedInfo(c);
		} finally {
			if(c != null)
				c.close();
		}
		
		return purchasedInfo;
	}
	
	/**
	 * Returns an empty list, never null, when the query yields no cursor or no rows.
	 */
	public static List<PurchasedInfo> fetchPurchasedInfo(ContentResolver cr) {
		Cursor c = null;
		List<PurchasedInfo> purchasedInfos = new ArrayList<PurchasedInfo>();
		try {
			c = PurchasedInfoHelper.fetchPurchasedInfos(cr);

			if (c != null && c.moveToFirst()) {
				do {
					PurchasedInfo purchasedInfo = PurchasedDbAdapter
							.formatPurchasedInfo(c);
					purchasedInfos.add(purchasedInfo);
				} while (c.moveToNext());
			}
		} finally {
			if (c != null)
				c.close();
		}
		
		return purchasedInfos;
	}
	
	public static Cursor fetchPurchasedInfos(ContentResolver cr) {
		String[] projection = null;
		String where = null;
		String[] selectionArgs = null;
		
		return cr.query(PurchasedDbAdapter.CONTENT_URI, projection, where, selectionArgs, null);
	}
	
	public static Uri insertPurchasedInfo(ContentResolver cr, PurchasedInfo purchasedInfo) {;
		Uri uri = null;
		// Duplicate guard: when the purchase info string is already stored nothing is inserted and
		// null is returned.
		if (!checkPurchasedInfo(cr, purchasedInfo)) {
			ContentValues values = new ContentValues();
			// Both the email and user columns receive getUser().
			values.put("email", purchasedInfo.getUser());
			values.put("user", purchasedInfo.getUser());
			values.put("deviceid", purchasedInfo.getDid());
			values.put("serviceid", purchasedInfo.getSid());
			values.put("purchaseinfo", purchasedInfo.getPurchasedInfo());
			uri = cr.insert(PurchasedDbAdapter.CONTENT_URI, values);
		}
		return uri;
	}
	
	public static int updatePurchasedInfo(ContentResolver cr, PurchasedInfo purchasedInfo) {
		String[] intputParameters = { "" };
		// The row is located by the database id held in the object, and the number of updated rows
		// is returned, 0 if that id is absent.
		intputParameters[0] = String.valueOf(purchasedInfo.getDBId());
		ContentValues values = new ContentValues();
		values.put("purchaseinfo", purchasedInfo.getPurchasedInfo());
		return cr.update(PurchasedDbAdapter.CONTENT_URI, values, "_id=?", intputParameters);
	}
}
