/*
 * Feeds an expandable grid of recorded videos grouped by date. GroupCursorTask loads the group
 * cursor, with one row per date. When a group's children are first drawn, getChildView starts a
 * VideoDateCursorTask; its result replaces the placeholder rows from getChildrenCursor and is
 * cached by date with reference counting. changeCursor bumps dataVersion and clears the per-group
 * flags, so late child results from an earlier group cursor are discarded. onScroll keeps the
 * pinned header (host.topGroupLayout) matched to the group at the top of the list and passes the
 * visible rows to thumbnail loading.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.media.model.DataItem;
import com.arcsoft.data.model.MediaRecord;
import com.arcsoft.media.util.DataItemParser;
import com.arcsoft.homelink.database.RecordVideoDao;
import com.arcsoft.homelink.model.RecordVideoData;
import com.arcsoft.homelink.query.MediaQuery;
import com.arcsoft.ipcameratablet.widget.AbsListViewExt;
import com.arcsoft.ipcameratablet.widget.ExpandableListGridView;
import com.arcsoft.ipcameratablet.widget.GridItemLayoutParams;
import com.arcsoft.ipcameratablet.widget.OnScrollListener;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.data.MediaMockCursorImpl;
import com.arcsoft.lecam.amba.data.ReleaseCountCursor;
import com.arcsoft.lecam.amba.utils.BitmapManager;
import com.arcsoft.lecam.amba.utils.MusicUtils;
import com.arcsoft.lecam.amba.utils.ThumbPathInfo;
import com.arcsoft.lecam.amba.widget.SimpleCursorTreeAdapterFix;
import com.arcsoft.lecam.common.Res;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class VideoDateAdapter extends SimpleCursorTreeAdapterFix implements
		OnScrollListener {
	final RecordedVideoPage host;
	/**
	 * The group whose date and count are mirrored into the pinned header when its views are bound.
	 */
	private int selectedGroup = 0;
	/**
	 * Groups whose child query has been started since the last changeCursor, so getChildView
	 * starts at most one task per group.
	 */
	private final SparseBooleanArray boundGroups = new SparseBooleanArray();
	/**
	 * Groups whose children come from the real cached cursor rather than placeholder rows;
	 * getThumbPathInfo returns empty paths for the others.
	 */
	final SparseBooleanArray loadedGroups = new SparseBooleanArray();
	/**
	 * Maps a date string to its ReleaseCountCursor. Each entry holds one reference, which
	 * releaseCursors or a replacing load gives back.
	 */
	final HashMap cursorCache = new HashMap();
	/**
	 * Incremented on every changeCursor; VideoDateCursorTask compares it with the value it
	 * captured to drop stale results.
	 */
	long dataVersion = 0;
	private String lastDate = "";
	private String lastCount = "";
	BitmapManager thumbManager;
	/**
	 * Flat list position of the child being built. getChildView sets it and bindChildView reads it
	 * for the thumbnail request.
	 */
	private int flatPosition;
	private int lastScrollGroup = 0;
	/**
	 * True while a GroupCursorTask runs; reloadPending records that loadCursor was called again
	 * during that time.
	 */
	boolean loading = false;
	boolean reloadPending = false;
	/**
	 * Compared with host.groupIndex to decide whether this adapter drives thumbManager (row
	 * counts, visible rows, closing).
	 */
	int viewMode = -2;
	/**
	 * True while changeCursor swaps cursors and expands groups, so that RowCountObserver skips the
	 * intermediate notifications.
	 */
	boolean changingCursor = false;

	DataSetObserver observer = new RowCountObserver(this);

	/**
	 * Passes a null cursor and empty column mappings, so bindGroupView and bindChildView do all of
	 * the binding.
	 */
	public VideoDateAdapter(RecordedVideoPage page) {
		super(page.context, null, R.layout.tbp_video_date_group, new String[0],
				new int[0], R.layout.p_video_date_child_gridview, new String[0],
				new int[0]);
		host = page;

		thumbManager = new BitmapManager(host.context,
				new ThumbCallback(this));
	}

	final ThumbPathInfo getThumbPathInfo(int position) {
		// Converts the flat position into a packed group/child position. Group headers and groups
		// still showing placeholder rows get an empty path pair.
		long pos = host.videoList.getExpandableListPosition(position);
		if (ExpandableListView.getPackedPositionType(pos) == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			return new ThumbPathInfo("", "");
		}

		int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
		if (!isGroupLoaded(groupPosition)) {
			return new ThumbPathInfo("", "");
		}

		int childPosition = ExpandableListView.getPackedPositionChild(pos);
		Cursor cur = (Cursor) getChild(groupPosition, childPosition);
		RecordVideoData videoInfo = MediaQuery.readRecordVideo(cur);
		String cloudPath = RecordVideoDao.buildUrl(ASCManager.token,
				videoInfo, false);
		// Type 0 videos are keyed by their id and all other types by their stored name.
		String fileName = videoInfo.getType() != 0 ? videoInfo.getName() : String.valueOf(videoInfo.getId());
		return new ThumbPathInfo(cloudPath, fileName);
	}

	private boolean isGroupLoaded(int groupPosition) {
		return loadedGroups.get(groupPosition);
	}

	public void registerObserver() {
		registerDataSetObserver(observer);
	}

	public void setSelectedGroup(int position) {
		selectedGroup = position;
	}

	/**
	 * Drops the cached child cursors and hides both the empty view and the pinned header; with
	 * releaseGroup the group cursor is detached as well.
	 */
	public void releaseCursors(boolean releaseGroup) {
		reloadPending = false;
		host.noVideoView.setVisibility(View.GONE);
		host.topGroupLayout.setVisibility(View.GONE);
		if (releaseGroup)
			changeCursor(null);
		if (viewMode == host.groupIndex)
			thumbManager.close();
		// Gives back the cache's reference on each child cursor before the map is cleared.
		Iterator iterator = cursorCache.values().iterator();
		do {
			if (!iterator.hasNext())
				break;
			ReleaseCountCursor c = (ReleaseCountCursor) iterator.next();
			c.releaseReference();
		} while (true);
		cursorCache.clear();
	}

	public void unregisterObserver() {
		unregisterDataSetObserver(observer);
	}

	public void setViewMode(int vm) {
		viewMode = vm;
	}

	@Override
	protected void bindChildView(View view, Context context, Cursor cursor,
			boolean isLastChild) {
		ChildViewHolder holder = (ChildViewHolder) view.getTag();
		RecordVideoData videoInfo = MediaQuery.readRecordVideo(cursor);
		holder.nameView.setTag(videoInfo);
		holder.thumbView.setTag(videoInfo);
		// Time zone id like "GMT+8:00" built from the fractional hour offset.
		StringBuilder timezone = new StringBuilder();
		timezone.append("GMT");
		// The hour offset becomes a GMT id. For example, 5.5 gives hour 5 and minute 30, so
		// "GMT+5:30", while -3.5 goes through its absolute value to give "GMT-3:30".
		if (videoInfo.getTimezone() >= 0.0) {
			double tz = videoInfo.getTimezone();
			int hour = (int) Math.floor(tz);
			int minute = (int) ((tz - hour) * 60);
			timezone.append("+").append(
					hour + ":" + (minute == 0 ? "00" : minute));
		} else {
			double tz = Math.abs(videoInfo.getTimezone());
			int hour = (int) Math.floor(tz);
			int minute = (int) ((tz - hour) * 60);
			timezone.append("-").append(
					hour + ":" + (minute == 0 ? "00" : minute));
		}
		host.timeFormat.setTimeZone(TimeZone.getTimeZone(timezone.toString()));
		// The start time is stored in seconds and scaled to milliseconds, and the shared
		// host.timeFormat now renders it in the video's own zone.
		holder.nameView.setText(host.timeFormat.format(videoInfo.getStartTime() * 1000L));
		
		// The duration shows only for type 0 and type 1 hides it; any other type leaves the block
		// as the recycled view had it.
		if(videoInfo.getType()==0){
			long durationMs = videoInfo.getDuration();
			holder.durationView.setText(MusicUtils
					.makeTimeString(context, durationMs));
			holder.durationBlock.setVisibility(View.VISIBLE);
		}else if(videoInfo.getType()==1){
			holder.durationBlock.setVisibility(View.GONE);
		}

		// Modes 1 to 3 each show exactly one icon; any other mode keeps whatever icons the view
		// had from its previous binding.
		switch (videoInfo.getMode()) {
		case 1:
			holder.modeDriveView.setVisibility(View.GONE);
			holder.modeRecordView.setVisibility(View.GONE);
			holder.modeMotionView.setVisibility(View.VISIBLE);
			break;
		case 2:
			holder.modeDriveView.setVisibility(View.VISIBLE);
			holder.modeRecordView.setVisibility(View.GONE);
			holder.modeMotionView.setVisibility(View.GONE);
			break;
		case 3:
			holder.modeDriveView.setVisibility(View.GONE);
			holder.modeRecordView.setVisibility(View.VISIBLE);
			holder.modeMotionView.setVisibility(View.GONE);
			break;

		default:
			break;
		}

		// The add marker shows only during multi-select, and only for videos already in the edit
		// bar.
		holder.addButton.setVisibility(View.GONE);
		if (host.multiSelectBar.isMultiSelecting()) {
			if (host.multiSelectBar.isInEditBar(videoInfo)) {
				holder.addButton.setVisibility(View.VISIBLE);
			}
		}

		// Thumbnails are requested only on cloud pages, keyed by the flat position that
		// getChildView stored.
		if (host.isCloud)
			thumbManager.addRequest(flatPosition, holder.thumbView,
					Res.drawable.default_video);

	}

	@Override
	protected void bindGroupView(View view, Context context, Cursor cursor,
			boolean isExpanded) {
		GroupViewHolder holder = (GroupViewHolder) view.getTag();
		TextView dateView;
		TextView numberView;
		DataItem group = DataItemParser.parse(cursor);
		String date = group.getDate();
		if (holder != null) {
			dateView = holder.dateView;
			numberView = holder.countView;
		} else {
			dateView = (TextView) view.findViewById(Res.id.dateinfo);
			numberView = (TextView) view.findViewById(Res.id.count);
		}

		// An empty date falls back to the literal "1970/01/01" so that dayFormat.parse still gets
		// a value.
		if (date == null || date.length() == 0)
			date = "1970/01/01";
		try {
			Date groupDate = host.dayFormat.parse(date);
			// "Today" is shown when year, month and day match host.currentDate. Otherwise
			// host.defaultDateFormat chooses between the locale's medium format and
			// host.dateFormat.
			if (groupDate.getYear() == host.currentDate.getYear()
					&& groupDate.getMonth() == host.currentDate.getMonth()
					&& groupDate.getDate() == host.currentDate.getDate()) {
				dateView.setText(host.context.getResources().getString(
						Res.string.today));
			} else {
				dateView
						.setText(host.defaultDateFormat ? DateFormat
								.getDateInstance(DateFormat.MEDIUM,
										java.util.Locale.getDefault())
								.format(groupDate).toString() : android.text.format.DateFormat
								.format(host.dateFormat, groupDate));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// A group with no child rows releases the child cursors and requests a new group load,
		// which loadCursor only queues if a load is already running.
		int numberInGroup = getChildrenCount(cursor.getPosition());
		if (numberInGroup == 0) {
			releaseCursors(false);
			loadCursor(viewMode);
		}

		numberView.setText(String.format(host.context.getResources().getString(
				Res.string.record_video_count), Integer.valueOf(numberInGroup)));
		// For the selected group, the pinned header gets the same date text and count, and its tag
		// is set to the parsed Date.
		if (selectedGroup == cursor.getPosition()) {
			lastDate = (date == null || date.length() == 0) ? "1970/01/01"
					: date;
			lastCount = String.valueOf(numberInGroup);
			dateView = (TextView) host.topGroupLayout
					.findViewById(Res.id.dateinfo);
			numberView = (TextView) host.topGroupLayout
					.findViewById(Res.id.count);
			if (dateView != null && numberView != null) {
				try {
					Date groupDate = host.dayFormat.parse(lastDate);
					host.topGroupLayout.setTag(groupDate);
					if (groupDate.getYear() == host.currentDate.getYear()
							&& groupDate.getMonth() == host.currentDate
									.getMonth()
							&& groupDate.getDate() == host.currentDate
									.getDate()) {
						dateView.setText(host.context.getResources()
								.getString(Res.string.today));
					} else {
						dateView
								.setText(host.defaultDateFormat ? DateFormat
										.getDateInstance(DateFormat.MEDIUM,
												java.util.Locale.getDefault())
										.format(groupDate).toString()
										: android.text.format.DateFormat.format(host.dateFormat,
												groupDate));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

				numberView.setText(String.format(host.context.getResources()
						.getString(Res.string.record_video_count),
						lastCount));
			}
		}
	}

	/**
	 * Sums the per-date counts stored in the group rows, not the loaded child rows. It returns 0
	 * for a null or empty cursor and leaves a non-empty group cursor positioned past its last row.
	 */
	public int getTotalCount() {
		int count = 0;
		Cursor c = getCursor();
		if (c != null) {
			c.moveToFirst();
			int groupCount = c.getCount();
			if (groupCount > 0)
				do {
					count += DataItemParser.parse(c).getCount();
				} while (c.moveToNext());
		}
		return count;
	}

	/**
	 * At most one GroupCursorTask runs at a time. Calls made while one runs collapse into a single
	 * follow-up load, which GroupCursorTask starts with host.groupIndex.
	 */
	public void loadCursor(int vm) {
		setViewMode(vm);
		if (loading) {
			reloadPending = true;
		} else {
			loading = true;
			reloadPending = false;
			(new GroupCursorTask(this)).execute(new Void[0]);
		}
	}

	@Override
	public void changeCursor(Cursor cursor) {
		// Pending child loads and per-group flags are invalidated before the swap, because the
		// same group positions may now hold different dates.
		dataVersion++;
		boundGroups.clear();
		loadedGroups.clear();
		// Every group is expanded so that all dates show open. Observer calls during this are
		// skipped and replaced by the single onChanged call at the end.
		changingCursor = true;
		super.changeCursor(cursor);
		ExpandableListAdapter exadapter = host.videoList
				.getExpandableListAdapter();
		int numberOfGroup = exadapter == null ? 0 : exadapter.getGroupCount();
		for (int i = 0; i < numberOfGroup; i++)
			host.videoList.expandGroup(i);

		changingCursor = false;
		observer.onChanged();
	}

	/**
	 * Returns one MediaRecord per group row, in group order.
	 */
	public List getGroups() {
		List groups = new ArrayList();
		int numberOfGroup = getGroupCount();
		for (int i = 0; i < numberOfGroup; i++)
			groups.add((MediaRecord) DataItemParser.parse(getGroup(i)));

		return groups;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// flatPosition is saved before the super call, because bindChildView runs inside that call
		// and uses it for the thumbnail request.
		long packedPos = ExpandableListView.getPackedPositionForChild(
				groupPosition, childPosition);
		flatPosition = host.videoList.getFlatListPosition(packedPos);

		// On the first child request for this group since the last cursor change, the pinned
		// header is updated if this is the selected group, and the child query for the group's
		// date is started.
		if (!boundGroups.get(groupPosition)) {
			boundGroups.put(groupPosition, true);
			DataItem videoGroup = DataItemParser
					.parse(getGroup(groupPosition));
			String date = videoGroup.getDate();
			TextView numberView;
			if (selectedGroup == groupPosition) {
				numberView = (TextView) host.topGroupLayout
						.findViewById(Res.id.count);
				if (numberView != null)
					numberView.setText(String.format(host.context
							.getResources().getString(
									Res.string.record_video_count),
							Integer.valueOf(videoGroup.getCount())));
				String parseDate = date;
				if (parseDate == null || parseDate.length() == 0)
					parseDate = "1970/01/01";
				try {
					host.topGroupLayout.setTag(host.dayFormat.parse(parseDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			(new VideoDateCursorTask(this, date, groupPosition))
					.execute(new Void[0]);
		}
		return super.getChildView(groupPosition, childPosition, isLastChild,
				convertView, parent);
	}

	@Override
	public Cursor getChildrenCursor(Cursor groupCursor) {
		DataItem group = DataItemParser.parse(groupCursor);
		String date = group.getDate();
		if (date != null && date.length() != 0) {
			if (date.toLowerCase().equals("other")) {
			}
		}
		ReleaseCountCursor mc = (ReleaseCountCursor) cursorCache.get(group.getDate());
		AbstractCursor childCursor = mc;
		if (childCursor != null) {
			mc.addReference();
			loadedGroups.put(groupCursor.getPosition(), true);
		} else {
			// Placeholder rows until the real cursor for this date is loaded.
			childCursor = new MediaMockCursorImpl(2, group.getCount());
		}
		return childCursor;
	}

	@Override
	public View newChildView(Context context, Cursor cursor, boolean isLastChild,
			ViewGroup parent) {
		View view = super.newChildView(context, cursor, isLastChild, parent);

		ChildViewHolder holder = new ChildViewHolder();
		view.setTag(holder);

		holder.addButton = (ImageView) view.findViewById(Res.id.add);
		holder.thumbView = (ImageView) view.findViewById(Res.id.image);
		holder.modeDriveView = (ImageView) view
				.findViewById(Res.id.record_mode_d);
		holder.modeRecordView = (ImageView) view
				.findViewById(Res.id.record_mode_r);
		holder.modeMotionView = (ImageView) view
				.findViewById(Res.id.record_mode_m);
		holder.nameView = (TextView) view.findViewById(Res.id.name);
		holder.durationView = (TextView) view.findViewById(Res.id.duration);
		
		holder.durationBlock=view.findViewById(Res.id.video_duration_block);
		// Hidden by default; bindChildView shows it only for type 0 videos.
		holder.durationBlock.setVisibility(View.GONE);

		// Three columns with a 16:9 thumbnail plus a fixed text area below it.
		GridItemLayoutParams p = new GridItemLayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				((host.screenLongSide / 3 - (int) (60 * host.density)) * 9)
						/ 16 + (int) (60 * host.density));
		// Example: with screenLongSide 1920 and density 2, 1920/3 = 640, minus 120 gives 520,
		// times 9/16 gives 292, plus 120 gives a height of 412 px.
		view.setLayoutParams(p);

		return view;
	}

	@Override
	public View newGroupView(Context context, Cursor cursor,
			boolean isExpanded, ViewGroup parent) {
		// Inflated without a parent; the holder lets bindGroupView skip the view lookups.
		View view = host.inflater.inflate(Res.layout.tbp_video_date_group, null);
		GroupViewHolder holder = new GroupViewHolder();
		holder.dateView = (TextView) view.findViewById(Res.id.dateinfo);
		holder.countView = (TextView) view.findViewById(Res.id.count);
		view.setTag(holder);
		return view;
	}

	@Override
	public void onScroll(AbsListViewExt listView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		host.selectAll = true;
		// Visible rows go to the thumbnail manager only while this adapter drives it.
		if (viewMode == host.groupIndex)
			thumbManager.setVisibleRows(firstVisibleItem, firstVisibleItem
					+ visibleItemCount);
		// At the very top the list's own first header is visible, so the pinned copy is hidden.
		if (firstVisibleItem == 0) {
			host.topGroupLayout.setVisibility(View.GONE);
			return;
		}
		host.topGroupLayout.setVisibility(View.VISIBLE);
		ExpandableListGridView elistView = (ExpandableListGridView) listView;
		// Finds the item under the list's top edge, 50 px in from the left.
		int groupFlatPosition = listView.pointToPosition(50, 0);
		int groupPosition = -1;
		if (groupFlatPosition != -1) {
			long packed = elistView.getExpandableListPosition(groupFlatPosition);
			int childPosition = ExpandableListView
					.getPackedPositionChild(packed);
			groupPosition = ExpandableListView.getPackedPositionGroup(packed);
			View child;
			TextView dateView;
			TextView countView;
			// If a header is at the top, its height becomes host.pendingCount and its text is
			// copied to the pinned header. If a child row of a newly reached group is at the top,
			// the pinned header is filled from that group's raw date and count instead.
			if (childPosition == -1) {
				int viewFlatPos = groupFlatPosition
						- elistView.getFirstVisiblePosition();
				child = elistView.getChildAt(viewFlatPos);
				host.pendingCount = child.getHeight();
				dateView = (TextView) host.topGroupLayout
						.findViewById(Res.id.dateinfo);
				CharSequence date = ((TextView) child
						.findViewById(Res.id.dateinfo)).getText();
				dateView.setText(date);
				countView = (TextView) host.topGroupLayout
						.findViewById(Res.id.count);
				CharSequence count = ((TextView) child
						.findViewById(Res.id.count)).getText();
				countView.setText(count);
			} else if ((groupPosition != -1)
					&& (lastScrollGroup != groupPosition)) {
				DataItem videoGroup = DataItemParser.parse(getGroup(groupPosition));
				TextView tv = (TextView) host.topGroupLayout
						.findViewById(Res.id.dateinfo);
				tv.setText(videoGroup.getDate());
				TextView tv2 = (TextView) host.topGroupLayout
						.findViewById(Res.id.count);
				tv2.setText(videoGroup.getCount() + "");
			}
			lastScrollGroup = groupPosition;
			// The pinned header is neither rebound nor offset until a header height has been
			// measured.
			if (host.pendingCount == 0)
				return;
			// When the top group changes, the pinned header view is rebound through getGroupView.
			// The new selection is stored so that bindGroupView keeps the pinned header updated.
			if (groupPosition != host.selectedIndex) {
				View layout = host.topGroupLayout.getChildAt(0);
				host.adapter.getGroupView(groupPosition, true, layout, null);
				host.selectedIndex = groupPosition;
				Log.e(RecordedVideoPage.logTag,
						"bind to new group,group position = " + groupPosition);
				host.adapter.setSelectedGroup(host.selectedIndex);
				host.adapter.notifyDataSetChanged();
			}
		}
		// Push the pinned header up while the next group's header scrolls in.
		if (host.selectedIndex != -1) {
			// Example: with a header height of 80, if the item 80 px down belongs to the next
			// group and its top is at 30, topMargin becomes -50. If that item still belongs to the
			// selected group, moveOffset stays 80 and the margin is 0.
			int moveOffset = host.pendingCount;
			int moveinFlatPosition = elistView.pointToPosition(0, host.pendingCount);
			if (moveinFlatPosition != -1) {
				long movedPackedPosition = elistView
						.getExpandableListPosition(moveinFlatPosition);
				int movePos = ExpandableListView
						.getPackedPositionGroup(movedPackedPosition);
				if (movePos != host.selectedIndex) {
					int viewFlatPos = moveinFlatPosition
							- elistView.getFirstVisiblePosition();
					View moveinchild = elistView.getChildAt(viewFlatPos);
					moveOffset = moveinchild.getTop();
				}
			}
			android.view.ViewGroup.MarginLayoutParams layparams = (android.view.ViewGroup.MarginLayoutParams) host.topGroupLayout
					.getLayoutParams();
			layparams.topMargin = -(host.pendingCount - moveOffset);
			host.topGroupLayout.setLayoutParams(layparams);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListViewExt view, int scrollState) {
	}
}
