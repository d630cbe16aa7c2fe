package com.arcsoft.lecam.amba.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Has the media scanner add one new file (a snapshot), so it shows in the gallery; it connects
 * to the scanner when made and lets go once the file is scanned.
 */
public class FileScaner implements MediaScannerConnection.MediaScannerConnectionClient {

	private final MediaScannerConnection mConnection;

	private final File mFile;

	public FileScaner(Context context, File file) {
		mFile = file;
		// The application context keeps the connection from holding on to an activity.
		mConnection = new MediaScannerConnection(context.getApplicationContext(), this);
		mConnection.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		// Scanning may start only once the scanner is connected.
		mConnection.scanFile(mFile.getAbsolutePath(), null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// Lets go after the one file; this object scans only mFile.
		mConnection.disconnect();
	}
}
