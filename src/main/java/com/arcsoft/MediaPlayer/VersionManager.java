/*
 * Picks, copies and loads the native libraries of a media player for the running device.
 * LoadLibsDir builds source file names from the SDK level, the requested decoding mode and the CPU
 * type, then copies each file through copyFile into the unpack directory under a fixed
 * libmv3_<name>.so name, so the System.load calls at the end never depend on which variant was
 * chosen. The CPU type is read from /proc/cpuinfo by getArmInType once, during class
 * initialisation. Both directory arguments are joined to file names by plain concatenation, so
 * each must end with a path separator.
 */
package com.arcsoft.MediaPlayer;

import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;

public class VersionManager {

	/**
	 * CPU variant that decides which decoder suffixes are copied: neon when cpuinfo mentions neon,
	 * otherwise arm9e for architecture 5 or below and arm11 above.
	 */
	enum E_ARM_INTYPE {
		arm9e,
		arm11,
		neon
	}

	private static String TAG = "VersionManager";
	/**
	 * Compared below against the thresholds 8, 14 and 16.
	 */
	private static int SDK_VERSION = Integer.valueOf(Build.VERSION.SDK);
	
	/**
	 * Set during static initialisation; _bOuputLog is assigned later in textual order and still
	 * holds false while this runs, so outputLog inside getArmInType writes nothing.
	 */
	private static E_ARM_INTYPE _eARMInType = getArmInType();
	
	private static String _strNeonSuffix = "_neon";
	private static String _strArm11Suffix = "_arm11";
	private static String _strArm9eSuffix = "_arm9e";
	
	private static String _strICSQcomSuffix = "_4.0qcom";
	private static String _strJBMediaCodecSuffix = "_4.1mediacodec";
	private static String _strSWSuffix = "_sw";
	private static String _strEclairSuffix = "_2.0sw";
	private static String _strFroyoSuffix = "_2.2sw";
	private static String _strGinBSuffix = "_2.3sw";
	private static String _strICSSuffix = "_4.0";
	
	private static String _strJNILib = "jni";
	private static String _strMpplatLib = "mpplat";
	private static String _strPlayerLib = "playerbase";
	private static String _strLibPrefix = "libmv3_";
	private static String _strLibSuffix = ".so";
	/**
	 * Decoders whose source names carry the CPU suffix, for example libmv3_h264dec_neon.so, while
	 * the copy drops it.
	 */
	private static String[] _strDecLibs = {
		"aachev2dec",
		"divx3dec",
		"h264dec",
		"mjpegdec",
		"mpeg2dec",
		"mpeg4h263dec",
		"rv1020dec",
		"rvdec",
		"vp8dec",
		"wmdec"
	};
	private static String[] _strNeonDecLibs = {
		
	};
	/**
	 * Copied for arm11 and neon devices alike.
	 */
	private static String[]  _strArm11DecLibs = {
		"vp6dec"
	};
	private static String[]  _strArm9eDecLibs = {
		
	};
	/**
	 * Copied with no CPU suffix on every device.
	 */
	private static String[]  _strCommonDecLibs = {
		"ac3dec",
		"adpcmdec",
		"amrnbcodec",
		"amrwbcodec",
		"flacdec",
		"mp3dec",
		"oggdec",
		"qcelp_dec",
		"ra8lbrdec",
		"raacdec",
		"s263dec"
	};
	
	/**
	 * Copied unchanged; platform and common are the first two libraries loaded.
	 */
	private static String[]  _strCommonLibs = {
		"common",
		"platform",
		"sourceparser",
		"asmespliter",
		"swvideoreader",
		"videorenderer_4.0",
		"videorenderer_4.2",
		"androidreader",
		"hwvideoreader_qcom8k_4.0"
	};
	
	
	private static boolean _bOuputLog = true;
	private static void outputLog(String tag, String strInf)
	{
		if (_bOuputLog)
			Log.i(tag, strInf);
	}
	
	/**
	 * Passed in as the requested mode and returned as the mode actually unpacked; UNKNOWN is
	 * returned only when the library directory is missing or not a directory.
	 */
	public static enum E_FMX_MODETYPE {
		FMX_MODE_CHOOSE_UNKNOWN,
		FMX_MODE_CHOOSE_HW,
		FMX_MODE_CHOOSE_AUTO,
		FMX_MODE_CHOOSE_SW
	}
	
