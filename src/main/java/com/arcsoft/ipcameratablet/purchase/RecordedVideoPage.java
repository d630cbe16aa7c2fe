/*
 * Builds and drives one page of recorded videos and pictures for a device, optionally limited to a
 * date and a mode group. The constructor reads display metrics and date-format settings.
 * createView must be called next: it inflates the layout and wires the grid, adapter, click
 * listeners and pull-to-refresh layout, and release later undoes that wiring. The helper classes
 * in this package keep a reference to the page and read its package-private fields directly, which
 * is how they share the multi-select bar, list, adapter and destroyed flag. Purchase info starts
 * as a placeholder and is replaced when the answer to queryServiceInfo arrives.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;

import com.arcsoft.homelink.model.RecordVideoData;
import com.arcsoft.ipcameratablet.RecordedVideosWithModeActivityEx;
import com.arcsoft.ipcameratablet.widget.ExpandableListGridView;
import com.arcsoft.ipcameratablet.widget.PullToRefreshLayout;
import com.arcsoft.ipcameratablet.widget.RefreshListener;
import com.arcsoft.lecam.ServiceInfo;
import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.VideoViewActivity;
import com.arcsoft.lecam.amba.purchase.DeviceServiceQueryTask;
import com.arcsoft.lecam.amba.slideshow.PhotoSlideShowActivity;
import com.arcsoft.lecam.amba.ui.MultiSelectInterface.MultiSelectListener;
import com.arcsoft.lecam.amba.ui.RecordedVideoFooter;
import com.arcsoft.lecam.amba.ui.TopMultiSelectMemuBar;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;
import com.arcsoft.lecam.common.Res;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class RecordedVideoPage implements RefreshListener{
	static final String logTag = RecordedVideoPage.class.getSimpleName();

	/**
	 * createView sets macId and dateFilter. An empty dateFilter means no date limit, and
	 * hasDateFilter records that.
	 */
	String macId = "";
	String dateFilter = "";
	ServicePurInfo servicePurInfo = null;
    LayoutInflater inflater;

	int pendingCount;
	PullToRefreshLayout refreshLayout;
	VideoDateAdapter adapter;
    ExpandableListGridView videoList;
    LinearLayout topGroupLayout;
    private View rootView;
    RecordedVideoFooter footer;
    View noVideoView;
    
	int selectedIndex = -1;
	boolean hasDateFilter = false;
	boolean isCloud = false;
	/**
	 * dayFormat builds the date-group name that is passed to the slideshow. updateDateFormats
	 * replaces timeFormat and dateTimeFormat so that they follow the device's 12/24-hour setting.
	 */
	SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy/MM/dd",
			Locale.getDefault());
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss z",
			Locale.US);
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	
	boolean defaultDateFormat = false;
	Date currentDate = new Date(System.currentTimeMillis());

	boolean selectAll = false;
	/**
	 * The long and short sides do not depend on orientation; for example, 800x1280 gives 1280 and
	 * 800.
	 */
	int screenLongSide;
	private int screenShortSide;
	float density;
	String dateFormat;
	Context context;
	/**
	 * -1 selects all modes. Any other value is passed to the mode-filtered queries and to
	 * adapter.loadCursor.
	 */
	final int groupIndex;
	/**
	 * release sets this flag, and asynchronous callbacks check it so they do not touch views after
	 * release.
	 */
	boolean destroyed = false;

	/**
	 * A message with what 1 posted here redraws the grid on the handler's thread.
	 */
	Handler handler = new Handler(new RefreshHandlerCallback(this));
	
	RecordedVideoFooter.MoreClickListener moreClickListener;
	TopMultiSelectMemuBar multiSelectBar;
	MultiSelectListener multiSelectListener = new MultiSelectCallback(this);
	
	/**
	 * The parameter must be an Activity because the display metrics come from its window manager.
	 * The placeholder purchase info set at the end lets later code read its fields without a null
	 * check.
	 */
	public RecordedVideoPage(Activity context, int groupIndex,
			TopMultiSelectMemuBar multiSelectBar,
				RecordedVideoFooter.MoreClickListener moreClickListener){
		this.context = context;
		this.groupIndex = groupIndex;
		
    	ContentResolver cr = context.getContentResolver();
    	dateFormat = Settings.System.getString(cr, Settings.System.DATE_FORMAT);

		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenLongSide = dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
		screenShortSide = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
		density = dm.density;	
    	Log.e(logTag,"date string format: " + dateFormat);
    	// If the system date format is null or empty, defaultDateFormat is set to true.
    	if(dateFormat!=null && dateFormat.length() >0){
    		defaultDateFormat = false;
    	}else{
    		defaultDateFormat = true;
    	}
    	this.multiSelectBar = multiSelectBar;
    	this.moreClickListener = moreClickListener;
    	updateDateFormats();
    	ensurePurchaseInfo();    	
	}
	
	/**
	 * Type 0 opens VideoViewActivity with a title that shows the start time in the record's own
	 * zone. Type 1 opens PhotoSlideShowActivity. Any other type does nothing.
	 */
	void openRecord(RecordVideoData recordItem){
		// type 0: video
		if (recordItem.getType() == 0) {
			Intent intent = new Intent();

			intent.putExtra(
					"com.DXGTech.SeeingCloud.src",
					recordItem.getSrc());
			intent.putExtra(
					"com.DXGTech.SeeingCloud.path",
					recordItem.getPath());
			intent.putExtra("com.DXGTech.SeeingCloud.isnasvideo", true);
			intent.putExtra("com.DXGTech.SeeingCloud.iscloud",isCloud);
			StringBuilder sb = new StringBuilder();
			sb.append("GMT");
			// The timezone is given in fractional hours, and the fraction is turned into minutes.
			// For example, 5.5 gives GMT+5:30, -3.5 gives GMT-3:30 and 8 gives GMT+8:00.
			if (recordItem.getTimezone() >= 0) {
				double hours = recordItem.getTimezone();
				int floor = (int) Math.floor(hours);
				int m = (int) ((hours - floor) * 60);
				sb.append("+")
						.append(floor + ":" + (m==0?"00" : m));
			} else {
				double hours = Math.abs(recordItem.getTimezone());
				int floor = (int) Math.floor(hours);
				int m = (int) ((hours - floor) * 60);
				sb.append("-")
						.append(floor + ":" + (m==0?"00" : m));
			}
			timeFormat.setTimeZone(TimeZone
					.getTimeZone(sb.toString()));
			// Start times are in seconds; multiplying by 1000L gives milliseconds in long
			// arithmetic.
			intent.putExtra("com.DXGTech.SeeingCloud.Title",
					timeFormat.format(recordItem.getStartTime() * 1000L));
			intent.setClass(context, VideoViewActivity.class);
			context.startActivity(intent);
		// type 1: picture
		} else if (recordItem.getType() == 1) {

			Intent intent = new Intent(Intent.ACTION_VIEW);

			intent.putExtra("com.DXGTech.SeeingCloud.src",
					recordItem.getSrc());
			intent.putExtra(
					"com.DXGTech.SeeingCloud.macid",
					recordItem.getDeviceId());
			intent.putExtra(
					"com.DXGTech.SeeingCloud.dategroupname",
					dayFormat.format(recordItem.getStartTime() * 1000L));
			intent.putExtra(
					"com.DXGTech.SeeingCloud.path", recordItem.getPath());
			intent.setClass(context, PhotoSlideShowActivity.class);
			context.startActivity(intent);
		}
		
	}

	/**
	 * Stops both the refresh and load-more indicators and stamps the current time; a null layout
	 * is ignored.
	 */
	void finishRefresh(PullToRefreshLayout refreshLayout){
		if(refreshLayout!=null){
			refreshLayout.stopRefresh();
			refreshLayout.stopLoadMore();
			refreshLayout.setLastUpdateTime(dateTimeFormat
					.format(System.currentTimeMillis()));
		}
	}
	
	/**
	 * A null info leaves the earlier purchase info as it was.
	 */
	private void updatePurchaseInfo(ServiceInfo info) {
		if(info!=null){ 
			servicePurInfo = PurchaseUtils.formatPurInfo(info);
		}		
	}

	/**
	 * An iServiceID of -1 marks the placeholder, and onServiceInfo only changes the grid footer
	 * when the ID is positive.
	 */
	private void ensurePurchaseInfo() {
		if(servicePurInfo==null){
			servicePurInfo = new ServicePurInfo();
			servicePurInfo.iServiceID = -1;
			servicePurInfo.dPrice = 0.0;
			servicePurInfo.sServiceName = " ";
			servicePurInfo.sProductId = " ";
		}
	}

	/**
	 * This runs from the constructor and on every refresh, so a changed 12/24-hour setting takes
	 * effect at the next pull.
	 */
	private void updateDateFormats() {
		if (DateFormat.is24HourFormat(context)) {
			timeFormat =new SimpleDateFormat("HH:mm:ss z",
					Locale.US);
			dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.getDefault());
		} else {
			timeFormat =new SimpleDateFormat("hh:mm:ss a z",
					Locale.US);
			dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a",
					Locale.getDefault());
		}		
	}
	
	/**
	 * Needs rootView and inflater from createView. With standard-plan purchase info, a footer is
	 * added to the empty-state view and shown below the grid; otherwise the grid footer is hidden.
	 */
	private void initViews() {
		noVideoView = rootView.findViewById(Res.id.no_video_layout);
		if(PurchaseUtils.isStd(servicePurInfo)){
			LinearLayout noVideoFooter = (LinearLayout)noVideoView.findViewById(Res.id.no_video_more);
			noVideoFooter.removeAllViews();
			noVideoFooter.addView(new RecordedVideoFooter(context,this.moreClickListener));
		}
		noVideoView.setVisibility(View.GONE);
        topGroupLayout = (LinearLayout) rootView.findViewById(Res.id.top_group);
        inflater.inflate(Res.layout.tbp_video_date_group, topGroupLayout, true);
        videoList = (ExpandableListGridView) rootView.findViewById(Res.id.video_date_list);

        videoList.setNumColumns(3);
        videoList.setHorizontalSpacing(40);
        videoList.setVerticalSpacing(40);
        
        adapter = new VideoDateAdapter(this);
        videoList.setOnChildClickListener(new ChildClickListener(this));
        videoList.setOnItemLongClickListener(new ItemLongClickListener(this));
        ListViewWrapperHelper wrapper = new ListViewWrapperHelper(this);
		// The layout reaches the grid through the wrapper, and this page receives its refresh
		// callbacks.
		refreshLayout = new PullToRefreshLayout(context, wrapper);
		refreshLayout.setAdapter(adapter);
		refreshLayout.setRefreshListener(this);
		refreshLayout.setLastUpdateTime(dateTimeFormat
				.format(System.currentTimeMillis()));
		footer = new RecordedVideoFooter(context,this.moreClickListener);
    	this.videoList.addFooterView(this.footer);
		if(PurchaseUtils.isStd(servicePurInfo)){
			footer.setVisible(true);
		}else{
			footer.setVisible(false);
		}  	
    	videoList.setAdapter(adapter);
    	// This is paired with unregisterObserver in release.
    	adapter.registerObserver();  	
	}

	/**
	 * Returns 0 until createView has built the adapter.
	 */
	final int getItemCount() {
		if(this.adapter!=null){
			return this.adapter.getTotalCount();
		}else{
			return 0;
		}
	}

	public View getRootView(){
		return rootView;
	}
	
	/**
	 * Must run before any list operation. date must not be null because equals is called on it; an
	 * empty string means no date filter.
	 */
	public View createView(String macId,boolean isCloud,String date) {
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(Res.layout.page_recorded_videos_child_ex, null);
		this.macId = macId;
		this.isCloud = isCloud;
		dateFilter = date;
		hasDateFilter = !dateFilter.equals("");
		initViews();
		return rootView;
	}

	/**
	 * The ID is stored before the query starts, so onServiceInfo can see it even if the answer is
	 * null. The answer comes back through ServiceInfoListener.
	 */
	public void queryServiceInfo(int serviceId){
		this.servicePurInfo.iServiceID = serviceId;
		new DeviceServiceQueryTask(serviceId,new ServiceInfoListener(this)).execute();		
	}
	
	public void onServiceInfo(ServiceInfo info) { 
		updatePurchaseInfo(info);
		if(this.servicePurInfo.iServiceID > 0){
			if(this.footer!=null){
				// The grid footer is shown only for a standard plan that has at least one loaded
				// row. For example, a standard plan with an empty cursor hides it.
				footer.setVisible(info!=null && PurchaseUtils.isStd(info) && adapter!=null && adapter.getCursor()!=null && adapter.getCursor().getCount()>0);
			}
		}
		// The empty-state footer is rebuilt for each standard-plan answer, and removeAllViews
		// keeps earlier copies from piling up.
		if(this.noVideoView!=null && info!=null && PurchaseUtils.isStd(info)){
			LinearLayout noVideoFooter = (LinearLayout)noVideoView.findViewById(Res.id.no_video_more);
			noVideoFooter.removeAllViews();
			noVideoFooter.addView(new RecordedVideoFooter(context,this.moreClickListener));			
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout refreshLayout) {
	}

	@Override
	public void onRefresh(PullToRefreshLayout refreshLayout) {
		updateDateFormats();
		if(!RecordedVideosWithModeActivityEx.sCloudMode){
			RecordedVideosWithModeActivityEx.sCloudMode = true;
			new CloudRefreshTask(this, refreshLayout).execute();
		}else{
			new WaitForIdleTask(this,refreshLayout).execute();
		}

	}

	/**
	 * A null value throws and an empty value clears the filter. The list is not reloaded here.
	 */
	public void setDateFilter(String dateFilter){
		this.dateFilter = dateFilter;
		hasDateFilter = !dateFilter.equals("");	
	}
	
	public void setSelectAll(boolean b) {
		selectAll = b;
	}

	/**
	 * Reloads the adapter's cursor for mode group i; the call is ignored before createView.
	 */
	public void selectItem(int i) {
		if(this.adapter!=null){
			this.adapter.loadCursor(i);
		}
	}

	public boolean getSelectAll() {
		return selectAll;
	}

	/**
	 * Returns the adapter's groups, or null before createView.
	 */
	public List getSelectedVideos() {
		return adapter == null ? null : adapter.getGroups();
	}

	/**
	 * Switches the adapter to view mode i and notifies its observer before the grid is redrawn.
	 */
	public void notifyItemChanged(int i) {
		if(null!=videoList&&adapter!=null){
			adapter.setViewMode(i);
			adapter.observer.onChanged();
			videoList.refreshView();
		}
	}
	
	/**
	 * destroyed is set first so that pending callbacks skip their work. createView must have run,
	 * because adapter and videoList are used without null checks.
	 */
	public void release(){
		destroyed = true;
		adapter.unregisterObserver();
		adapter.releaseCursors(true);
		videoList.setOnGroupClickListener(null);
		videoList.setOnChildClickListener(null);
		videoList.setOnScrollListener(null);
		videoList.setAdapter((ExpandableListAdapter)null);
		if(this.multiSelectBar!=null){
			multiSelectBar.hideMultiSelectMenu();
		}
	}	
}
