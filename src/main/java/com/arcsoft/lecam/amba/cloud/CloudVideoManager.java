/*
 * Fetches the cloud recording list for one device and feeds raw-file entries to a
 * VideoRecordBatcher. getRecordedVideo starts at most one GetRecordedVideoTask at a time, guarded
 * by the static taskWait flag. The task reads the same flag through isUserCancel, so
 * resetTaskWait(false) acts as a cancel. Results are passed on only while the recorded-videos
 * screen for the device type is open, and failures are reported by broadcast.
 */
package com.arcsoft.lecam.amba.cloud;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.engine.data.DeviceDetail;
import com.arcsoft.homelink.batch.VideoRecordBatcher;
import com.arcsoft.ipcameratablet.RecordedVideosWithModeActivityEx;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.RecordedVideosWithModeActivity;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationStep;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationType;
import com.arcsoft.lecam.amba.utils.SystemUtils;

import java.util.ArrayList;

public class CloudVideoManager {
	private final static String TAG = "CloudVideoManager";
	/**
	 * True while a fetch is running; cleared on failure or when the last page arrives.
	 */
	static boolean taskWait = false;
	/**
	 * Start time of the current fetch, given to every batcher it creates so that all pages share
	 * one value.
	 */
	public static long timestamp = System.currentTimeMillis();

	private CloudVideoManager() {
	}

	static void videoFailed(final Context context, final String devid) {
		Intent intent = new Intent("com.DXGTech.SeeingCloud.videofailed");
		intent.putExtra("com.DXGTech.SeeingCloud.devid", devid);
		context.sendBroadcast(intent); // sendBroadcast
	}

	public static void getRecordedVideo(final Context context, final String devID, final String startTimeUTC) {
		// A call made while a fetch is running is ignored rather than queued.
		if (!taskWait) {
			timestamp = System.currentTimeMillis();
			taskWait = true;

			StatisticUtils.setTime(OperationType.ShowRecordedVideo, OperationStep.Step1);
			// download record list
			GetRecordedVideoTask getr = new GetRecordedVideoTask(AppSetting.oem.getProductKey(), ASCManager.token, devID, startTimeUTC,
					new GetRecordedVideoTask.GetRecordedVideoCallback() {
						@Override
						public boolean isUserCancel() {
							return !taskWait;
						}

						@Override
						public void onGetRecordedVideo(boolean taskSuccess, boolean isCompleted, ArrayList<GetRecordedVideoTask.RecordedVideoInfo> records) {
							StatisticUtils.setTime(OperationType.ShowRecordedVideo, OperationStep.Step2);
							boolean activityIsClose = false;

							if (SystemUtils.isPhone(context)) {
								activityIsClose = RecordedVideosWithModeActivity.isClosed;
							} else {
								activityIsClose = RecordedVideosWithModeActivityEx.sActivityDestroyed;
							}
							
							// When the screen is closed, the records are only logged and taskWait
							// is left unchanged.
							if (!activityIsClose) {
								if (!taskSuccess) {
									taskWait = false;
									videoFailed(context, devID);
								} else {
									if (isCompleted) {
										taskWait = false;
									}
									
									VideoRecordBatcher batcher = new VideoRecordBatcher(context, devID, timestamp, LinkServiceUtils.getSyncHandler());

									for (GetRecordedVideoTask.RecordedVideoInfo recordItem : records) {
										// Only entries with uploadStatus 1 and the raw file type
										// become rows; all others are skipped.
										if (recordItem.uploadStatus == 1) {
											if (recordItem.fileType == ASCManager.RECORD_RAW_TYPE) {
												// DeviceDetail fields are reused to carry record
												// data, as the trailing comments on each field show.
												DeviceDetail deviceDetail = new DeviceDetail();

												deviceDetail.expireTime = recordItem.size; // save the file size
												deviceDetail.mediaPath = recordItem.fileName; // file name
												deviceDetail.token = recordItem.downloadServer; // download server
												deviceDetail.deviceId = devID; // device id
												deviceDetail.status = 2; // default status
												deviceDetail.deviceNameText = "ArcSoftCloud";
												deviceDetail.ipAddress = "ArcSoftCloud";
												deviceDetail.userNameText = "ArcSoftCloud";
												deviceDetail.rootPath = recordItem.thumbnailPath; // thumbnail path
												deviceDetail.passwordText = recordItem.path; //save the path
												deviceDetail.description = String.valueOf(recordItem.createTime / 1000); //save the create time

												try {
													// Converts milliseconds to seconds, rounding half
													// up: "2500" gives 2 and then 3, while "2499" stays
													// 2. A duration that is not a number gives 0.
													int duration1 = Integer.parseInt(recordItem.duration) / 1000;

													if (Integer.parseInt(recordItem.duration) % 1000 >= 500) {
														duration1++;
													}
													deviceDetail.channelCount = duration1; // file duration
												} catch (Exception ex) {
													deviceDetail.channelCount = 0;
												}
												
												deviceDetail.totalSize = Long.parseLong(recordItem.fileId); // file id
												deviceDetail.flags = recordItem.version;
												// comments hold create time, time zone, status, original device id and name
												String perConfig = recordItem.comments;

												// With at least five colon-separated parts, these
												// override the create time, device id and name set
												// above; with fewer parts the record values stay.
												if (perConfig != null) {
													String[] segs = perConfig.split(":");

													if ((segs != null) && (segs.length >= 5)) {
														try {
															deviceDetail.description = segs[0];
														} catch (Exception ex) {
														}

														try {
															// Divides into hours and shifts by 12, so 46800
															// gives 13 − 12 = 1; a parse error gives 0.
															deviceDetail.ratio = Double.parseDouble(segs[1]) / 3600 - 12; // time zone
														} catch (Exception ex) {
															deviceDetail.ratio = 0;
														}

														try {
															// Falls back to the same default of 2 when the
															// status is not a number.
															deviceDetail.status = Integer.parseInt(segs[2]); // status
														} catch (Exception ex) {
															deviceDetail.status = 2;
														}

														deviceDetail.deviceId = segs[3]; // original device id
														deviceDetail.deviceNameText = segs[4]; // original device name;
													}
												}

												batcher.add(deviceDetail, false, false);
											}
										}
									}
									
									// A closing call with no item and both flags true, made once
									// per page after the loop, even when no row was added.
									batcher.add(null, true, true);
								}
							} else {
								Log.e(TAG, "RecordedVideosWithModeActivity is closed");
							}
						}
					});
			getr.start();
		}
	}

	/**
	 * Passing false makes isUserCancel return true for the running task and allows a new fetch to
	 * start.
	 */
	public static void resetTaskWait(boolean taskWait) {
		CloudVideoManager.taskWait = taskWait;
	}
}
