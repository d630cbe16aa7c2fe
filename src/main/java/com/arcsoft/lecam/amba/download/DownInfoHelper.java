/*
 * Keeps two in-memory maps keyed by download URL for display code. One holds active requests taken
 * from the bound DownloadService's queue; the other holds finished records read through
 * DownloadDataProvider. open() binds the service, and on connection the helper registers as the
 * queue's listener, fills both maps, and notifies listeners with null. Queue count callbacks
 * refill the matching map before notifying. Size and status callbacks only notify with that
 * request's URL. Until the connection arrives, the lookups find nothing.
 */
package com.arcsoft.lecam.amba.download;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.IBinder;

import com.arcsoft.lecam.amba.download.DownInfoEntry.Columns;
import com.arcsoft.lecam.amba.download.DownInfoEntry.Status;
import com.arcsoft.lecam.amba.download.DownInfoEntry.Step;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownInfoHelper implements IDownListener{
	
    /**
     * fillDownedMaps reads this projection by position (2 name, 3 URL, 5 save path), so reordering
     * it breaks those reads.
     */
    private static final String[] downloadColumns = new String[] {
        "_id",
        Columns.TOKEN,
        Columns.NAME,
        Columns.DOWNURL,
        Columns.SERVERNAME,
        Columns.SAVEPATH,
        Columns.DONETIME,
        Columns.CONVERTSIZE
    };

	private final Context mContext;
	
	/**
	 * Maps download URL to its active Request; it is refilled whenever the queue's active count
	 * changes.
	 */
	private HashMap mActiveDownRequests=new HashMap();
	/**
	 * Maps download URL to DownedSaveInfo for records that are finished and not cancelled.
	 */
	private HashMap mHasDoneInfos=new HashMap();
	
	private ArrayList mListeners=new ArrayList();
	
	/**
	 * Stays null before connection, after disconnection, and after close().
	 */
	DownloadService mDownloadService;
	private ServiceConnection mDownloadConnection=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
        	mDownloadService = ((DownloadService.DownloadBinder) service).getService();
        	mDownloadService.getRequestQueue().addDowningListener(DownInfoHelper.this);
        	// fillDowningMaps dereferences the service, so it may only run once the binding has
        	// delivered it.
        	fillDowningMaps();
        	fillDownedMaps();
        	notifyChanged(null);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        	mDownloadService=null;
        }
    };
	
	
	public DownInfoHelper(Context context) {
		mContext=context;
	}
	
	public void addListener(IDownHelperListener listener){
		mListeners.add(listener);
	}
	
	public void removeListener(IDownHelperListener listener){
		mListeners.remove(listener);
	}
	
	public void close(){
		if(mDownloadService!=null ){
			// Unregistering first stops queue callbacks from refilling maps after the helper is
			// closed.
			mDownloadService.getRequestQueue().removeDowningListener(this);
			mDownloadService=null;
		}
		
		mContext.unbindService(mDownloadConnection);
	}

	public void open(){
		Intent service = new Intent(mContext, DownloadService.class);
		// Context.BIND_AUTO_CREATE starts the service if it is not running.
		mContext.bindService(service, mDownloadConnection, Context.BIND_AUTO_CREATE);
	}

	public boolean isDownloaded(String downUrl){
		return mHasDoneInfos.containsKey(downUrl);
	}
	
	/**
	 * Returns null when the URL has no active request.
	 */
	public Request isDownloading(String downUrl){
		return (Request) mActiveDownRequests.get(downUrl);
	}

	public DownedSaveInfo getDownloadSavePath(String downUrl){
		return (DownedSaveInfo) mHasDoneInfos.get(downUrl);
	}
	
	public void pause(){
		
	}

	public void resume(){
	}
	
	private Cursor loadDoneInfos(){
		// Matches rows whose step equals Over and whose status differs from Cancel; the arguments
		// are bound as the strings "9" and "7".
		String selection = Columns.STEP + "=? AND " + Columns.STATUS + "<>?";
        String[] selectionArgs = new String[]{ String.valueOf(Step.Over), String.valueOf(Status.Cancel) };
        ContentResolver resolver = mContext.getContentResolver();
        return resolver.query(DownloadDataProvider.DOWNS_URI, downloadColumns, selection, selectionArgs, null);
	}
	
	final void fillDownedMaps(){
		// Clearing first makes rows that have left the table disappear; if two rows share a URL,
		// the later one overwrites the earlier.
		mHasDoneInfos.clear();
		Cursor c = loadDoneInfos();
		// A null or empty cursor leaves the map empty.
		if(c!=null&& c.moveToFirst()){
			DownedSaveInfo downedSaveInfo;
			while (!c.isAfterLast()) {
				downedSaveInfo=new DownedSaveInfo();
				downedSaveInfo.downUrl=c.getString(3);
				downedSaveInfo.savePath=c.getString(5);
				downedSaveInfo.titleName=c.getString(2);
				mHasDoneInfos.put(downedSaveInfo.downUrl,downedSaveInfo);
				c.moveToNext();
			}
		}
		if(c!=null) c.close();
	}
	
	final void fillDowningMaps(){
		mActiveDownRequests.clear();
		List<Request> requests = mDownloadService.getRequestQueue().getActiveRequests();
		for(Request req: requests){
			mActiveDownRequests.put(req.mUrl, req);
		}
	}
	
	/**
	 * A null URL tells listeners that the whole list may have changed rather than one item.
	 */
	final void notifyChanged(String downUrl){
		for(Object listenerObj : mListeners){
			IDownHelperListener listener=(IDownHelperListener)listenerObj;
			listener.onDownHelperInfoChanged(downUrl);
		}
	}

    public static class DownedSaveInfo{
    	public String downUrl;
    	public String savePath;
    	public String titleName;
    }

	public interface IDownHelperListener{
		public void onDownHelperInfoChanged(String downUrl);
	}

	@Override
	public void onDowningCountChanged() {
		fillDowningMaps();
		notifyChanged(null);
	}

	@Override
	public void onDownedCountChanged() {
		fillDownedMaps();
		notifyChanged(null);
	}

	@Override
	public void onDoneSizeChanged(Request req) {
		// Progress updates trigger no reload, because the map holds the live Request whose fields
		// already change.
		notifyChanged(req.mUrl);
	}

	@Override
	public void onDownStatusChanged(Request req) {
		notifyChanged(req.mUrl);
	}
	
}
