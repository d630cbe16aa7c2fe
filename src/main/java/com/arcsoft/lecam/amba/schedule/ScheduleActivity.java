/*
 * Shows a device's recording schedules in a list and lets the user add, edit and delete them.
 * onCreate loads the schedules with GetRecordScheduleTask, whose callback posts messages to
 * mHandler, so entries are appended and prompts are shown on the thread that built the activity.
 * Tapping a row or the add button fills one shared edit panel from a ScheduleInfoFix, and the
 * date, time and repeat listeners write the user's choices straight into that entry's
 * StreamStatus. Done and delete send the whole list to the device with SetRecordSchduleTask and go
 * back to the list at once, undoing the local change if the device reports failure. isCloseFlag,
 * set on pause and destroy, stops list refreshes while the screen is not in front.
 */
package com.arcsoft.lecam.amba.schedule;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.engine.data.StreamStatus;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.operation.GetRecordScheduleTask;
import com.arcsoft.lecam.amba.operation.SetRecordSchduleTask;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.widget.CancelableDatePickerDialog;
import com.arcsoft.lecam.amba.widget.CancelableTimePickerDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ScheduleActivity extends EnsureForeActivity {

	private static final String TAG_LOG = ScheduleActivity.class.getSimpleName();

	/**
	 * Message codes for mHandler; the task callbacks and the button listeners send them instead of
	 * touching views directly.
	 */
	private static final int REFRESH = 0;
	private static final int SHOWPROGRESS = 1;
	private static final int HIDEPROGRESS = 2;
	private static final int OPERATEPROMPT = 3;
	private static final int REFRESHFIRSTSTART = 4;
	private static final int DISCONNECTION = 5;

	private ProgressDialog loadingProgressCircle;

	/**
	 * devId comes from the launching intent and is passed to every task; strDateFormat holds the
	 * system date pattern, and null or empty means the locale's medium date format is used
	 * instead.
	 */
	String devId = "", strDateFormat;

	/**
	 * Holds ScheduleInfoFix entries in display order; the adapter, the edit panel and the task
	 * callbacks all share it, and onDestroy sets it to null, which the handler and callbacks check
	 * first.
	 */
	List scheduleList = new ArrayList();
	ScheduleAdapter mAdapter;
	LayoutInflater mInflater;
	ListView mListView;
	View okBtn;
	ImageButton deleteBtn;
	/**
	 * The edit panel is one view reused for every entry; its holder is built with click listeners,
	 * unlike the list rows.
	 */
	View mEditItemV;
	ScheduleHolder mEditHolder;
	ImageButton addScheduleBtn;
	/**
	 * Both are read once in onCreate from the system settings and decide how every date and time
	 * label is formatted.
	 */
	boolean formatDefault = false, is24Hour = false;
	boolean isCloseFlag = false;
	/**
	 * activityFinished keeps the back button from calling finish twice.
	 */
	boolean isBack = false, activityFinished = false;

	private View backBtn;

	/**
	 * The Handler is built with no Looper argument, so it runs on the thread that creates the
	 * activity; callbacks from the tasks reach the views only through it.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// After onDestroy the list is null, so messages still queued are dropped here.
			if (scheduleList == null) {
				return false;
			}
			switch (msg.what) {
			case REFRESH:
				if (!isCloseFlag) {
					mAdapter.notifyDataSetChanged();
					mListView.invalidateViews();
				}
				break;
			case SHOWPROGRESS:
				break;
			case HIDEPROGRESS:
				// Hiding progress also unlocks the add button, which starts disabled and stays so
				// until loading fails or an edit ends.
				addScheduleBtn.setEnabled(true);

				hideProgressCircle();
				// The "no schedule" label is shown only while the list is empty.
				if (scheduleList.size() > 0) {
					findViewById(R.id.schedule_no).setVisibility(View.GONE);
				} else {
					findViewById(R.id.schedule_no).setVisibility(View.VISIBLE);
				}

				break;
			case OPERATEPROMPT:
				// msg.obj carries a string resource id, not text.
				SystemUtils.showShortToast(ScheduleActivity.this,
						getString((Integer) msg.obj));
				mAdapter.notifyDataSetChanged();
				if (scheduleList.size() > 0) {
					findViewById(R.id.schedule_no).setVisibility(View.GONE);
				} else {
					findViewById(R.id.schedule_no).setVisibility(View.VISIBLE);
				}
				// The add button starts GONE in initView and first becomes visible through a
				// prompt.
				addScheduleBtn.setVisibility(View.VISIBLE);
				break;
			case REFRESHFIRSTSTART:
				// Each loaded schedule arrives as its own message, so the list grows one row at a
				// time during loading.
				scheduleList.add((ScheduleInfoFix) msg.obj);
				mAdapter.notifyDataSetChanged();
				mListView.invalidateViews();
				break;
			case DISCONNECTION:
				if (!isCloseFlag) {
					scheduleList.clear();
					mAdapter.notifyDataSetChanged();
					mListView.invalidateViews();
					findViewById(R.id.schedule_no).setVisibility(View.VISIBLE);
				}
				break;
			}
			return false;
		}
	});

	// Bit 0 stands for Sunday up to bit 6 for Saturday
	final String getMode(int repeatMask) {
		String Mode = "";
		// Common masks get a single label: 127 has all seven bits set, 62 is bits 1 to 5 (Monday
		// to Friday) and 65 is bits 0 and 6 (Sunday and Saturday).
		switch (repeatMask) {
		case 0:
			Mode += getString(R.string.schedule_none);
			break;
		case 127:
			Mode += getString(R.string.repeat_mode_erveryday);
			break;
		case 62:
			Mode += String.format("%s %s %s %s %s",
					DateUtils.getDayOfWeekString(Calendar.MONDAY,
							DateUtils.LENGTH_MEDIUM), DateUtils
							.getDayOfWeekString(Calendar.TUESDAY,
									DateUtils.LENGTH_MEDIUM), DateUtils
							.getDayOfWeekString(Calendar.WEDNESDAY,
									DateUtils.LENGTH_MEDIUM), DateUtils
							.getDayOfWeekString(Calendar.THURSDAY,
									DateUtils.LENGTH_MEDIUM), DateUtils
							.getDayOfWeekString(Calendar.FRIDAY,
									DateUtils.LENGTH_MEDIUM));
			break;
		case 65:
			Mode += String.format("%s %s", DateUtils.getDayOfWeekString(
					Calendar.SATURDAY, DateUtils.LENGTH_MEDIUM), DateUtils
					.getDayOfWeekString(Calendar.SUNDAY, DateUtils.LENGTH_MEDIUM));
			break;
		// Any other mask lists its days from Sunday onwards, each followed by a space except
		// Saturday; for example 5 (bits 0 and 2) gives Sunday then Tuesday with a trailing space.
		default:
			if ((repeatMask & 1) == 1) {
				Mode += DateUtils.getDayOfWeekString(Calendar.SUNDAY,
						DateUtils.LENGTH_MEDIUM)
						+ " ";
			}
			if ((repeatMask & 2) == 2) {
				Mode += DateUtils.getDayOfWeekString(Calendar.MONDAY,
						DateUtils.LENGTH_MEDIUM)
						+ " ";
			}
			if ((repeatMask & 4) == 4) {
				Mode += DateUtils.getDayOfWeekString(Calendar.TUESDAY,
						DateUtils.LENGTH_MEDIUM)
						+ " ";
			}
			if ((repeatMask & 8) == 8) {
				Mode += DateUtils.getDayOfWeekString(Calendar.WEDNESDAY,
						DateUtils.LENGTH_MEDIUM)
						+ " ";
			}
			if ((repeatMask & 16) == 16) {
				Mode += DateUtils.getDayOfWeekString(Calendar.THURSDAY,
						DateUtils.LENGTH_MEDIUM)
						+ " ";
			}
			if ((repeatMask & 32) == 32) {
				Mode += DateUtils.getDayOfWeekString(Calendar.FRIDAY,
						DateUtils.LENGTH_MEDIUM)
						+ " ";
			}
			if ((repeatMask & 64) == 64) {
				Mode += DateUtils.getDayOfWeekString(Calendar.SATURDAY,
						DateUtils.LENGTH_MEDIUM);
			}
			break;
		}

		return Mode;
	}

	/**
	 * Builds the payload sent by SetRecordSchduleTask: the StreamStatus of each entry in
	 * scheduleList in list order, followed by the closing entry.
	 */
	final List getScheduleInfos(List list) {
		List schedulelist = new ArrayList();
		for (Iterator iterator = scheduleList.iterator(); iterator
				.hasNext();) {
			ScheduleInfoFix info = (ScheduleInfoFix) iterator.next();
			schedulelist.add(info.getmScheduleInfo());
		}
		// an empty entry closes the list
		schedulelist.add(new StreamStatus());
		return schedulelist;
	}

	private void sendToHandler(Message msg) {
		// The local copy makes the null check and the send use the same reference, even if
		// onDestroy clears mHandler in between.
		Handler handler = mHandler;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	final void hideProgressCircle() {
		if (this.loadingProgressCircle != null) {
			this.loadingProgressCircle.dismiss();
			// Clearing the field lets this run again safely, which showProgressCircle relies on
			// before it opens a new dialog.
			this.loadingProgressCircle = null;
		}
	}

	private void initView() {
		mEditItemV = findViewById(R.id.tmp_item_layout);
		mEditHolder = initItem(mEditItemV, true);

		mAdapter = new ScheduleAdapter();
		mListView = (ListView) findViewById(R.id.list_schedule);
		mListView.setAdapter(mAdapter);
		// Clicking a row copies that entry into the edit panel and hides the list.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The action bar is shown only while the edit panel is open, so row clicks are
				// ignored during an edit.
				if (!actionBar.isShown()) {
					// holder.pos is set by getView, so it is the row's index in scheduleList.
					ScheduleHolder holder = (ScheduleHolder) view.getTag();
					ScheduleInfoFix item = (ScheduleInfoFix) scheduleList
							.get(holder.pos);

					mEditHolder.mFromDaTe.setEnabled(true);
					// Each field's tag is the entry itself, so the date, time and repeat listeners
					// know which StreamStatus to change.
					mEditHolder.mFromDaTe.setTag(item);
					mEditHolder.mFromDaTe
							.setText(formatDefault ? DateFormat
									.getDateInstance(DateFormat.MEDIUM,
											Locale.getDefault()).format(
											item.getmScheduleInfo().rangeStart * 1000)
									.toString()
									: android.text.format.DateFormat.format(strDateFormat,
											item.getmScheduleInfo().rangeStart * 1000));

					mEditHolder.mFromTime.setEnabled(true);
					mEditHolder.mFromTime.setTag(item);
					mEditHolder.mFromTime
							.setText(sdf1.format(item.getmScheduleInfo().rangeStart * 1000));
					mEditHolder.mToDaTe.setEnabled(true);
					mEditHolder.mToDaTe.setTag(item);
					mEditHolder.mToDaTe
							.setText(formatDefault ? DateFormat
									.getDateInstance(DateFormat.MEDIUM,
											Locale.getDefault()).format(
											item.getmScheduleInfo().rangeEnd * 1000)
									.toString()
									: android.text.format.DateFormat.format(strDateFormat,
											item.getmScheduleInfo().rangeEnd * 1000));
					mEditHolder.mToTime.setEnabled(true);
					mEditHolder.mToTime.setTag(item);
					mEditHolder.mToTime
							.setText(sdf1.format(item.getmScheduleInfo().rangeEnd * 1000));
					mEditHolder.mRepeatMode.setEnabled(true);
					mEditHolder.mRepeatLayout.setTag(item);
					mEditHolder.mRepeatMode.setText(getMode(item
							.getmScheduleInfo().flag));

					// The name is 1-based: the row at index 0 is shown as schedule 1.
					mEditHolder.mScheduleName.setText(String.format(
							getString(R.string.schedule_name),
							holder.pos + 1) );
					okBtn.setTag(item);
					deleteBtn.setTag(item);
					// The top bar and add button are locked until done, delete or back ends the
					// edit.
					topBar.setEnabled(false);
					addScheduleBtn.setEnabled(false);
					mListView.setVisibility(View.GONE);
					mEditItemV.setVisibility(View.VISIBLE);
					actionBar.setVisibility(View.VISIBLE);

					// The edit panel hides the dividers and shows the repeat row, the reverse of
					// the list rows set up in getView.
					mEditHolder.mFromDivide.setVisibility(View.GONE);
					mEditHolder.mToDivide.setVisibility(View.GONE);
					mEditHolder.mRepeatLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		mListView.setOnItemLongClickListener(null);

		addScheduleBtn = (ImageButton) findViewById(R.id.add_schedule);
		// Adding stays impossible until HIDEPROGRESS arrives.
		addScheduleBtn.setEnabled(false);
		addScheduleBtn.setVisibility(View.GONE);
		addScheduleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isAdd = true;
				// A new entry is added only if the last entry is not an unsaved new one, so
				// tapping add again while one is pending does nothing.
				if (scheduleList.size() > 0) {
					ScheduleInfoFix item = (ScheduleInfoFix) scheduleList
							.get(scheduleList.size() - 1);
					isAdd = !item.isAddNew();
				}
				if (isAdd) {
					findViewById(R.id.schedule_no).setVisibility(View.GONE);
					final ScheduleInfoFix item = new ScheduleInfoFix();
					// The new entry joins the list before it is saved, so its row shows behind the
					// panel and delete or back must remove it.
					scheduleList.add(item);
					mAdapter.notifyDataSetChanged();

					mEditHolder.mFromDaTe.setEnabled(true);
					mEditHolder.mFromDaTe.setTag(item);
					mEditHolder.mFromDaTe
							.setText(formatDefault ? DateFormat
									.getDateInstance(DateFormat.MEDIUM,
											Locale.getDefault()).format(
											item.getmScheduleInfo().rangeStart * 1000)
									.toString()
									: android.text.format.DateFormat.format(strDateFormat,
											item.getmScheduleInfo().rangeStart * 1000));

					mEditHolder.mFromTime.setEnabled(true);
					mEditHolder.mFromTime.setTag(item);
					mEditHolder.mFromTime
							.setText(sdf1.format(item.getmScheduleInfo().rangeStart * 1000));
					mEditHolder.mToDaTe.setEnabled(true);
					mEditHolder.mToDaTe.setTag(item);
					mEditHolder.mToDaTe
							.setText(formatDefault ? DateFormat
									.getDateInstance(DateFormat.MEDIUM,
											Locale.getDefault()).format(
											item.getmScheduleInfo().rangeEnd * 1000)
									.toString()
									: android.text.format.DateFormat.format(strDateFormat,
											item.getmScheduleInfo().rangeEnd * 1000));
					mEditHolder.mToTime.setEnabled(true);
					mEditHolder.mToTime.setTag(item);
					mEditHolder.mToTime
							.setText(sdf1.format(item.getmScheduleInfo().rangeEnd * 1000));
					mEditHolder.mRepeatMode.setEnabled(true);
					mEditHolder.mRepeatLayout.setTag(item);
					mEditHolder.mRepeatMode.setText(getMode(item
							.getmScheduleInfo().flag));

					// After the add the size equals the new entry's 1-based position; with two
					// saved entries it is named schedule 3.
					mEditHolder.mScheduleName.setText(String.format(
							getString(R.string.schedule_name),
							scheduleList.size()));
					okBtn.setTag(item);
					deleteBtn.setTag(item);
					topBar.setEnabled(false);
					addScheduleBtn.setEnabled(false);
					mListView.setVisibility(View.GONE);
					mEditItemV.setVisibility(View.VISIBLE);
					actionBar.setVisibility(View.VISIBLE);

					mEditHolder.mFromDivide.setVisibility(View.GONE);
					mEditHolder.mToDivide.setVisibility(View.GONE);
					mEditHolder.mRepeatLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		backBtn = findViewById(R.id.player1bar_back_logo);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isBack=true;
				if(!activityFinished){
					activityFinished = true;
					finish();
				}
			}
		});
		okBtn = findViewById(R.id.schedule_btn_done);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag was set to the edited entry when the panel opened.
				final ScheduleInfoFix tag = (ScheduleInfoFix) v.getTag();
				StreamStatus info = tag.getmScheduleInfo();
				info.type = 28;
				// An end at or before the start is refused with a prompt and the panel stays open.
				if (info.rangeStart >= info.rangeEnd) {
					SystemUtils.showShortToast(ScheduleActivity.this,
							getString(R.string.msg_4));

				} else {
					// The entry is marked as saved before the reply comes back. If the save fails,
					// a new entry is taken out of the list again below, which keeps the list
					// matching what the device holds.
					final boolean wasNew = tag.isAddNew();
					tag.setAddNew(false);
					showProgressCircle(null, getString(R.string.msg_23));
					// The list passed here is built from scheduleList when the task is created, so
					// it already holds the edited values.
					new SetRecordSchduleTask(LinkServiceUtils
							.getSyncHandler(), P2pManager.getP2pWrapper(),
							devId,
							new SetRecordSchduleTask.ISetRecordScheduleCallback() {
								@Override
								public void whenSetASchedule(boolean done,
										boolean succcess) {
									// Calls where done is false make no change.
									if (done) {
										hideProgressCircle();
										Message msg = new Message();
										msg.what = OPERATEPROMPT;
										if (succcess) {
											msg.obj = R.string.msg_7;
										} else {
											msg.obj = R.string.msg_8;
											if (wasNew && scheduleList != null) {
												scheduleList.remove(tag);
											}
										}
										sendToHandler(msg);
									}
								}
							}, getScheduleInfos(scheduleList)).start();
					// The panel closes straight away, before the device answers; the result only
					// arrives later as an OPERATEPROMPT.
					topBar.setEnabled(true);
					addScheduleBtn.setEnabled(true);
					actionBar.setVisibility(View.GONE);
					mEditItemV.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					mHandler.sendEmptyMessage(REFRESH);
				}
			}
		});
		deleteBtn = (ImageButton) findViewById(R.id.delete_schedule);
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ScheduleInfoFix tag = (ScheduleInfoFix) v.getTag();
				// A new entry is not on the device yet, so deleting it only drops it from the list
				// with no task.
				if (tag.isAddNew()) {
					if (scheduleList.size() > 0) {
						ScheduleInfoFix item = (ScheduleInfoFix) scheduleList
								.get(scheduleList.size() - 1);
						// Only the last entry is checked, since that is where the add button puts
						// a new one.
						if (item.isAddNew()) {
							scheduleList.remove(scheduleList.size() - 1);
							mAdapter.notifyDataSetChanged();
							// HIDEPROGRESS re-enables add and updates the empty label after the
							// removal.
							mHandler.sendEmptyMessage(HIDEPROGRESS);
						}
					}
				} else {
					// A saved entry is taken out first, so the list sent to the device no longer
					// contains it.
					scheduleList.remove(tag);
					mAdapter.notifyDataSetChanged();

					showProgressCircle(null, getString(R.string.msg_23));
					new SetRecordSchduleTask(LinkServiceUtils
							.getSyncHandler(), P2pManager.getP2pWrapper(),
							devId,
							new SetRecordSchduleTask.ISetRecordScheduleCallback() {
								@Override
								public void whenSetASchedule(boolean done,
										boolean succcess) {
									if (done) {
										hideProgressCircle();
										Message msg = new Message();
										msg.what = OPERATEPROMPT;
										if (succcess) {
											msg.obj = R.string.msg_7;
										} else {
											msg.obj = R.string.msg_8;
											// On failure the entry is appended again at the end of
											// the list, not at its former index.
											if (scheduleList != null) {
												scheduleList.add(tag);
											}
										}
										sendToHandler(msg);
									}
								}
							}, getScheduleInfos(scheduleList)).start();
				}
				// Both delete paths end by closing the panel and refreshing the list.
				topBar.setEnabled(true);
				addScheduleBtn.setEnabled(true);
				actionBar.setVisibility(View.GONE);
				mEditItemV.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mHandler.sendEmptyMessage(REFRESH);
			}
		});

		// These are looked up last, but the listeners above only read them on click, after
		// initView returns.
		topBar = findViewById(R.id.topbar_block);
		actionBar = findViewById(R.id.top_actionbar);
	}

	View actionBar;
	View topBar;

	final void showProgressCircle(String title, String message) {
		// Any dialog already open is dismissed first, so at most one is tracked in
		// loadingProgressCircle.
		hideProgressCircle();
		this.loadingProgressCircle = ProgressDialog.show(this, title, message,
				true, true);
		this.loadingProgressCircle
				.setIndeterminateDrawable(getResources().getDrawable(
						R.drawable.loading_anim_large));
		// Not cancelable, and the key listener below also consumes the first Back press, so the
		// dialog stays until hideProgressCircle.
		this.loadingProgressCircle.setCancelable(false);
		this.loadingProgressCircle.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * isEditPanel is true only for the edit panel. List rows get no click listeners, so their
	 * fields are display only.
	 */
	public ScheduleHolder initItem(View v, boolean isEditPanel) {
		ScheduleHolder holder = new ScheduleHolder();

		holder.mFromDaTe = (TextView) v.findViewById(R.id.from_date);
		holder.mFromTime = (TextView) v.findViewById(R.id.from_time);
		holder.mToDaTe = (TextView) v.findViewById(R.id.to_date);
		holder.mToTime = (TextView) v.findViewById(R.id.to_time);
		holder.mRepeatMode = (TextView) v.findViewById(R.id.repeat);
		holder.mScheduleName = (TextView) v.findViewById(R.id.schedulename);
		holder.mFromDivide = v.findViewById(R.id.from_divide);
		holder.mToDivide = v.findViewById(R.id.to_divide);
		holder.mRepeatLayout = v.findViewById(R.id.repeat_layout);

		// The repeat row starts hidden; a row click or add shows it in the edit panel.
		holder.mRepeatLayout.setVisibility(View.GONE);

		if (isEditPanel) {
			holder.mRepeatLayout.setOnClickListener(mRepeatClickListener);
			holder.mFromDaTe.setOnClickListener(mDateOnClickListener);
			holder.mFromTime.setOnClickListener(mTimeOnClickListener);

			holder.mToDaTe.setOnClickListener(mDateOnClickListener);
			holder.mToTime.setOnClickListener(mTimeOnClickListener);
		}
		return holder;
	}

	@Override
	public void onBackPressed() {
		// While editing, Back closes the panel instead of leaving the screen.
		if (actionBar.isShown()) {
			ScheduleInfoFix item = (ScheduleInfoFix) scheduleList
					.get(scheduleList.size() - 1);
			// Only an unsaved new entry is dropped; edits already written into a saved entry stay
			// in memory but are not sent.
			if (item.isAddNew()) {
				scheduleList.remove(scheduleList.size() - 1);
			}
			// HIDEPROGRESS unlocks add and updates the empty label after the possible removal.
			mHandler.sendEmptyMessage(HIDEPROGRESS);

			mEditItemV.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mListView.invalidateViews();
			topBar.setEnabled(true);
			addScheduleBtn.setEnabled(true);
			actionBar.setVisibility(View.GONE);
		} else {
			isBack=true;
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_schedule_record);

		// Reads the user's date pattern from system settings; when it is missing the locale's
		// medium format is used.
		strDateFormat = android.provider.Settings.System.getString(
				getContentResolver(), android.provider.Settings.System.DATE_FORMAT);
		if (strDateFormat != null && strDateFormat.length() > 0) {
			formatDefault = false;
		} else {
			formatDefault = true;
		}

		// The time pattern follows the system 24-hour setting; 13:05 shows as 13:05 or as 01:05
		// PM.
		if (android.text.format.DateFormat.is24HourFormat(this)) {
			is24Hour = true;
			sdf1 = new SimpleDateFormat("HH:mm", Locale.getDefault());
		} else {
			is24Hour = false;
			sdf1 = new SimpleDateFormat("hh:mm a", Locale.getDefault());
		}

		devId = getIntent().getStringExtra("com.DXGTech.SeeingCloud.src");

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();

		// The progress circle opens before the load starts and is closed by a HIDEPROGRESS
		// message.
		showProgressCircle(null, getResources().getString(R.string.loading_message));
		new GetRecordScheduleTask(LinkServiceUtils.getSyncHandler(), P2pManager.getP2pWrapper(),
				devId, new GetRecordScheduleTask.IGetRecordScheduleCallback() {

					@Override
					public void whenListASchedule(StreamStatus info, boolean error,
							boolean isFinished) {
						// On error, isFinished picks the prompt: msg_5 when set, msg_6 otherwise.
						if (error) {
							sendToHandler(Message.obtain(null, HIDEPROGRESS));

							if (isFinished) {
								Message msg = new Message();
								msg.what = OPERATEPROMPT;
								msg.obj = R.string.msg_5;
								sendToHandler(msg);
							} else {
								Message msg = new Message();
								msg.what = OPERATEPROMPT;
								msg.obj = R.string.msg_6;
								sendToHandler(msg);
							}
						}
						if (scheduleList != null) {
							// A call without error and not finished carries one schedule, wrapped
							// and appended through REFRESHFIRSTSTART.
							if (!isFinished && !error) {
								Message message = new Message();
								message.what = REFRESHFIRSTSTART;
								message.obj = new ScheduleInfoFix(info);
								sendToHandler(message);
							}
						}
					}
				}).start();
		// The repeat dialog is created after initView but is used only by the repeat row listener
		// on click.
		mReModeDlg = new RepeatModeDlg(this);
	}

	@Override
	protected void onDestroy() {
		hideProgressCircle();

		// Callbacks that arrive late stop adding to the list once the list and the handler are
		// set to null right after this.
		isCloseFlag = true;

		if (alertDialog != null) {
			alertDialog.dismiss();
		}
		if (mReModeDlg != null) {
			mReModeDlg.dismiss();
		}

		if (mHandler != null) {
			mHandler.removeMessages(REFRESH);
			mHandler.removeMessages(HIDEPROGRESS);
			// removeCallbacksAndMessages(null) drops every pending message and runnable, not only
			// the two codes above.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (scheduleList != null) {
			scheduleList.clear();
			scheduleList = null;
		}
		if (mListView != null) {
			mListView.setAdapter(null);
			mListView = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// While paused, REFRESH and DISCONNECTION messages leave the list view alone.
		isCloseFlag = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		isCloseFlag = false;
		AppSetting.RecvNotification = true;
		super.onResume();
	}

	SimpleDateFormat sdf1;
	private AlertDialog alertDialog;

	/**
	 * Sets the start or end date of the entry tagged on the clicked field, keeping its time of
	 * day.
	 */
	private View.OnClickListener mDateOnClickListener = new View.OnClickListener() {
		public void onClick(final View v) {
			final ScheduleInfoFix item = (ScheduleInfoFix) v.getTag();
			// The clicked view's id chooses which Calendar to change: from_date edits the start,
			// any other the end.
			final Calendar startCalendar = (v.getId() == R.id.from_date) ? item
					.getStartCalendar() : item.getEndCalendar();
			final CancelableDatePickerDialog dialog = new CancelableDatePickerDialog(
					ScheduleActivity.this,
					AlertDialog.THEME_HOLO_LIGHT,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(final DatePicker view,
								int year, int monthOfYear, int dayOfMonth) {
							// Only year, month and day change; the hour and minute already in the
							// Calendar are kept.
							startCalendar.set(Calendar.YEAR, year);
							startCalendar.set(Calendar.MONTH, monthOfYear);
							startCalendar.set(Calendar.DATE, dayOfMonth);

							if (v.getId() == R.id.from_date) {
								// The stored value is whole seconds; dividing milliseconds by 1000
								// drops the remainder, so 90500 ms becomes 90.
								item.getmScheduleInfo().rangeStart = startCalendar
										.getTime().getTime() / 1000;
							} else if (v.getId() == R.id.to_date) {
								item.getmScheduleInfo().rangeEnd = startCalendar
										.getTime().getTime() / 1000;
							}
							((TextView) v).setText(formatDefault ? DateFormat
									.getDateInstance(DateFormat.MEDIUM,
											Locale.getDefault())
									.format(startCalendar.getTime())
									.toString() : android.text.format.DateFormat.format(
									strDateFormat, startCalendar.getTime()));

							SystemUtils.hideSoftKeyboard(ScheduleActivity.this, view);
						}
					}, startCalendar.get(Calendar.YEAR),
					startCalendar.get(Calendar.MONTH),
					startCalendar.get(Calendar.DATE));

			// The picker methods used here need API level 11 or higher, so older versions skip
			// them.
			if (SystemUtils.getVersionNO() >= 11) {
				dialog.getDatePicker().setCalendarViewShown(false);
			}
			dialog.setButton2(getResources().getString(R.string.btn_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							SystemUtils.hideSoftKeyboard(ScheduleActivity.this,
									dialog.getCurrentFocus());
							dialogInterface.cancel();
						}
					});
			dialog.show();

			// setMinDate is applied after show, so the picker limit is set on the open dialog.
			if (v.getId() == R.id.to_date) {
				// The end date may not fall before the start date; this Date constructor takes a
				// year offset from 1900 and builds local midnight of that day from the start
				// Calendar's fields.
				Date startDay = new Date(item.getStartCalendar().getTime().getYear(), item
						.getStartCalendar().getTime().getMonth(), item
						.getStartCalendar().getTime().getDate());

				if (SystemUtils.getVersionNO() >= 11) {
					dialog.getDatePicker().setMinDate(startDay.getTime());
				}

			} else {
				// The start date may not be earlier than today; hours, minutes and seconds are
				// cleared to 0 for the limit.
				Date date = new Date(System.currentTimeMillis());
				date.setHours(0);
				date.setMinutes(0);
				date.setSeconds(0);

				if (SystemUtils.getVersionNO() >= 11) {
					dialog.getDatePicker().setMinDate(date.getTime());
				}
			}
		}
	};

	/**
	 * Sets the hour and minute of the start or end of the tagged entry, keeping its date.
	 */
	private View.OnClickListener mTimeOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			final ScheduleInfoFix item = (ScheduleInfoFix) v.getTag();
			final Calendar startCalendar = (v.getId() == R.id.from_time) ? item
					.getStartCalendar() : item.getEndCalendar();
			final CancelableTimePickerDialog dialog = new CancelableTimePickerDialog(
					ScheduleActivity.this, AlertDialog.THEME_HOLO_LIGHT,
					new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(final TimePicker view,
								int hourOfDay, int minute) {
							// Seconds already in the Calendar are left as they are.
							startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
							startCalendar.set(Calendar.MINUTE, minute);
							if (v.getId() == R.id.from_time) {
								item.getmScheduleInfo().rangeStart = startCalendar
										.getTime().getTime() / 1000;
							} else if (v.getId() == R.id.to_time) {
								item.getmScheduleInfo().rangeEnd = startCalendar
										.getTime().getTime() / 1000;
							}
							((TextView) v).setText(sdf1.format(startCalendar
									.getTime()));
							SystemUtils.hideSoftKeyboard(ScheduleActivity.this, view);
						}
					}, startCalendar.get(Calendar.HOUR_OF_DAY),
					startCalendar.get(Calendar.MINUTE), is24Hour);

			dialog.setButton2(getResources().getString(R.string.btn_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							SystemUtils.hideSoftKeyboard(ScheduleActivity.this,
									dialog.getCurrentFocus());
							dialogInterface.cancel();
						}
					});
			dialog.show();

		}
	};

	/**
	 * Adapts scheduleList to read-only rows; every value is read from the list at bind time.
	 */
	class ScheduleAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return scheduleList.size();
		}

		@Override
		public Object getItem(int position) {
			return scheduleList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so callers must use the position or holder.pos.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ScheduleInfoFix item = (ScheduleInfoFix) scheduleList.get(position);
			ScheduleHolder holder = null;
			// A recycled row reuses the holder stored in its tag; new rows get a holder without
			// listeners.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.p_schedule_item, null);
				holder = initItem(convertView, false);
				convertView.setTag(holder);
			} else {
				holder = (ScheduleHolder) convertView.getTag();
			}
			// pos must be updated on each bind because recycled views move between positions.
			holder.pos = position;

			holder.mRepeatLayout.setTag(item);
			// List rows show the dividers and hide the repeat row, the reverse of the edit panel.
			holder.mRepeatLayout.setVisibility(View.GONE);
			holder.mRepeatMode.setEnabled(false);
			holder.mRepeatMode.setText(getMode(item.getmScheduleInfo().flag));

			holder.mFromDaTe.setEnabled(false);
			holder.mFromDaTe.setTag(item);
			holder.mFromDaTe
					.setText(formatDefault ? DateFormat.getDateInstance(
							DateFormat.MEDIUM, Locale.getDefault()).format(
							item.getmScheduleInfo().rangeStart * 1000).toString()
							: android.text.format.DateFormat.format(strDateFormat, item.getmScheduleInfo().rangeStart * 1000));

			holder.mFromTime.setEnabled(false);
			holder.mFromTime.setTag(item);
			holder.mFromTime.setText(sdf1.format(item.getmScheduleInfo().rangeStart * 1000));
			holder.mToDaTe.setEnabled(false);
			holder.mToDaTe.setTag(item);
			holder.mToDaTe
					.setText(formatDefault ? DateFormat.getDateInstance(
							DateFormat.MEDIUM, Locale.getDefault()).format(
							item.getmScheduleInfo().rangeEnd * 1000).toString()
							: android.text.format.DateFormat.format(strDateFormat, item.getmScheduleInfo().rangeEnd * 1000));
			holder.mToTime.setEnabled(false);
			holder.mToTime.setTag(item);
			holder.mToTime.setText(sdf1.format(item.getmScheduleInfo().rangeEnd * 1000));

			holder.mFromDivide.setVisibility(View.VISIBLE);
			holder.mToDivide.setVisibility(View.VISIBLE);

			holder.mScheduleName.setTag(holder);
			holder.mScheduleName.setText(String.format(
					getString(R.string.schedule_name),
					position + 1));
			return convertView;
		}
	}

	/**
	 * Caches a row's views; pos is the list index last bound by getView and read by the row click
	 * listener.
	 */
	static class ScheduleHolder {
		TextView mFromDaTe;
		TextView mFromTime;
		TextView mToDaTe;
		TextView mToTime;
		TextView mRepeatMode;
		TextView mScheduleName;
		View mFromDivide;
		View mToDivide;
		View mRepeatLayout;
		int pos;
	}

	RepeatModeDlg mReModeDlg;

	/**
	 * Opens the repeat dialog for the tagged entry and writes the chosen mask back.
	 */
	private View.OnClickListener mRepeatClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			final ScheduleInfoFix item = (ScheduleInfoFix) v.getTag();
			mReModeDlg.show(v, new RepeatModeDlg.MenuListener() {
				@Override
				public void notifyRepeatMode(int mode) {
					// The mode is stored as the repeat mask that getMode turns into text.
					item.getmScheduleInfo().flag = mode;
					// length is 0 when no day is chosen and 2 for any other mask.
					item.getmScheduleInfo().length = mode == 0 ? (byte) 0 : 2;
					((TextView) v.findViewById(R.id.repeat)).setText(getMode(mode));
				}
			}, item);
		}
	};

}
