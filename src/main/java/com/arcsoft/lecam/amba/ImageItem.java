/*
 * Wraps one camera for the phone main page, adding its thumbnail, its online and busy flags, and
 * the state of a camera update. The update state lives in an UpdateProgressInfo that is created on
 * first need. A check result with an update sets WaitingUpdate, startCameraUpdating sends an XMPP
 * download request and sets Downloading, and setUpdateResponse feeds in download sizes and
 * switches to Installing once the full size is reached. Coming back online while Installing marks
 * the update Completed and asks the server again. getUpdatingProgress turns this state into a
 * percentage, and cancelling drops the stored response so that value reads 0.
 */
package com.arcsoft.lecam.amba;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.lecam.CheckCameraRet;
import com.arcsoft.lecam.amba.data.CameraInfo;
import com.arcsoft.lecam.amba.utils.AppUpdateUtils.CameraUpdateCallback;
import com.arcsoft.lecam.amba.utils.AppUpdateUtils.CameraUpdateStatus;
import com.arcsoft.lecam.amba.utils.AppUpdateUtils.UpdateProgressInfo;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.xmpp.CameraUpdateManager;
import com.arcsoft.lecam.amba.xmpp.XmppMessageManager;
import com.arcsoft.lecam.amba.xmpp.XmppUpdateRequest;
import com.arcsoft.lecam.amba.xmpp.XmppUpdateResponse;
import com.arcsoft.lecam.common.Res;

import org.json.JSONObject;

/**
 * MainPhonePage 页面用的摄像头信息封装对象 
 *
 */
class ImageItem extends CameraInfo {

	final MainPhonePage mainPage;
	
	/**
	 * Holds the last non-null bitmap passed to setImage; readCacheThumbnail treats null, or the
	 * page's offline image, as nothing real shown.
	 */
	private Bitmap image;
	private boolean isCacheThumbnail = false;
	private boolean isInBusy = false;
	private boolean isOnline = true;
	private boolean isNew = false;
	
	private TextView tv_update;
	private ProgressBar pb_update;
	
	private XmppUpdateResponse updateResponse;					// 从Xmpp接收的正在下载升级包的更新状态
	private UpdateProgressInfo updateProgressInfo;				// 保存摄像头升级进度信息
	/**
	 * Passed to each UpdateProgressInfo this item creates below.
	 */
	private CameraUpdateCallback callback = new MainPhonePage$ImageItem$1(this);
	/**
	 * Cancelled without interrupting, and cleared, every time setUpdateResponse is called.
	 */
	AsyncTask waitingTask;										// 等待下载进度的Task
	
	/**
	 * Constructor.
	 * @param mainPage Main page
	 */
	public ImageItem(MainPhonePage mainPage) {
		super(mainPage.prefs_username, 1000);
		this.mainPage = mainPage;
	}
	
	public void cancelUpdateProgress() {
		// With no response stored, getUpdatingProgress returns 0 while the status is Downloading.
		updateResponse = null;
		
		if (updateProgressInfo != null) {
			updateProgressInfo.cancelUpdateProgress();
		}
	}
	
	public Bitmap getImage() {
		return image;
	}
	
	public boolean getIsCacheThumbnail() {
		return this.isCacheThumbnail;
	}
	
	public boolean getIsInBusy() {
		return this.isInBusy;
	}
	
	public boolean getIsNew() {
		return this.isNew;
	}
	
	public boolean getIsOnline() {
		return this.isOnline;
	}
	
	/**
	 * Downloading progress comes from the sizes in the last XMPP response, and Installing progress
	 * from the progress info itself; any other state, or missing data, gives 0.
	 */
	public int getUpdatingProgress() {
		int progress = 0;
		
		if (updateProgressInfo != null) {
			if (updateProgressInfo.getUpdateStatus() == CameraUpdateStatus.Downloading) {
				if (updateResponse != null) {
					int fileSize = updateResponse.getDownloadSize();
					int maxSize = updateResponse.getDownloadTotalSize();
					// A zero or negative total leaves progress at 0 instead of dividing by zero.
					if (maxSize > 0) {
						// 计算并且更新Progress
						if (maxSize > 1024000) {
							// For totals above 1024000 the total is divided first, so fileSize is
							// never multiplied by 100: a total of 2048000 with 1024000 downloaded
							// gives 1024000 / 20480 = 50.
							progress = fileSize / (maxSize / 100);
						}
						else {
							// Smaller totals multiply first so integer division keeps precision:
							// 250 of 1000 bytes gives 25000 / 1000 = 25.
							progress = fileSize * 100 / maxSize;
						}
					}
				}
			}
			else if (updateProgressInfo.getUpdateStatus() == CameraUpdateStatus.Installing) {
				progress = updateProgressInfo.getProgress();
			}	
		}
				
		return progress;
	}
	