	/**
	 * Copies the chosen variants, then loads them. For example, SDK 15 with HW requested copies
	 * libmv3_mpplat_4.0qcom.so and libmv3_playerbase_4.0qcom.so as libmv3_mpplat.so and
	 * libmv3_playerbase.so and returns HW; SDK 10 with AUTO falls through to the software block
	 * and returns SW.
	 */
	public static E_FMX_MODETYPE LoadLibsDir(String strLibsDir, String strUnpackDir, E_FMX_MODETYPE eFmxMode)
	{ 
		boolean bCopyReturn = true;
		boolean bNeedRetry = false;
		// Hardware libraries are only tried when a hardware branch below clears this
		boolean bLoadSW = true;
		
		E_FMX_MODETYPE eFinalType = E_FMX_MODETYPE.FMX_MODE_CHOOSE_UNKNOWN;
		
		File libsDir = new File(strLibsDir);
		
		if (!libsDir.exists())
		{
			outputLog(TAG, strLibsDir + "is lost");
			return eFinalType;
		}

		if (libsDir.isDirectory())
		{
			
		}
		else
		{
			outputLog(TAG, strLibsDir + "is not directory");
			return eFinalType;
		}
		
		String strJNILibName = null;
		String strFmxMppLibName = null;
		String strFmxPlayerLibName = null;
		String strSwMppLibName = null;
		String strSwPlayerLibName = null;
		
		String strDecLibSuffix = _strLibSuffix;
		
		strJNILibName = _strLibPrefix + _strJNILib + _strICSSuffix + _strLibSuffix;
		// SDK 14 and up takes the _4.0 JNI variant; either variant is unpacked as libmv3_jni.so.
		if (SDK_VERSION < 14)
			strJNILibName = _strLibPrefix + _strJNILib + _strLibSuffix;
		else
			strJNILibName = _strLibPrefix + _strJNILib + _strICSSuffix + _strLibSuffix;
		
		
		bCopyReturn = copyFile(strLibsDir + strJNILibName, strUnpackDir, _strLibPrefix + _strJNILib + _strLibSuffix);
		
		
		strSwMppLibName = _strLibPrefix + _strMpplatLib + _strGinBSuffix + _strLibSuffix;
		strSwPlayerLibName = _strLibPrefix + _strPlayerLib + _strSWSuffix + _strLibSuffix;
		// Below SDK 14 no hardware variant exists, so bNeedRetry sends control to the software
		// block, which recomputes the names chosen here.
		if (eFmxMode == E_FMX_MODETYPE.FMX_MODE_CHOOSE_HW || eFmxMode == E_FMX_MODETYPE.FMX_MODE_CHOOSE_AUTO)
		{
			if (SDK_VERSION < 14)
			{
				//Use sw lib
				if (SDK_VERSION < 8)
					strSwMppLibName = _strLibPrefix + _strMpplatLib + _strEclairSuffix + _strLibSuffix;
				else if (SDK_VERSION == 8)
					strSwMppLibName = _strLibPrefix + _strMpplatLib + _strFroyoSuffix + _strLibSuffix;
				else
					strSwMppLibName = _strLibPrefix + _strMpplatLib + _strGinBSuffix + _strLibSuffix;
				
				strSwPlayerLibName = _strLibPrefix + _strPlayerLib + _strSWSuffix + _strLibSuffix;
				eFinalType = E_FMX_MODETYPE.FMX_MODE_CHOOSE_SW;
				bNeedRetry = true;
			}
			else if (SDK_VERSION < 16)
			{
				strFmxMppLibName = _strLibPrefix + _strMpplatLib + _strICSQcomSuffix + _strLibSuffix;
				strFmxPlayerLibName = _strLibPrefix + _strPlayerLib + _strICSQcomSuffix + _strLibSuffix;
				eFinalType = E_FMX_MODETYPE.FMX_MODE_CHOOSE_HW;
				bLoadSW = false;
			}
			else
			{
				strFmxMppLibName = _strLibPrefix + _strMpplatLib + _strJBMediaCodecSuffix + _strLibSuffix;
				strFmxPlayerLibName = _strLibPrefix + _strPlayerLib + _strJBMediaCodecSuffix + _strLibSuffix;
				eFinalType = E_FMX_MODETYPE.FMX_MODE_CHOOSE_HW;
				bLoadSW = false;
			}
			
		}
		
		// The player library is copied only after mpplat succeeds; if it fails, the unpacked
		// mpplat is deleted because copyFile skips existing destinations and would otherwise keep
		// the hardware mpplat beside a software player.
		if (!bLoadSW)
		{
			bCopyReturn = copyFile(strLibsDir + strFmxMppLibName, strUnpackDir, _strLibPrefix + _strMpplatLib + _strLibSuffix);
			if (bCopyReturn)
			{
				bCopyReturn = copyFile(strLibsDir + strFmxPlayerLibName, strUnpackDir, _strLibPrefix + _strPlayerLib + _strLibSuffix);
				if (!bCopyReturn)
				{
					bNeedRetry = true;
					new File(strUnpackDir + _strLibPrefix + _strMpplatLib + _strLibSuffix).delete();
					eFinalType = E_FMX_MODETYPE.FMX_MODE_CHOOSE_SW;
				}
			}
			else
			{
				bNeedRetry = true;
				eFinalType = E_FMX_MODETYPE.FMX_MODE_CHOOSE_SW;
			}
		}
		
		// Runs for SW or UNKNOWN requests and for any hardware fallback. SDK below 8 picks _2.0sw,
		// exactly 8 picks _2.2sw, anything higher _2.3sw; for SDK 9 the source is
		// libmv3_mpplat_2.3sw.so.
		if (eFmxMode == E_FMX_MODETYPE.FMX_MODE_CHOOSE_SW || eFmxMode == E_FMX_MODETYPE.FMX_MODE_CHOOSE_UNKNOWN || bNeedRetry)
		{
			if (SDK_VERSION < 8)
				strSwMppLibName = _strLibPrefix + _strMpplatLib + _strEclairSuffix + _strLibSuffix;
			else if (SDK_VERSION == 8)
				strSwMppLibName = _strLibPrefix + _strMpplatLib + _strFroyoSuffix + _strLibSuffix;
			else
				strSwMppLibName = _strLibPrefix + _strMpplatLib + _strGinBSuffix + _strLibSuffix;
			
			strSwPlayerLibName = _strLibPrefix + _strPlayerLib + _strSWSuffix + _strLibSuffix;
			bCopyReturn = copyFile(strLibsDir + strSwMppLibName, strUnpackDir, _strLibPrefix + _strMpplatLib + _strLibSuffix);
			bCopyReturn = copyFile(strLibsDir + strSwPlayerLibName, strUnpackDir, _strLibPrefix + _strPlayerLib + _strLibSuffix);
			
			eFinalType = E_FMX_MODETYPE.FMX_MODE_CHOOSE_SW;
		}
		
		// The arm9e list is copied whatever the CPU type.
		for (int i = 0; i < _strArm9eDecLibs.length; i++)
		{
			copyFile(strLibsDir + _strLibPrefix + _strArm9eDecLibs[i] + _strArm9eSuffix + _strLibSuffix, strUnpackDir, _strLibPrefix + _strArm9eDecLibs[i] + _strLibSuffix);
		}
		// Neon devices also receive the arm11 list before their own neon list.
		if (_eARMInType == E_ARM_INTYPE.neon)
		{
			strDecLibSuffix = _strNeonSuffix;
			for (int i = 0; i < _strArm11DecLibs.length; i++)
			{
				copyFile(strLibsDir + _strLibPrefix + _strArm11DecLibs[i] + _strArm11Suffix + _strLibSuffix, strUnpackDir, _strLibPrefix + _strArm11DecLibs[i] + _strLibSuffix);
			}
			for (int i = 0; i < _strNeonDecLibs.length; i++)
			{
				copyFile(strLibsDir + _strLibPrefix + _strNeonDecLibs[i] + _strNeonSuffix + _strLibSuffix, strUnpackDir, _strLibPrefix + _strNeonDecLibs[i] + _strLibSuffix);
			}
		}
		else if (_eARMInType == E_ARM_INTYPE.arm11)
		{
			strDecLibSuffix = _strArm11Suffix;
			for (int i = 0; i < _strArm11DecLibs.length; i++)
			{
				copyFile(strLibsDir + _strLibPrefix + _strArm11DecLibs[i] + _strArm11Suffix + _strLibSuffix, strUnpackDir, _strLibPrefix + _strArm11DecLibs[i] + _strLibSuffix);
			}
		}
		else if (_eARMInType == E_ARM_INTYPE.arm9e)
		{
			strDecLibSuffix = _strArm9eSuffix;
		}

		// With neon, libmv3_h264dec_neon.so is copied as libmv3_h264dec.so.
		for (int i = 0; i < _strDecLibs.length; i++)
		{
			copyFile(strLibsDir + _strLibPrefix + _strDecLibs[i] + strDecLibSuffix + _strLibSuffix, strUnpackDir, _strLibPrefix + _strDecLibs[i] + _strLibSuffix);
		}
		
		for (int i = 0; i < _strCommonDecLibs.length; i++)
		{
			copyFile(strLibsDir + _strLibPrefix + _strCommonDecLibs[i] + _strLibSuffix, strUnpackDir, _strLibPrefix + _strCommonDecLibs[i] + _strLibSuffix);
		}
		
		for (int i = 0; i < _strCommonLibs.length; i++)
		{
			copyFile(strLibsDir + _strLibPrefix + _strCommonLibs[i] + _strLibSuffix, strUnpackDir, _strLibPrefix + _strCommonLibs[i] + _strLibSuffix);
		}
		
		// An UnsatisfiedLinkError from these two loads reaches the caller, while failures of the
		// three loads below are only logged and the mode is still returned.
		System.load(strUnpackDir + "libmv3_platform" + ".so");
		System.load(strUnpackDir + "libmv3_common" + ".so");
		
		try {
			System.load(strUnpackDir + "libmv3_mpplat" + ".so");
		}
		catch (UnsatisfiedLinkError e)
		{
			Log.d(TAG, "load libmv3_mpplat.so failed");
		}
		
		try {
			System.load(strUnpackDir + "libmv3_playerbase" + ".so");
		}
		catch (UnsatisfiedLinkError e)
		{
			Log.d(TAG, "load libmv3_playerbase.so failed");
		}
		
		try {
			System.load(strUnpackDir + "libmv3_jni" + ".so");
		}
		catch (UnsatisfiedLinkError e)
		{
			Log.d(TAG, "load libmv3_jni.so failed");
		}

		return eFinalType;
	}
	
