/*
 * Asks a lookup server over HTTPS for the relay host and port to use for a device, on its own
 * named thread. The constructor fixes the form values: the unified id replaces the given user name
 * when set, and the channel defaults to "qvga". start() posts these values, parses the JSON reply
 * and reports through the callback once, from a finally block. Success is reported only when both
 * host and port are non-empty.
 */
package com.arcsoft.lecam.amba.operation;

import android.text.TextUtils;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.cloud.LeCamX509TrustManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

import org.json.JSONObject;

public class GetRelayServerIpTask {

  static final String TAG = GetRelayServerIpTask.class.getSimpleName();

  String userName;
  String deviceId;
  String channelName;
  GetRelayServerIpCallback callback;

  private final String paramsFormatter = "username=%s&deviceid=%s&channelname=%s";
  private final int requestTimeout = 30 * 1000;
  /**
   * Shared by all instances; used only by trustAllHosts.
   */
  static TrustManager[] xtmArray = new LeCamX509TrustManager[] { new LeCamX509TrustManager() };


  public GetRelayServerIpTask(String username, String deviceid, String channelname, GetRelayServerIpCallback callback) {
    this.userName = !TextUtils.isEmpty(ASCManager.sUnified_ID) ? ASCManager.sUnified_ID : username;
    this.deviceId = deviceid;
    this.channelName = TextUtils.isEmpty(channelname) ? "qvga" : channelname;
    this.callback = callback;
  }

  /**
   * Installs a TLS context built from xtmArray as the default socket factory for every
   * HttpsURLConnection in the process; on an exception it only logs, and the previous default
   * stays.
   */
  final void trustAllHosts() {
    try {
      Log.i(TAG, "trust all hosts");
      SSLContext sc = SSLContext.getInstance("TLS");
      sc.init(null, xtmArray, new SecureRandom());
      HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    } catch (Exception e) {
      Log.e(TAG, "trust all hosts occur exception: " + e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Delegates to the platform's default verifier and logs each check.
   */
  HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
    @Override
    public boolean verify(String hostname, SSLSession session) {
      Log.i(TAG, "verify host");
      return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
  };

  public void start() {
    Runnable runnable = new Runnable() {

      public void run() {
        Log.i(TAG, "GetRelayServerIpTask start");
        String serverhost = null;
        String serverport = null;

        try {
          String urlString = AppSetting.oem.getLookupServer();

          Log.i(TAG, "post url: " + urlString);

          URL url = new URL(urlString);
          HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
          conn.setHostnameVerifier(DO_NOT_VERIFY);
          conn.setDoOutput(true);
          conn.setDoInput(true);
          conn.setUseCaches(false);
          conn.setRequestMethod("POST");
          // Only the read timeout is set; connecting uses the platform default.
          conn.setReadTimeout(requestTimeout);
          conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
          conn.setRequestProperty("Accept", "text/plain");
          OutputStream output = conn.getOutputStream();

          // Values are inserted as given, without percent-encoding.
          String params = String.format(paramsFormatter, userName, deviceId, channelName);

          output.write(params.getBytes("UTF-8"));

          int responseCode = conn.getResponseCode();
          if (HttpURLConnection.HTTP_OK == responseCode) {
            StringBuffer resultBuffer = new StringBuffer();
            BufferedReader buf = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String str = "";
            while ((str = buf.readLine()) != null) {
              resultBuffer.append(str).append("\n");
            }
            buf.close();

            Log.i(TAG, "GetRelayServerIpTask post result: " + resultBuffer.toString());

            JSONObject json = new JSONObject(resultBuffer.toString());

            // optInt returns 0 when the key is missing, so a reply without error_code counts as
            // success.
            int error_code = json.optInt("error_code");
            if (0 == error_code) {
              // optString yields an empty string for a missing key, which the callback's emptiness
              // test treats as failure.
              serverhost = json.optString("relay_host");
              serverport = json.optString("relay_port");

              Log.i(TAG, String.format("GetRelayServerIpTask deviceid:%s, server host:%s, server port:%s", deviceId, serverhost, serverport));

              // Returning inside try still runs finally, which delivers the parsed host and port.
              return;
            }

          } else {

            Log.i(TAG, "GetRelayServerIpTask error response code: " + responseCode);

          }

          // Reached on a non-200 status or a nonzero error_code; a null port forces the reported
          // result to false.
          serverport = null;

        } catch (Exception e) {

          Log.w(TAG, "GetRelayServerIpTask exception: " + e.getMessage());
          e.printStackTrace();

        } finally {

          if ( null != callback ) {

            Log.i(TAG, "GetRelayServerIpTask callback results");

            // requestSuccess needs both values non-empty; the host and port are passed on even on
            // failure, possibly null.
            callback.onCompleted(deviceId, TextUtils.isEmpty(serverhost) || TextUtils.isEmpty(serverport) ? false : true, serverhost,
                serverport);

          }

          Log.i(TAG, "GetRelayServerIpTask completed");

        }

      }

    };

    Thread r = new Thread(runnable);
    r.setName(TAG);
    r.start();

  }

  public interface GetRelayServerIpCallback {

    /**
     * publicIp and publicPort receive the relay host and port strings.
     */
    void onCompleted(String deviceid, boolean requestSuccess, String publicIp, String publicPort);

  }

}