	/**
	 * Each state query also requires isHaveUpdate, so a leftover status is ignored once the base
	 * class reports no update.
	 */
	public boolean isDownloading() {
		return isHaveUpdate() &&
				updateProgressInfo != null && 
				updateProgressInfo.getUpdateStatus() == CameraUpdateStatus.Downloading;
	}
	
	public boolean isInstalling() {
		return isHaveUpdate() && 
				updateProgressInfo != null && 
				updateProgressInfo.getUpdateStatus() == CameraUpdateStatus.Installing;
	}
	
	public boolean isWaitUpdate() {
		return isHaveUpdate() && 
				updateProgressInfo != null && 
				updateProgressInfo.getUpdateStatus() == CameraUpdateStatus.WaitingUpdate;
	}
	
	public void readCacheThumbnail() {
		// The offline placeholder is matched by reference, so only that exact bitmap instance
		// counts as nothing shown.
		if (image == null || image == mainPage.mCameraOfflineImage) {
			String src = super.getSrcId(); 
			// Without a source id no thumbnail path can be built, so nothing is sent.
			if (!TextUtils.isEmpty(src)) {
				// 准备Intent
				Intent intent = new Intent("com.DXGTech.SeeingCloud.GetDevicePreview");
				intent.putExtra("com.DXGTech.SeeingCloud.src", src);
				intent.putExtra("com.DXGTech.SeeingCloud.OperationResult", true);
				intent.putExtra("com.DXGTech.SeeingCloud.path", SystemUtils.getPreviewThumbPath(mainPage.mActivity, src));
				intent.putExtra("com.DXGTech.SeeingCloud.thumbnailcache", true);
				// 发送这个广播，操作结果读取缓存中的图片
				mainPage.mActivity.sendBroadcast(intent);
			}
		}
	}
	
	/**
	 * Unlike setCheckUpdateResult, this also zeroes an attached progress bar, even when there is
	 * no update.
	 */
	public void resetUpdateStatus() {
		if (isHaveUpdate()) {
			if (updateProgressInfo == null) {
				updateProgressInfo = new UpdateProgressInfo(callback);
			}
			updateProgressInfo.setUpdateStatus(CameraUpdateStatus.WaitingUpdate);
		}
			
		if (pb_update != null) {
			pb_update.setProgress(0);
		}
	}
	
	@Override
	public void setCheckUpdateResult(CheckCameraRet updateResult) {
		super.setCheckUpdateResult(updateResult);
		
		if (isHaveUpdate()) {
			if (updateProgressInfo == null) {
				updateProgressInfo = new UpdateProgressInfo(callback);
			}
			updateProgressInfo.setUpdateStatus(CameraUpdateStatus.WaitingUpdate);
		}
	}
	
	public void setImage(Bitmap bitmap) {
		// A null bitmap is ignored, so the previous image stays.
		if (bitmap == null) {
			return;
		}		
		this.image = bitmap;
	}
	
	public void setIsBusy(boolean isInBusy) {
		this.isInBusy = isInBusy;
	}
	
	public void setIsCacheThumbnail(boolean isCacheThumbnail) {
		this.isCacheThumbnail = isCacheThumbnail;
	}
	
	public void setIsNew(boolean isNew) {
		this.isNew = isNew;
	}
	
	public void setIsOnline(boolean isOnline) {
		this.isOnline = isOnline;
		
		// Coming online while Installing is taken to mean the install finished, and a fresh check
		// is requested; going offline clears the busy flag.
		if (isOnline == true) {
			if (isInstalling()) {
				// 设备在线并且状态为正在安装，更新成安装完成状态
				setUpdateCompleted(true);
			}
		}
		else {
			isInBusy = false;
		}
	}
		
