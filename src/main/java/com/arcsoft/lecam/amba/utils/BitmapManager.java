package com.arcsoft.lecam.amba.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.arcsoft.lecam.amba.CacheDataHelper;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.data.ThumbCacheInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the thumbnails of a list's rows in the background. A row asks with addRequest, which shows
 * the thumbnail at once when it is in memory and the default image otherwise; the thumbnail is then
 * taken from the thumbnail cache (the thumbcache table through CacheDataHelper and its file),
 * from the local media file, or downloaded and added to the cache, and the callback hears on the
 * UI thread that the row's thumbnail is ready, so the list can draw the row again. Only the rows
 * last reported visible are loaded; requests for rows scrolled away are dropped and asked for
 * again when the row is drawn.
 */
public class BitmapManager {

	private static final String TAG = "BitmapManager";

	/**
	 * The target side length for decodeFile.
	 */
	private static final int MAX_THUMB_SIZE = 320;

	/**
	 * Tells the manager where a row's thumbnail is and hears when it is ready.
	 */
	public interface BitmapCallback {
		ThumbPathInfo getThumbPath(int position);

		void onThumbReady(int position);
	}

	private final Context mContext;

	private final BitmapCallback mCallback;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * A single thread loads one thumbnail at a time, in request order.
	 */
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	private final LruCache<String, Bitmap> mMemoryCache;

	/**
	 * Keys that are queued or loading; a second request for the same key meanwhile is ignored.
	 */
	private final HashSet<String> mPending = new HashSet<String>();

	/**
	 * -1 means no range has been reported yet, so every position counts as visible.
	 */
	private volatile int mFirstVisible = -1;

	private volatile int mLastVisible = -1;

	/**
	 * -1 means no row count is known, so no position is dropped for being out of range.
	 */
	private volatile int mRowCount = -1;

	private volatile boolean mClosed = false;

