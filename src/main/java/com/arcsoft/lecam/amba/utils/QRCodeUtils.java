/*
 * Renders text as a QR code bitmap and scrambles or restores strings with a keyed shift.
 * strEncrytp shifts each printable ASCII byte by an amount derived from the string length, the
 * byte's position and a random key, then appends the key as one extra character. strDeEncrytp
 * reads that key back and undoes the shift with the same byteEncrytp routine run in reverse.
 */
package com.arcsoft.lecam.amba.utils;

import android.graphics.Bitmap;

import com.arcsoft.lecam.amba.Log;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

public class QRCodeUtils {
	private static final String TAG = QRCodeUtils.class.getSimpleName();
	/**
	 * Printable ASCII without the space, 94 values. Bytes outside stay unchanged, including every
	 * byte of a multi-byte UTF-8 character, since those are negative as Java bytes.
	 */
	private static final int MIN_CHAR = 33;
	private static final int MAX_CHAR = 126;

	/**
	 * Offset is byteLen squared plus nIndex times nKey. Example: 'A' (65) at index 1 of a 2-byte
	 * string with key 3 gets 4 + 3 = 7 and becomes 72; decrypting gives 72 - 7 = 65. Wrap example:
	 * 120 with offset 10 passes 126 and becomes 33 + 4 = 37, and decrypting 37 takes the second
	 * branch back to 126 - 6 = 120.
	 */
	private static byte byteEncrytp(byte nbyte, int nKey, int nIndex, int byteLen, boolean bEncrytp) {
		byte ret = nbyte;
		int offset = byteLen * byteLen + nIndex * nKey;
		if (ret >= MIN_CHAR && ret <= MAX_CHAR) {
			if (bEncrytp) {
				if (ret + offset > MAX_CHAR) {
					ret = (byte) (MIN_CHAR + (offset - (MAX_CHAR - ret)) % (MAX_CHAR - MIN_CHAR + 1));
				} else {
					ret += offset;
				}
			} else {
				if (ret - MIN_CHAR < offset) {
					ret = (byte) (MAX_CHAR - (offset - (ret - MIN_CHAR)) % (MAX_CHAR - MIN_CHAR + 1));
				} else {
					ret -= offset;
				}
			}
		}
		return ret;
	}

	public static Bitmap createQRCode(String content, int imageWidth) throws WriterException {
		MultiFormatWriter mFormatWriter = new MultiFormatWriter();
		BitMatrix matrix = mFormatWriter.encode(content, BarcodeFormat.QR_CODE, imageWidth, imageWidth);
		// The writer can return a matrix of another size than requested, so its real dimensions
		// size the pixel buffer.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int pixels[] = new int[width * height];
		Log.i(TAG, "QR code real width : " + width + " height : " + height);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					// Only set modules are written; the rest stay 0, which is fully transparent in
					// ARGB_8888, not white.
					pixels[y * width + x] = 0xFF000000;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		return bitmap;
	}

	public static String strDeEncrytp(String strString) {
		String ret = "";
		try {
			byte[] bytesRet = strString.getBytes("UTF-8");
			int len = bytesRet.length;
			// Needs at least one data byte plus the key byte; shorter input returns an empty
			// string.
			if (len < 2) {
				return ret;
			}

			len--;

			// the last character carries the key
			int key = bytesRet[len] - MIN_CHAR;
			// byteLen excludes the key byte, which matches the length strEncrytp used.
			for (int i = 0; i < bytesRet.length - 1; i++) {
				bytesRet[i] = byteEncrytp(bytesRet[i], key, i, bytesRet.length - 1, false);
			}
			ret = new String(bytesRet, 0, len, "UTF-8");

		} catch (Exception e) {

		}

		return ret;
	}

	public static String strEncrytp(String strString) {
		String ret = "";
		try {
			Log.i(TAG, "strEncrytp or code : " + strString);

			// Key is 0 to 79, so the appended key character is between 33 and 112, always one
			// printable ASCII byte.
			int key = (int) (Math.random() * 80.0);

			byte[] bytesRet = strString.getBytes("UTF-8");

			for (int i = 0; i < bytesRet.length; i++) {
				bytesRet[i] = byteEncrytp(bytesRet[i], key, i, bytesRet.length, true);
			}

			ret = new String(bytesRet, "UTF-8");
			ret += (char) (key + MIN_CHAR);

			Log.i(TAG, "strEncrytp en code : " + ret);
			Log.i(TAG, "strDeEncrytp de code : " + strDeEncrytp(ret));

			// Rebuilt from the same bytes and key after logging the round trip, so the returned
			// value equals the logged one.
			ret = new String(bytesRet, "UTF-8");
			ret += (char) (key + MIN_CHAR);

		} catch (Exception e) {

		}
		return ret;
	}
}
