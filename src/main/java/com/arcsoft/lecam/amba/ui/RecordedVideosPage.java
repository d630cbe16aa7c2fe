/*
 * Shows one device's recorded media grouped by date in an expandable grid, with a pinned date
 * header, pull-to-refresh, multi-select and a footer that depends on the service plan. The
 * constructor only prepares formats and plan defaults; creat must run next, since it inflates the
 * layout and calls initView, which builds DateAdapter and wires it to the list and the pull
 * wrapper. DateAdapter's QueryTask fills the group cursor, and getChildView starts one background
 * child query per date group, using invokeID to drop results meant for a replaced cursor. Shared
 * fields (nasId, macId, isSearchByIPCamera, mode, bclosed and the static
 * RecordedVideosWithModeActivity.loading flag) decide which queries run and whether late async
 * results are applied.
 */
package com.arcsoft.lecam.amba.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.arcsoft.homelink.database.RecordVideoDao;
import com.arcsoft.homelink.model.RecordVideoData;
import com.arcsoft.homelink.query.MediaQuery;
import com.arcsoft.ipcameratablet.widget.AbsListViewExt;
import com.arcsoft.ipcameratablet.widget.ExpandableListGridView;
import com.arcsoft.ipcameratablet.widget.GridContainer;
import com.arcsoft.ipcameratablet.widget.GridItemLongClickListener;
import com.arcsoft.ipcameratablet.widget.ListViewWrapperCallback;
import com.arcsoft.ipcameratablet.widget.OnChildClickListener;
import com.arcsoft.ipcameratablet.widget.PullToRefreshLayout;
import com.arcsoft.ipcameratablet.widget.RefreshListener;
import com.arcsoft.ipcameratablet.widget.ScrollCallback;
import com.arcsoft.lecam.ServiceInfo;
import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.RecordedVideosWithModeActivity;
import com.arcsoft.lecam.amba.VideoViewActivity;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.cloud.CloudVideoManager;
import com.arcsoft.lecam.amba.data.MediaMockCursorImpl;
import com.arcsoft.lecam.amba.data.ReleaseCountCursor;
import com.arcsoft.lecam.amba.purchase.DeviceServiceQueryTask;
import com.arcsoft.lecam.amba.slideshow.PhotoSlideShowActivity;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.BitmapManager;
import com.arcsoft.lecam.amba.utils.MusicUtils;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;
import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.ThumbPathInfo;
import com.arcsoft.lecam.amba.widget.SimpleCursorTreeAdapterFix;
import com.arcsoft.lecam.common.Res;
import com.arcsoft.record.helper.RecordHelper;
import com.arcsoft.record.item.DataItem;
import com.arcsoft.data.model.MediaRecord;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class RecordedVideosPage implements RefreshListener {

	static final String TAG_LOG = RecordedVideosPage.class.getSimpleName();
	private View contentView;
	PullToRefreshLayout wrapper;
	/**
	 * Message code posted by the bitmap callback; mHandler turns it into one list refresh.
	 */
	private static final int REFRESH_THUMB = 1;
	RecordedVideoFooter listFooter;
	/**
	 * Stays empty until creat; an empty macId means queries are filtered by NAS only.
	 */
	String nasId = "";
	String macId = "";
	/**
	 * Placeholder plan with iServiceID -1 until showMoreInfo supplies real service info;
	 * PurchaseUtils.isStd reads it to decide footer visibility.
	 */
	ServicePurInfo cur_dvr_planInfo = null;
	LinearLayout indicatorGroup;
	/**
	 * Measured height of a group row, 0 until one has scrolled to the top; onScroll skips header
	 * rebinding and push-up until it is known.
	 */
	int indicatorGroupHeight;
	/**
	 * Group currently bound into the pinned header; -1 means none yet, and onScroll returns early
	 * in that state.
	 */
	int indicatorGroupId = -1;
	/**
	 * Record mode filter for every query; -1 selects the query variants without a mode argument.
	 */
	final int mode;
	boolean isSearchByIPCamera = false;
	/**
	 * Passed to the player, and also gates the cloud fetch in onRefresh and thumbnail requests in
	 * bindChildView.
	 */
	boolean isCloud = false;
	ExpandableListGridView mVideoDateListView;
	Context mContext;
	/**
	 * Parses group titles, which are expected as year/month/day with slashes, for both group rows
	 * and the pinned header.
	 */
	SimpleDateFormat format1 = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
	/**
	 * Shared by clickItemToPlay and bindChildView, which each set its time zone right before
	 * formatting, so that call and format must stay adjacent.
	 */
	SimpleDateFormat format2 = new SimpleDateFormat("HH:mm:ss z", Locale.US);
	private SimpleDateFormat refreshDateformat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	/**
	 * Taken from the system DATE_FORMAT setting; when it is null or empty formatDefault is set and
	 * labels fall back to a MEDIUM locale date.
	 */
	String strTimeFormat;
	boolean is12Hour = false;
	boolean formatDefault = false;
	/**
	 * Fixed when the page is constructed; the "Today" label compares group dates against this
	 * instant, not the current clock.
	 */
	Date dateToday = new Date(System.currentTimeMillis());
	TopMultiSelectMemuBar mTopMultiSelectMemuBar;
	DateAdapter mDateAdapter;
	LayoutInflater mInflater;
	View noVideo;
	/**
	 * Set true by DateAdapter.onScroll and only cleared through setOnScroll.
	 */
	boolean isOnScroll = false;
	/**
	 * Set by close; async callbacks check it so results arriving later are not applied to a closed
	 * page.
	 */
	boolean bclosed = false;
	/**
	 * Compared with video.getMode() in bindChildView to choose which of the three mode badges is
	 * visible.
	 */
	private static final int RECORD_NORMAL = 1;
	private static final int RECORD_MOTION_DETECTION = 2;
	private static final int RECORD_SCHEDULE = 3;

	/**
	 * Bound to the looper of the thread that constructs the page; REFRESH_THUMB is coalesced by
	 * the bitmap callback, so a burst of ready thumbnails gives a single refresh.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_THUMB:
				mVideoDateListView.refresh();
				break;

			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Reads only settings here and builds no views; creat must be called before any method that
	 * touches the list, the adapter or noVideo.
	 */
	public RecordedVideosPage(Context ctx, int mode,
			TopMultiSelectMemuBar titleMenuBar,
			RecordedVideoFooter.MoreClickListener listener) {
		mContext = ctx;
		this.mode = mode;
		strTimeFormat = Settings.System.getString(ctx.getContentResolver(),
				Settings.System.DATE_FORMAT);
		Log.e(TAG_LOG, "date string format: " + strTimeFormat);
		if (strTimeFormat == null || strTimeFormat.length() <= 0) {
			formatDefault = true;
		} else {
			formatDefault = false;
		}
		mTopMultiSelectMemuBar = titleMenuBar;
		this.clickListener = listener;
		updateTimeFormat();
		initServiceInfo();
	}

	/**
	 * Type 0 opens VideoViewActivity with a title showing the recording time in the video's own
	 * zone; type 1 opens PhotoSlideShowActivity with its date group name; any other type does
	 * nothing.
	 */
	final void clickItemToPlay(RecordVideoData video) {

		if (video.getType() == 0) {
			StatisticUtils.setTime(
			                StatisticUtils.OperationType.PlayRecordedVideo,
			                StatisticUtils.OperationStep.Step1);
			Intent intent = new Intent();
			intent.putExtra("com.DXGTech.SeeingCloud.src", video.getSrc());
			intent.putExtra("com.DXGTech.SeeingCloud.path", video.getPath());
			intent.putExtra("com.DXGTech.SeeingCloud.isnasvideo", true);
			intent.putExtra("com.DXGTech.SeeingCloud.iscloud", isCloud);
			StringBuilder zoneId = new StringBuilder("GMT");

			// Builds a GMT offset id from a fractional hour count: 5.5 gives floor 5 and (5.5 - 5)
			// * 60 = 30, so "GMT+5:30"; -3.5 uses its absolute value and gives "GMT-3:30"; 8.0
			// gives "GMT+8:00".
			if (video.getTimezone() >= 0) {
				double offset = video.getTimezone();

				int offsetHour = (int) Math.floor(offset);
				int offestMin = (int) ((offset - (double) offsetHour) * 60);

				zoneId.append("+").append(offsetHour + ":" + (offestMin == 0 ? "00" : offestMin));
			} else {
				double offset = Math.abs(video.getTimezone());

				int offsetHour = (int) Math.floor(offset);

				int offestMin = (int) ((offset - (double) offsetHour) * 60);

				zoneId.append("-").append(offsetHour + ":" + (offestMin == 0 ? "00" : offestMin));
			}

			format2.setTimeZone(TimeZone.getTimeZone(zoneId.toString()));

			// Timestamps are in seconds; multiplying by the long 1000L converts to milliseconds
			// without int overflow.
			intent.putExtra("com.DXGTech.SeeingCloud.Title", format2.format(video.getTimestamp() * 1000L));
			intent.setClass(mContext, VideoViewActivity.class);
			mContext.startActivity(intent);
		} else if (video.getType() == 1) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("com.DXGTech.SeeingCloud.src", video.getSrc());
			intent.putExtra("com.DXGTech.SeeingCloud.macid", video.getDeviceId());
			intent.putExtra("com.DXGTech.SeeingCloud.dategroupname", format1.format(video.getTimestamp() * 1000L));
			intent.putExtra("com.DXGTech.SeeingCloud.path", video.getPath());
			intent.setClass(mContext, PhotoSlideShowActivity.class);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Returns 0 before initView has created the adapter; otherwise the sum of each group's kind
	 * value.
	 */
	final int getCurrentCount() {
		return mDateAdapter != null ? mDateAdapter.getAllChildCount() : 0;
	}

	private void initServiceInfo() {
		if (cur_dvr_planInfo == null) {
			cur_dvr_planInfo = new ServicePurInfo();
			cur_dvr_planInfo.iServiceID = -1;
			cur_dvr_planInfo.dPrice = 0;
			cur_dvr_planInfo.sServiceName = " ";
			cur_dvr_planInfo.sProductId = " ";
		}
	}

	/**
	 * Order matters: noVideo, the pinned header and the list must exist before the adapter and
	 * listeners reference them, and the footer is added before the adapter is set.
	 */
	private void initView() {
		this.noVideo = this.contentView.findViewById(Res.id.no_video_layout);
		// For a standard plan, the empty-state view gets its own footer so the more-info action is
		// reachable when there are no videos.
		if (PurchaseUtils.isStd(cur_dvr_planInfo)) {
			LinearLayout morelayout = (LinearLayout) noVideo.findViewById(Res.id.no_video_more);
			morelayout.removeAllViews();
			RecordedVideoFooter footer = new RecordedVideoFooter(this.mContext, this.clickListener);
			morelayout.addView(footer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		noVideo.setVisibility(View.GONE);
		indicatorGroup = (LinearLayout) this.contentView
		                .findViewById(Res.id.top_group);

		// The inflated group row becomes child 0 of indicatorGroup, which onScroll later passes to
		// getGroupView as the view to rebind.
		mInflater.inflate(Res.layout.p_video_date_group, indicatorGroup, true);

		mVideoDateListView = (ExpandableListGridView) this.contentView.findViewById(Res.id.video_date_list);
		mVideoDateListView.setNumColumns(1);
		mVideoDateListView.setHorizontalSpacing(0);
		mVideoDateListView.setVerticalSpacing(2);

		mDateAdapter = new DateAdapter();
		mVideoDateListView.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListGridView parent, View v,
			                int groupPosition, int childPosition, long id) {
				// bindChildView stores the row's RecordVideoData on nameV's tag; this reads it
				// back.
				RecordVideoData video = (RecordVideoData) ((VideoDateChildViewHolder) v
				                .getTag()).nameV.getTag();
				// In multi-select a tap toggles membership and updates the check icon and mask
				// directly on the tapped view instead of rebinding; outside it the tap plays the
				// item.
				if (mTopMultiSelectMemuBar.isMultiSelecting()) {
					if (mTopMultiSelectMemuBar.isInEditBar(video)) {
						mTopMultiSelectMemuBar.onRemoveItem(video);
						((VideoDateChildViewHolder) v.getTag()).addV
						                .setImageResource(Res.drawable.login_check_d);
						((VideoDateChildViewHolder) v.getTag()).maskV
						                .setVisibility(View.GONE);
					} else {
						mTopMultiSelectMemuBar.onAddItem(video);
						((VideoDateChildViewHolder) v.getTag()).addV
						                .setImageResource(Res.drawable.login_check_2);
						((VideoDateChildViewHolder) v.getTag()).maskV
						                .setVisibility(View.VISIBLE);
					}
				} else {
					clickItemToPlay(video);
				}
				return true;
			}
		});
		mVideoDateListView
		                .setOnItemLongClickListener(new GridItemLongClickListener() {

			                @Override
			                public boolean onItemLongClick(GridContainer parent,
			                                View view, int position, long id) {
				                // Only child rows (those tagged with a VideoDateChildViewHolder)
				                // are handled; long clicks are ignored while a load is running or
				                // when multi-select is already active.
				                boolean bLongClick = false;
				                if (view.getTag() instanceof VideoDateChildViewHolder) {
					                bLongClick = true;
					                RecordVideoData video = (RecordVideoData) ((VideoDateChildViewHolder) view
					                                .getTag()).nameV.getTag();
					                if (!RecordedVideosWithModeActivity.loading) {
						                if (!mTopMultiSelectMemuBar
						                                .isMultiSelecting()) {
							                // Entering multi-select: the bar gets the total item
							                // count and this page's listener, the pressed item is
							                // toggled, and pull-to-refresh is disabled until
							                // notifyCompleted turns it back on.
							                mTopMultiSelectMemuBar
							                                .setTotalCount(getCurrentCount());
							                mTopMultiSelectMemuBar
							                                .showMultiSelectMenu(mMultiSelectListener);
							                if (mTopMultiSelectMemuBar
							                                .isInEditBar(video)) {
								                mTopMultiSelectMemuBar
								                                .onRemoveItem(video);
							                } else {
								                mTopMultiSelectMemuBar
								                                .onAddItem(video);
							                }
							                mVideoDateListView.refresh();
							                wrapper.setPullEnabled(false);
						                }
					                }
				                }
				                return bLongClick;
			                }
		                });

		// The callback hands the list to PullToRefreshLayout so it can attach its own header and
		// footer views to it.
		wrapper = new PullToRefreshLayout(mContext,
		                new ListViewWrapperCallback() {

			                @Override
			                public AbsListViewExt getWrapper() {
				                return mVideoDateListView;
			                }

			                @Override
			                public void addFooterView(View footer) {
				                mVideoDateListView.addFooterView(footer);
			                }

			                @Override
			                public void addHeaderView(View header) {
				                mVideoDateListView.addHeaderView(header);
			                }
		                });

		wrapper.setAdapter(mDateAdapter);// 提供数据
		wrapper.setRefreshListener(RecordedVideosPage.this);// 刷新、加载更多时候的回调
		wrapper.setLastUpdated(refreshDateformat.format(System
		                .currentTimeMillis()));// 初始化上次更新时间

		listFooter = new RecordedVideoFooter(mContext, clickListener);
		mVideoDateListView.addFooterView(listFooter);
		// Hidden unless the plan is standard; QueryTask.onPostExecute also requires a non-empty
		// result.
		listFooter.setVisible(PurchaseUtils.isStd(cur_dvr_planInfo));
		mVideoDateListView.setAdapter(mDateAdapter);
		// The observer keeps bmpManager's row count in step with the list's adapter size.
		mDateAdapter.registerObserver();
	}

	/**
	 * Ends both the refresh and the load-more indicators and stamps the update time; a null
	 * wrapper is ignored.
	 */
	final void onLoad(PullToRefreshLayout wrapper) {
		if (wrapper != null) {
			wrapper.stopRefresh();
			wrapper.stopLoadMore();
			wrapper.setLastUpdated(refreshDateformat.format(System
			                .currentTimeMillis()));
		}
	}

	/**
	 * A null info keeps the current plan.
	 */
	private void updateServiceInfo(final ServiceInfo info) {
		if (info != null) {
			cur_dvr_planInfo = PurchaseUtils.formatPurInfo(info);
		}
	}

	/**
	 * Follows the system 24-hour setting; onRefresh calls this again, so a changed setting applies
	 * on the next pull. The new format2 has no zone set, which is fine because every use sets one
	 * first.
	 */
	private void updateTimeFormat() {
		if (android.text.format.DateFormat.is24HourFormat(mContext)) {
			is12Hour = false;
			format2 = new SimpleDateFormat("HH:mm:ss z",
			                Locale.US);
			refreshDateformat = new SimpleDateFormat(
			                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		} else {
			is12Hour = true;
			format2 = new SimpleDateFormat(
			                "hh:mm:ss a z", Locale.US);
			refreshDateformat = new SimpleDateFormat(
			                "yyyy-MM-dd hh:mm:ss a", Locale.getDefault());
		}
	}

	/**
	 * mac must be non-null; an empty string switches queries to NAS-only, anything else filters by
	 * this device.
	 */
	public void changeMacId(String mac) {
		macId = mac;
		if (mac.equals(""))
			isSearchByIPCamera = false;
		else
			isSearchByIPCamera = true;
	}

	/**
	 * bclosed is set first so pending async callbacks stop touching the views; listeners and the
	 * adapter are then detached and all cached child cursors released. Must run after creat.
	 */
	public void close() {
		bclosed = true;

		mVideoDateListView.setOnGroupClickListener(null);
		mVideoDateListView.setOnChildClickListener(null);
		mVideoDateListView.setOnScrollListener(null);
		mVideoDateListView.setAdapter((ExpandableListAdapter) null);

		mDateAdapter.unRegisterObserver();
		mDateAdapter.notifyContentClose(true);
		if (mTopMultiSelectMemuBar != null)
			mTopMultiSelectMemuBar.hideMultiSelectMenu();
	}

	/**
	 * Inflates the page, records the NAS id, cloud flag and device filter, then builds the views;
	 * mac must be non-null. Returns the root view also available from getView.
	 */
	public View creat(final String mid, boolean isCloud, String mac) {
		mInflater = (LayoutInflater) mContext
		                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = mInflater.inflate(Res.layout.page_recorded_videos_child,
		                null);
		nasId = mid;
		this.isCloud = isCloud;
		this.macId = mac;
		if (mac.equals(""))
			isSearchByIPCamera = false;
		else
			isSearchByIPCamera = true;
		initView();
		return contentView;
	}

	/**
	 * One record per date group, or null before creat.
	 */
	public List getGroupInfoMocks() {
		return mDateAdapter == null ? null : mDateAdapter.getGroupInfoMocks();
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Milliseconds for the date shown in the pinned header: now when the label contains the
	 * localized "today" string or the label is missing, otherwise the Date stored on
	 * indicatorGroup's tag; any exception, such as a missing tag, also falls back to now.
	 */
	public long getShowGroup2Long() {
		long ret = 0L;
		try {
			Date date = null;
			TextView tv = (TextView) indicatorGroup
					.findViewById(Res.id.dateinfo);
			if (tv != null) {
				String dateinfo = tv.getText().toString();
				if (dateinfo.contains(mContext.getResources().getString(Res.string.today))) {
					ret = System.currentTimeMillis();
				} else {
					date = (Date) indicatorGroup.getTag();
					ret = date.getTime();
				}
			} else {
				ret = System.currentTimeMillis();
			}
		} catch (Exception e) {
			ret = System.currentTimeMillis();
		}
		return ret;
	}

	public View getView() {
		return contentView;
	}

	/**
	 * Callbacks from the multi-select menu bar, passed in when a long click opens it.
	 */
	MultiSelectInterface.MultiSelectListener mMultiSelectListener = new MultiSelectInterface.MultiSelectListener() {

		@Override
		public void notifyCompleted() {
			// After a multi-select action finishes, re-query and re-enable pulling unless the page
			// has been closed.
			if (!bclosed) {
				mDateAdapter.notifyContentRefresh(mode);
				wrapper.setPullEnabled(true);
			}
		}

		@Override
		public void notifyLoading(boolean loading, int type) {
			if (clickListener != null)
				clickListener.loading(loading, type);
			if (!loading)
				notifyRefresh(mode);
		}

		@Override
		public void notifySelectAll() {
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					Cursor cursor = null;
					if (!isSearchByIPCamera)
						if (mode == -1) {
							cursor = MediaQuery.queryByNas(mContext, nasId);
						} else {
							cursor = MediaQuery.queryByNasAndMode(mContext,
							                nasId, mode);
						}
					else if (mode == -1) {
						cursor = MediaQuery.queryByMacAndNas(mContext, nasId,
						                macId);
					} else {
						cursor = MediaQuery.queryByMacNasMode(mContext, nasId,
						                macId, mode);
					}
					if (cursor != null) {
						// The cursor is positioned on the first row before the count check, so the
						// do-while reads a valid row first and ends when moveToNext fails.
						cursor.moveToFirst();
						if (cursor.getCount() > 0) {
							List<RecordVideoData> list = new ArrayList<RecordVideoData>();
							do {
								list.add(MediaQuery.readRecordVideo(cursor));
							} while (cursor.moveToNext());
							if (mTopMultiSelectMemuBar.isMultiSelecting())
								mTopMultiSelectMemuBar.onAddItem(list);
						}
						cursor.close();
					}
					return null;
				}

				@Override
				protected void onPreExecute() {
					if (clickListener != null)
						clickListener.loading(true, Res.string.loading_message);

				}

				// Runs on the main thread: redraws the bar if still selecting, refreshes the list
				// and hides the loading message shown in onPreExecute.
				@Override
				protected void onPostExecute(Void result) {
					if (mTopMultiSelectMemuBar.isMultiSelecting()) {
						mTopMultiSelectMemuBar.resfreshView();
					}
					mVideoDateListView.refresh();
					if (clickListener != null)
						clickListener.loading(false, Res.string.loading_message);
				}
			}.execute();

		}

		@Override
		public void notifyUnselectAll() {
			mVideoDateListView.refresh();
		}
	};

	/**
	 * Updates the adapter's mode, calls the observer directly so the bitmap row count is
	 * recomputed when modes match, then redraws. Does nothing before creat.
	 */
	public void invalidateViews(int mode) {
		if (mVideoDateListView != null && mDateAdapter != null) {
			mDateAdapter.setMode(mode);
			mDateAdapter.mDataObserver.onChanged();
			mVideoDateListView.refresh();
		}
	}

	public boolean isOnScroll() {
		return isOnScroll;
	}

	public boolean isSearchByIPCamera() {
		return isSearchByIPCamera;
	}

	/**
	 * Requires creat to have run; clearCursor also empties the group cursor.
	 */
	public void notifyClose(boolean clearCursor) {
		mDateAdapter.notifyContentClose(clearCursor);
	}

	public void notifyRefresh(int mode) {
		if (mDateAdapter != null)
			mDateAdapter.notifyContentRefresh(mode);
	}

	/**
	 * Load-more requests take no action here.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout wrapper) {
	}

	/**
	 * If a load is already running, only waits for it to end and then closes the indicators, so
	 * repeated pulls do not stack background work. Otherwise it marks loading, prunes missing
	 * files, fetches the cloud list when isCloud, and polls every 500 ms until
	 * RecordedVideosWithModeActivity.loading turns false.
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout wrapper) {
		updateTimeFormat();
		if (RecordedVideosWithModeActivity.loading) { // 放缓刷新，防止累积开启多个后台任务
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					try {
						while (RecordedVideosWithModeActivity.loading) {
							Thread.sleep(500);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					onLoad(wrapper);
				}
			}.execute();
		} else {
			// Set before the task starts so a second pull arriving meanwhile takes the waiting
			// branch instead of starting another fetch.
			RecordedVideosWithModeActivity.loading = true;
			new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					MediaQuery.deleteMissingFiles(mContext);
					if (isCloud) {
						CloudVideoManager.getRecordedVideo(mContext, macId,
						                null);
					}
					try {
						while (RecordedVideosWithModeActivity.loading) {
							Thread.sleep(500);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					onLoad(wrapper);
				}
			}.execute();
		}
	}

	public void setHideGroupPos(int posi) {
		mDateAdapter.hideGroup(posi);
	}

	/**
	 * Same as invalidateViews without the redraw.
	 */
	public void setMode(int m) {
		if (mDateAdapter != null) {
			mDateAdapter.setMode(m);
			mDateAdapter.mDataObserver.onChanged();
		}
	}

	/**
	 * Requires creat; noVideo is looked up in initView.
	 */
	public void setNoVideo(boolean show) {
		noVideo.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setOnScroll(boolean isOnScroll) {
		this.isOnScroll = isOnScroll;
	}

	public void setSearchByIPCamera(boolean isSearchByIPCamera) {
		this.isSearchByIPCamera = isSearchByIPCamera;
	}

	/**
	 * Records the service id on the current plan at once, then looks up the full service info in
	 * the background; the result is ignored after close.
	 */
	public void showMoreInfo(final int serviceid) {
		cur_dvr_planInfo.iServiceID = serviceid;
		new DeviceServiceQueryTask(serviceid,
		                new DeviceServiceQueryTask.IQueryPlanOPListener() {

			                @Override
			                public void onDeviceServiceInfo(
			                                DeviceServiceQueryTask task,
			                                final ServiceInfo info) {
				                if (!bclosed)
					                showMoreInfo(info);
			                }
		                }).execute();
	}

	/**
	 * Given at construction; used for footers and loading callbacks, and null-checked wherever
	 * loading is reported.
	 */
	RecordedVideoFooter.MoreClickListener clickListener;

	/**
	 * Replaces the plan with the new info, shows the list footer only for a standard plan with at
	 * least one group loaded, and rebuilds the empty-state footer; removeAllViews first prevents a
	 * second footer being stacked.
	 */
	public void showMoreInfo(final ServiceInfo info) {
		updateServiceInfo(info);
		// The placeholder id -1 fails this check, so footer visibility waits for a real service
		// id.
		if (cur_dvr_planInfo.iServiceID > 0) {
			if (listFooter != null)
				listFooter.setVisible(info != null
				                && PurchaseUtils.isStd(info)
				                && mDateAdapter != null
				                && mDateAdapter.getCursor() != null
				                && mDateAdapter.getCursor().getCount() > 0);
		}

		if (this.noVideo != null && info != null && PurchaseUtils.isStd(info)) {
			LinearLayout morelayout = (LinearLayout) noVideo.findViewById(Res.id.no_video_more);
			morelayout.removeAllViews();
			RecordedVideoFooter footer = new RecordedVideoFooter(this.mContext, this.clickListener);
			morelayout.addView(footer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Group rows come from a cursor of date groups; each group's children come from a per-date
	 * cursor loaded on first display, and until then getChildrenCursor supplies a
	 * MediaMockCursorImpl built from the group's kind value. It also serves as the scroll callback
	 * that drives the pinned header.
	 */
	public class DateAdapter extends SimpleCursorTreeAdapterFix implements
			ScrollCallback {
		/**
		 * The group whose title and count are mirrored into indicatorGroup by bindGroupView and
		 * getChildView.
		 */
		private int mHideGroupPos = 0;

		/**
		 * Groups whose child query has been started; cleared on every changeCursor so the new
		 * cursor queries again.
		 */
		private final SparseBooleanArray inQueryChildren = new SparseBooleanArray();
		/**
		 * Groups showing real child data; getItemThumbPath returns empty paths for any other
		 * group.
		 */
		final SparseBooleanArray validQueryChildren = new SparseBooleanArray();
		/**
		 * Date title to the last ReleaseCountCursor applied for it; the map holds one extra
		 * reference on each, released in notifyContentClose or when replaced.
		 */
		final HashMap lastChildrenMap = new HashMap();
		/**
		 * Incremented on every changeCursor; child tasks capture it and discard their cursor if it
		 * has changed.
		 */
		long invokeID = 0;
		private String date = "";
		private String count = "";
		BitmapManager bmpManager = new BitmapManager(RecordedVideosPage.this.mContext,
				new BitmapManager.BitmapCallback() {

					@Override
					public ThumbPathInfo getThumbPath(int position) {
						return getItemThumbPath(position);
					}

					// Removes any pending refresh before posting a new one 50 ms later, so several
					// thumbnails finishing close together cause one redraw.
					@Override
					public void onThumbReady(int position) {
						mHandler.removeMessages(REFRESH_THUMB);
						mHandler.sendEmptyMessageDelayed(REFRESH_THUMB, 50);
					}
				});
		/**
		 * Group seen at the top on the previous scroll; header text from group data is rewritten
		 * only when it changes.
		 */
		private int oldGroupPos = 0;

		/**
		 * Maps a flat list position to a packed position; group rows and groups without real
		 * children give an empty path pair, while a child row yields a URL built with
		 * ASCManager.token plus a key of the id for type 0 items or the name otherwise.
		 */
		final ThumbPathInfo getItemThumbPath(final int position) {
			long pos = mVideoDateListView.getPackedPositionAt(position);
			int type = ExpandableListView.getPackedPositionType(pos);
			if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
				return new ThumbPathInfo("", "");
			} else {
				int groupPos = ExpandableListView.getPackedPositionGroup(pos);
				if (isGroupValid(groupPos)) {
					Cursor cursor = (Cursor) getChild(groupPos,
							ExpandableListView.getPackedPositionChild(pos));
					RecordVideoData video = MediaQuery.readRecordVideo(cursor);
					return new ThumbPathInfo(RecordVideoDao.buildUrl(
							ASCManager.token, video, false),
							video.getType() == 0 ? String.valueOf(video
									.getId()) : video.getName());
				} else
					return new ThumbPathInfo("", "");
			}
		}

		private boolean isGroupValid(int groupPos) {
			return validQueryChildren.get(groupPos);
		}

		/**
		 * True while a QueryTask runs; a refresh requested meanwhile sets waitRefresh and is
		 * replayed once when the task ends, so many requests collapse into at most one extra
		 * query.
		 */
		boolean inTaskFlag = false;
		boolean waitRefresh = false;
		/**
		 * Starts at -2 so it differs from the -1 "all modes" value until setMode is called; bitmap
		 * calls run only while it equals the page mode.
		 */
		int inmode = -2;
		/**
		 * Suppresses the observer while changeCursor swaps the cursor and expands groups, so that
		 * work produces one onChanged rather than many.
		 */
		boolean inDataSetChanged = false;
		DataSetObserver mDataObserver = new DataSetObserver() {

			@Override
			public void onChanged() {
				if (inDataSetChanged)
					return;
				ListAdapter adapter = mVideoDateListView.getAdapter();
				if (inmode == mode) {
					bmpManager.setRowCount(adapter == null ? 0 : adapter.getCount());
				}
				super.onChanged();
			}

		};
		/**
		 * Set to the row's flat position just before super.getChildView, so a bindChildView run
		 * for that row can pass it to bmpManager.
		 */
		private int nextItemPosition;

		/**
		 * Starts with no cursor and empty column mappings, so nothing is bound automatically; all
		 * binding happens in the overrides below.
		 */
		public DateAdapter() {
			super(RecordedVideosPage.this.mContext, null,
					Res.layout.p_video_date_group,
					new String[] {}, new int[] {},
					Res.layout.p_video_date_child_listview,
					new String[] {}, new int[] {});
		}

		/**
		 * Stores the row's data on nameV and imgV tags for the click handlers, then fills time,
		 * duration, mode badge and selection state.
		 */
		@Override
		protected void bindChildView(View view, final Context context,
				Cursor cursor, boolean isLastChild) {
			VideoDateChildViewHolder holder = (VideoDateChildViewHolder) view
					.getTag();
			RecordVideoData video = MediaQuery.readRecordVideo(cursor);
			holder.nameV.setTag(video);
			holder.imgV.setTag(video);
			StringBuilder zoneId = new StringBuilder("GMT");

			if (video.getTimezone() >= 0) {
				double offset = video.getTimezone();

				int offsetHour = (int) Math.floor(offset);
				int offestMin = (int) ((offset - (double) offsetHour) * 60);

				zoneId.append("+").append(offsetHour + ":" + (offestMin == 0 ? "00" : offestMin));
			} else {
				double offset = Math.abs(video.getTimezone());

				int offsetHour = (int) Math.floor(offset);

				int offestMin = (int) ((offset - (double) offsetHour) * 60);

				zoneId.append("-").append(offsetHour + ":" + (offestMin == 0 ? "00" : offestMin));
			}

			format2.setTimeZone(TimeZone.getTimeZone(zoneId.toString()));

			// getDimension returns pixels; dividing by device density gives the value passed to
			// setTextSize, which takes scaled-pixel units. The 12-hour layout uses its own size.
			holder.nameV.setTextSize(RecordedVideosPage.this.mContext.getResources().getDimension(
					is12Hour ? Res.dimen.recordedvideoNameSize: Res.dimen.testSize18
							)
							/ SystemUtils
									.getDeviceDensity(RecordedVideosPage.this.mContext));

			holder.nameV.setText(format2.format(video
					.getTimestamp() * 1000L));
			// Only type 0 items show a duration; type 1 hides the block.
			if (video.getType() == 0) {
				long duration = video.getDuration();
				holder.durationV.setText(MusicUtils.makeTimeString(
						context, duration));
				holder.durationBlock.setVisibility(View.VISIBLE);

			} else if (video.getType() == 1) {
				holder.durationBlock.setVisibility(View.GONE);
			}
			switch (video.getMode()) {
			case RECORD_NORMAL:
				holder.mode_D.setVisibility(View.GONE);
				holder.mode_R.setVisibility(View.GONE);
				holder.mode_M.setVisibility(View.VISIBLE);
				break;
			case RECORD_SCHEDULE:
				holder.mode_D.setVisibility(View.GONE);
				holder.mode_R.setVisibility(View.VISIBLE);
				holder.mode_M.setVisibility(View.GONE);
				break;
			case RECORD_MOTION_DETECTION:
				holder.mode_D.setVisibility(View.VISIBLE);
				holder.mode_R.setVisibility(View.GONE);
				holder.mode_M.setVisibility(View.GONE);
				break;
			}
			// The mask is cleared first and shown again only for selected items, because recycled
			// views may still show it.
			holder.maskV.setVisibility(View.GONE);
			if (mTopMultiSelectMemuBar.isMultiSelecting()) {
				holder.addV.setVisibility(View.VISIBLE);
				holder.addtransV.setVisibility(View.VISIBLE);
				if (mTopMultiSelectMemuBar
						.isInEditBar(video)) {
					holder.addV
							.setImageResource(Res.drawable.login_check_2);
					holder.maskV.setVisibility(View.VISIBLE);
				} else {
					holder.addV
							.setImageResource(Res.drawable.login_check_d);
				}
			} else {
				holder.addV.setVisibility(View.GONE);
				holder.addtransV.setVisibility(View.GONE);
			}

			// Thumbnails are requested only for cloud items, at the position saved by
			// getChildView.
			if (isCloud)
				bmpManager.addRequest(nextItemPosition, holder.imgV,
						Res.drawable.default_video);

		}

		/**
		 * An empty title becomes "1970/01/01"; a date equal to dateToday shows the localized
		 * "today" string, others use the system date pattern or a MEDIUM locale date. If parsing
		 * fails the label keeps its previous text.
		 */
		@Override
		protected void bindGroupView(View view, Context context, Cursor cursor,
				boolean isExpanded) {
			VideoDateGroupViewHolder holder = (VideoDateGroupViewHolder) view
					.getTag();

			DataItem group = RecordHelper.asDataItem(cursor);
			String date = group.getTitle();
			TextView nameV;
			TextView countV;
			if (holder != null) {
				nameV = holder.groupNameV;
				countV = holder.groupCountV;
			} else {
				nameV = (TextView) view.findViewById(Res.id.dateinfo);
				countV = (TextView) view.findViewById(Res.id.count);
			}
			if (date == null || date.length() == 0) {
				date = "1970/01/01";
			}
			try {
				Date dt = format1.parse(date);
				if (dt.getYear() == dateToday.getYear()
						&& dt.getMonth() == dateToday.getMonth()
						&& dt.getDate() == dateToday.getDate()) {
					nameV.setText(RecordedVideosPage.this.mContext.getResources().getString(
							Res.string.today));
				} else {
					nameV.setText(formatDefault ? DateFormat.getDateInstance(
							DateFormat.MEDIUM, Locale.getDefault()).format(dt)
							.toString() : android.text.format.DateFormat.format(
							strTimeFormat, dt));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// A group reporting no children drops the cached child cursors and re-queries the
			// groups using the adapter's current mode.
			int childCount = getChildrenCount(cursor.getPosition());
			if (childCount == 0) {
				notifyContentClose(false);
				notifyContentRefresh(inmode);
			}
			countV.setText(String.valueOf(childCount));

			// For the tracked group, the header mirrors this row and stores the parsed Date on
			// indicatorGroup's tag, which getShowGroup2Long reads.
			if (mHideGroupPos == cursor.getPosition()) {
				this.date = (date == null || date.length() == 0) ? "1970/01/01"
						: date;
				this.count = String.valueOf(childCount);
				TextView indicatordate = (TextView) indicatorGroup
						.findViewById(Res.id.dateinfo);
				TextView indicatorcount = (TextView) indicatorGroup
						.findViewById(Res.id.count);
				if (indicatordate != null && indicatorcount != null) {
					try {
						Date dt = format1.parse(this.date);
						indicatorGroup.setTag(dt);
						if (dt.getYear() == dateToday.getYear()
								&& dt.getMonth() == dateToday.getMonth()
								&& dt.getDate() == dateToday.getDate()) {
							indicatordate.setText(RecordedVideosPage.this.mContext.getResources()
									.getString(Res.string.today));
						} else {
							indicatordate
									.setText(formatDefault ? DateFormat
											.getDateInstance(DateFormat.MEDIUM,
													Locale.getDefault())
											.format(dt).toString()
											: android.text.format.DateFormat
													.format(strTimeFormat, dt));
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					indicatorcount.setText(count);
				}
			}

		}

		/**
		 * Bumps invokeID and clears the query flags so child results for the old cursor are
		 * discarded, swaps the cursor, expands every group, then notifies the observer once.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public void changeCursor(Cursor cursor) {
			invokeID++;
			inQueryChildren.clear();
			validQueryChildren.clear();
			inDataSetChanged = true;
			super.changeCursor(cursor);
			ExpandableListAdapter adapter = mVideoDateListView
					.getExpandableListAdapter();
			final int count = adapter == null ? 0 : adapter.getGroupCount();
			for (int i = 0; i < count; i++) {
				mVideoDateListView.expandGroup(i);
			}
			inDataSetChanged = false;
			mDataObserver.onChanged();
		}

		/**
		 * Sums each group's kind value as its child count; this moves the adapter's group cursor,
		 * leaving it past the last row.
		 */
		public int getAllChildCount() {
			int count = 0;
			Cursor cursor = getCursor();
			if (cursor != null) {
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
					do {
						DataItem group = RecordHelper.asDataItem(cursor);
						count += group.getKind();
					} while (cursor.moveToNext());
				}
			}
			return count;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Only the first request for a group starts a query; later requests reuse whatever
			// children cursor is installed.
			long pos = ExpandableListView.getPackedPositionForChild(groupPosition,
					childPosition);
			nextItemPosition = mVideoDateListView.getFlatPosition(pos);
			if (!inQueryChildren.get(groupPosition)) {
				inQueryChildren.put(groupPosition, true);
				DataItem group = RecordHelper
						.asDataItem(getGroup(groupPosition));
				final String dateName = group.getTitle();

				if (groupPosition == mHideGroupPos) {
					TextView countV = (TextView) indicatorGroup
							.findViewById(Res.id.count);
					if (countV != null)
						countV.setText(String.valueOf(group.getKind()));
					String date = (dateName == null || dateName.length() == 0) ? "1970/01/01"
							: dateName;
					try {
						indicatorGroup.setTag(format1.parse(date));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				// Child query for one date group; the selection mirrors QueryTask, adding the date
				// name as a filter.
				new AsyncTask<Void, Void, ReleaseCountCursor>() {

					private long curInvoke;

					@Override
					protected ReleaseCountCursor doInBackground(Void... params) {
						Cursor cursor = null;
						if (!isSearchByIPCamera)
							if (mode == -1) {
								cursor = MediaQuery.queryByNasAndDate(RecordedVideosPage.this.mContext,
										nasId, dateName);
							} else {
								cursor = MediaQuery.queryByNasDateMode(RecordedVideosPage.this.mContext,
										nasId, dateName, mode);
							}
						else if (mode == -1) {
							cursor = MediaQuery.queryByNasMacDate(RecordedVideosPage.this.mContext,
									nasId, macId, dateName);
						} else {
							cursor = MediaQuery.queryByNasMacDateMode(RecordedVideosPage.this.mContext,
									nasId, macId, dateName, mode);
						}
						return new ReleaseCountCursor("videodate", cursor);
					}

					@Override
					protected void onPreExecute() {
						// Captured on the main thread when the task starts, for comparison in
						// onPostExecute.
						curInvoke = invokeID;
					}

					@Override
					protected void onPostExecute(ReleaseCountCursor cursor) {
						// If the cached cursor for this date has the same count, the new one is
						// released and the cached one stays, avoiding a rebind; 12 rows cached and
						// 12 returned keeps the old cursor, while 13 installs the new one,
						// releases the old and adds a reference for the map.
						if (curInvoke == invokeID) {
							validQueryChildren.put(groupPosition, true);
							ReleaseCountCursor last = (ReleaseCountCursor) lastChildrenMap
									.get(dateName);
							if (last != null && last.getCount() == cursor.getCount())
								cursor.releaseReference();
							else {
								setChildrenCursor(groupPosition, cursor);
								if (last != null)
									last.releaseReference();
								cursor.addReference();
								lastChildrenMap.put(dateName, cursor);
							}
						} else if (cursor != null) {
							cursor.close();
						}
					}
				}.execute();
			}
			return super
					.getChildView(groupPosition, childPosition, isLastChild,
							convertView, parent);
		}

		/**
		 * A cached cursor for this date gains a reference and its group is marked valid; otherwise
		 * a mock cursor sized by the group's kind value fills in until getChildView's query
		 * completes.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public Cursor getChildrenCursor(Cursor groupCursor) {
			DataItem group = RecordHelper.asDataItem(groupCursor);

			if (group.getTitle() != null && group.getTitle().length() != 0
					&& group.getTitle().toLowerCase().equals("other")) {
			}
			ReleaseCountCursor lastCursor = (ReleaseCountCursor) lastChildrenMap
					.get(group.getTitle());
			Cursor res = null;
			if (lastCursor != null) {
				lastCursor.addReference();
				res = lastCursor;
				validQueryChildren.put(groupCursor.getPosition(), true);
			} else {
				res = new MediaMockCursorImpl(2,
						group.getKind());
			}
			return res;
		}

		/**
		 * Returns one record per group, cast from RecordHelper.asDataItem.
		 */
		public List getGroupInfoMocks() {
			List list = new ArrayList();
			int count = this.getGroupCount();

			for (int i = 0; i < count; ++i) {
				Cursor item = this.getGroup(i);
				MediaRecord mockGroupInfo = (MediaRecord) RecordHelper
						.asDataItem(item);
				list.add(mockGroupInfo);
			}

			return list;
		}

		public void hideGroup(int groupPos) {
			mHideGroupPos = groupPos;
		}

		/**
		 * Caches every child sub-view in a holder on the row's tag; the duration block starts
		 * hidden until bindChildView decides.
		 */
		@Override
		public View newChildView(Context context, Cursor cursor,
				boolean isLastChild, ViewGroup parent) {
			View v = super.newChildView(context, cursor, isLastChild, parent);
			VideoDateChildViewHolder holder = new VideoDateChildViewHolder();
			v.setTag(holder);
			holder.addV = (ImageView) v.findViewById(Res.id.add);
			holder.addtransV = (ImageView) v
					.findViewById(Res.id.add_transparent);
			holder.maskV = (ImageView) v
					.findViewById(Res.id.select_mask);
			holder.imgV = (ImageView) v.findViewById(Res.id.image);
			holder.mode_D = (ImageView) v
					.findViewById(Res.id.record_mode_d);
			holder.mode_R = (ImageView) v
					.findViewById(Res.id.record_mode_r);
			holder.mode_M = (ImageView) v
					.findViewById(Res.id.record_mode_m);
			holder.nameV = (TextView) v.findViewById(Res.id.name);
			holder.durationV = (TextView) v.findViewById(Res.id.duration);
			holder.durationBlock = v
					.findViewById(Res.id.video_duration_block);
			holder.durationBlock.setVisibility(View.GONE);
			return v;
		}

		/**
		 * Inflates the group row directly and caches its two labels, so bindGroupView can skip
		 * view lookups.
		 */
		@Override
		public View newGroupView(Context context, Cursor cursor,
				boolean isExpanded, ViewGroup parent) {
			View v = RecordedVideosPage.this.mInflater.inflate(Res.layout.p_video_date_group, null);
			VideoDateGroupViewHolder holder = new VideoDateGroupViewHolder();
			holder.groupNameV = (TextView) v.findViewById(Res.id.dateinfo);
			holder.groupCountV = (TextView) v.findViewById(Res.id.count);
			v.setTag(holder);
			return v;
		}

		/**
		 * Cancels any queued refresh, hides the empty state and header, optionally empties the
		 * group cursor, and releases every cached child cursor so later groups fall back to mock
		 * cursors.
		 */
		public void notifyContentClose(boolean clearCursor) {
			waitRefresh = false;
			noVideo.setVisibility(View.GONE);
			indicatorGroup.setVisibility(View.GONE);
			if (clearCursor)
				changeCursor(null);
			if (inmode == mode)
				bmpManager.close();
			for (Iterator iter = lastChildrenMap.values().iterator(); iter.hasNext();) {
				ReleaseCountCursor cursor = (ReleaseCountCursor) iter.next();
				cursor.releaseReference();
			}
			lastChildrenMap.clear();
		}

		/**
		 * Records the mode, then starts a QueryTask or, if one is running, marks the request to be
		 * replayed when it ends.
		 */
		public void notifyContentRefresh(final int mode) {
			setMode(mode);
			if (inTaskFlag)
				waitRefresh = true;
			else {
				inTaskFlag = true;
				waitRefresh = false;
				new QueryTask().execute();
			}
		}

		@Override
		public void onScroll(AbsListViewExt view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// The bitmap manager is told the visible rows only when the adapter's mode matches the
			// page mode.
			isOnScroll = true;
			if (inmode == mode)
				bmpManager.setVisibleRows(firstVisibleItem, firstVisibleItem
						+ visibleItemCount);
			// At the very top the real first group row is visible, so the pinned copy is hidden.
			if (firstVisibleItem == 0) {
				indicatorGroup.setVisibility(View.GONE);
			} else {
				indicatorGroup.setVisibility(View.VISIBLE);
				ExpandableListGridView listV = (ExpandableListGridView) view;
				// Takes the row under a point 50 px in from the left on the top edge: a group row
				// supplies its texts and height, a child row supplies the group's title and kind
				// value.
				int pos = view.pointToPosition(50, 0);
				if (pos != AdapterView.INVALID_POSITION) {
					long packedPos = listV.getPackedPositionAt(pos);
					int childPos = ExpandableListView
							.getPackedPositionChild(packedPos);
					int groupPos = ExpandableListView
							.getPackedPositionGroup(packedPos);
					if (childPos == -1) {
						View groupView = listV
								.getChildAt(pos - listV.getFirstVisiblePosition());
						indicatorGroupHeight = groupView.getHeight();
						TextView groupDate = (TextView) indicatorGroup
								.findViewById(Res.id.dateinfo);
						groupDate.setText(((TextView) groupView
								.findViewById(Res.id.dateinfo)).getText());
						TextView groupCount = (TextView) indicatorGroup
								.findViewById(Res.id.count);
						groupCount.setText(((TextView) groupView
								.findViewById(Res.id.count)).getText());
					} else {
						if (groupPos != -1) {
							if (oldGroupPos != groupPos) {
								DataItem group = RecordHelper
										.asDataItem(getGroup(groupPos));
								((TextView) indicatorGroup
										.findViewById(Res.id.dateinfo))
										.setText(group.getTitle());
								((TextView) indicatorGroup.findViewById(Res.id.count))
										.setText(group.getKind() + "");
							}
						}
					}
					oldGroupPos = groupPos;
					// Until a group row has been measured, rebinding and push-up are skipped.
					if (indicatorGroupHeight == 0)
						return;

					// When a new group reaches the top, the header's child 0 is rebound through
					// getGroupView and that group becomes the tracked one, so bindGroupView
					// refreshes the header's date tag.
					if (groupPos != indicatorGroupId) {
						mDateAdapter.getGroupView(groupPos, true,
								indicatorGroup.getChildAt(0), null);
						indicatorGroupId = groupPos;
						Log.e(TAG_LOG, "bind to new group,group position = "
								+ groupPos);
						mDateAdapter.hideGroup(indicatorGroupId);
						mDateAdapter.notifyDataSetChanged();
					}
				}
				if (indicatorGroupId == -1)
					return;
				// Push-up effect: if the row at the header's bottom edge belongs to another group,
				// its top sets the offset; with height 40 and next group top 25, topMargin becomes
				// -15 and the header slides up 15 px; otherwise top equals height and the margin
				// is 0.
				int top = indicatorGroupHeight;
				pos = view.pointToPosition(0, indicatorGroupHeight);
				if (pos != AdapterView.INVALID_POSITION) {
					long packedPos = listV.getPackedPositionAt(pos);
					int groupPos = ExpandableListView.getPackedPositionGroup(packedPos);
					if (groupPos != indicatorGroupId) {
						View nextGroupView = listV
								.getChildAt(pos - listV.getFirstVisiblePosition());
						top = nextGroupView.getTop();
					}
				}
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) indicatorGroup
						.getLayoutParams();
				params.topMargin = -(indicatorGroupHeight - top);
				indicatorGroup.setLayoutParams(params);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListViewExt view, int scrollState) {
		}

		public void registerObserver() {
			registerDataSetObserver(mDataObserver);
		}

		public void setMode(int inmode) {
			this.inmode = inmode;
		}

		public void unRegisterObserver() {
			unregisterDataSetObserver(mDataObserver);
		}

		/**
		 * Loads the date groups for the current scope; on completion it swaps them in unless the
		 * page is closed, and then replays any refresh that was waiting.
		 */
		class QueryTask extends AsyncTask<Void, Void, Cursor> {

			private String serverUUID;

			/**
			 * Uses the NAS id captured in onPreExecute, the page mode and the device filter to
			 * pick one of four group queries.
			 */
			@Override
			protected Cursor doInBackground(Void... params) {
				Cursor cursor = null;
				if (!isSearchByIPCamera) {
					if (mode == -1)
						cursor = MediaQuery.queryGroupsByNas(
								RecordedVideosPage.this.mContext, serverUUID);
					else
						cursor = MediaQuery.queryGroupsByNasAndMode(
								RecordedVideosPage.this.mContext, serverUUID, mode);
				} else {
					if (mode == -1)
						cursor = MediaQuery.queryGroupsByMac(
								RecordedVideosPage.this.mContext, serverUUID,
								macId);
					else
						cursor = MediaQuery.queryGroupsByMacAndMode(
								RecordedVideosPage.this.mContext, serverUUID,
								macId, mode);
				}
				return cursor;
			}

			@Override
			protected void onPostExecute(Cursor result) {
				// A result arriving after close is closed and not applied, but the busy flag is
				// still cleared below.
				if (bclosed && result != null) {
					result.close();
					result = null;
				}
				if (result != null) {
					changeCursor(result);
					if (result.getCount() > 0) {
						noVideo.setVisibility(View.GONE);
						indicatorGroup.setVisibility(View.VISIBLE);
					} else {
						noVideo.setVisibility(View.VISIBLE);
						indicatorGroup.setVisibility(View.GONE);
					}
					listFooter
							.setVisible(PurchaseUtils
									.isStd(cur_dvr_planInfo)
									&& result.getCount() > 0);
				}
				// Cleared even when nothing was applied, so a waiting refresh always gets a chance
				// to run.
				inTaskFlag = false;
				if (waitRefresh)
					notifyContentRefresh(mode);
			}

			@Override
			protected void onPreExecute() {
				// Captured on the main thread before the background work starts, so the query uses
				// the NAS id current at that moment.
				serverUUID = nasId;
			}

		}
	}

	/**
	 * Sub-views of one child row; nameV's tag carries the row's RecordVideoData for click
	 * handling.
	 */
	static class VideoDateChildViewHolder {

		ImageView addV;
		ImageView addtransV;
		ImageView maskV;
		ImageView imgV;
		ImageView mode_D;
		ImageView mode_R;
		ImageView mode_M;
		TextView nameV;
		TextView durationV;
		View durationBlock;
	}

	/**
	 * The two labels of a group row, read by bindGroupView.
	 */
	static class VideoDateGroupViewHolder {

		TextView groupNameV;
		TextView groupCountV;
	}
}
