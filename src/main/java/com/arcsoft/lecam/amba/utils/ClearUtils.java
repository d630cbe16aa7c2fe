/*
 * Reads free and total storage through StatFs, either for the data directory or for external
 * storage when it is mounted, and turns byte counts into display text or megabyte floats. It also
 * sums and deletes directory trees, and uses elapsed whole days to decide whether a timestamp is
 * due for deletion or update. IsThereEnoughSpace picks external over internal space when
 * externalMemoryAvailable is true, and getFloderSize2Mb chains getFolderSizes into formatSize2Mb.
 */
package com.arcsoft.lecam.amba.utils;

import android.os.Environment;
import android.os.StatFs;

import com.arcsoft.lecam.amba.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ClearUtils {

	public static final int TIME_DELETE_INTERMISSION = 30;
	public static final int TIME_UPDATE_INTERMISSION = 1;
	
	/**
	 * Equals 86,400,000 ms; the product is computed in int arithmetic, fits there, and is then
	 * widened to long.
	 */
	public static final long DAY_TIME_MILLIS = 24 * 60 * 60 * 1000;

	private static final int ERROR = -1;
	/**
	 * Decimal 53,000,000 bytes, returned as free external space when storage is not mounted, so
	 * callers cannot tell that case from a real reading.
	 */
	private static final int DEFAULT_SIZE = 53*1000*1000;
	private static final String TAG= ClearUtils.class.getSimpleName();

	/**
	 * 检查SD是否可用
	 * */
	public static boolean externalMemoryAvailable() {
		// Only the exact mounted state counts, so a read-only mount returns false.
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取手机内部剩余存储空间
	 */
	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// The int values from StatFs are held as long before the multiply, so a large product such
		// as 4,096-byte blocks times 1,000,000 blocks (4,096,000,000) cannot overflow int.
		return availableBlocks * blockSize;
	}

	/**
	 * 获取手机内部总的存储空间
	 */
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	/**
	 * 获取SDCARD剩余存储空间
	 */
	public static long getAvailableExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return availableBlocks * blockSize;
		} else {
			return DEFAULT_SIZE;//SD卡不可用时返回默认大小
		}
	}

	/**
	 * 获取SDCARD总的存储空间
	 */
	public static long getTotalExternalMemorySize() {
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			return totalBlocks * blockSize;
		} else {
			// Unmounted storage gives -1 here, whereas the free-space method returns DEFAULT_SIZE.
			return ERROR;
		}
	}

	/**
	 * 格式化文件大小
	 * @param size 文件大小 byte
	 * @return 格式化后的字符串
	 */
	public static String formatSize(long size) {
		String suffix = null;

		float fSize = 0;

		// Steps up by 1024 while the value is at least 1024; B and KB round to whole numbers, MB
		// and GB to one decimal. For example, 1,300,000 bytes is 1269.5 KB, then 1.2398 MB, shown
		// as "1.2 MB", and 1,536 bytes shows as "2 KB".
		if (size >= 1024) {
			suffix = " KB";
			fSize = size / 1024f;

			if (fSize >= 1024) {
				suffix = " MB";
				fSize /= 1024;

				if (fSize >= 1024) {
					suffix = " GB";
					fSize /= 1024;
				}
			}
		} else {
			suffix = " B";
			fSize = size;
		}

		StringBuilder resultBuffer = null;

		if (null != suffix
				&& (suffix.equals(" B") || suffix.equals(" KB"))) {
			resultBuffer = new StringBuilder(Long.toString(Math
					.round(fSize)));
		} else if (suffix != null) {

			resultBuffer = new StringBuilder(Float
					.toString((float) Math.round(fSize * 10) / 10));
		}

		if (suffix != null)
			resultBuffer.append(suffix);
			
		return resultBuffer.toString();
	}
	
	/**
	 * Divides by 1024 twice with no rounding, so 1,048,576 bytes gives 1.0.
	 */
	public static float formatSize2Mb(long size) {
		float mSize = 0;
		mSize = size / 1024f;
		mSize = mSize / 1024;
		return mSize;
	}

	/**
	 * 检查剩余空间是否足够
	 */
	public static boolean IsThereEnoughSpace(long needSize) {
		boolean availableFlag = false;
		long availableMemorySize;
		if (externalMemoryAvailable())
			availableMemorySize = getAvailableExternalMemorySize();
		else
			availableMemorySize = getAvailableInternalMemorySize();
		// The comparison is strict, so free space equal to needSize counts as not enough.
		if(availableMemorySize > needSize){
			availableFlag = true;
		}
		return availableFlag;
	}


	/**
	 * 获取文件夹大小
	 * @param file File实例
	 * @return 文件夹大小(byte)
	 */
	public static long getFolderSizes(File file) {
		// Recurses into subdirectories and adds only file lengths; directory entries add nothing
		// themselves.
		long size = 0;
		if (file.exists()) {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSizes(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		}
		return size;
	}
	
	/**
	 * 删除文件夹或文件(文件夹中所有数据)
	 * @param f File实例
	 */
	public static void fileDelete(File f) {
		if (!f.exists()) {
			return;
		}
		
		// Children go first, depth-first, because File.delete cannot remove a non-empty directory;
		// no delete result is checked.
		if (f.isFile()) {
			f.delete();
		}else if(f.isDirectory()) {
			File delFile[]=f.listFiles();
			
			for(int i=0;i<delFile.length;i++)
				fileDelete(delFile[i]);
		}
		
		f.delete();
	}
	
	/**
	 * 删除文件夹(保留目录 仅匹配文件)
	 * @param f File实例
	 */
	public static void folderFileDelete(File f) {
		if (!f.exists()) {
			return;
		}
		
		if (!f.isDirectory()) {
			return;
		}

		Log.e(TAG, "begin get filelist : " + System.currentTimeMillis());
		File delFile[] = f.listFiles();
		Log.e(TAG, "get filelist finish : " + System.currentTimeMillis());
		Log.e(TAG, "begin delete files : " + delFile.length);
		// Deletes only direct entries, so a subdirectory goes only if it is already empty, and f
		// itself stays.
		for (int i = 0; i < delFile.length; i++) {
			delFile[i].delete();
		}
		Log.e(TAG, "delete files finish : " + System.currentTimeMillis());
	}


	public static float getFloderSize2Mb(String path) {
		File f = new File(path);
		if (f.exists() && f.isDirectory()) {
			long sizes = 0;
			// Any exception from the walk falls through to the 0 result.
			try {
				sizes = getFolderSizes(f);
				return formatSize2Mb(sizes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	public static boolean isFileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	public static boolean deleteFile(String path) {
		File file = new File(path);
		// Returns false for a missing path, a directory or a failed delete.
		if(file.exists() && !file.isDirectory()){
			return file.delete();
		}
		return false;
	}
	
	public static boolean needDelete(long time) {
		long clear = System.currentTimeMillis() - time;
		// A timestamp at or after now is clamped to 1 ms, which is 0 whole days.
		if (clear <= 0) {
			clear = 1;
		}
		int clearnum = (int) (clear / DAY_TIME_MILLIS);
		// The threshold is 29 whole days: 29.0 days elapsed returns true, while 28.9 days floors
		// to 28 and returns false.
		return (clearnum >= TIME_DELETE_INTERMISSION -1);
	}
	
	public static boolean needUpdate(long time) {
		long update = System.currentTimeMillis() - time;
		if (update <= 0) {
			update = 1;
		}
		int updatenum = (int) (update / DAY_TIME_MILLIS);
		// True once a full day has passed; 23 hours floors to 0 and gives false.
		return (updatenum >= TIME_UPDATE_INTERMISSION);
	}
	
	public static String formatDate2String(Date time,String format){
        SimpleDateFormat formatter = null;
        // Builds a new formatter in the default locale on each call, so no instance is shared; an
        // invalid pattern throws IllegalArgumentException.
        formatter = new SimpleDateFormat(format);
        return formatter.format(time);
    }
}