	public BitmapManager(Context context, BitmapCallback callback) {
		mContext = context;
		mCallback = callback;
		// At most 1/16 of the heap and at most 8 MB, counted in bytes through sizeOf: a 64 MB heap
		// gives 4 MB, and a 256 MB heap is capped at 8 MB.
		int cacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 16, 8 * 1024 * 1024);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	/**
	 * Shows the row's thumbnail in the view if it is in memory, else the default image, and starts
	 * loading it.
	 */
	public void addRequest(int position, ImageView view, int defaultResId) {
		ThumbPathInfo info = mCallback.getThumbPath(position);
		String key = keyOf(info);
		// An empty key means the row has no thumbnail source; the row gets the default image and
		// nothing is loaded.
		Bitmap bitmap = TextUtils.isEmpty(key) ? null : mMemoryCache.get(key);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		view.setImageResource(defaultResId);
		if (TextUtils.isEmpty(key) || mClosed) {
			return;
		}
		synchronized (mPending) {
			// add returns false when the key is already pending.
			if (!mPending.add(key)) {
				return;
			}
		}
		final int requestPosition = position;
		final ThumbPathInfo requestInfo = info;
		final String requestKey = key;
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					load(requestPosition, requestInfo, requestKey);
				} finally {
					// Cleared in finally, so a dropped or failed load can be asked for again.
					synchronized (mPending) {
						mPending.remove(requestKey);
					}
				}
			}
		});
	}

	/**
	 * The rows now on screen; requests for other rows are dropped.
	 */
	public void setVisibleRows(int first, int last) {
		mFirstVisible = first;
		mLastVisible = last;
	}

	/**
	 * The number of rows of the list; requests beyond it are dropped.
	 */
	public void setRowCount(int count) {
		mRowCount = count;
	}

	/**
	 * Stops loading and frees the thumbnails held in memory; the manager takes no more requests.
	 */
	public void close() {
		mClosed = true;
		// shutdownNow drops queued loads whose finally blocks never run, so mPending is cleared by
		// hand below.
		mExecutor.shutdownNow();
		mMemoryCache.evictAll();
		synchronized (mPending) {
			mPending.clear();
		}
	}

	private boolean isWanted(int position) {
		if (mClosed) {
			return false;
		}
		if (mRowCount >= 0 && position >= mRowCount) {
			return false;
		}
		// The visible range includes both ends.
		return mFirstVisible < 0 || (position >= mFirstVisible && position <= mLastVisible);
	}

	private static String keyOf(ThumbPathInfo info) {
		if (info == null) {
			return "";
		}
		String save = info.getThumbSave();
		// The save path is preferred as the key; the URL is used when there is no save path.
		return TextUtils.isEmpty(save) ? info.getThumbUrl() : save;
	}

	private void load(final int position, ThumbPathInfo info, String key) {
		// Checked when the load runs, not when it is queued, so rows scrolled away by then cost
		// nothing.
		if (!isWanted(position)) {
			return;
		}
		ContentResolver resolver = mContext.getContentResolver();
		String save = info.getThumbSave();
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(save)) {
			ThumbCacheInfo cached = CacheDataHelper.fetchThumbInfo(resolver, info);
			// Needs both the table entry and the file; an entry whose file is gone falls through
			// to the sources below.
			if (cached != null && new File(save).exists()) {
				bitmap = decodeFile(save);
				if (bitmap != null) {
					CacheDataHelper.updateThumbCacheInfo(resolver, cached);
				}
			}
		}
		if (bitmap == null) {
			if (info.isLocalSource()) {
				bitmap = decodeMedia(info.getLocalSourcePath());
				if (bitmap != null && !TextUtils.isEmpty(save)) {
					saveThumb(resolver, info, bitmap);
				}
			} else if (!TextUtils.isEmpty(save) && isRemote(info.getThumbUrl())) {
				if (download(info.getThumbUrl(), save)) {
					addToCache(resolver, info);
					bitmap = decodeFile(save);
				}
			}
		}
		// Checked again after the slow work, so nothing is cached after close has emptied the
		// cache.
		if (bitmap == null || mClosed) {
			return;
		}
		mMemoryCache.put(key, bitmap);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Checked once more on the UI thread, because close may run between the post and
				// this call.
				if (!mClosed) {
					mCallback.onThumbReady(position);
				}
			}
		});
	}

	private static boolean isRemote(String url) {
		return url.startsWith("http://") || url.startsWith("https://");
	}

	private static Bitmap decodeMedia(String path) {
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			return null;
		}
		String lower = path.toLowerCase();
		// Videos are recognised by extension only, ignoring case.
		if (lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".mov")) {
			return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
		}
		return decodeFile(path);
	}

	/**
	 * Decodes an image file at no more than about MAX_THUMB_SIZE pixels a side.
	 */
	private static Bitmap decodeFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Halves while a halved side would still be 320 or more. Example: 4000x3000 gives a sample
		// of 8, which decodes at 500x375. An unreadable file keeps a sample of 1 and decodes to
		// null.
		while (options.outWidth / (sample * 2) >= MAX_THUMB_SIZE
				|| options.outHeight / (sample * 2) >= MAX_THUMB_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private boolean download(String url, String save) {
		File target = new File(save);
		// Writes to ".part" first, so a partial file never sits at the save path, where load would
		// take it for a cached thumbnail.
		File temp = new File(save + ".part");
		HttpURLConnection connection = null;
		try {
			File dir = target.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return temp.renameTo(target);
		} catch (IOException e) {
			Log.e(TAG, "thumbnail download failed: " + e.getMessage());
			// Removes the partial file after a failed download.
			temp.delete();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void saveThumb(ContentResolver resolver, ThumbPathInfo info, Bitmap bitmap) {
		String save = info.getThumbSave();
		try {
			File dir = new File(save).getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			OutputStream out = new FileOutputStream(save);
			try {
				// Always stored as JPEG at quality 90, whatever the extension of the save path.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			// The table entry is added only after the file is written.
			addToCache(resolver, info);
		} catch (IOException e) {
			Log.e(TAG, "thumbnail not saved: " + e.getMessage());
		}
	}

	private static void addToCache(ContentResolver resolver, ThumbPathInfo info) {
		String save = info.getThumbSave();
		ThumbCacheInfo cached = CacheDataHelper.fetchThumbInfo(resolver, info);
		// An existing entry is updated instead of inserted a second time.
		if (cached != null) {
			CacheDataHelper.updateThumbCacheInfo(resolver, cached);
			return;
		}
		ThumbCacheInfo entry = new ThumbCacheInfo();
		entry.setPath(save);
		entry.setSavePath(save);
		// Read after the file is complete, so this is its size on disk.
		entry.setSaveSize(new File(save).length());
		entry.setSaveStatus(ThumbCacheInfo.Status_Normal);
		CacheDataHelper.insertThumbCacheInfo(resolver, entry);
	}
}
