/*
 * Wraps android.util.Log behind a single static level that gates each call. Errors need level 1,
 * warnings 2, info 3, debug 4 and verbose 5, so a higher level also passes every lower one. The
 * level starts disabled, so nothing is written until setLogLevel raises it.
 */
package com.arcsoft.lecam.amba;

public class Log {
  private static final String TAG = "LeCamLog";

  private static final byte LogLevel_Disabled = 0;
  private static final byte LogLevel_1 = 1;
  private static final byte LogLevel_2 = 2;
  private static final byte LogLevel_3 = 3;
  private static final byte LogLevel_4 = 4;
  private static final byte LogLevel_5 = 5;
  private static final byte LogLevel_all = 127;
  /**
   * Shared by every caller in the process; a change made by setLogLevel affects all later calls.
   */
  private static byte LogLevel = LogLevel_Disabled;

  public static void e(String tag, String msg) {
    if (LogLevel >= LogLevel_1)
      android.util.Log.e(tag, msg);
  }
  
  public static void e(String tag, String msg, Throwable tr) {
    if (LogLevel >= LogLevel_1)
      android.util.Log.e(tag, msg, tr);
  }

  public static void w(String tag, String msg) {
    if (LogLevel >= LogLevel_2)
      android.util.Log.w(tag, msg);
  }
  
  public static void w(String tag, String msg, Throwable tr) {
    if (LogLevel >= LogLevel_2)
      android.util.Log.w(tag, msg, tr);
  }

  public static void i(String tag, String msg) {
    if (LogLevel >= LogLevel_3)
      android.util.Log.i(tag, msg);
  }

  public static void i(String tag, String msg, Throwable tr) {
    if (LogLevel >= LogLevel_3)
      android.util.Log.i(tag, msg, tr);
  }

  public static void d(String tag, String msg) {
    if (LogLevel >= LogLevel_4)
      android.util.Log.d(tag, msg);
  }
  
  public static void d(String tag, String msg, Throwable tr) {
    if (LogLevel >= LogLevel_4)
      android.util.Log.d(tag, msg, tr);
  }

  public static void v(String tag, String msg) {
    if (LogLevel >= LogLevel_5)
      android.util.Log.v(tag, msg);
  }
  
  public static void v(String tag, String msg, Throwable tr) {
    if (LogLevel >= LogLevel_5)
      android.util.Log.v(tag, msg, tr);
  }

  public static void setLogLevel(byte logLevel) {
    // A negative byte is raised to 0, which turns all output off.
    if (logLevel < LogLevel_Disabled)
      LogLevel = LogLevel_Disabled;
    else if (logLevel > LogLevel_all)
      LogLevel = LogLevel_all;
    else
      LogLevel = logLevel;

    // Written straight to android.util.Log so the new level is recorded even when logging is now
    // disabled.
    android.util.Log.v(TAG, "Set log level: " + LogLevel);
  }
}
