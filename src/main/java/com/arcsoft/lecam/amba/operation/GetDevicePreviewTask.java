/*
 * Repeatedly fetches a camera's preview image over a P2P session, saves it to a local file and
 * broadcasts the result of each attempt. run() loops until stop() is called. Each pass opens a
 * session for srcId, sends a request header, reads a 4-byte response code, then an 8-byte size
 * record, then the image bytes in chunks. It writes the image to the thumbnail file, closes the
 * session and waits out the rest of the interval. stop() shares curSession, stop and lock with the
 * loop; preRun() is the only place that clears stop, so it must run before the task is reused.
 */
package com.arcsoft.lecam.amba.operation;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.engine.data.IntPairMessage;
import com.arcsoft.engine.data.PacketHeader;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.IXTaskRunnable;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationStep;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationType;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class GetDevicePreviewTask implements IXTaskRunnable {

	private final String TAG = "GetDevicePreviewTask";
	private Context context;
	private String srcId = null;
	private P2PWrapper wrapper;
	private boolean stop = false;
	/**
	 * Holds -1 while no session is open; stop() only calls Stop for a positive value.
	 */
	private long curSession = -1;
	/**
	 * Monitor for the wait between passes, so that stop() can wake the loop early.
	 */
	private Object lock = new Object();

	public GetDevicePreviewTask(final Context context,final P2PWrapper wrapper, String srcId) {
		this.context = context;
		this.wrapper = wrapper;
		this.srcId = srcId;
	}

	@Override
	public void preRun() {
		stop = false;
	}

	@Override
	public void stop() {
		if (wrapper != null && curSession > 0) {
			wrapper.Stop(curSession);
		}
		stop = true;

		try {
			// Wakes run() from its interval wait so that it rechecks stop instead of waiting out
			// the full interval.
			synchronized (lock) {
				lock.notifyAll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		Log.i(TAG, "GetDevicePreviewTask start, srcId=" + srcId);
		String imagePath = null;
		PacketHeader cmd = new PacketHeader();
		while (!stop && wrapper != null) {
			StatisticUtils.setTime(srcId,OperationType.UpdateCameraThumbnail,OperationStep.Step1,String.format("via p2p, srcId=[%s]", srcId));
			boolean ret = false;
			long start = System.currentTimeMillis();
			long session = P2pManager.createAppObjBySrcId(srcId);
			// Published so that stop() can call Stop on the session this pass is using.
			curSession = session;
			try {
				if (session > 0 && wrapper.SendData(session, cmd.getBytes(), true)) {
					Log.i(TAG, "GetDevicePreviewTask send Request Command OK, srcId=" + srcId);
					byte[] buf = wrapper.RecvData(session, 4, 30 * 1000);
					// Checked after each blocking receive: breaking here still runs finally, which
					// destroys the session but skips the broadcast because stop is set.
					if (stop) {
						break;
					}
					if (buf != null) {
						Log.i(TAG, "GetDevicePreviewTask Command callback OK, srcId=" + srcId);
						int cmdback = (int) ByteUtils.bytesToUint32(buf);
						// Only response code 34577 goes on; any other code is logged and the pass
						// counts as failed.
						if (cmdback == 34577) { // 收到的Response
							byte[] bufSize = new byte[8];
							// The 8 bytes are parsed as an IntPairMessage, and its count field is
							// used as the image byte length.
							boolean sizeReceived = wrapper.RecvDataWithBuf(session, bufSize, 8, 30 * 1000);
							if (stop) {
								break;
							}
							if (sizeReceived) {
								IntPairMessage imageSizeInfo = new IntPairMessage();
								imageSizeInfo.parseBytes(bufSize);
								Log.i(TAG, String.format("GetDevicePreviewTask receive image size OK, srcId=%s, imageSize=%s", srcId,imageSizeInfo.count));

								int imageSize = imageSizeInfo.count;
								if (imageSize < 0) {
									Log.e(TAG, "GetDevicePreview receive invalid image size, srcId=" + srcId);
									// continue still runs finally, which broadcasts failure and
									// destroys the session, but it skips the interval wait, so the
									// next attempt starts at once.
									continue;
								}
								ByteArrayOutputStream imageData = new ByteArrayOutputStream();
								boolean imageReceived = true;
								int remaining = imageSize;
								while (remaining > 0 && !stop) {
									// Reads at most 64 KiB per call, so an image of 150000 bytes
									// arrives as 65536, 65536 and 18928 bytes; a size of 0 skips
									// the loop and writes an empty file.
									byte[] chunk = new byte[Math.min(remaining, 64 * 1024)];
									if (!wrapper.RecvDataWithBuf(session, chunk, chunk.length, 30 * 1000)) {
										imageReceived = false;
										break;
									}
									imageData.write(chunk, 0, chunk.length);
									remaining -= chunk.length;
								}
								if (stop) {
									break;
								}
								byte[] image = imageData.toByteArray();
								if (imageReceived) {
									//保存图片
									if (imagePath == null) {
										// The path is resolved once per run() and reused, so each
										// successful pass overwrites the same file.
										imagePath = getImagePath(srcId);
									}
									FileOutputStream fos = new FileOutputStream(imagePath);
									if (fos != null) {
										fos.write(image, 0, image.length);
										fos.flush();
										fos.close();
										// ret becomes true only after the whole image is written
										// and the stream closed.
										ret = true;
									}
								} else {
									Log.e(TAG, "GetDevicePreview receive image data failed");
								}
							} else {
								Log.e(TAG, "GetDevicePreview receive ImageSizeInfo failed, srcId=" + srcId);
							}
						} else {
							Log.e(TAG, "GetDevicePreview receive error cmd, srcId=" + srcId);
						}
					} else {
						Log.e(TAG, "GetDevicePreview receive command callback failed, srcId=" + srcId);
					}
				} else {
					Log.e(TAG, "GetDevicePreview send command failed, srcId=" + srcId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (ret) {
					Log.i(TAG, "GetDevicePreviewTask success, srcId=" + srcId);
				} else {
					Log.i(TAG, "GetDevicePreviewTask failed , srcId=" + srcId);
				}
				if(!stop) {
					// imagePath goes out on failure too; it is null if no image has been saved yet
					// in this run.
					broadcastResult(ret, imagePath);
				}
				// Cleared before the session is destroyed so that stop() won't call Stop on a
				// destroyed session.
				curSession = -1;
				P2pManager.destroyAppObj(session);
				StatisticUtils.setTime(srcId,OperationType.UpdateCameraThumbnail,OperationStep.Step2,String.format("via p2p, srcId=[%s]", srcId));
			}

			//取下一次间隔时间
			long end = System.currentTimeMillis();
			// Subtracts the time the pass took from the interval: with an interval of 10000 ms and
			// a 3000 ms pass it waits 7000 ms, and a pass longer than the interval starts the next
			// one with no wait.
			long wait = AppSetting.GetPreviewInternal - (end - start);
			if (wait > 0 && !stop) {
				try {
					synchronized(lock) {
						lock.wait(wait);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		Log.e(TAG, "GetDevicePreviewTask stopped, srcId=" + srcId);
	}

	/**
	 * Sends the camera id, the success flag and the saved file path as extras of one broadcast
	 * intent.
	 */
	private void broadcastResult(final boolean opResult, String imagePath) {
		Intent intent = new Intent("com.DXGTech.SeeingCloud.GetDevicePreview");
		intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
		intent.putExtra("com.DXGTech.SeeingCloud.OperationResult", opResult);
		intent.putExtra("com.DXGTech.SeeingCloud.path", imagePath);
		context.sendBroadcast(intent);
	}

	/**
	 * Creates the thumbnail directory and an empty file if they are missing, and returns the
	 * file's absolute path, or null if any step throws.
	 */
	private String getImagePath(String srcId) {
		String path = null;
		try {
			String strDir = SystemUtils.getPreviewThumbDirectory(context);
			File dir = new File(strDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			File file = new File(SystemUtils.getPreviewThumbPath(context,srcId));
			if (!file.exists()) {
				file.createNewFile();
			}
			path = file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	@Override
	public String getThumbUrl() {
		return "";
	}

	@Override
	public String getSrcId() {
		return srcId;
	}
	
}
