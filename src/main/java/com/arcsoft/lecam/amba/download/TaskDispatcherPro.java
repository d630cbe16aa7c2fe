/*
 * Schedules download requests through a database-backed pipeline: each one is downloaded, then
 * converted if needed, and every status change is saved. A request moves from mNewRequests to
 * mInAddRequest while its row is inserted, then to mActiveRequests. Finished downloads that still
 * need converting wait in mHasDownRequest. At most one download and one conversion run at a time,
 * guarded by mCurrentDownCount and mConvertRequest. Unfinished rows are reloaded once at start-up,
 * and until then new requests only collect in mNewRequests.
 */
package com.arcsoft.lecam.amba.download;

import android.content.ContentValues;
import android.database.Cursor;

import com.arcsoft.a.hash.Md5;
import com.arcsoft.lecam.amba.utils.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public class TaskDispatcherPro {
	
	// 下载服务
	final DownloadService mService;
	
	// 通知更新
	final ExecutorDelivery mDelivery;
	
	// 网络线程池数目
	private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 1;
	
	// 查询字段
	private static final String[] taskColumns = { "d_token",
			"d_type",
			"d_name",
			"d_downurl",
			"d_serverid",
			"d_servername",
			"d_savepath",
			"d_step",
			"d_status",
			"d_totalsize",
			"d_donesize",
			"d_thumbpath"
	};
	
	// 数据库初始化标志
	boolean mInitializeFlag = false;
	
	// 新增的下载
	private LinkedHashSet mNewRequests = new LinkedHashSet();
	
	// 正在写入数据库的请求
	ArrayList mInAddRequest = new ArrayList();
	
	// 所有未完成的下载
	ArrayList mActiveRequests = new ArrayList();
	
	// 当前下载线程数
	int mCurrentDownCount = 0;
	
	// 等待转换的请求
	final ArrayList mHasDownRequest = new ArrayList();
	
	// 正在转换的请求
	Request mConvertRequest = null;
	
	// 请求缓存队列
	private final RequestQueue mQueue;
	
	// 请求状态的监听 
	private RequestStatusObserver mStatusObserver = new RequestStatusObserver();
	
	/**
	 * Fields are assigned before start() because its background tasks read mService, mDelivery and
	 * mQueue.
	 */
	public TaskDispatcherPro (RequestQueue queue, DownloadService service,
			ExecutorDelivery delivery) {
		mService = service;
		mDelivery = delivery;
		mQueue = queue;
		start();
	}
	
	
	/**
	 * 开始一条新的下载
	 */
	final void beginADownloadInLock () {
		// 线程未达到限定数量时
		while (mCurrentDownCount < DEFAULT_NETWORK_THREAD_POOL_SIZE) {
			// Takes the earliest request in mActiveRequests that is ready for download; when none
			// is ready the loop ends, leaving the slot free.
			final Request request = pollNeedDownInLock();
			if(request == null){
				return;
			}
			// The counter is raised before the task starts, so with a pool size of 1 the while
			// loop runs at most once per call.
			mCurrentDownCount++;
			
			new AsyncTask<Void, Void, Void>(){
				@Override
				protected Void doInBackground(Void... params) {
					request.doDown();
					return null;
				}
				
				@Override
				protected void onPostExecute(Void result) {
					// The slot is freed and the next ready download started before this request's
					// outcome is handled.
					mCurrentDownCount--;
					beginADownloadInLock();
					// A request is either finished and dropped from the active list, or handed to
					// the conversion queue; otherwise it stays active.
					if (request.statusOver()) {
						// 请求结束
						mActiveRequests.remove(request);
						mDelivery.deliveryDowningCountChanged();
						mDelivery.deliveryDownedCountChanged();
					} else if (request.statusReadyForConvert()){
						mHasDownRequest.add(request);
						beginARaw2Mp4InLock();
					}
				}
			}.execute();
		}
	}
	
	
	/**
	 * 开始一条新的转换
	 */
	final void beginARaw2Mp4InLock () {
		// mConvertRequest being non-null means a conversion is running, so further requests wait
		// in mHasDownRequest in FIFO order.
		if (mConvertRequest == null && mHasDownRequest.size() >0) {
			final Request request = (Request) mHasDownRequest.remove(0);
			request.setStatus(DownInfoEntry.Step.Convert, DownInfoEntry.Status.Run);
			mConvertRequest = request;
			new AsyncTask<Void, Void, Void>(){
				@Override
				protected Void doInBackground(Void... params) {
					request.doRaw2Mp4();
					return null;
				}
				
				@Override
				protected void onPostExecute(Void result) {
					// Cleared before recursing so the next queued request can claim the conversion
					// slot.
					mConvertRequest = null;
					beginARaw2Mp4InLock();
					
					if (request.statusOver()) {
						// 请求结束
						mActiveRequests.remove(request);
						mDelivery.deliveryDowningCountChanged();
						mDelivery.deliveryDownedCountChanged();
					} 
				}
			}.execute();
		}
	}
	
	/**
	 * 确保下载目录存在
	 */
	final void clearTempDowns () {
		// Only creates the download directory when it is missing; existing files are left alone.
		File dir = DownloadService.getDownDirectory();
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
	
	/**
	 * 添加请求到数据库
	 */
	final void insertToDB (Request request) {
		// The token is the row key used by later updates and deletes, and is derived from the URL
		// plus the current time.
		request.mToken = Md5.digestHex(request.mUrl + System.currentTimeMillis());
		request.stepCode = DownInfoEntry.Step.Down;
		request.statusCode = DownInfoEntry.Status.Ready;
		ContentValues values = new ContentValues();
		values.put("d_token", request.mToken);
		values.put("d_type", request.mItemType);
		values.put("d_name", request.name);
		values.put("d_downurl", request.mUrl);
		values.put("d_serverid", request.fromServerID);
		values.put("d_servername", request.fromServer);
		// The start time is written only here and is not refreshed by later status updates.
		values.put("d_starttime", System.currentTimeMillis());
		values.put("d_step", request.stepCode);
		values.put("d_status", request.statusCode);
		values.put("d_totalsize", request.mTotalSize);
		values.put("d_donesize", request.mDoneSize);
		values.put("d_thumbpath", request.mThumbnailPath);
		mService.getContentResolver().insert(DownloadDataProvider.DOWNS_URI, values);
	}
	
	
	/**
	 * 从列表头部开始获取第一条需要下载的记录,没有则返回null
	 */
	private Request pollNeedDownInLock () {
		
		// 选择出需要下载的
		int count = mActiveRequests.size();
		// Linear scan in insertion order, so older requests are downloaded first.
		for (int i=0; i<count; i++) {
			Request request = (Request) mActiveRequests.get(i);
			if (request.statusReadyForDown()) {
				return request;
			}
		}
		return null;
	}
	
	final void processNewRequests () {
		// The copy lets doInBackground iterate while mNewRequests is cleared and refilled by
		// further addRequest calls.
		final ArrayList requests = new ArrayList (mNewRequests.size());
		requests.addAll(mNewRequests);
		// While their rows are being inserted, requests stay visible to getActiveRequests, isIdle
		// and cancelRequest.
		mInAddRequest.addAll(mNewRequests);
		mNewRequests.clear();
		new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {
				for(Object requestObj : requests){
					Request request = (Request) requestObj;
					insertToDB(request);
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				for (Object req : requests) {
					// A request cancelled during insertion is no longer in mInAddRequest, so it is
					// not activated even though its row was inserted.
					if (mInAddRequest.remove(req)) {
						mActiveRequests.add(req);
					}
				}
				mDelivery.deliveryDowningCountChanged();
				// Newly activated requests may fill the free download slot.
				beginADownloadInLock();
			}
		}.execute();
	}
	
	/**
	 * 读取之前中断的任务
	 */
	final List readOldTasks() {
		List<Request> readResults = new ArrayList<Request>();
		// Rows are skipped when their step is 9 or their status is 7.
		String[] taskArgs = {"9", "7"};
		Cursor cursor = null;
		try {
			cursor = mService.getContentResolver()
					.query(DownloadDataProvider.DOWNS_URI,
							taskColumns,
							"d_step<>? AND d_status <> ?",
							taskArgs,
							null);
			if (cursor!= null && cursor.moveToFirst()) {
				
				// moveToFirst already positioned the cursor, so the loop only advances it.
				for (;!cursor.isAfterLast(); cursor.moveToNext() ){
					// Indices follow taskColumns: 1 type, 2 name, 3 URL, 5 server name.
					Request request = new Request(cursor.getInt(1),
							cursor.getString(2),
							cursor.getString(3),
							cursor.getString(5));
					
					request.mToken = cursor.getString(0);
					request.fromServerID = cursor.getString(4);
					// A null save path becomes an empty string.
					request.mSavePath = cursor.isNull(6) ? "" : cursor.getString(6);
					request.stepCode = cursor.getInt(7);
					// A stored step of 2, 4 or 6 is reset to 1, so for example a row read with
					// step 4 resumes at step 1.
					if(request.stepCode == 2 || request.stepCode == 4 || request.stepCode == 6){
						request.stepCode = 1;
					}
					request.statusCode = cursor.getInt(8);
					request.mTotalSize = cursor.getLong(9);
					request.mDoneSize = cursor.getLong(10);
					request.mThumbnailPath = cursor.getString(11);
					
					// Reloaded requests get the same queue, delivery and status observer that
					// addRequest attaches.
					request.setRequestQueue(mQueue, mDelivery);
					request.addStatusObserver(mStatusObserver);
					readResults.add(request);
					
				}
			}
		}finally {
			// The finally block closes the cursor even when reading a row throws.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return readResults;
	}
	
	
	private void start() {
		new AsyncTask<Void, Void, List>(){
			@Override
			protected List doInBackground(Void... params) {
				clearTempDowns();
				return readOldTasks();
			}
			
			@Override
			protected void onPostExecute(List result) {
				// Set first so addRequest calls made after this point are processed immediately.
				mInitializeFlag = true;
				mActiveRequests.addAll(result);
				mDelivery.deliveryDowningCountChanged();
				beginADownloadInLock();
				// Reloaded requests whose status is already ready for conversion are not in
				// mHasDownRequest, so this call only acts on requests queued there earlier.
				beginARaw2Mp4InLock();
				// Flushes requests that were added while the database was still being read.
				processNewRequests();
			}
		}.execute();
	}
	
	
	/**
	 * 添加请求到调度队列
	 */
	public void addRequest (Request request) {
		request.setRequestQueue(mQueue, mDelivery);
		request.addStatusObserver(mStatusObserver);
		mNewRequests.add(request);
		// Before initialization the request waits in mNewRequests; start() processes it later.
		if(mInitializeFlag){
			// 已经初始化(读取数据库)则处理新队列
			processNewRequests();
		}
		mDelivery.deliveryDowningCountChanged();
	}
	
	/**
	 * 取消请求
	 */
	public void cancelRequest (Request request) {
		boolean hasTask = false;
		// Only the first list containing the request loses it, and listeners are notified only if
		// it was found.
		if (mActiveRequests.remove(request)) {
			hasTask = true;
		}else if (mInAddRequest.remove(request)) {
			hasTask = true;
		}else if (mNewRequests.remove(request)) {
			hasTask = true;
		};
		if (hasTask) {
			mDelivery.deliveryDowningCountChanged();
		}
	}
	
	
	/**
	 *  获取激活的请求
	 */
	public List getActiveRequests(){
		// The array is sized to all three collections and filled in order: active, being inserted,
		// then new.
		Request[] requests = new Request[mActiveRequests.size()+mInAddRequest.size()+mNewRequests.size()];
		int index = 0;
		int size = mActiveRequests.size();
		for(int i = 0; i < size; i++){
			requests[index++] = (Request) mActiveRequests.get(i);
		}
		size = mInAddRequest.size();
		for(int i = 0; i < size; i++){
			requests[index++] = (Request) mInAddRequest.get(i);
		}
		for(Object req : mNewRequests){
			requests[index++] = (Request) req;
		}
		// Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or
		// remove entries.
		return Arrays.asList(requests);
	}
	
	
	// 获取队列是否空闲
	public boolean isIdle () {
		// Idle is false until the old tasks have been loaded, even when all lists are empty.
		return (mInitializeFlag && mActiveRequests.size()<=0 && mNewRequests.size() <=0 && mInAddRequest.size()<=0 );
	}
	
	/**
	 * 重新加入请求并继续下载或转换
	 */
	public void restartDownload (Request request) {
		request.setRequestQueue(mQueue, mDelivery);
		request.addStatusObserver(mStatusObserver);
		// Added straight to the active list with no database insert, so the request keeps its
		// existing token and row.
		mActiveRequests.add(request);
		mDelivery.deliveryDowningCountChanged();
		if (request.statusReadyForDown()) {
			beginADownloadInLock();
		} else if (request.statusReadyForConvert()) {
			mHasDownRequest.add(request);
			beginARaw2Mp4InLock();
		}
	}
	
	/**
	 * 恢复请求的下载或转换
	 */
	public void resumeRequest (Request request) {
		// The request is not added to mActiveRequests here; the download path only finds it if it
		// is already in that list.
		if (request.statusReadyForDown()) {
			beginADownloadInLock();
		} else if (request.statusReadyForConvert()) {
			mHasDownRequest.add(request);
			beginARaw2Mp4InLock();
		}
	}
	
	
	/**
	 * Mirrors each request's status change into its database row, keyed by token.
	 */
	class RequestStatusObserver extends StatusObserver {

		private void updateRequestInfo(Request request){
			String[] where = {""};
			where[0] = request.mToken;
			// A cancelled request's row is deleted instead of updated.
			if (request.statusCode == DownInfoEntry.Status.Cancel) {
				// 删除该任务
				mService.getContentResolver().delete(
						DownloadDataProvider.DOWNS_URI, 
						"d_token=?", where);
			} else {
				ContentValues values = new ContentValues();
				values.put("d_step", request.stepCode);
				values.put("d_status", request.statusCode);
				values.put("d_totalsize", request.mTotalSize);
				values.put("d_donesize", request.mDoneSize);
				// Convert progress is saved on every change, unlike the save path and done time,
				// which are saved only on completion.
				values.put("d_convertsize", request.mConvertSize);
				if (request.statusCode == DownInfoEntry.Status.Done){
					// 状态为0时额外更新完成时间和保存路径
					values.put("d_donetime", request.mDoneTime);
					values.put("d_savepath", request.mSavePath);
				}
				mService.getContentResolver().update(
						DownloadDataProvider.DOWNS_URI, 
						values,
						"d_token=?", where);
			}
		}
		
		@Override
		public void onStatusChanged(Request request, int oldStatus,
				int newStatus) {
			
			// The old and new statuses are ignored; the request's current fields are written as
			// they are.
			updateRequestInfo(request);
		}
	}
}
