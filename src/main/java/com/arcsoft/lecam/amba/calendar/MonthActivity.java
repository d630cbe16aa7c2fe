package com.arcsoft.lecam.amba.calendar;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.MonthDisplayHelper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.arcsoft.data.model.MediaRecord;
import com.arcsoft.lecam.common.Res;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The phone's recorded-video calendar. RecordedVideosWithModeActivity opens it with the date
 * groups of the shown page ("com.DXGTech.SeeingCloud.datelist", MediaRecord titles "yyyy/MM/dd"
 * with the video count as kind) and the shown date ("com.DXGTech.SeeingCloud.fromdate", ms). Days
 * with videos show their count; tapping one broadcasts "com.DXGTech.SeeingCloud.videodatechange"
 * with the group position, which moves the video list there, and closes the calendar.
 */
public class MonthActivity extends Activity implements Navigator {

	static final String ACTION_DATE_CHANGE = "com.DXGTech.SeeingCloud.videodatechange";
	static final String EXTRA_GROUP_POS = "com.DXGTech.SeeingCloud.grouppos";

	private HashMap<String, CalendarInfo> eventMap = new HashMap<String, CalendarInfo>();
	private DayOfMonthCursor cursor;
	private int firstDayOfWeek;
	private TextView titleView;
	private GridView monthGrid;
	private final MonthAdapter adapter = new MonthAdapter();

	/**
	 * Keys each date group by its title; a repeated title keeps the later group, and pos is the
	 * group's index in the list.
	 */
	static HashMap<String, CalendarInfo> buildDayCounts(List<?> dayCounts) {
		HashMap<String, CalendarInfo> map = new HashMap<String, CalendarInfo>();
		// A null or missing list gives an empty map, and then no day shows videos.
		if (dayCounts != null) {
			for (int i = 0; i < dayCounts.size(); i++) {
				Object o = dayCounts.get(i);
				// Skipped entries still use up an index, so pos always matches the list index.
				if (!(o instanceof MediaRecord)) {
					continue;
				}
				MediaRecord record = (MediaRecord) o;
				CalendarInfo info = new CalendarInfo();
				info.setPos(i);
				info.setDate(record.getTitle());
				info.setCount(record.getKind());
				map.put(record.getTitle(), info);
			}
		}
		return map;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.layout.page_calendar);

		Intent intent = getIntent();
		// Any other serialized type is treated as no list.
		Object list = intent.getSerializableExtra("com.DXGTech.SeeingCloud.datelist");
		eventMap = buildDayCounts(list instanceof List ? (List<?>) list : null);

		Time from = new Time();
		// Without a date extra the calendar opens on the current month.
		from.set(intent.getLongExtra("com.DXGTech.SeeingCloud.fromdate", System.currentTimeMillis()));
		firstDayOfWeek = Utils.getFirstDayOfWeek();

		titleView = (TextView) findViewById(Res.id.title);
		TextView cameraName = (TextView) findViewById(Res.id.ipcamera_name);
		if (cameraName != null) {
			cameraName.setText(intent.getStringExtra("com.DXGTech.SeeingCloud.devicename"));
		}
		int[] dayIds = { Res.id.day0, Res.id.day1, Res.id.day2, Res.id.day3, Res.id.day4, Res.id.day5, Res.id.day6 };
		for (int i = 0; i < 7; i++) {
			// Time.SUNDAY == 0 and Calendar.SUNDAY == 1.
			int dayOfWeek = (firstDayOfWeek + i) % 7 + Calendar.SUNDAY;
			((TextView) findViewById(dayIds[i])).setText(DateUtils.getDayOfWeekString(dayOfWeek, DateUtils.LENGTH_SHORT));
		}

		monthGrid = (GridView) findViewById(Res.id.month_container);
		// Seven columns match the 7 columns of the helper, so a position maps to row position / 7
		// and column position % 7.
		monthGrid.setNumColumns(7);
		// The adapter is set before goTo creates the cursor. getCount returns 0 until then.
		monthGrid.setAdapter(adapter);
		monthGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openDay(position / 7, position % 7);
			}
		});
		findViewById(Res.id.before).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the helper's month changes; the selected row and column stay as they were.
				cursor.previousMonth();
				refresh();
			}
		});
		findViewById(Res.id.after).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cursor.nextMonth();
				refresh();
			}
		});

		goTo(from, false);
	}

	@Override
	public void goTo(Time time, boolean animate) {
		// firstDayOfWeek is 0-based with Sunday = 0, and the helper wants Calendar constants, so 1
		// is added.
		cursor = new DayOfMonthCursor(time.year, time.month, time.monthDay, firstDayOfWeek + Calendar.SUNDAY);
		refresh();
	}

	@Override
	public void goToToday() {
		Time now = new Time();
		now.setToNow();
		goTo(now, false);
	}

	int getShownYear() {
		return cursor.getYear();
	}

	int getShownMonth() {
		return cursor.getMonth();
	}

	/**
	 * The date group shown in a grid cell, or null for days of another month or without videos.
	 */
	final CalendarInfo getInfoAt(int row, int column) {
		if (!cursor.isWithinCurrentMonth(row, column)) {
			return null;
		}
		// The helper's month is 0-based while the key holds the calendar month, e.g. March is 2
		// here and 03 in the key.
		String key = Utils.formatDateKey(cursor.getYear(), cursor.getMonth() + 1, cursor.getDayAt(row, column));
		return eventMap.get(key);
	}

	/**
	 * Opens the videos of a cell: days with videos broadcast their group position and end the
	 * calendar; other cells do nothing. Returns whether the day was opened.
	 */
	final boolean openDay(int row, int column) {
		CalendarInfo info = getInfoAt(row, column);
		if (info == null) {
			return false;
		}
		// The selection is only moved for days that are actually opened.
		cursor.setSelectedRowColumn(row, column);
		Intent it = new Intent(ACTION_DATE_CHANGE);
		it.putExtra(EXTRA_GROUP_POS, info.getPos());
		sendBroadcast(it);
		finish();
		return true;
	}

	private void refresh() {
		Time month = new Time();
		// Set to the 1st of the shown month; only the month and year are used for the title.
		month.set(1, cursor.getMonth(), cursor.getYear());
		titleView.setText(Utils.formatMonthYear(this, month));
		adapter.notifyDataSetChanged();
	}

	/** The 42 cells of the shown month, row by row. */
	class MonthAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// 6 rows of 7 columns, the whole grid of the helper, including days of the
			// neighbouring months.
			return cursor == null ? 0 : 42;
		}

		@Override
		public Object getItem(int position) {
			return getInfoAt(position / 7, position % 7);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are restyled in full below, because they may come from any of the
			// three colour states.
			TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(MonthActivity.this);
			tv.setGravity(Gravity.CENTER);
			tv.setMinHeight(96);
			int row = position / 7;
			int column = position % 7;
			MonthDisplayHelper helper = cursor;
			int day = helper.getDayAt(row, column);
			CalendarInfo info = getInfoAt(row, column);
			// Days with videos show the count on a second line, e.g. "14\n(3)".
			tv.setText(info == null ? String.valueOf(day) : day + "\n(" + info.getCount() + ")");
			if (!helper.isWithinCurrentMonth(row, column)) {
				tv.setTextColor(Color.LTGRAY);
			} else if (info != null) {
				tv.setTextColor(Color.rgb(0x33, 0xb5, 0xe5));
			} else {
				tv.setTextColor(Color.DKGRAY);
			}
			return tv;
		}
	}
}
