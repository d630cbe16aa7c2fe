/*
 * Turns a QRCodeInfo into QR code bitmaps shown in an ImageView, using one code when the info
 * string is short and two alternating codes when it is longer. initView picks the path. Each path
 * runs an AsyncTask that waits for the view to have a size, builds the bitmaps in the background,
 * then makes the view square and shows the result. In the two-code case, the shared fields
 * qrBitmap1 and qrBitmap2 feed a Handler that swaps the image every two seconds. hide and close
 * stop that cycle and recycle the bitmaps.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.arcsoft.lecam.amba.data.QRCodeInfo;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.QRCodeUtils;

public class QRCodeManager{
    public static final String TAG = QRCodeManager.class.getSimpleName();
	private Context mContext;

	private final int UPDATE_QRCODE = 1;

	boolean isClose = false;

	ImageView imageView;
	Bitmap qrBitmap1, qrBitmap2;

	public QRCodeManager(Context context, ImageView imageView) {
		mContext = context;
		this.imageView = imageView;
	}

	private final int QRCODE_UPDATE_TIMER = 2 * 1000;
	private final int QRCODE_MAX_LENGTH = 76;

	// Alternates between the two QR code halves while both are available
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The cycle ends when closed or when either half is missing, for example after hide
			// recycles both bitmaps, because nothing is rescheduled.
			if (isClose || qrBitmap1 == null || qrBitmap2 == null) {
				return;
			}
			switch (msg.what) {
			case UPDATE_QRCODE:
				int timer = msg.arg1;
				// arg1 records which half is showing: 1 shows the second half and schedules 2, and
				// 2 shows the first half and schedules 1, so the halves alternate every
				// QRCODE_UPDATE_TIMER ms.
				imageView.setImageBitmap(timer == 1 ? qrBitmap2 : qrBitmap1);
				Message imsg = new Message();
				imsg.what = UPDATE_QRCODE;
				imsg.arg1 = timer == 1 ? 2 : 1;
				mHandler.sendMessageDelayed(imsg, QRCODE_UPDATE_TIMER);
			}
		}
	};

	private void recycleBitmap() {
		if (qrBitmap1 != null) {
			qrBitmap1.recycle();
			qrBitmap1 = null;
		}
		if (qrBitmap2 != null) {
			qrBitmap2.recycle();
			qrBitmap2 = null;
		}
		imageView.setImageBitmap(null);

	}

	/**
	 * 关闭显示
	 */
	public void close() {
		// Setting isClose makes handleMessage ignore any swap message that is still delivered
		// after the removal below.
		isClose = true;
		recycleBitmap();
		mHandler.removeMessages(UPDATE_QRCODE);
		if (imageView != null) {
			imageView = null;
		}
	}

	public void hide() {
		if (mHandler.hasMessages(UPDATE_QRCODE)) {
			mHandler.removeMessages(UPDATE_QRCODE);
		}
		recycleBitmap();
	}

	public void initView(QRCodeInfo qrCodeInfo, boolean needAdd) {
		// The length is always measured on toString(), even when the wifi-only strings are
		// encoded. An 80-character string is split into two codes, while a 76-character string
		// stays as one.
		if (qrCodeInfo.toString().length() > QRCODE_MAX_LENGTH) {
			generateTwoQRCode(qrCodeInfo, needAdd);
		} else {
			generateOneQRCode(qrCodeInfo, needAdd);
		}
	}

	private void generateOneQRCode(final QRCodeInfo info, final boolean bAdd) {
		new AsyncTask<Void, Void, Bitmap>() {

			String qrString = "";

			@Override
			protected void onPreExecute() {
				// Runs on the UI thread before the background work, and bAdd chooses the full info
				// or the wifi-only string.
				qrString = bAdd ? info.toString() : info.getWifiInfoString();
			}

			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap bitmap = null;
				try {
					if (imageView != null) {
						int w = imageView.getHeight();
						int h = imageView.getWidth();
						// Wait until the view has been laid out
						while (w <= 0 || h <= 0) {
							SystemClock.sleep(5);
							w = imageView.getHeight() - 5;
							h = imageView.getWidth() - 5;
						}
						int QRCODE_SIZE = w < h ? w : h;
						bitmap = QRCodeUtils.createQRCode(qrString,
								QRCODE_SIZE);
					}
				} catch (Exception e) {

				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (imageView != null) {
					// Takes the shorter side again on the UI thread, without the 5 px margin, and
					// sets the layout to that square so it matches the square bitmap.
					int QRCODE_SIZE = imageView.getHeight() < imageView
							.getWidth() ? imageView.getHeight() : imageView
							.getWidth();
					ViewGroup.LayoutParams layoutParams = imageView
							.getLayoutParams();
					layoutParams.height = QRCODE_SIZE;
					layoutParams.width = QRCODE_SIZE;
					imageView.setLayoutParams(layoutParams);
					imageView.setImageBitmap(bitmap);
				}
			}

		}.execute();
	}

	private void generateTwoQRCode(final QRCodeInfo info, final boolean bAdd) {
		new AsyncTask<Void, Void, Void>() {

			String qrString = "";

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					if (imageView != null) {
						int w = imageView.getHeight();
						int h = imageView.getWidth();
						// Wait until the view has been laid out
						while (w <= 0 || h <= 0) {
							SystemClock.sleep(5);
							w = imageView.getHeight() - 5;
							h = imageView.getWidth() - 5;
						}
						int QRCODE_SIZE = w < h ? w : h;
						qrString = bAdd ? info.toStringPart1() : info
								.getWifiInfoStringPart1();
						// Both halves are stored in the shared fields from the background thread
						// and are later read by mHandler.
						qrBitmap1 = QRCodeUtils.createQRCode(qrString,
								QRCODE_SIZE);
						qrString = bAdd ? info.toStringPart2() : info
								.getWifiInfoStringPart2();
						qrBitmap2 = QRCodeUtils.createQRCode(qrString,
								QRCODE_SIZE);
					}
				} catch (Exception e) {

				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if (imageView != null) {
					int QRCODE_SIZE = imageView.getHeight() < imageView
							.getWidth() ? imageView.getHeight() : imageView
							.getWidth();
					ViewGroup.LayoutParams layoutParams = imageView
							.getLayoutParams();
					layoutParams.height = QRCODE_SIZE;
					layoutParams.width = QRCODE_SIZE;
					imageView.setLayoutParams(layoutParams);
					// Shows the first half now and queues arg1 = 1, so the second half appears
					// after two seconds.
					imageView.setImageBitmap(qrBitmap1);

					Message imsg = new Message();
					imsg.what = UPDATE_QRCODE;
					imsg.arg1 = 1;
					mHandler.sendMessageDelayed(imsg, QRCODE_UPDATE_TIMER);
				}
			}

		}.execute();
	}

}