	/**
	 * Returns false when the source is missing, the target directory cannot be created, or the
	 * copy throws; returns true after copying or when the destination already exists.
	 */
	private static boolean copyFile(String fileFrom, String fileTo, String fileName) {
		outputLog(TAG, "copy File " + fileFrom + " to "+ fileTo + ", file:" + fileName);
		try {
			File srcFile = new File(fileFrom);
			if (!srcFile.exists()) {

				outputLog(TAG, String.format("Copy file: %s does not exist!", fileFrom));
				return false;
			}
			File dir = new File(fileTo);
			if (!dir.exists()) {
				if (!dir.mkdirs()) {

					outputLog(TAG, String.format("Copy file: MakeDirs %s failed!", fileTo));
					return false;
				}
			}

			File dstFile = new File(fileTo + fileName);
			// An existing destination is never overwritten, so the first variant unpacked under a
			// fixed name stays even if a later call picks a different one; a copy that fails with
			// an exception is removed in the catch below.
			if (!dstFile.exists()) {
				{
					InputStream in = new FileInputStream(srcFile);
					OutputStream out = new FileOutputStream(dstFile);
					byte[] buffer = new byte[1024];

					// Copies in 1024-byte chunks until read reports no more data.
					while (true) {
						int readCount = in.read(buffer);
						if (readCount <= 0) {
							break;
						}

						out.write(buffer, 0, readCount);
					}

					in.close();
					out.close();

					outputLog(TAG, String.format("Copy file: copy %s success!", fileFrom));
				}
			}
			else
			{

				outputLog(TAG, String.format("Copy file: %s is exist already!", dstFile.getAbsolutePath()));
			}

			
		} catch (Exception e) {

			outputLog(TAG, "Copy file: unknown error: "+e.getMessage());
			e.printStackTrace();
			// An exception during the copy removes the partial file and reports failure.
			new File(fileTo + fileName).delete();
			return false;
		}

		return true;
	}

	
	/**
	 * Only the first 1024 characters of /proc/cpuinfo are read. Any exception, including an
	 * unreadable file, yields arm9e.
	 */
	private static E_ARM_INTYPE getArmInType() {

		try {
			FileReader fileReader = new FileReader(
					"/proc/cpuinfo");

			BufferedReader bufferedReader = new BufferedReader(
					fileReader, 8192);
		
			char[] extraBuffer = new char[1024];
			bufferedReader.read(extraBuffer);
			bufferedReader.close();
			// Lower-casing makes the neon and label matches case-insensitive; any unfilled buffer
			// slots stay as zero characters.
			String extraString = (new String(extraBuffer)).toLowerCase();
			if(extraString.contains("neon")) {
				return E_ARM_INTYPE.neon;
			}
			else {
				outputLog(TAG, extraString);
				
				
				final String startStr = "cpu architecture:";
				
				// Scanning starts just past the label and only the first digit counts, so "cpu
				// architecture: 7" gives 7; with no digit the default 5 stays.
				int start = extraString.indexOf(startStr) + startStr.length();
				int architecture = 5;
				
				if(start < extraString.length()) {
					for(int i = start; i < extraString.length(); i++) {
						char ch = extraString.charAt(i);
						
						if(ch <= '9' && ch >= '0') {
							architecture = ch - '0';
							break;
						}
					}
				}
				
				outputLog(TAG, "architecture "+architecture);
					
				// Example: 7 gives arm11, while the default 5 gives arm9e.
				return architecture <= 5 ? E_ARM_INTYPE.arm9e : E_ARM_INTYPE.arm11;
			}
		} catch (Exception e) {

			e.printStackTrace();
			return E_ARM_INTYPE.arm9e;
		}
	}
}
