package com.arcsoft.lecam.amba.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play in-app billing v3 (the "IabHelper" sample class the app carried in this
 * package; Play's billing service is not available here). Billing is unavailable: startSetup
 * reports BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, so the app falls back to its web purchase,
 * and no purchase ever succeeds. Plans are only ever granted by the LeCam plan server, which this
 * build's stand-in never does.
 *
 * Only a test may change that, through the static *ForTest methods: a setup result, owned
 * purchases the inventory reports, and the outcome of launchPurchaseFlow. Listeners are called on
 * the main looper, like the original's (setup synchronously, the rest posted).
 */
public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	public static final int IABHELPER_ERROR_BASE = -1000;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final int IABHELPER_MISSING_TOKEN = -1007;
	public static final int IABHELPER_UNKNOWN_ERROR = -1008;

	public static final String ITEM_TYPE_INAPP = "inapp";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	// What a test has set; the defaults say billing is unavailable and nothing is owned.
	private static int sSetupResponse = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
	private static final List<Purchase> sOwned = new ArrayList<Purchase>();
	private static Purchase sNextPurchase;
	private static int sPurchaseResponse = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mSetupDone;
	private boolean mDisposed;
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	/**
	 * The key is ignored here, while the sample keeps it to verify the signature of each purchase.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx == null ? null : ctx.getApplicationContext();
	}

	/**
	 * Does nothing in this stub, while the sample's version switches its debug logging on or off.
	 */
	public void enableDebugLogging(boolean enable) {
	}

	public void enableDebugLogging(boolean enable, String tag) {
	}

	/** Reports at once whether billing can be used; here it cannot, unless a test said so. */
	public void startSetup(OnIabSetupFinishedListener listener) {
		checkNotDisposed();
		int response;
		synchronized (IabHelper.class) {
			response = sSetupResponse;
		}
		mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
		if (listener != null) {
			listener.onIabSetupFinished(new IabResult(response,
					mSetupDone ? "Setup successful." : "Billing service unavailable on device."));
		}
	}

	/** The owned purchases (none, unless a test added some). */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		checkNotDisposed();
		final IabResult result;
		final Inventory inv = new Inventory();
		if (!mSetupDone) {
			result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up.");
		} else {
			synchronized (IabHelper.class) {
				for (Purchase p : sOwned) {
					inv.addPurchase(p);
				}
			}
			result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null && !mDisposed) {
					listener.onQueryInventoryFinished(result, inv);
				}
			}
		});
	}

	/**
	 * Starts a purchase. With no billing it fails at once; with a test's set-up it answers through
	 * handleActivityResult, like Play's purchase screen does.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener,
			String extraData) {
		checkNotDisposed();
		final IabResult failure;
		synchronized (IabHelper.class) {
			if (!mSetupDone) {
				failure = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up.");
			} else if (sNextPurchase == null || sPurchaseResponse != BILLING_RESPONSE_RESULT_OK) {
				failure = new IabResult(sPurchaseResponse == BILLING_RESPONSE_RESULT_OK
						? BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE : sPurchaseResponse, "Unable to buy item");
			} else {
				failure = null;
			}
		}
		if (failure != null) {
			post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onIabPurchaseFinished(failure, null);
					}
				}
			});
			return;
		}
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		if (act != null) {
			final int code = requestCode;
			post(new Runnable() {
				@Override
				public void run() {
					handleActivityResult(code, Activity.RESULT_OK, new Intent());
				}
			});
		}
	}

	/**
	 * Takes the result of the purchase screen; true when it belonged to launchPurchaseFlow. Only a
	 * test's set-up purchase can come back as a success.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The stub never reads data, while the sample takes the purchase JSON and signature from
		// it and checks them against the public key.
		if (mPurchaseListener == null || requestCode != mRequestCode) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		Purchase bought;
		synchronized (IabHelper.class) {
			bought = sNextPurchase;
			sNextPurchase = null;
			if (bought != null && resultCode == Activity.RESULT_OK) {
				sOwned.add(bought);
			}
		}
		if (resultCode != Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else if (bought == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
		} else {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), bought);
		}
		return true;
	}

	/** Consumes one owned purchase; not owned answers ITEM_NOT_OWNED. */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		checkNotDisposed();
		final IabResult result = consume(purchase == null ? null : purchase.getSku());
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onConsumeFinished(purchase, result);
				}
			}
		});
	}

	public void consumeAsync(final List<Purchase> purchases, final OnConsumeMultiFinishedListener listener) {
		checkNotDisposed();
		final List<IabResult> results = new ArrayList<IabResult>();
		if (purchases != null) {
			for (Purchase p : purchases) {
				results.add(consume(p == null ? null : p.getSku()));
			}
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onConsumeMultiFinished(purchases, results);
				}
			}
		});
	}

	/** Consumes the owned purchase of a product id, as after "item already owned"; no listener. */
	public void consumeAsync(String sku) {
		checkNotDisposed();
		consume(sku);
	}

	public void dispose() {
		mSetupDone = false;
		mDisposed = true;
		mPurchaseListener = null;
	}

	public static String getResponseDesc(int code) {
		// Codes -1001 to -1004, -1007 and -1008 fall to the default here, while the sample gives
		// each its own text.
		switch (code) {
			case BILLING_RESPONSE_RESULT_OK:
				return "0:OK";
			case BILLING_RESPONSE_RESULT_USER_CANCELED:
				return "1:User Canceled";
			case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
				return "3:Billing Unavailable";
			case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE:
				return "4:Item unavailable";
			case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR:
				return "5:Developer Error";
			case BILLING_RESPONSE_RESULT_ERROR:
				return "6:Error";
			case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
				return "7:Item Already Owned";
			case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED:
				return "8:Item not owned";
			case IABHELPER_USER_CANCELLED:
				return "-1005:User cancelled";
			case IABHELPER_UNKNOWN_PURCHASE_RESPONSE:
				return "-1006:Unknown purchase response";
			default:
				return code + ":Unknown";
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Test hooks: the only way anything but "unavailable" and "nothing bought" comes out of here.

	/** Sets the response of the next setups (BILLING_RESPONSE_RESULT_OK makes billing available). */
	public static synchronized void setSetupResponseForTest(int response) {
		sSetupResponse = response;
	}

	/** Adds a purchase that the inventory reports as owned. */
	public static synchronized void addOwnedPurchaseForTest(Purchase purchase) {
		sOwned.add(purchase);
	}

	/** Makes the next launchPurchaseFlow answer this response, with this purchase on success. */
	public static synchronized void setNextPurchaseForTest(int response, Purchase purchase) {
		sPurchaseResponse = response;
		sNextPurchase = purchase;
	}

	/** Back to the defaults: no billing, nothing owned. */
	public static synchronized void resetForTest() {
		sSetupResponse = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
		sOwned.clear();
		sNextPurchase = null;
		sPurchaseResponse = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
	}

	// ---------------------------------------------------------------------------------------------

	private IabResult consume(String sku) {
		if (!mSetupDone) {
			return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up.");
		}
		synchronized (IabHelper.class) {
			for (int i = 0; i < sOwned.size(); i++) {
				if (sOwned.get(i).getSku().equals(sku)) {
					sOwned.remove(i);
					return new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + sku);
				}
			}
		}
		return new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + sku);
	}

	private void post(Runnable r) {
		mHandler.post(r);
	}

	private void checkNotDisposed() {
		if (mDisposed) {
			throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
		}
	}
}
