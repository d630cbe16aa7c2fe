/*
 * Resolves the app's media directories. They go under a LeCam folder on external storage when it
 * is mounted, and under AppSetting.AppCacheDir otherwise, each path ending in a separator. Loading
 * the class creates the logonstream directory once, with a .nomedia file in it.
 */
package com.arcsoft.homelink;

import android.os.Environment;

import com.arcsoft.lecam.amba.AppSetting;

import java.io.File;

public class StoragePaths {
	static {
		String capturePicPath = getLogonStreamDir();
		try {
			File folder = new File(capturePicPath);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			if (folder.exists()) {
				new File(capturePicPath, ".nomedia").createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isExternalStorageMounted() {
		// The literal equals Environment.MEDIA_MOUNTED.
		if (Environment.getExternalStorageState().equals("mounted")) {
			return true;
		}
		return false;
	}

	public static String getLogonStreamDir() {
		return isExternalStorageMounted() ? Environment
				.getExternalStorageDirectory()
				+ File.separator
				+ "LeCam"
				+ File.separator
				+ "logonstream" + File.separator
				: AppSetting.AppCacheDir + "logonstream" + File.separator;
	}

	public static String getThumbIconDir() {
		return isExternalStorageMounted() ? Environment
				.getExternalStorageDirectory()
				+ File.separator
				+ "LeCam"
				+ File.separator
				+ "thumbicon" + File.separator
				: AppSetting.AppCacheDir + "thumbicon" + File.separator;
	}

}
