/*
 * Pages through the cloud file list of one device on a background thread and hands each page to a
 * callback as RecordedVideoInfo objects. start launches a thread that calls postRequest
 * repeatedly. Each call passes the fileId of the last item parsed as the cursor for the next page,
 * until the server's hasMore is false, the body is empty, or the callback reports a cancel.
 * postRequest builds the signed query string and opens an HTTP or HTTPS connection with 30 second
 * timeouts. It makes up to three attempts and returns the raw body text.
 */
package com.arcsoft.lecam.amba.cloud;

import android.text.TextUtils;

import com.arcsoft.a.hash.Md5;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetRecordedVideoTask {
	
	static final String TAG = GetRecordedVideoTask.class.getSimpleName();

	/* 定义访问云端录像文件接口时超时时间 */
	private static final int TimeOut = 30000;
	/* 定义访问云端录像文件接口时最大重新请求次数 */
	private static final int MaxRetryTimes = 3;

	/* 定义访问云端录像文件所需字段 */
	String lastFileId;						// 最近一次获取视频中视频fileid
	String deviceId;						// 视频所属设备deviceid
	private String clientId;				// 客户端clientid
	private String token;					// 用户token
	/**
	 * Two %s slots take the query string and its signature; the host comes from AppSetting.oem
	 * when each instance is constructed.
	 */
	private final String baseUrlFormatter = AppSetting.oem.getCloudServer() + "/core/v1/file/list?%s&sig=%s";
	// 有lastFileId字段
	private final String paramsFormatter ="client_id=%s&device_id=%s&extra=%s&last_id=%s&order=%s&page_size=%s&parent=0&recursion=1&token=%s";
	// 没有lastFileId字段
	private final String paramsFormatterWithoutFileId = "client_id=%s&device_id=%s&extra=%s&order=%s&page_size=%s&parent=0&recursion=1&token=%s";

	/**
	 * extra, order and pageSize are fixed values filled into both query templates; extra asks for
	 * the duration, thumbnail and comment data that start parses.
	 */
	private final String extra = "duration,thumbnail,comment";
	private final String order = "0";
	private final String pageSize = "500";
	
	/* https证书及主机名校验 */
	TrustManager[] xtmArray = new LeCamX509TrustManager[] { new LeCamX509TrustManager() };
	/**
	 * Despite its name, this verifier delegates to the default HttpsURLConnection hostname
	 * verifier, so host names are still checked; it only adds a log line.
	 */
	HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			Log.i(TAG, "GetRecordedVideoTask do not verify host");
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

	/**
	 * Receives pages and is polled for cancellation; when null, pages are still fetched and parsed
	 * but go nowhere.
	 */
	GetRecordedVideoCallback callback;

	/**
	 * One entry of the response's list array; start fills it with opt getters, so an absent key
	 * leaves an empty string or 0.
	 */
	public static class RecordedVideoInfo {
		public String fileId;					// 视频唯一标识
		public String fileName;
		public String comments;					// 备注信息
		public String thumbnailPath;
		public String downloadServer;			// 下载使用服务器地址
		public String path;						// 文件路径
		public String duration;					// 视频时长
		public long createTime;				// 创建时间
		public int version;					// 文件版本
		public int fileType;					// 文件类型
		public int uploadStatus;				// 上传状态
		public long size;						// 文件大小
	}

	/**
	 * isUserCancel is polled after every request. onGetRecordedVideo gets result (false only when
	 * a request returned an empty body), done (true on the last call) and the page list, which
	 * start clears right after the call returns, so an implementation must copy what it keeps.
	 */
	public interface GetRecordedVideoCallback {
		boolean isUserCancel();

		void onGetRecordedVideo(boolean result, boolean done,
				ArrayList<RecordedVideoInfo> recordedVideoList);
	}

	public GetRecordedVideoTask(String clientid, String token,
			String deviceid, String lastfileid,
			GetRecordedVideoCallback callback) {
		this.clientId = clientid;
		this.token = token;
		this.deviceId = deviceid;
		this.lastFileId = lastfileid;
		this.callback = callback;
	}

	/**
	 * Returns the body with a newline after each line, or an empty string when setup throws or the
	 * last attempt read no line; the finally block returns result in every case, so callers never
	 * see an exception.
	 */
	final String postRequest(String lastId) {
		Log.i(TAG, "post request for fileId: "+lastId);
				
		String result = "";
		String url = null;
		String params = null;
		String sig = null;

		try {
			// An empty cursor picks the template without last_id, so the first page starts from
			// the beginning of the list.
			if (TextUtils.isEmpty(lastId)) {
				params = String.format(paramsFormatterWithoutFileId, clientId,
						deviceId, extra, order, pageSize, token);
			} else {
				params = String.format(paramsFormatter, clientId, deviceId,
						extra, lastId, order, pageSize, token);
			}
			// The signature is Md5.digestHex over the product secret, '&' and the exact params
			// string, so the parameter order in the templates is part of what is signed.
			sig = Md5.digestHex(AppSetting.oem.getProductSecret() + "&" + params);
			url = String.format(baseUrlFormatter, params, sig);

			// 查询参数中含有用户token，不写入日志
			Log.i(TAG, "GetRecordedVideoTask url: " + url.substring(0, url.indexOf('?')));

			// Up to MaxRetryTimes (3) attempts; a full read breaks out, and every exception, not
			// only a timeout, uses up one attempt.
			int retryCount = 0;
			while (retryCount < MaxRetryTimes) {
				Log.i(TAG, "GetRecordedVideoTask Retry times: "
						+ retryCount);
				InputStreamReader reader = null;
				HttpURLConnection conn = null;
				try {
					// Reset per attempt so lines read by a failed attempt are not carried into a
					// later one.
					result = "";
					URL realUrl = new URL(url);
					Log.i(TAG, "GetRecordedVideoTask open connection");
					if (!TextUtils.isEmpty(url) && url.startsWith("https")) {
						Log.i(TAG, "GetRecordedVideoTask https protocol");
						// Runs on every HTTPS attempt and replaces the process-wide default
						// SSLSocketFactory, which affects every later HttpsURLConnection in the
						// process, not just this one.
						trustAllHosts();
						HttpsURLConnection httpsConn = (HttpsURLConnection) realUrl.openConnection();
						httpsConn.setHostnameVerifier(DO_NOT_VERIFY);
						conn = httpsConn;
					} else {
						// A plain http URL gets a plain connection.
						conn = (HttpURLConnection) realUrl.openConnection();
					}
					Log.i(TAG, "GetRecordedVideoTask set connect timeout: " + TimeOut);
					// Both timeouts are 30000 ms; hitting either raises SocketTimeoutException,
					// which the first catch counts as a retry.
					conn.setConnectTimeout(TimeOut);
					Log.i(TAG, "GetRecordedVideoTask set read timeout: " + TimeOut);
					conn.setReadTimeout(TimeOut);
					Log.i(TAG, "GetRecordedVideoTask get input stream");
					reader = new InputStreamReader(conn.getInputStream());
					Log.i(TAG, "GetRecordedVideoTask create buffering stream");
					BufferedReader br = new BufferedReader(reader);
					Log.i(TAG, "GetRecordedVideoTask read buffer");
					String line;
					while ((line = br.readLine()) != null) {
						result += line + "\n";
					}
					Log.i(TAG, "GetRecordedVideoTask results: " + result);
					if (conn != null) {
						conn.disconnect();
					}

					if (reader != null) {
						reader.close();
					}
					// Reached only after the whole body was read; ends the retry loop.
					break;
				} catch (SocketTimeoutException ste) {
					retryCount++;
					Log.e(TAG, "GetRecordedVideoTask timeout, try times: " + retryCount);
					ste.printStackTrace();
					continue;
				} catch (Exception e) {
					retryCount++;
					Log.e(TAG, "GetRecordedVideoTask occur unexpected error: " + e.getMessage());
					try {
						// getResponseCode may itself throw, hence the nested try; when
						// getInputStream failed on an HTTP error status, it reports that status.
						if (conn != null)
							Log.e(TAG, String.format("GetRecordedVideoTask exception: ResponseCode=[%s], ResponseMsg=[%s]", conn.getResponseCode(), conn.getResponseMessage()));
						else
							Log.e(TAG, "GetRecordedVideoTask exception: can not get the respose code and msg");
					} catch (Exception responseError) {
						Log.e(TAG, "GetRecordedVideoTask exception when try to get response code: " + e.getMessage());
						e.printStackTrace();
					}
					e.printStackTrace();
					continue;
				}
			}
			Log.i(TAG, "GetRecordedVideoTask end");
		} catch (Exception e) {
			Log.e(TAG, "GetRecordedVideoTask occur unknown exception: " + e.getMessage());
			e.printStackTrace();
		} finally {
			Log.i(TAG, "end request for fileId: "+lastId);
			return result;
		}
	}
	
	/**
	 * 为https连接设置证书校验
	 */
	private void trustAllHosts() {
		// Builds a TLS context whose only trust manager is LeCamX509TrustManager and makes its
		// socket factory the default; if any step throws, it logs and the previous default stays
		// in place.
		try {
			Log.i(TAG, "trust all hosts");
			SSLContext sslContext = SSLContext
					.getInstance("TLS");

			sslContext.init(null, xtmArray,
					new SecureRandom());

			HttpsURLConnection
					.setDefaultSSLSocketFactory(sslContext.getSocketFactory());

		} catch (Exception e) {
			Log.e(TAG, "trust all hosts occur exception: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Each call starts a new thread named after TAG; the cursor and page list are local to that
	 * thread, and lastFileId is read once at its start.
	 */
	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "GetRecordedVideoTask start");
				Log.i(TAG, String.format("GetRecordedVideoTask: %s, %s", lastFileId, deviceId));

				boolean hasMore = true;
				// The cursor moves to the fileId of the last parsed item of each page; if a page
				// holds no items, it keeps its previous value.
				String fileId = lastFileId;
				ArrayList<RecordedVideoInfo> recordedVideoList = new ArrayList<RecordedVideoInfo>();
				while (hasMore) {
					String result = postRequest(fileId);
					if (callback != null) {
						// Checked only after a request finishes; the list is always empty here
						// because it is cleared after every delivered page, so the final call
						// carries no items.
						if (callback.isUserCancel()) {
							Log.e(TAG, "fetch video form cloud failed 111111111");
							callback.onGetRecordedVideo(true, true, recordedVideoList);
							break;
						}
					}
					if (!TextUtils.isEmpty(result)) {
						try {
							// Set false before parsing, so a JSON error or an error body ends the
							// loop after this page's callback.
							hasMore = false;
							JSONObject object = new JSONObject(result);
							String code = object.optString("code");
							String error = object.optString("error");
							// A page is parsed only when both "code" and "error" are absent or
							// empty. An error body ends paging.
							if ((TextUtils.isEmpty(code)) && TextUtils
									.isEmpty(error)) {
								String hasMoreValue = object.optString("hasMore");
								// getJSONArray throws when list is missing, which jumps to the
								// catch with hasMore already false.
								JSONArray list = object.getJSONArray("list");
								if (list != null) {
									for (int i=0; i<list.length(); i++) {
										RecordedVideoInfo videoInfo = null;
										JSONObject jsonObject = list.optJSONObject(i);
										if (jsonObject != null) {
											videoInfo = new RecordedVideoInfo();
											videoInfo.fileName = jsonObject.optString("fileName");
											videoInfo.fileId = jsonObject.optString("fileId");
											videoInfo.fileType = jsonObject.optInt("fileType");
											videoInfo.uploadStatus = jsonObject.optInt("uploadStatus");
											videoInfo.size = jsonObject.optLong("size");
											videoInfo.downloadServer = jsonObject.optString("downloadServer");
											videoInfo.thumbnailPath = jsonObject.optString("");
											videoInfo.path = jsonObject.optString("path");
											videoInfo.createTime = jsonObject.optLong("createTime");
											videoInfo.duration = jsonObject.optString("duration");
											videoInfo.comments = jsonObject.optString("comment");
											videoInfo.version = jsonObject.optInt("version");
											try {
												JSONArray thumbnailJsonArray = jsonObject.getJSONArray("thumbnail");
												if (thumbnailJsonArray != null && thumbnailJsonArray.length() > 0) {
													JSONObject thumbnailObject = thumbnailJsonArray.optJSONObject(0);
													// thumbnailPath takes the first thumbnail entry's
													// size value; a missing thumbnail array throws and
													// is caught here, so the item is still added.
													videoInfo.thumbnailPath = thumbnailObject.optString("size");
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											recordedVideoList.add(videoInfo);
											fileId = videoInfo.fileId;
										}
									}
								}
								// Example: "true" in any letter case gives true; a missing key
								// gives "" and so false, which ends paging.
								hasMore = Boolean.parseBoolean(hasMoreValue);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (callback != null) {
							if (!callback.isUserCancel()) {
								// done is !hasMore, so a page with hasMore true goes out with done
								// false and the loop fetches the next one.
								callback.onGetRecordedVideo(true, !hasMore, recordedVideoList);
							}
						}
						recordedVideoList.clear();
					} else {
						Log.i(TAG, "postRequest return null");
						
						if (callback != null) {
							Log.e(TAG, "fetch video form cloud failed 22222222");
							// An empty body is the only case reported with result false, and it
							// always ends the task.
							callback.onGetRecordedVideo(false, true, recordedVideoList);
						}
						break;
					}
				}
				Log.i(TAG, "GetRecordedVideoTask end");
			}

		}, TAG).start();
	}
}
