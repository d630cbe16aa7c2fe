/*
 * Caches native stream buffers per source id, so that repeated requests for the same camera share
 * one handle instead of opening a new one. There are three static pools, for P2P, single-channel
 * full line and four-channel full line. Each getter runs under mLock and does one of three things:
 * returns a reference-counted existing wrapper, creates and initialises a new one, or returns NOOP
 * when long-line support is off and the caller did not override it. Closing a wrapper lowers its
 * count, and idle buffers are kept until the pool grows past its limit; stop() uninitialises every
 * pool and swaps in fresh ones.
 */
package com.arcsoft.lecam.amba.fullrelay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.arcsoft.ipcameratablet.StreamUrlProvider;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.XLog;
import com.arcsoft.lecam.amba.data.CameraInfo;
import com.arcsoft.lecam.amba.p2p.P2pManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class TcpBufferManager {
	private static final String TAG = "TcpBufferManager";
	private static final int MAX_CACHE_LIMIT = 16;
	/**
	 * With a limit of 16 this is 16/4 = 4 idle buffers evicted per pass; the max keeps it at least
	 * 1 if the limit is ever below 4.
	 */
	static final int MAX_CACHE_DELONCE = Math.max(1, MAX_CACHE_LIMIT/4);
	/**
	 * A buffer marked with markWillUse() within this many milliseconds is skipped by eviction.
	 */
	private static final long MAX_MARK_TIME = 10000;//10s
	
//	 whether long connection is supported
	public static final boolean Flag_FullLongLine = AppSetting.SUPPORTLONGCONNECTION; // full line, one channel
    public static final boolean Flag_ThumbLongLine = AppSetting.SUPPORTLONGCONNECTIONTHUMBNAIL; // for thumbnail
    public static final boolean Flag_P2pLongLine = false; // p2p line, one channel
    public static final boolean Flag_Full4ChannelLongLine = false; // full line, four channel
	
	/**
	 * The pools are replaced by stop(), so wrappers created earlier keep pointing at the old,
	 * closed pool through their mParentInfo.
	 */
	private static BufferUsedInfo gP2pBufInfo = new BufferUsedInfo(false);
	
	private static BufferUsedInfo gFullBufInfo = new BufferUsedInfo(Flag_FullLongLine);
	
	private static BufferUsedInfo gFull4BufInfo = new BufferUsedInfo(false);
	/**
	 * Guards all pool maps and reference counts; getters, close(), forceStopTcpProxy(), stop() and
	 * the delayed eviction run all take it.
	 */
	static Object mLock  = new Object();
	
    /**
     * Returned when long-line caching is disabled or the pool is closing. Every method does
     * nothing or returns false, null or 0, so callers can use the result without a null check.
     */
    static ITcpBufferWrapper NOOP = new ITcpBufferWrapper() {
		
		

		@Override
		public void stopLivePreview() {
			
		}
		
		@Override
		public void startLivePreview() {
			
		}
		
		@Override
		public void removeAudioBuf() {
			
		}
		
		@Override
		public boolean isValid() {
			return false;
		}
		
		@Override
		public String getSrcId() {
			return null;
		}
		
		@Override
		public byte[] getThumbnail() {
			return null;
		}
		
		@Override
		public long getIpCamTime() {
			return 0;
		}
		
		@Override
		public String formatPlayUrl() {
			return "";
		}
		
		@Override
		public void close(boolean ignoreWillFlag) {
		}
		
		@Override
		public void addAudioBuf(long p2pHandle) {
			
		}

		@Override
		public void markWillUse() {
			
		}

		@Override
		public void SetTCPBufferCB(TCPBufferCallback pCB) {
		}
	};
	
	/**
	 * user want to build p2p tcpbuffer 
	 * @param context
	 * @param cam
	 * @param ignoreServerLongLineFlag
	 * @return
	 * return the p2p tcpbuffer instance
	 */
	public static ITcpBufferWrapper getP2pProxy(Context context, final CameraInfo cam, boolean ignoreServerLongLineFlag) {
		// The buffer key is the camera's source id, and the native handle is built from the shared
		// P2P session handle.
		ITcpbufferCallback userb = new ITcpbufferCallback() {
			
			@Override
			public long makeBufferHandle(TCPBufferProxy tcpBufferProxy) {
				return tcpBufferProxy.AM_P2P_Buffer_Init(P2pManager.getP2pHandle());
			}
			
			@Override
			public String getDeviceTcpBufFlag() {
				return cam.getSrcId();
			}
		};
		
		synchronized (mLock) {
			ITcpBufferWrapper rc;
			// ignoreServerLongLineFlag bypasses the pool's flag. Because this pool is built with
			// false, addWhenNew never stores the wrapper, so each call here creates a fresh,
			// uncached buffer.
			if (ignoreServerLongLineFlag || gP2pBufInfo.mSupportLongLine) {
				String bufferName = userb.getDeviceTcpBufFlag();
				rc = gP2pBufInfo.getExist(bufferName);
				if(rc == null) {
					P2pBufferWrapper p2pBuf = new P2pBufferWrapper(context, cam, gP2pBufInfo);
					rc = p2pBuf;
					// init() registers the wrapper in the pool only if the native handle is
					// positive; the constructor has already set its reference count to 1.
					p2pBuf.init(userb);
				}
			} else {
				rc = NOOP;
			}
			return rc;
		}
	}
	
	/**
	 * user want to build full line tcpbuffer 
	 * @param userb
	 * @param ignoreServerLongLineFlag
	 * @param who
	 * @return
	 * return the full line tcpbuffer instance
	 */
	public static ITcpBufferWrapper getTcpProxy(ITcpbufferCallback userb, boolean ignoreServerLongLineFlag, String who) {
		XLog.e(TAG, "getTcpProxy from " + who);
		synchronized (mLock) {
			ITcpBufferWrapper rc;
			// With the override set but long-line off, a new wrapper is built on every call and
			// closing it uninitialises it immediately.
			if (ignoreServerLongLineFlag || gFullBufInfo.mSupportLongLine) {
				String bufferName = userb.getDeviceTcpBufFlag();
				rc = gFullBufInfo.getExist(bufferName);
				if(rc == null) {
					XLog.e(TAG, "get tcpbuffer from new " + bufferName);
					TcpBufferWrapper tcpBuf = new TcpBufferWrapper(bufferName, gFullBufInfo);
					rc = tcpBuf;
					tcpBuf.init(userb);
				}else {
					XLog.e(TAG, "get tcpbuffer from exist " + bufferName);
				}
			} else {
				rc = NOOP;
			}
			return rc;
		}
	}
	
	public static ITcpBufferWrapper getTcpProxyFor4Channels(ITcpbufferCallback userb, boolean ignoreServerLongLineFlag) {
		synchronized (mLock) {
			ITcpBufferWrapper rc;
			if (ignoreServerLongLineFlag || gFull4BufInfo.mSupportLongLine) {
				String bufferName = userb.getDeviceTcpBufFlag();
				rc = gFull4BufInfo.getExist(bufferName);
				if(rc == null) {
					TcpBufferWrapper tcpBuf = new TcpBufferWrapper(bufferName, gFull4BufInfo);
					rc = tcpBuf;
					tcpBuf.init(userb);
				}
			} else {
				rc = NOOP;
			}
			return rc;
		}
	} 

	public static void forceStopTcpProxy(String srcId)
	{
		synchronized (mLock)
		{
			// getExist adds a reference, close(true) releases it, and then the buffer is
			// uninitialised and dropped from the pool even if other holders still reference it.
			// While the pool is closing, getExist returns NOOP and this does nothing.
			ITcpBufferWrapper tcpbuf = gFullBufInfo.getExist(srcId);
			if (tcpbuf != null)
			{
				tcpbuf.close(true);
			}
		}
	}

	public static void start() {
	}
	
	
	public static void stop() {
        Log.i(TAG, "begin tcpbuffer clear");
        synchronized (mLock) {
            gP2pBufInfo.clear();
            gFullBufInfo.clear();
            gFull4BufInfo.clear();
            // Fresh pools let later getters work again, because clear() leaves the old pools with
            // closingFlag set, and a closing pool's getExist answers NOOP.
            gP2pBufInfo = new BufferUsedInfo(false);
            gFullBufInfo = new BufferUsedInfo(Flag_FullLongLine);
            gFull4BufInfo = new BufferUsedInfo(false);
        }
	}

	public interface ITcpBufferWrapper {
		public String getSrcId();
		public String formatPlayUrl();
		public void addAudioBuf(long token);
		public void removeAudioBuf();
		public long getIpCamTime();
		public byte[] getThumbnail();
		public boolean isValid();
		public void close(boolean ignoreWillFlag);
		public void startLivePreview();
		public void stopLivePreview();
		void markWillUse();
	    public void SetTCPBufferCB(TCPBufferCallback pCB);
	}

	public interface ITcpbufferCallback {
		public String getDeviceTcpBufFlag();
		public long makeBufferHandle(TCPBufferProxy tcpProxy);
	}

	/**
	 * Tracks one pool. usedMap holds every registered wrapper by source id, and chkMap holds the
	 * subset whose reference count dropped to 0 and may be evicted. As a Runnable it is posted to
	 * the main looper to retry eviction later.
	 */
	static class BufferUsedInfo implements Runnable{
		final boolean mSupportLongLine;
		private HashMap usedMap = new HashMap();
		private HashMap chkMap = new HashMap();
		private boolean checkLater = false;
		private boolean closingFlag = false;
		
		private Handler mHandler; 
	    
		public BufferUsedInfo(boolean bFlag) {
			mSupportLongLine = bFlag;
		}

		/**
		 * Created lazily on the main looper, so delayed retries run there whichever thread closed
		 * the buffer.
		 */
		private Handler getHandler() {
			if(mHandler == null) {
				mHandler = new Handler(Looper.getMainLooper());
			}
			return mHandler;
		}
		
		/**
		 * Any pending retry is cancelled first, so at most one delayed check is outstanding.
		 * Eviction runs only when usedMap has more than 16 entries and at least one idle entry
		 * exists.
		 */
		private void checkNoUsedCountLimit() {
			if(checkLater) {
				checkLater = false;
				getHandler().removeCallbacks(this);
			}
			if(usedMap.size() <= TcpBufferManager.MAX_CACHE_LIMIT || chkMap.size() <= 0) {
				return;
			}
			
			int delCount = TcpBufferManager.MAX_CACHE_DELONCE;
			ArrayList chkSrc = new ArrayList(chkMap.size());
			chkSrc.addAll(chkMap.values());
			final long currentTimeMillis = System.currentTimeMillis();
			// Sorts idle buffers ascending by markValidTime, so unmarked or expired ones (value 0)
			// come first and recently marked ones last.
			Collections.sort(chkSrc, new Comparator<BufferWrapperAdapter>(){

				@Override
				public int compare(BufferWrapperAdapter object1,
						BufferWrapperAdapter object2) {
					long lft = object1.markValidTime(currentTimeMillis);
					long rht = object2.markValidTime(currentTimeMillis);
					return (lft == rht) ? 0 : ((lft > rht) ? 1 : -1);
				}
				
			});
			
			// Removes up to 4 buffers from the front and stops at the first one still marked.
			// Example: 17 registered, 5 idle, 3 of them unmarked, so 3 are uninitialised and
			// removed from both maps.
			for(; delCount > 0 && chkSrc.size() > 0;delCount--) {
				BufferWrapperAdapter willDelBufWrapper = (BufferWrapperAdapter) chkSrc.get(0);
				if(willDelBufWrapper.markValidTime(currentTimeMillis) != 0)
					break;
	            chkSrc.remove(0);
	            chkMap.remove(willDelBufWrapper.getSrcId());
	            usedMap.remove(willDelBufWrapper.getSrcId());
	            willDelBufWrapper.uninit();
	        }
	        // Nothing was evicted, which here means chkSrc is non-empty and its head is marked. A
	        // retry of this check is posted after a delay equal to the head's markValidTime value.
	        if(delCount == TcpBufferManager.MAX_CACHE_DELONCE) {
				checkLater = true;
				BufferWrapperAdapter willDelBufWrapper = (BufferWrapperAdapter) chkSrc.get(0);
	            getHandler().postDelayed(this, willDelBufWrapper.markValidTime(currentTimeMillis));
	        }
		}
		
		void addWhenNew(BufferWrapperAdapter bufferWrapperAdapter) {
			if(mSupportLongLine) {
				// Only long-line pools keep wrappers, so for the P2P and four-channel pools
				// getExist never finds a match.
				usedMap.put(bufferWrapperAdapter.getSrcId(), bufferWrapperAdapter);
				checkNoUsedCountLimit();
			}
		}
		
		ITcpBufferWrapper getExist(String bufferName) {
			// After clear() the pool hands out NOOP rather than null, so getters do not create
			// buffers in a closed pool.
			if(closingFlag) return TcpBufferManager.NOOP;
			BufferWrapperAdapter dup = (BufferWrapperAdapter) usedMap.get(bufferName);
			if(dup != null) {
				int count = dup.addRef();
				// A count of 1 means the buffer was idle at 0, so it is taken back out of the
				// eviction candidates.
				if(count == 1) {
					chkMap.remove(bufferName);
				}
			}
			return dup;
		}

		@Override
		public void run() {
			// Runs on the main looper, so it takes the same lock the callers held and clears
			// checkLater because this callback has already fired.
			synchronized (TcpBufferManager.mLock) {
				checkLater = false;
				checkNoUsedCountLimit();
			}
		}
		
		void clear() {
			if(closingFlag) return ;
			closingFlag = true;
			// Every buffer is uninitialised, even if still referenced; such buffers are only
			// logged. Holders that close them later go through close() on this closing pool.
			for(Iterator iterator = usedMap.values().iterator(); iterator.hasNext();) {
				BufferWrapperAdapter buff = (BufferWrapperAdapter) iterator.next();
				if(buff.hasRef()) {
					Log.w(TcpBufferManager.TAG, "some buffer is in used, need note: " + buff.getSrcId());
				}
				buff.uninit();
			}
			usedMap.clear();
			chkMap.clear();
			if(mHandler != null) {
				mHandler.removeCallbacksAndMessages(null);
				mHandler = null;
			}

		}
		
		void close(BufferWrapperAdapter bufferWrapperAdapter, boolean ignoreWillFlag) {
			Log.i(TcpBufferManager.TAG, "will close tcpBuffer " + bufferWrapperAdapter.getSrcId());
			int rf = bufferWrapperAdapter.releaseRef();
			        
	        // Uninitialises at once when the caller forces it, when the pool does not cache, or
	        // when the pool is closing and no reference remains.
	        if (( ignoreWillFlag || (mSupportLongLine == false) || (closingFlag && rf == 0) )) 
	        {
	        	Log.i(TcpBufferManager.TAG, "immediatelay close it");
	            bufferWrapperAdapter.uninit();
	            usedMap.remove(bufferWrapperAdapter.getSrcId());
	            return;
	        }
			// The last reference has gone, so the buffer becomes an eviction candidate. A
			// duplicate entry in chkMap would mean it was closed twice at 0 references, which
			// throws.
			if(rf == 0) {
				Log.i(TcpBufferManager.TAG, "no reference, so add to checkMap ");
				if(chkMap.put(bufferWrapperAdapter.getSrcId(), bufferWrapperAdapter) != null) {
	    			throw new IllegalStateException("can't be here, why??");
	    		}
	    		checkNoUsedCountLimit();
			}else {
				Log.i(TcpBufferManager.TAG, "tcpbuffer has reference, so wait, count = " + rf);
			}
		}

	}

	/**
	 * Holds the source id, the reference count and the will-use mark shared by both wrapper kinds;
	 * counts change only under mLock in the shown callers.
	 */
	abstract static class BufferWrapperAdapter implements ITcpBufferWrapper {
		final String mSrcId;
		int mReferenceCount;
		long markTime;
		
		BufferWrapperAdapter(String srcId) {
			mSrcId = srcId;
			// The creator holds the first reference, so a new wrapper starts at 1.
			addRef();
		}
		
		/**
		 * Returns milliseconds since markWillUse() while under 10000, otherwise clears the mark
		 * and returns 0. Example: marked 3000 ms ago gives 3000, marked 12000 ms ago gives 0 and
		 * the mark is reset.
		 */
		long markValidTime(long curInMils) {
			if(markTime != 0) {
				long delT =  curInMils - markTime;
				if(delT < TcpBufferManager.MAX_MARK_TIME)
					return delT;
				markTime = 0;
			}
			return 0;
		}

		int addRef() {
			this.mReferenceCount++;
			return mReferenceCount;
		}
		
		int releaseRef() {
			this.mReferenceCount--;
			return mReferenceCount;
		}
		
		boolean hasRef() {
			return mReferenceCount > 0;
		}
		
		abstract boolean init(ITcpbufferCallback src);
		abstract void uninit();
		
		public String getSrcId() {
			return mSrcId;
		}

		@Override
		public void markWillUse() {
			markTime = System.currentTimeMillis();
			
		}
	}

	static class P2pBufferWrapper extends BufferWrapperAdapter {
		private final String mPlayUrl;
		private long mP2PBufferHandle;
		private final BufferUsedInfo mParentInfo;
		private TCPBufferProxy mTcpBufferProxy;

		public P2pBufferWrapper(Context context, CameraInfo cam, BufferUsedInfo pinfo) {
			super(cam.getSrcId());
			mPlayUrl = StreamUrlProvider.buildStreamUrl(context, cam.getSrcId());
			mParentInfo = pinfo;
		}
		
		@Override
		public void addAudioBuf(long token) {
			if(mTcpBufferProxy != null) {
				String peerId = P2pManager.getFullPeerIdBySrcId(mSrcId);
				mTcpBufferProxy.AM_P2P_Buffer_Add_AudioBuffer(mP2PBufferHandle, token, peerId);
			}
			
		}

		/**
		 * A wrapper whose init produced no handle was never registered, so only its count is
		 * lowered.
		 */
		@Override
		public void close(boolean ignoreWillFlag) {
			synchronized (TcpBufferManager.mLock) {
				if(mP2PBufferHandle > 0) {
					mParentInfo.close(this, ignoreWillFlag);
				}else {
					this.releaseRef();
				}
			}
			
		}

		@Override
		public String formatPlayUrl() {
			return mPlayUrl;
		}

		@Override
		public long getIpCamTime() {
			return 0;
		}

		@Override
		public byte[] getThumbnail() {
			return null;
		}

		@Override
		public boolean isValid() {
			return mP2PBufferHandle > 0;
		}

		@Override
		public void removeAudioBuf() {
			if(mTcpBufferProxy != null) {
				mTcpBufferProxy.AM_P2P_Buffer_Remove_AudioBuffer(mP2PBufferHandle);
			}
			
		}

		@Override
		boolean init(ITcpbufferCallback src) {
			mTcpBufferProxy = new TCPBufferProxy();
			// The callback decides which native init to run; a handle of 0 or less counts as
			// failure and isValid() then reports false.
			mP2PBufferHandle = src.makeBufferHandle(mTcpBufferProxy);
			if(mP2PBufferHandle > 0) {
				mParentInfo.addWhenNew(this);
			}
			return mP2PBufferHandle > 0;
		}

		@Override
		void uninit() {
			mTcpBufferProxy.AM_P2P_Buffer_Uninit(mP2PBufferHandle);
			mTcpBufferProxy = null;
		}

	    @Override
	    public void SetTCPBufferCB(TCPBufferCallback pCB) {
	        if(mTcpBufferProxy != null)
	            mTcpBufferProxy.SetTCPBufferCB(pCB);
	    }

		@Override
		public void startLivePreview() {
			
		}

		@Override
		public void stopLivePreview() {
			
		}

	}

	static class TcpBufferWrapper extends BufferWrapperAdapter {
		private long mTCPBufferHandle;
		private final BufferUsedInfo mParentInfo;
		public TCPBufferProxy mTcpBufferProxy;
		public TcpBufferWrapper(String deviceId, BufferUsedInfo pinfo) {
			super(deviceId);
			mParentInfo = pinfo;
		}
		
		@Override
		public void addAudioBuf(long token) {
			if(mTcpBufferProxy != null) {
				mTcpBufferProxy.AM_Tcp_Buffer_Add_Audiobuffer(mTCPBufferHandle, token);
			}
			
		}

		@Override
		public void close(boolean ignoreWillFlag) {
			synchronized (TcpBufferManager.mLock) {
				if(mTCPBufferHandle > 0) {
					mParentInfo.close(this, ignoreWillFlag);
				}else {
					this.releaseRef();
				}
			}
			
		}

		@Override
		public String formatPlayUrl() {
			return "tcpliveview://" + "tcphandle=" + mTCPBufferHandle;
		}

		@Override
		public long getIpCamTime() {
			if(mTcpBufferProxy != null)
				return mTcpBufferProxy.AM_Tcp_Buffer_Get_IPCameTime(mTCPBufferHandle);
			// -1 is returned once the proxy is gone, that is, after uninit or before init.
			return -1;
		}

		@Override
		public byte[] getThumbnail() {
			if (mTcpBufferProxy == null) return null;

			Log.i(TcpBufferManager.TAG, "getThumbnail tcpbuffer " + getSrcId() + " handle = " + mTCPBufferHandle);
			return mTcpBufferProxy.AM_Tcp_Buffer_Get_Thumbnail(mTCPBufferHandle, 0, 0);
		}

		@Override
		public boolean isValid() {
			return mTCPBufferHandle > 0;
		}

		@Override
		public void removeAudioBuf() {
			if(mTcpBufferProxy != null)
				mTcpBufferProxy.AM_Tcp_Buffer_Remove_Audiobuffer(mTCPBufferHandle);
			
		}

		@Override
		boolean init(ITcpbufferCallback src) {
			mTcpBufferProxy = new TCPBufferProxy();
			mTCPBufferHandle = src.makeBufferHandle(mTcpBufferProxy);
			Log.i(TcpBufferManager.TAG, "init tcpbuffer " + getSrcId() + " handle = " + mTCPBufferHandle);
			if(mTCPBufferHandle > 0) {
				mParentInfo.addWhenNew(this);
			}
			return mTCPBufferHandle > 0;
		}

		@Override
		void uninit() {
			Log.i(TcpBufferManager.TAG, "uninit tcpbuffer " + getSrcId());
	        // The handle check makes a second uninit, such as clear() followed by a late close(),
	        // do nothing.
	        if (mTCPBufferHandle > 0) 
	        {
	            Log.i(TcpBufferManager.TAG, "real Uninit srcID = "+getSrcId()+" handle = " + mTCPBufferHandle);
	            mTcpBufferProxy.AM_Tcp_Buffer_Uninit(mTCPBufferHandle);
	            mTcpBufferProxy = null;
	            mTCPBufferHandle = 0;
	        }
		}
		
		@Override
		public void SetTCPBufferCB(TCPBufferCallback pCB)
		{
			if(mTcpBufferProxy != null)
			{
				// The Java callback is attached to the proxy first, then the native call is made
				// with the handle.
				mTcpBufferProxy.SetTCPBufferCB(pCB);
				mTcpBufferProxy.AM_Tcp_Buffer_Set_Callback(mTCPBufferHandle, false);
			}
		}

		@Override
		public void startLivePreview() {
			if(mTcpBufferProxy != null)
			{
				mTcpBufferProxy.AM_Tcp_Buffer_Start_Playback(mTCPBufferHandle, true);
			}
		}

		@Override
		public void stopLivePreview() {
			if(mTcpBufferProxy != null)
			{
				// The callback call comes before playback is stopped, following the same order of
				// native calls used in SetTCPBufferCB.
				mTcpBufferProxy.AM_Tcp_Buffer_Set_Callback(mTCPBufferHandle, false);
				mTcpBufferProxy.AM_Tcp_Buffer_Start_Playback(mTCPBufferHandle, false);
			}
		}

	}
	
}
