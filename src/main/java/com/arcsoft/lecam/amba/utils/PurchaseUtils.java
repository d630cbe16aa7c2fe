/*
 * Helpers for paid DVR plans: they classify service plans, reconcile stored purchases with the
 * server and track per-camera expired-plan alerts. Purchases handed to preparePendingAlarm are
 * stored through PurchasedInfoHelper, and then the "pending" preference flag and a repeating
 * broadcast alarm are set. invokeCompletePurchase later sends each stored purchase to
 * PurchaseManager and deletes the confirmed rows; invokeCompletePurchaseAsy clears the flag when
 * all of them succeed. Expired-alert state is a JSON array of srcId/checkTime entries under one
 * key of the "ArcIPCam" preferences. parseExpiredInfos reads that array, and updateExpiredInfo and
 * deleteExpiredInfo rewrite it whole.
 */
package com.arcsoft.lecam.amba.utils;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.Time;

import com.arcsoft.lecam.ServiceInfo;
import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.PurchasedInfoHelper;
import com.arcsoft.lecam.amba.billing.IabHelper;
import com.arcsoft.lecam.amba.billing.IabResult;
import com.arcsoft.lecam.amba.billing.Purchase;
import com.arcsoft.lecam.amba.data.PurExpiredInfo;
import com.arcsoft.lecam.amba.data.PurchasedInfo;
import com.arcsoft.lecam.amba.purchase.BillingAlarmReceiver;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.common.Res;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseUtils {
	private static final String LOG_TAG = PurchaseUtils.class.getSimpleName();

	/**
	 * Cancels the alarm scheduled with an equal intent and request code 0; the intent must match
	 * the one used when scheduling, and extras are ignored in that match.
	 */
	public static void cancelAlarm(Context mContext, Intent mIntent) {
		Log.e(LOG_TAG, "cancel alarm!!!!!!!!!!!!!!!!!!");
		AlarmManager mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(mContext, 0, mIntent, 0);

		mAlarmManager.cancel(mPendingIntent);
	}

	/**
	 * Rebuilds the same intent and request code that setAlarm uses, so this stops the repeating
	 * billing alarm.
	 */
	public static void cancelBillingAlarm(Context context) {
		AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, BillingAlarmReceiver.class);

		PendingIntent mPendingIntent = PendingIntent.getBroadcast(context, 0, i, 0);

		mAlarmManager.cancel(mPendingIntent);
	}

	/**
	 * Removing the key makes isBillingPendingAtLeCamServer fall back to its default of false.
	 */
	public static void clearBillingPendingStatus(Context context) {
		SharedPreferences settings = context.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("pending");
		editor.commit();
	}

	/**
	 * Setup and consumption are both asynchronous. The purchase is rebuilt from the stored
	 * original JSON with an empty signature, and the helper is disposed only in the
	 * consume-finished callback.
	 */
	public static void consumePurchased(Context context, final PurchasedInfo info) {
		final IabHelper helper = new IabHelper(context, PurchaseManager.base64EncodedPublicKey);
		final IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				if (helper != null) {
					helper.dispose();
				}
			}
		};
		helper.enableDebugLogging(true);
		helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					try {
						Purchase purchase = new Purchase(info.getPurchasedInfo(), "");
						helper.consumeAsync(purchase, consumeFinishedListener);
					} catch (Exception e) {
					}
				}
			}
		});
	}

	public static void deleteAllExpiredInfo(Context context) {
		SharedPreferences settings = context.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("com.DXGTech.SeeingCloud.needshowexpiredalertinfos", "");
		editor.commit();
	}

	/**
	 * Removes the first entry for strSrcId and rewrites the whole list; an emptied list is saved
	 * as an empty string rather than an empty JSON array.
	 */
	public static void deleteExpiredInfo(Context context, String strSrcId) {
		SharedPreferences settings = context.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
		String infoString = settings.getString("com.DXGTech.SeeingCloud.needshowexpiredalertinfos", "");
		List<PurExpiredInfo> infos = parseExpiredInfos(infoString);
		for (PurExpiredInfo pur : infos) {
			if (pur.getSrcId().equals(strSrcId)) {
				// Breaking right after the removal keeps the for-each iterator from throwing
				// ConcurrentModificationException on its next step.
				infos.remove(pur);
				break;
			}
		}

		JSONArray array = new JSONArray();
		for (PurExpiredInfo pur : infos) {
			array.put(pur.toJSONObject());
		}
		String json = "";
		if (infos.size() > 0) {
			json = array.toString();
		}
		Log.e(LOG_TAG, "json array string : " + array.toString());

		SharedPreferences.Editor editor = settings.edit();
		editor.putString("com.DXGTech.SeeingCloud.needshowexpiredalertinfos", json);
		editor.commit();
	}

	public static void disconnectedWifi(Context context) {
		WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		mWifiManager.disconnect();
	}

	public static String formatJsonString(String did, String psid) throws JSONException {
		JSONObject body = new JSONObject();
		body.put("deviceid", did);
		body.put("serviceid", psid);

		return body.toString();
	}

	/**
	 * Copies the plan fields one by one into a new ServicePurInfo; a null argument yields null.
	 */
	public static ServicePurInfo formatPurInfo(ServiceInfo info) {
		ServicePurInfo ret = null;
		if (info != null) {
			ret = new ServicePurInfo();
			ret.dPrice = info.dPrice;
			ret.iDVRDays = info.iDVRDays;
			ret.iLimited = info.iLimited;
			ret.iServiceID = info.iServiceID;
			ret.sCurrency = info.sCurrency;
			ret.sServiceName = info.sServiceName;
			ret.sServiceTime = info.sServiceTime;
			ret.sServiceType = info.sServiceType;
		}

		return ret;
	}

	/**
	 * The first argument is stored through setEmail; did and sid fill the record's own fields.
	 */
	public static PurchasedInfo formatPurchasedInfo(String deviceID, String user, String did, int sid, String purchasedInfo) {
		PurchasedInfo info = new PurchasedInfo();
		info.setEmail(deviceID);
		info.setUser(user);
		info.setDid(did);
		info.setSid(sid);
		info.setPurchasedInfo(purchasedInfo);

		return info;
	}

	/**
	 * Tests run in a fixed order: expired, free, standard, then premium. A standard or premium
	 * plan whose service time is neither "1" nor "12" keeps the expired title, as does a null
	 * info. Example: iServiceID 4, dPrice 2.99, type "Premium Plan" and time "1" fail the first
	 * three tests and yield dvr_per_month.
	 */
	public static int getDVRPlanTitle(ServicePurInfo info) {
		int ret = Res.string.dvr_cur_expired_title;

		if (info != null) {
			if (PurchaseUtils.isExpired(info)) {
				ret = Res.string.dvr_cur_expired_title;
			} else if (PurchaseUtils.isFree(info)) {
				ret = Res.string.dvr_free;
			} else if (PurchaseUtils.isStd(info)) {
				if (PurchaseUtils.isMonth(info)) {
					ret = Res.string.dvr_stnd_monthly;
				} else if (PurchaseUtils.isYear(info)) {
					ret = Res.string.dvr_stnd_year;
				}
			} else if (PurchaseUtils.isPre(info)) {
				if (PurchaseUtils.isMonth(info)) {
					ret = Res.string.dvr_per_month;
				} else if (PurchaseUtils.isYear(info)) {
					ret = Res.string.dvr_per_year;
				}
			} else {
				ret = Res.string.dvr_cur_expired_title;
			}
		}

		return ret;
	}

	/**
	 * Returns 0 when the source has no stored entry; needShowExpiredAlert then sees a date in 1970
	 * and treats it as a different day.
	 */
	private static long getLastCheckTime(Context context, String srcId) {
		long ret = 0;
		SharedPreferences settings = context.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
		String infoString = settings.getString("com.DXGTech.SeeingCloud.needshowexpiredalertinfos", "");
		List<PurExpiredInfo> infos = parseExpiredInfos(infoString);
		for (PurExpiredInfo pur : infos) {
			if (pur.getSrcId().equals(srcId)) {
				ret = pur.getCheckTime();
				break;
			}
		}

		return ret;
	}

	/**
	 * Each row's did is used as the source id. The call sits left of && so it still runs after an
	 * earlier failure. The result is true only if every row succeeded, and it is also true when
	 * nothing is stored.
	 */
	public static boolean invokeCompletePurchase(Context context) {
		boolean ret = true;
		List<PurchasedInfo> infos = PurchasedInfoHelper.fetchPurchasedInfo(context.getContentResolver());
		if (infos != null && infos.size() > 0) {
			for (PurchasedInfo info : infos) {
				String did = info.getDid();
				ret = invokeCompletePurchase(context, did, info) && ret;
			}
		}

		return ret;
	}

	/**
	 * Returns true only after the server accepted the purchase and its row was deleted. If no plan
	 * is found for the sku, it returns false and keeps the row.
	 */
	public static boolean invokeCompletePurchase(Context context, String strSrcId, PurchasedInfo info) {
		boolean ret = false;

		try {
			Purchase purchase = new Purchase(info.getPurchasedInfo(), "");
			ServicePurInfo purInfo = PurchaseManager.getPurchaseInfo(strSrcId, purchase.getSku());
			if (purInfo != null) {
				int retry = 0;
				// Up to three attempts, stopping at the first success.
				while (retry < 3 && !ret) {
					retry++;
					ret = PurchaseManager.updatePayCheck(strSrcId, purInfo, purchase.getOriginalJson());
				}
			}
			if (ret) {
				// Deleting only after success keeps a failed purchase stored, so a later run
				// retries it.
				PurchasedInfoHelper.deleteTPurchasedData(context.getContentResolver(), info.getDBId());
			}
		} catch (JSONException e) {
			ret = false;
		}

		return ret;
	}

	/**
	 * Server calls run in doInBackground, off the main thread. The pending flag is cleared on the
	 * main thread only when every stored purchase completed; otherwise it stays set.
	 */
	public static void invokeCompletePurchaseAsy(final Context context) {
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			protected Boolean doInBackground(Void... params) {
				return invokeCompletePurchase(context);
			}

			protected void onPostExecute(Boolean result) {
				if (result) {
					PurchaseUtils.clearBillingPendingStatus(context);
				}
			};};

		task.execute((Void[]) null);
	}

	public static boolean isBillingPendingAtLeCamServer(Context context) {
		SharedPreferences settings = context.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
		return settings.getBoolean("pending", false);
	}

	/**
	 * Unlike the ServicePurInfo overload, which accepts any id at or below 0, only an id of
	 * exactly 0 counts as expired here.
	 */
	public static boolean isExpired(ServiceInfo info) {
		return info.iServiceID == 0;
	}

	public static boolean isExpired(ServicePurInfo info) {
		return info.iServiceID <= 0;
	}

	/**
	 * Exact comparison, so only a price of exactly zero counts as free.
	 */
	public static boolean isFree(ServiceInfo info) {
		return info.dPrice == 0;
	}

	public static boolean isFree(ServicePurInfo info) {
		return info.dPrice == 0;
	}

	/**
	 * Exact string match on "1", with "12" in isYear, so a value such as "01" matches neither. A
	 * null sServiceTime throws NullPointerException.
	 */
	public static boolean isMonth(ServiceInfo info) {
		return info.sServiceTime.equals("1");
	}

	public static boolean isMonth(ServicePurInfo info) {
		return info.sServiceTime.equals("1");
	}

	/**
	 * Case-insensitive substring match, so "Premium Plan" and "PREMIUM" both qualify; a null type
	 * gives false.
	 */
	public static boolean isPre(ServiceInfo info) {
		return info.sServiceType != null && info.sServiceType.toLowerCase().contains("premium");
	}

	public static boolean isPre(ServicePurInfo info) {
		return info.sServiceType != null && info.sServiceType.toLowerCase().contains("premium");
	}

	public static boolean isStd(ServiceInfo info) {
		return info.sServiceType != null && info.sServiceType.toLowerCase().contains("standard");
	}

	public static boolean isStd(ServicePurInfo info) {
		return info.sServiceType != null && info.sServiceType.toLowerCase().contains("standard");
	}

	public static boolean isYear(ServiceInfo info) {
		return info.sServiceTime.equals("12");
	}

	public static boolean isYear(ServicePurInfo info) {
		return info.sServiceTime.equals("12");
	}

	/**
	 * Compares calendar dates in the local time zone, not elapsed time, so this returns true at
	 * most once per day for each srcId. Example: last check at 23:50 on the 3rd and now 00:10 on
	 * the 4th gives true, even though only 20 minutes passed.
	 */
	public static boolean needShowExpiredAlert(Context context, String srcId) {
		boolean ret = false;
		Time nowTime = new Time();
		nowTime.set(System.currentTimeMillis());
		Time lastUpdateTime = new Time();
		lastUpdateTime.set(getLastCheckTime(context, srcId));

		Log.e(LOG_TAG, "now month : " + nowTime.month + " day : " + nowTime.monthDay);
		Log.e(LOG_TAG, "last update month : " + lastUpdateTime.month + " day : " + lastUpdateTime.monthDay);
		if (nowTime.year == lastUpdateTime.year && nowTime.month == lastUpdateTime.month && nowTime.monthDay == lastUpdateTime.monthDay) {

		} else {
			// Recording now before returning true is what suppresses a second alert later the same
			// day.
			updateExpiredInfo(context, new PurExpiredInfo(srcId, System.currentTimeMillis()));
			ret = true;
		}

		return ret;
	}

	/**
	 * Any failure, including an empty or malformed string, ends parsing and returns the entries
	 * read so far. Entries with an empty srcId are skipped.
	 */
	private static List<PurExpiredInfo> parseExpiredInfos(String infoString) {
		List<PurExpiredInfo> ret = new ArrayList<PurExpiredInfo>();
		try {
			JSONArray jsonArray = new JSONArray(infoString);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				String id = jsonObject.getString("srcId");
				if (TextUtils.isEmpty(id)) {
					continue;
				}
				// checkTime is read as a string and parsed, so a non-numeric value stops parsing
				// at this entry.
				long timeTemp = Long.valueOf(jsonObject.getString("checkTime"));
				Log.e(LOG_TAG, "json object id : " + id + " last check time : " + timeTemp);

				ret.add(new PurExpiredInfo(id, timeTemp));
			}
		} catch (Exception e) {

		}
		return ret;
	}

	/**
	 * On a background thread, inserts one row per purchase, with the developer payload as did and
	 * -1 as sid. Back on the main thread, a non-empty list sets the pending flag and starts the
	 * billing alarm; an empty list changes neither.
	 */
	public static void preparePendingAlarm(final Context context, final List<Purchase> list) {
		final SharedPreferences settings = context.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
		AsyncTask<Void, Void, Boolean> pendingTask = new AsyncTask<Void, Void, Boolean>() {
			protected Boolean doInBackground(Void... params) {
				for (Purchase purchase : list) {
					PurchasedInfo info = PurchaseUtils.formatPurchasedInfo("", settings.getString("com.DXGTech.SeeingCloud.username", ""),
							purchase.getDeveloperPayload(), -1, purchase.getOriginalJson());
					PurchasedInfoHelper.insertPurchasedInfo(context.getContentResolver(), info);
				}

				return list.size() > 0;
			}

			protected void onPostExecute(Boolean result) {
				if (result) {
					PurchaseUtils.setBillingPendingStatus(context);
					PurchaseUtils.setAlarm(context);
				}
			}

		};

		pendingTask.execute((Void[]) null);
	}

	/**
	 * RTC does not wake the device. The first broadcast comes 5 seconds from now (1000 * 5 ms),
	 * then one every 60 seconds (1000 * 60 ms). Scheduling again with the same intent and request
	 * code replaces the earlier alarm.
	 */
	public static void setAlarm(Context mContext) {
		Log.e(LOG_TAG, "set alarm!!!!!!!!!!!!!!!!!!");
		AlarmManager mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(mContext, BillingAlarmReceiver.class);

		PendingIntent mPendingIntent = PendingIntent.getBroadcast(mContext, 0, i, 0);
		mAlarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 1000 * 5, 1000 * 60,
				mPendingIntent);
	}

	public static void setBillingPendingStatus(Context context) {
		SharedPreferences settings = context.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("pending", true);
		editor.commit();
	}

	/**
	 * Each button dismisses the dialog before running its optional runnable; dismissing with Back
	 * runs neither runnable.
	 */
	public static void showAlertDialog(Context context, String desc, int resPositiveButtonText, int resNegativeButtonText, final Runnable runOK,
			final Runnable runCancel) {
		AlertDialog.Builder builder = null;
		// The builder constructor that takes a theme exists only from API 11, so older versions
		// use the default theme.
		if (SystemUtils.getVersionNO() < 11) {
			builder = new AlertDialog.Builder(context);
		} else {
			builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		}

		AlertDialog alertDialog = builder
				.setTitle(context.getResources().getString(Res.string.info_title))
				.setMessage(desc)
				.setPositiveButton(context.getResources().getString(resPositiveButtonText), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (runOK != null) {
							runOK.run();
						}
					}
				})
				.setNegativeButton(context.getResources().getString(resNegativeButtonText), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (runCancel != null) {
							runCancel.run();
						}
					}
				}).create();

		alertDialog.setCancelable(true);
		alertDialog.show();
	}

	/**
	 * Upserts by srcId: an existing entry gets the new check time, otherwise the entry is
	 * appended, and the whole list is written back. Any entries that failed to parse are dropped
	 * by that write.
	 */
	public static void updateExpiredInfo(Context context, PurExpiredInfo info) {
		SharedPreferences settings = context.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
		String infoString = settings.getString("com.DXGTech.SeeingCloud.needshowexpiredalertinfos", "");

		List<PurExpiredInfo> infos = parseExpiredInfos(infoString);
		boolean existOne = false;
		for (PurExpiredInfo i : infos) {
			if (i.getSrcId().equals(info.getSrcId())) {
				i.setCheckTime(info.getCheckTime());
				existOne = true;
				break;
			}
		}

		if (!existOne) {
			infos.add(info);
		}

		JSONArray array = new JSONArray();
		for (PurExpiredInfo i : infos) {
			array.put(i.toJSONObject());
		}
		Log.e(LOG_TAG, "json array string : " + array.toString());

		SharedPreferences.Editor editor = settings.edit();
		editor.putString("com.DXGTech.SeeingCloud.needshowexpiredalertinfos", array.toString());
		editor.commit();
	}
}
