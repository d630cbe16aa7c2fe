/*
 * Runs one download as a Callable, lowering its own thread to background priority. call() resumes
 * from mDoneSize into a token-named .tmp file in the download directory, restarts from zero if
 * that file is gone, and returns FileDowner.start()'s result. FileDowner reports the total length
 * and the running byte count back through this object. notifyDone keeps a smoothed speed and the
 * marks for when progress was last reported. findOutputPath picks an unused final file name.
 */
package com.arcsoft.lecam.amba.download;

import android.os.SystemClock;

import com.arcsoft.lecam.amba.utils.FileDowner;
import com.arcsoft.lecam.amba.utils.FileDowner.DownCallback;
import com.arcsoft.lecam.amba.utils.FileDowner.DownListener;
import com.arcsoft.lecam.amba.utils.URLUtils;

import java.io.File;
import java.util.concurrent.Callable;

public class DownWorker implements DownCallback, DownListener, Callable{
	public static final long MIN_PROGRESS_TIME = 1500;    // minimal update interval
	/**
	 * 0x1000 is 4096 bytes.
	 */
	public static final int MIN_PROGRESS_STEP = 0x1000;  // minimal download length change
	/**
	 * Stays -1 until FileDowner reports the length.
	 */
	public long mTotalSize = -1;         // size for files being transferred
	public long mDoneSize = 0;        // number of bytes transferred so far
	
	public long mBytesNotified = 0;
	public long mTimeLastNotification = 0;
	long mSpeed;

	public long mSpeedSampleStart;
	public long mSpeedSampleBytes;
	
	private final DownInfoEntry mInfo;
	
	
	public DownWorker(DownInfoEntry info) {
		mInfo=info;
	}
	
	private File findOutputPath() {
		File outfile = null;
		File dir=DownloadService.getDownDirectory();
		String[] strings = new String[2];

		URLUtils.parseFileNameAndExt(mInfo.downUrl, strings);
		// The existence checks run while holding the Request class lock, so callers that lock the
		// same class see them one at a time.
		synchronized (Request.class) {
			outfile = new File(dir, strings[0] + strings[1]);
			int sequence = 1;
			// If the parts are "clip" and ".mp4" and clip.mp4 exists, the loop tries clip(1).mp4,
			// then clip(2).mp4, and so on.
			while (outfile.exists()) {
				outfile = new File(dir, strings[0] + "(" + sequence++ + ")" +strings[1]);
			}
		}
		
		return outfile;
	}
	
    @Override
    public Boolean call(){
		int tid=android.os.Process.THREAD_PRIORITY_BACKGROUND;
		android.os.Process.setThreadPriority(tid);
       
        File dir=DownloadService.getDownDirectory();
        File tmpfile = new File(dir, mInfo.token+ ".tmp");
		// A saved offset is only kept if the partial file still exists; otherwise the download
		// restarts from byte zero.
		if(mDoneSize > 0){
			 if(!tmpfile.exists()){
				 mDoneSize=0;
			 }
		}
        
        FileDowner downer = new FileDowner(mInfo.downUrl, mDoneSize, tmpfile, this, this);
        return downer.start();
    }

	@Override
	public boolean willContinue(FileDowner downer) {
		
		// Always answers true, so this worker never stops a running download.
		return true;
	}

	@Override
	public void notifyCompleted(FileDowner downer, boolean done, int statusCode) {
	}

	@Override
	public void notifyError(int error) {
	}

	@Override
	public void notifyLength(long length) {
		mTotalSize=length;
	}

	@Override
	public void notifyDone(long bytes) {
		mDoneSize=bytes;
			
		long current = SystemClock.elapsedRealtime();
		
			long delta = current - mSpeedSampleStart;
			// Speed is sampled at most every 500 ms. For example, 1,000,000 bytes over 1000 ms
			// gives 1,000,000 B/s; with a previous speed of 600,000, the average becomes
			// (1,800,000 + 1,000,000) / 4 = 700,000.
			if (delta > 500) {
				long bps = ((bytes - mSpeedSampleBytes) * 1000) / delta;
				if (mSpeed == 0) {
					mSpeed = bps;
				} else {
					mSpeed = ((mSpeed * 3) + bps) / 4;
				}
				if(mSpeedSampleStart != 0) {
				}
				mSpeedSampleStart = current;
				mSpeedSampleBytes = bytes;
			}
		
		

		// remember when progress was last reported
		if (this.mDoneSize - mBytesNotified > MIN_PROGRESS_STEP) {
			if (current - mTimeLastNotification > MIN_PROGRESS_TIME) {
				mBytesNotified = bytes;
				mTimeLastNotification = current;
			}
		}
	}

}