	public void setRawFeature(String rawFeature) {
		// 摄像头能力，不允许为空
		if (TextUtils.isEmpty(rawFeature)) {
			return;
		}
		
		try {
			// Every bracket and single quote is mapped to a brace or double quote to form JSON, so
			// ['FEATURE':3] becomes {"FEATURE":3}; the same characters inside values are changed
			// too.
			rawFeature = rawFeature.replace('[', '{');
			rawFeature = rawFeature.replace(']', '}');
			rawFeature = rawFeature.replace('\'', '"');
			JSONObject jobj = new JSONObject(rawFeature);
			// A missing FEATURE gives 0 and a missing HWDID an empty string; any parse error is
			// printed and swallowed, leaving the earlier values.
			setPtzFeature(jobj.optInt("FEATURE", 0));
			setCameraDeviceId(jobj.optString("HWDID"));
		} catch (Exception e) {
			e.printStackTrace();			
		}
	}
	
	/**
	 * 更新状态为完成升级
	 * @param requestUpdate 是否重新链接服务器请求最新状态
	 */
	public void setUpdateCompleted(boolean requestUpdate) {
		super.setUpdateCompleted();
		
		if (updateProgressInfo != null) {
			updateProgressInfo.setUpdateStatus(CameraUpdateStatus.Completed);	
		}
		
		// Passing true makes a new request to the server, through the page's checkUpdateCallback,
		// for the camera's current state.
		if (requestUpdate) {
			// 重新连接服务器，请求摄像头的最新状态
			CameraUpdateManager.checkCameraUpdate(getSrcId(), mainPage.checkUpdateCallback);
		}
	}
	
	public void setUpdateProgressBar(ProgressBar progress) {
		this.pb_update = progress;
	}

	public void setUpdateResponse(XmppUpdateResponse updateResponse) {
		this.updateResponse = updateResponse;
		
		// A pending waiting task is cancelled because a response has now arrived.
		if (waitingTask != null) {
			waitingTask.cancel(false);
			waitingTask = null;
		}
		
		if (this.updateResponse != null) {
			
			if (updateProgressInfo == null) {
				updateProgressInfo = new UpdateProgressInfo(callback);
			}
			
			// A non-zero size equal to the total means the package is fully downloaded, so the
			// camera counts as installing; otherwise it is still downloading and the progress info
			// is told to refresh.
			if (this.updateResponse.getDownloadSize() > 0 && 
					this.updateResponse.getDownloadSize() == this.updateResponse.getDownloadTotalSize()) {
				// 根据当前文件下载的大小判断进度
				updateProgressInfo.setUpdateStatus(CameraUpdateStatus.Installing);
			}
			else {
				// 开始下载文件
				updateProgressInfo.setUpdateStatus(CameraUpdateStatus.Downloading);
				updateProgressInfo.updateDownloadingProgress();
			}
		}
		else {
			// A null response is only logged; the stored status stays as it was.
			Log.i("TestUpdate", String.format("updateResopnse=[%s], updateProgressInfo=[%s]",
					this.updateResponse,
					updateProgressInfo));
		}
	}
	
	public void setUpdateTextView(TextView tv) {
		this.tv_update = tv;
	}

	public void startCameraUpdating() {
		// Does nothing unless update info exists and the status is WaitingUpdate, so tapping again
		// while downloading sends no second request.
		if (isHaveUpdate() && getCameraUpdateInfo() != null) {
			// 判断是否需要进行升级
			if (updateProgressInfo.getUpdateStatus() == CameraUpdateStatus.WaitingUpdate) {
				// 重置进度状态
				updateResponse = null;
				// 跟新升级状态
				updateProgressInfo.setUpdateStatus(CameraUpdateStatus.Downloading);
				// 发送Xmpp下载的消息
				XmppMessageManager.sendXmppMessage(getSrcId(), 
						new XmppUpdateRequest(getCameraUpdateInfo().getUpdateUrl(), 
								              getCameraUpdateInfo().getUrlType(), 
								              getCameraUpdateInfo().getChecksum()),
						new MainPhonePage$ImageItem$2(this));				
				
				// The page is asked to refresh its items right after the request is sent, before
				// any response arrives.
				mainPage.updateImageItems();
			}
		}
	}
	
	/**
	 * Resetting to WaitingUpdate lets startCameraUpdating run again; the warning fills the
	 * update_camera_failed format with this camera's name.
	 */
	public void updateFailed() {
		cancelUpdateProgress();
		
		// UI状态
		updateProgressInfo.setUpdateStatus(CameraUpdateStatus.WaitingUpdate);
		mainPage.updateImageItems();
		
		// 显示警告对话框
		mainPage.showWarningDialog(String.format(mainPage.getString(Res.string.update_camera_failed), getName()));
	}
}
