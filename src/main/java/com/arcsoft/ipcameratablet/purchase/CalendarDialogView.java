/*
 * Shows a month calendar of recording counts in a popup dialog. The constructor runs initViews,
 * which does several things: it inflates the layout, labels the weekday headers, wires the month
 * buttons and title, builds the dialog and registers a broadcast receiver. The constructor then
 * fills the current page with per-day counts from the record list. The ViewSwitcher holds two
 * CalendarPage views made by makeView; goTo prepares the hidden one and switches to it, and
 * selectedTime holds the shown month that the month and date-picker listeners change. showPopup
 * puts the dialog on screen, and dismissing it unregisters the receiver.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.arcsoft.data.model.MediaRecord;
import com.arcsoft.lecam.amba.calendar.CalendarInfo;
import com.arcsoft.lecam.amba.calendar.Navigator;
import com.arcsoft.lecam.amba.calendar.Utils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CalendarDialogView implements Animation.AnimationListener,
		ViewSwitcher.ViewFactory, PopupPage, Navigator {

	ViewSwitcher switcher;
	Time selectedTime;
	/**
	 * Offsets 1 to 7 that initViews adds to the locale's start day to pick the weekday shown in
	 * each header column.
	 */
	private static final int dayOfWeekIndexes[] = { 1, 2, 3, 4, 5, 6, 7 };
	private AlertDialog dialog;
	private View rootView;
	private ImageButton nextButton;
	private ImageButton previousButton;
	private ProgressBar progressBar;
	private int firstDayOfWeek;
	private Animation slideDownInAnim;
	private Animation slideUpInAnim;
	private Animation slideDownOutAnim;
	private Animation slideUpOutAnim;
	private String deviceName = "";
	String deviceId = "";
	private String info = "";
	private long initialTime = System.currentTimeMillis();
	private int viewMode;
	Context context;
	/**
	 * Items are cast to MediaRecord in buildDayCounts; a null list gives an empty map.
	 */
	private List dayCounts;
	/**
	 * Header label ids in column order; column i gets the weekday computed from
	 * dayOfWeekIndexes[i].
	 */
	private static final int[] dayViewIds = { Res.id.day0, Res.id.day1,
			Res.id.day2, Res.id.day3, Res.id.day4, Res.id.day5, Res.id.day6 };

	public CalendarDialogView(Context context, String deviceName,
			String deviceId, String info, int viewMode, long time,
			List dayCounts) {
		super();
		this.context = context;
		this.deviceName = deviceName;
		this.deviceId = deviceId;
		this.info = info;
		this.viewMode = viewMode;
		this.initialTime = time;
		this.dayCounts = dayCounts;
		// initViews must run first because it creates the switcher and its pages, which
		// populateCurrentView reads.
		initViews();
		populateCurrentView();
	}

	/**
	 * Shows the dialog before setting its content and size, then places it by the anchor. The size
	 * is 340 by 400 dp converted to pixels, with +0.5 rounding to the nearest pixel: at density
	 * 2.0 that is 680 by 800 px.
	 */
	private void positionDialog(View anchor, AlertDialog dialog) {
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		dialog.setContentView(rootView);
		DisplayMetrics metrics = new DisplayMetrics();
		dialog.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = (int) (340 * metrics.density + 0.5f);
		p.height = (int) (400 * metrics.density + 0.5f);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Align the popup's right edge with the anchor, just below it
		p.x = (int) (location[0] + anchor.getWidth() - p.width - 20 + 0.5f);
		// p.y is the anchor's height alone, not its position on screen. Example for p.x: an anchor
		// at x=1000 with width 100 and a popup 680 wide gives 1000+100-680-20 = 400.
		p.y = (int) (anchor.getHeight() + 0.5f);
		// TOP|LEFT gravity makes x and y offsets from the top-left corner.
		dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
		dialog.getWindow().setAttributes(p);
	}

	@Override
	public int getWeekStartDay() {
		return firstDayOfWeek;
	}

	/**
	 * A tapped day with recordings has told the video list to jump to that date, so the calendar
	 * closes.
	 */
	@Override
	public void onEventOpened() {
		dismiss();
	}

	public void updateTitle(Time month) {
		TextView titleLabel = (TextView) rootView
				.findViewById(Res.id.title);
		titleLabel.setText(new StringBuffer(Utils.formatMonthYear(context,
				month)).toString());
	}

	public void showPopup(View anchor) {
		positionDialog(anchor, dialog);
	}

	/**
	 * Only the page on screen gets the counts, and the map is rebuilt from dayCounts on each call.
	 */
	void populateCurrentView() {
		CalendarPage calendarPage = (CalendarPage) switcher.getCurrentView();
		calendarPage.setDayCounts(buildDayCounts());
	}

	/**
	 * Keys each record by its title, which is also stored as the date; pos is the record's list
	 * index and count comes from getKind. A repeated title overwrites the earlier entry, so the
	 * later index is kept.
	 */
	HashMap buildDayCounts() {
		HashMap dayCountsMap = new HashMap();
		if (dayCounts != null) {
			for (int i = 0; i < dayCounts.size(); i++) {
				MediaRecord record = (MediaRecord) dayCounts.get(i);
				CalendarInfo calendarInfo = new CalendarInfo();
				calendarInfo.setPos(i);
				calendarInfo.setDate(record.getTitle());
				calendarInfo.setCount(record.getKind());
				dayCountsMap.put(record.getTitle(), calendarInfo);
			}
		}
		return dayCountsMap;
	}

	protected void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(Res.layout.tbpage_calendar,
                null);
		selectedTime = new Time();
		selectedTime.set(this.initialTime);
		selectedTime.normalize(true);

		Calendar calendar = Calendar.getInstance();// 获得一个日历
		firstDayOfWeek = calendar.getFirstDayOfWeek();
		// firstDayOfWeek uses Calendar constants, Sunday 1 to Saturday 7, so startDay ends up as
		// firstDayOfWeek - 2.
		int startDay = firstDayOfWeek - 1;
		startDay -= 1;

		for (int i = 0; i < 7; i++) {
			// With Monday (2), startDay is 0, so column 0 gives 1 % 7 + 1 = 2 (Monday) and column
			// 6 gives 7 % 7 + 1 = 1 (Sunday). With Sunday (1), startDay is -1 and column 0 gives 0
			// % 7 + 1 = 1. The results are the Calendar constants that
			// DateUtils.getDayOfWeekString takes.
			int dayOfWeek = (dayOfWeekIndexes[i] + startDay) % 7 + 1;
			String dayOfWeekString = DateUtils.getDayOfWeekString(dayOfWeek,
					DateUtils.LENGTH_MEDIUM);
			TextView label = (TextView) rootView
					.findViewById(dayViewIds[i]);
			label.setText(dayOfWeekString);
		}
		TextView titleLabel = (TextView) rootView
				.findViewById(Res.id.title);
		titleLabel.setText(Utils.formatMonthYear(context, selectedTime));

		progressBar = (ProgressBar) rootView
				.findViewById(Res.id.progress_circular);
		switcher = (ViewSwitcher) rootView
				.findViewById(Res.id.switcher);
		// setFactory asks makeView for both pages right away, so selectedTime must already be set
		// above.
		switcher.setFactory(this);

		switcher.getCurrentView().requestFocus();

		previousButton = (ImageButton) rootView
				.findViewById(Res.id.before);
		previousButton.setOnClickListener(new PreviousMonthClickListener(this));

		nextButton = (ImageButton) rootView
				.findViewById(Res.id.after);
		nextButton.setOnClickListener(new NextMonthClickListener(this));

		titleLabel.setOnClickListener(new DatePickerClickListener(this));

		AlertDialog.Builder builder;
		// Below version 11 the builder is made without the PopupDialog style.
		if (SystemUtils.getVersionNO() < 11) {
			builder = new AlertDialog.Builder(context);
		} else {
			builder = new AlertDialog.Builder(context, Res.style.PopupDialog);
		}
		dialog = builder.create();
		// Pairs with the registerReceiver call at the end of this method: dismissing the dialog
		// unregisters videoReceiver.
		dialog.setOnDismissListener(new ReceiverUnregisterListener(this));
		
		slideDownInAnim = AnimationUtils.loadAnimation(context,
                Res.anim.slide_down_in);
		slideDownOutAnim = AnimationUtils.loadAnimation(context,
                Res.anim.slide_down_out);
		slideUpInAnim = AnimationUtils.loadAnimation(context,
                Res.anim.slide_up_in);
		slideUpOutAnim = AnimationUtils.loadAnimation(context,
                Res.anim.slide_up_out);

		// Only the incoming animations get the listener, so onAnimationEnd fires once per animated
		// switch, when the new page has slid in.
		slideDownInAnim.setAnimationListener(this);
		slideUpInAnim.setAnimationListener(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.DXGTech.SeeingCloud.videochanged");
		filter.addAction("com.DXGTech.SeeingCloud.videocompleted");
		context.registerReceiver(videoReceiver, filter);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		CalendarPage cp = (CalendarPage) switcher.getCurrentView();
		cp.onSwitchFinished();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Does nothing if the dialog was never built.
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void goTo(Time time, boolean animation) {
		updateTitle(time);

		CalendarPage currentPage = (CalendarPage) switcher.getCurrentView();
		Time pageTime = currentPage.getTime();

		if (animation) {
			// Months are compared as month + year * 12. From March 2024 (2 + 24288 = 24290) to
			// February 2024 (24289) is backwards and slides down; the same month or a later one
			// slides up.
			int pos = pageTime.month + pageTime.year * 12;
			int newPos = time.month + time.year * 12;
			if (newPos < pos) {
				switcher.setInAnimation(slideDownInAnim);
				switcher.setOutAnimation(slideDownOutAnim);
			} else {
				switcher.setInAnimation(slideUpInAnim);
				switcher.setOutAnimation(slideUpOutAnim);
			}
		} else {
			// With no animations the page switch is instant.
			switcher.setInAnimation(null);
			switcher.setOutAnimation(null);
		}

		// The hidden page takes the current selection mode and the new time, and is refreshed and
		// filled before showNext makes it visible.
		CalendarPage page = (CalendarPage) switcher.getNextView();
		page.setSelectionMode(currentPage.getSelectionMode());
		page.setSelectedTime(time);
		page.refresh();
		page.populateDays();
		switcher.showNext();
		page.requestFocus();
		// Stores the passed object itself; the month listeners pass selectedTime, so they go on
		// changing this same instance.
		selectedTime = time;
	}

	@Override
	public void goToToday() {
		Time time = new Time();
		time.set(System.currentTimeMillis());
		time.minute = 0;
		time.second = 0;
		// Minutes and seconds are zeroed before normalizing; normalize(false) takes the isDst flag
		// into account.
		time.normalize(false);
		TextView tv = (TextView) rootView
				.findViewById(Res.id.title);
		tv.setText(Utils.formatMonthYear(context, time));

		selectedTime = time;
		CalendarPage page = (CalendarPage) switcher.getCurrentView();
		page.setSelectedTime(time);
		page.refresh();
	}

	@Override
	public View makeView() {
		CalendarPage calendarPage = new CalendarPage(context, this, deviceName,
				deviceId, viewMode, this);
		calendarPage.setLayoutParams(new FrameLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		calendarPage.setSelectedTime(selectedTime);
		return calendarPage;
	}

	/**
	 * Field initialisers run before the constructor body, so this receiver already exists when
	 * initViews registers it.
	 */
	BroadcastReceiver videoReceiver = new VideoChangeReceiver(this);
}
