/*
 * Shows a device's recording schedules as a list and lets the user add, edit and delete them.
 * onCreate starts a GetRecordScheduleTask whose callbacks post messages to mHandler, and the
 * handler appends each loaded schedule to scheduleList. ScheduleAdapter draws read-only rows from
 * that list. A row tap or the add button opens one shared edit panel whose pickers write straight
 * into the item's StreamStatus. OK and delete each send the whole list through
 * SetRecordSchduleTask and report the outcome as an OPERATEPROMPT message. isCloseFlag, set while
 * paused or destroyed, stops the handler from touching views.
 */
package com.arcsoft.lecam.amba.schedule;

import android.app.AlertDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.arcsoft.lecam.amba.operation.GetRecordScheduleTask.IGetRecordScheduleCallback;
import com.arcsoft.lecam.amba.operation.SetRecordSchduleTask;
import com.arcsoft.lecam.amba.operation.SetRecordSchduleTask.ISetRecordScheduleCallback;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.schedule.RepeatModeDlg.MenuListener;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.widget.CancelableDatePickerDialog;
import com.arcsoft.lecam.amba.widget.CancelableTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScheduleActivityForMinSDK extends EnsureForeActivity {
	private static final String TAG_LOG = ScheduleActivityForMinSDK.class.getSimpleName();
	/**
	 * Message codes for mHandler. Because the handler is built during activity construction, which
	 * Android runs on the main thread, every case below runs on that thread.
	 */
	private static final int REFRESH = 0;
	private static final int SHOWPROGRESS = 1;
	private static final int HIDEPROGRESS = 2;
	private static final int OPERATEPROMPT = 3;
	private static final int REFRESHFIRSTSTART = 4;
	private static final int DISCONNECTION = 5;
	/**
	 * Device id read from the launching intent in onCreate and passed to each get and set task.
	 */
	String devId = "";
	
	private View backBtn;
	ImageButton addScheduleBtn;
	ScheduleAdapter mAdapter;
	/**
	 * ScheduleInfoFix items in display order. The adapter, the handler and every button handler
	 * read and change this same list. An unsaved new item is appended at its end.
	 */
	List scheduleList = new ArrayList();
	/**
	 * True when the system date format setting is empty or missing, which selects the locale's
	 * medium date style instead of that pattern.
	 */
	boolean formatDefault = false;
	boolean is24Hour = false;
	/**
	 * Set in onPause and onDestroy and cleared in onResume. While it is set, REFRESH and
	 * DISCONNECTION leave the list and views alone.
	 */
	boolean isCloseFlag = false;
	boolean isBack = false;
	/**
	 * Makes the back button call finish only once, even on repeated taps.
	 */
	boolean activityFinished = false;
	private ProgressDialog loadingProgressCircle;
	ListView mListView;
	LayoutInflater mInflater;
	View okBtn;
	View mEditItemV;	
	ImageButton deleteBtn;
	View topBar, actionBar;
	/**
	 * Holder for the edit panel, shared by add and edit. Its fields are re-tagged with the item
	 * being edited each time the panel opens.
	 */
	ScheduleHolder mEditHolder;
	RepeatModeDlg mReModeDlg;
	Handler mHandler = new Handler(new android.os.Handler.Callback() {	
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Skipped while paused or destroyed, because the list view may already be detached.
			case REFRESH:{
				if(!isCloseFlag){
					mAdapter.notifyDataSetChanged();
					mListView.invalidateViews();
				}
			}
				break;
			// Sent when loading ends and after an edit is cancelled or an unsaved item deleted. It
			// enables the add button and shows the empty label only when the list has no items.
			case HIDEPROGRESS:{
				addScheduleBtn.setEnabled(true);
				hideProgressCircle();
				if(scheduleList.size()>0){
					findViewById(R.id.schedule_no).setVisibility(View.GONE);
				}else{
					findViewById(R.id.schedule_no).setVisibility(View.VISIBLE);
				}
			}
				break;
			case OPERATEPROMPT:{
				// msg.obj must be a string resource id boxed as Integer; any other object makes
				// this cast fail.
				int resId = (Integer)msg.obj;
				SystemUtils.showShortToast(ScheduleActivityForMinSDK.this, getString(resId));
				mAdapter.notifyDataSetChanged();
				if(scheduleList.size()>0){
					findViewById(R.id.schedule_no).setVisibility(View.GONE);
				}else{
					findViewById(R.id.schedule_no).setVisibility(View.VISIBLE);
				}
				// The add button stays hidden from initView until the first of these prompts,
				// which the load callback sends once loading has finished.
				addScheduleBtn.setVisibility(View.VISIBLE);
			}
				break;
			case REFRESHFIRSTSTART:{
				if(mListView != null){
					// Each schedule loaded from the device arrives as its own message and is
					// appended in arrival order.
					scheduleList.add((ScheduleInfoFix) msg.obj);
					mAdapter.notifyDataSetChanged();
					mListView.invalidateViews();
				}
			}
				break;
			case DISCONNECTION:{
				if(!isCloseFlag){
					scheduleList.clear();
					mAdapter.notifyDataSetChanged();
					mListView.invalidateViews();
					findViewById(R.id.schedule_no).setVisibility(View.VISIBLE);
				}
			}
				break;
			}
			// Returning false lets Handler fall through to its own handleMessage, which does
			// nothing for this plain Handler.
			return false;
		}
	});
	
	// The repeat mode is a bitmask of weekdays, bit 0 being Sunday.
	final String getMode(int mode) {
		String key = "";
		// The exact masks 0, 0x7F (all seven bits), 0x3E (bits 1 to 5, Monday to Friday) and 0x41
		// (bits 0 and 6, Sunday and Saturday) get fixed labels. Every other mask lists its days
		// from Sunday to Saturday.
		switch (mode) {
		case 0:
			key += getString(R.string.schedule_none);
			break;
		case 0x7F:
			key += getString(R.string.repeat_mode_erveryday);
			break;
		case 0x3E:
			key += String.format("%s %s %s %s %s",
					DateUtils.getDayOfWeekString(Calendar.MONDAY, DateUtils.LENGTH_MEDIUM), 
					DateUtils.getDayOfWeekString(Calendar.TUESDAY, DateUtils.LENGTH_MEDIUM), 
					DateUtils.getDayOfWeekString(Calendar.WEDNESDAY, DateUtils.LENGTH_MEDIUM), 
					DateUtils.getDayOfWeekString(Calendar.THURSDAY, DateUtils.LENGTH_MEDIUM), 
					DateUtils.getDayOfWeekString(Calendar.FRIDAY, DateUtils.LENGTH_MEDIUM));
			break;
		case 0x41:
			key += String.format("%s %s",
					DateUtils.getDayOfWeekString(Calendar.SATURDAY, DateUtils.LENGTH_MEDIUM), 
					DateUtils.getDayOfWeekString(Calendar.SUNDAY, DateUtils.LENGTH_MEDIUM));
			break;
		default:
			// Example: mode 0x05 sets bits 0 and 2, so the result is the medium names of Sunday
			// and Tuesday, each followed by a space. Only Saturday is appended without a trailing
			// space.
			if ((mode & 0x01) == 1) {
				key += DateUtils.getDayOfWeekString(Calendar.SUNDAY, DateUtils.LENGTH_MEDIUM) + " ";
			}
			if ((mode & 0x02) == 2) {
				key += DateUtils.getDayOfWeekString(Calendar.MONDAY, DateUtils.LENGTH_MEDIUM) + " ";
			}
			if ((mode & 0x04) == 4) {
				key += DateUtils.getDayOfWeekString(Calendar.TUESDAY, DateUtils.LENGTH_MEDIUM) + " ";
			}
			if ((mode & 0x08) == 8) {
				key += DateUtils.getDayOfWeekString(Calendar.WEDNESDAY, DateUtils.LENGTH_MEDIUM) + " ";
			}
			if ((mode & 0x10) == 16) {
				key += DateUtils.getDayOfWeekString(Calendar.THURSDAY, DateUtils.LENGTH_MEDIUM) + " ";
			}
			if ((mode & 0x20) == 32) {
				key += DateUtils.getDayOfWeekString(Calendar.FRIDAY, DateUtils.LENGTH_MEDIUM) + " ";
			}
			if ((mode & 0x40) == 64) {
				key += DateUtils.getDayOfWeekString(Calendar.SATURDAY, DateUtils.LENGTH_MEDIUM);
			}
			break;
		}		
		return key;
	}

	// The list sent to the device ends with an empty entry.
	final List getScheduleInfos(List list) {
		List dest = new ArrayList();
		// Unwraps each ScheduleInfoFix in the activity's list to its StreamStatus, keeping display
		// order. The device therefore receives every schedule at once, not only the changed one.
		for (Object object : scheduleList) {
			dest.add(((ScheduleInfoFix)object).getmScheduleInfo());
		}
		dest.add(new StreamStatus());
		return dest;
	}
	
	final void hideProgressCircle(){
		// Nulling the field makes further calls do nothing until showProgressCircle creates a new
		// dialog.
		if(loadingProgressCircle != null){
			loadingProgressCircle.dismiss();
			loadingProgressCircle = null;
		}
	}
	
	private void initView(){
		mEditItemV = findViewById(R.id.tmp_item_layout);
		// One shared edit panel serves both adding and editing. Its holder is built with
		// isEditPanel true so that its date, time and repeat fields open pickers.
		mEditHolder = initItem(mEditItemV, true);
		
		// The adapter reads scheduleList, sdf1 and strDateFormat when rows are drawn, so onCreate
		// sets the formats before calling initView.
		mAdapter = new ScheduleAdapter(this);
		mListView = (ListView) findViewById(R.id.list_schedule);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Ignored while the action bar is shown, which means the edit panel is already
				// open.
				if(!actionBar.isShown()){
					// The row holder's pos, set in getView, indexes scheduleList to find the
					// tapped item.
					ScheduleHolder holder = (ScheduleHolder) view.getTag();
					ScheduleInfoFix item = (ScheduleInfoFix) scheduleList.get(holder.pos);
					// Each field is tagged with the item so the picker listeners know which
					// ScheduleInfoFix to change. Picker results are written into the item at once,
					// not when OK is pressed.
					mEditHolder.mFromDaTe.setEnabled(true);
					mEditHolder.mFromDaTe.setTag(item);
					// rangeStart and rangeEnd hold seconds since the epoch. Multiplying by 1000
					// gives the milliseconds the formatters expect, so 1500 seconds becomes
					// 1500000 ms.
					mEditHolder.mFromDaTe.setText(formatDefault ? java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, Locale.getDefault()).format(item.getmScheduleInfo().rangeStart*1000).toString()
							: DateFormat.format(strDateFormat, item.getmScheduleInfo().rangeStart*1000));
					mEditHolder.mFromTime.setEnabled(true);
					mEditHolder.mFromTime.setTag(item);
					mEditHolder.mFromTime.setText(sdf1.format(item.getmScheduleInfo().rangeStart*1000));
					mEditHolder.mToDaTe.setEnabled(true);
					mEditHolder.mToDaTe.setTag(item);
					mEditHolder.mToDaTe.setText(formatDefault ? java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, Locale.getDefault()).format(item.getmScheduleInfo().rangeEnd*1000).toString()
							: DateFormat.format(strDateFormat, item.getmScheduleInfo().rangeEnd*1000));
					mEditHolder.mToTime.setEnabled(true);
					mEditHolder.mToTime.setTag(item);
					mEditHolder.mToTime.setText(sdf1.format(item.getmScheduleInfo().rangeEnd*1000));
					mEditHolder.mRepeatMode.setEnabled(true);
					mEditHolder.mRepeatLayout.setTag(item);
					mEditHolder.mRepeatMode.setText(getMode(item.getmScheduleInfo().flag));
					mEditHolder.mScheduleName.setText(String.format(getString(R.string.schedule_name), holder.pos + 1));
					okBtn.setTag(item);
					deleteBtn.setTag(item);
					// Disabling the top bar and add button and hiding the list leaves the panel as
					// the only active view until OK, delete or Back closes it.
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
		mListView.setOnItemLongClickListener(null);

		addScheduleBtn = (ImageButton) findViewById(R.id.add_schedule);
		// Starts disabled and hidden. HIDEPROGRESS enables it and OPERATEPROMPT shows it once
		// loading has finished.
		addScheduleBtn.setEnabled(false);
		addScheduleBtn.setVisibility(View.GONE);
		addScheduleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean add = true;
				// While an unsaved new item sits at the end of the list, no second one is added,
				// so repeated taps do nothing.
				if (scheduleList.size() > 0 && ((ScheduleInfoFix)scheduleList.get(scheduleList.size() - 1)).isAddNew()) {
					add = false;
				}
				if (add) {
					findViewById(R.id.schedule_no).setVisibility(View.GONE);
					ScheduleInfoFix item = new ScheduleInfoFix();
					scheduleList.add(item);
					mAdapter.notifyDataSetChanged();
					mEditHolder.mFromDaTe.setEnabled(true);
					mEditHolder.mFromDaTe.setTag(item);
					mEditHolder.mFromDaTe.setText(formatDefault ? java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, Locale.getDefault()).format(item.getmScheduleInfo().rangeStart*1000).toString()
							: DateFormat.format(strDateFormat, item.getmScheduleInfo().rangeStart*1000));
					mEditHolder.mFromTime.setEnabled(true);
					mEditHolder.mFromTime.setTag(item);
					mEditHolder.mFromTime.setText(sdf1.format(item.getmScheduleInfo().rangeStart*1000));
					mEditHolder.mToDaTe.setEnabled(true);
					mEditHolder.mToDaTe.setTag(item);
					mEditHolder.mToDaTe.setText(formatDefault ? java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, Locale.getDefault()).format(item.getmScheduleInfo().rangeEnd*1000).toString()
							: DateFormat.format(strDateFormat, item.getmScheduleInfo().rangeEnd*1000));
					mEditHolder.mToTime.setEnabled(true);
					mEditHolder.mToTime.setTag(item);
					mEditHolder.mToTime.setText(sdf1.format(item.getmScheduleInfo().rangeEnd*1000));
					mEditHolder.mRepeatMode.setEnabled(true);
					mEditHolder.mRepeatLayout.setTag(item);
					mEditHolder.mRepeatMode.setText(getMode(item.getmScheduleInfo().flag));
					// Read after the add, so the number equals the new item's 1-based position,
					// matching position+1 in the adapter.
					mEditHolder.mScheduleName.setText(String.format(getString(R.string.schedule_name), scheduleList.size()));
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
				isBack = true;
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
				final ScheduleInfoFix item = (ScheduleInfoFix) v.getTag();
				StreamStatus schedule = item.getmScheduleInfo();
				schedule.type = 28;
				// An empty or reversed range is refused with a toast and the panel stays open. For
				// example, a start and end both equal to 1000 seconds are rejected.
				if (schedule.rangeStart >= schedule.rangeEnd) {
					SystemUtils.showShortToast(ScheduleActivityForMinSDK.this, getString(R.string.msg_4));
				} else {
					// The item is marked as no longer new before sending, so the add button's
					// last-item check no longer counts it. Only a new item is taken out again when
					// the save fails.
					final boolean wasNew = item.isAddNew();
					item.setAddNew(false);
					showProgressCircle(null, getString(R.string.msg_23));
					// The whole list, including this item, is sent. The callback can fire several
					// times and acts only once finished is true.
					new SetRecordSchduleTask(LinkServiceUtils.getSyncHandler(), P2pManager.getP2pWrapper(), devId,
							new ISetRecordScheduleCallback() {

								@Override
								public void whenSetASchedule(boolean finished, boolean error) {
									if(!finished){
										return;
									}else{
										hideProgressCircle();
										Message msg = new Message();
										msg.what = OPERATEPROMPT;
										if(error){
											msg.obj = R.string.msg_7;
										}else{
											msg.obj = R.string.msg_8;
											if(wasNew){
												scheduleList.remove(item);
											}
										}
										mHandler.sendMessage(msg);
									}
								}
							}, getScheduleInfos(scheduleList)).start();
					// The panel closes and the list returns right away, without waiting for the
					// device. The result arrives later as an OPERATEPROMPT message.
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
				final ScheduleInfoFix item = (ScheduleInfoFix) v.getTag();
				// An unsaved item exists only in the local list, so it is dropped with no device
				// call, and HIDEPROGRESS restores the add button and empty label.
				if(item.isAddNew()){
					if (scheduleList.size() > 0 && ((ScheduleInfoFix)scheduleList.get(scheduleList.size() - 1)).isAddNew()) {
						scheduleList.remove(scheduleList.size() - 1);
						mAdapter.notifyDataSetChanged();
						mHandler.sendEmptyMessage(HIDEPROGRESS);
					}
				}else{
					// A saved item is removed first, so the list sent below no longer contains it.
					scheduleList.remove(item);
					mAdapter.notifyDataSetChanged();
					showProgressCircle(null, getString(R.string.msg_23));
					new SetRecordSchduleTask(LinkServiceUtils.getSyncHandler(), P2pManager.getP2pWrapper(), devId,
							new ISetRecordScheduleCallback() {

								@Override
								public void whenSetASchedule(boolean finished, boolean error) {
									if(!finished){
										return;
									}else{
										hideProgressCircle();
										Message msg = new Message();
										msg.what = OPERATEPROMPT;
										if(error){
											msg.obj = R.string.msg_7;
										}else{
											msg.obj = R.string.msg_8;
											scheduleList.add(item);
										}
										mHandler.sendMessage(msg);
									}
								}
							}, getScheduleInfos(scheduleList)).start();
				}
				// Both branches end by closing the panel and showing the list again before any
				// device reply arrives.
				topBar.setEnabled(true);
				addScheduleBtn.setEnabled(true);
				actionBar.setVisibility(View.GONE);
				mEditItemV.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mHandler.sendEmptyMessage(REFRESH);
			}
		});

		topBar = findViewById(R.id.topbar_block);
		actionBar = findViewById(R.id.top_actionbar);
		
		
	}
	
	SimpleDateFormat sdf1;
	final void showProgressCircle(String title, String message) {
		// Any open dialog is dismissed first, so at most one progress dialog exists at a time.
		hideProgressCircle();
		loadingProgressCircle = ProgressDialog.show(this, title, message, true, true);
		loadingProgressCircle.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
		// Neither Back nor outside touches close it, and the key listener also consumes the first
		// Back press. Only hideProgressCircle dismisses it.
		loadingProgressCircle.setCancelable(false);
		loadingProgressCircle.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
			}
		});
	}
	
	public ScheduleHolder initItem(final View v, boolean isEditPanel) {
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
		// Hidden by default. List rows keep it hidden, while the edit panel shows it when opened.
		holder.mRepeatLayout.setVisibility(View.GONE);
		// List rows are built with isEditPanel false, so their fields get no click listeners and
		// are read-only.
		if(isEditPanel){			
			// Only the edit panel's fields respond to taps, each opening its picker for the item
			// in its tag.
			holder.mRepeatLayout.setOnClickListener(mRepeatClickListener);
			holder.mFromDaTe.setOnClickListener(mDateOnClickListener);
			holder.mFromTime.setOnClickListener(mTimeOnClickListener);
			holder.mToDaTe.setOnClickListener(mDateOnClickListener);
			holder.mToTime.setOnClickListener(mTimeOnClickListener);
		}
		return holder;
	}

	/**
	 * Caches a row's views so binding and click handling avoid repeated findViewById calls. pos is
	 * the row's index into scheduleList.
	 */
	static class ScheduleHolder{
		TextView mFromDaTe, mFromTime, mToDaTe, mToTime, mRepeatMode, mScheduleName;
		int pos;
		View mRepeatLayout, mFromDivide, mToDivide;
	}

	class ScheduleAdapter extends BaseAdapter{
		final ScheduleActivityForMinSDK activity;
		ScheduleAdapter(ScheduleActivityForMinSDK act) {
			activity = act;
		}
		@Override
		public int getCount() {
			return activity.scheduleList.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.scheduleList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ScheduleHolder holder;
			ScheduleInfoFix item = (ScheduleInfoFix) getItem(position);
			// A row is inflated only when no recycled view is supplied. A recycled row reuses its
			// holder, so every field below is reset for the current item.
			if (v == null) {
				v = activity.mInflater.inflate(R.layout.p_schedule_item, null);
				holder = activity.initItem(v, false);
				v.setTag(holder);
			} else {
				holder = (ScheduleHolder) v.getTag();
			}
			// Updated on every bind, because a recycled row may last have shown another position.
			holder.pos = position;
			holder.mRepeatLayout.setTag(item);
			holder.mRepeatLayout.setVisibility(View.GONE);
			holder.mRepeatMode.setEnabled(false);
			holder.mRepeatMode.setText(activity.getMode(item.getmScheduleInfo().flag));
			// List rows are disabled and display only; editing happens in the shared panel.
			holder.mFromDaTe.setEnabled(false);
			holder.mFromDaTe.setTag(item);
			holder.mFromDaTe.setText(formatDefault ? java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, Locale.getDefault()).format(item.getmScheduleInfo().rangeStart*1000).toString()
					: DateFormat.format(strDateFormat, item.getmScheduleInfo().rangeStart*1000));
			holder.mFromTime.setEnabled(false);
			holder.mFromTime.setTag(item);
			holder.mFromTime.setText(sdf1.format(item.getmScheduleInfo().rangeStart*1000));
			holder.mToDaTe.setEnabled(false);
			holder.mToDaTe.setTag(item);
			holder.mToDaTe.setText(formatDefault ? java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, Locale.getDefault()).format(item.getmScheduleInfo().rangeEnd*1000).toString()
					: DateFormat.format(strDateFormat, item.getmScheduleInfo().rangeEnd*1000));
			holder.mToTime.setEnabled(false);
			holder.mToTime.setTag(item);
			holder.mToTime.setText(sdf1.format(item.getmScheduleInfo().rangeEnd*1000));
			// Dividers show in list rows and are hidden in the edit panel.
			holder.mFromDivide.setVisibility(View.VISIBLE);
			holder.mToDivide.setVisibility(View.VISIBLE);
			holder.mScheduleName.setTag(holder);
			holder.mScheduleName.setText(String.format(activity.getString(R.string.schedule_name), position+1));
			return v;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_schedule_record);
		// An empty or missing system date format setting sets formatDefault, which falls back to
		// the locale's medium date style.
		strDateFormat = android.provider.Settings.System.getString(this.getContentResolver(),    android.provider.Settings.System.DATE_FORMAT);  
		if(strDateFormat != null&& strDateFormat.length()>0){
			formatDefault = false;
		}else{
			formatDefault = true;
		}
		// A 12-hour setting uses hh:mm a, so 14:05 shows as 02:05 followed by the locale's PM
		// marker.
		if(DateFormat.is24HourFormat(this)){
			is24Hour = true;
			sdf1 =  new SimpleDateFormat("HH:mm",Locale.getDefault());
		}else{
			is24Hour = false;
			sdf1 =  new SimpleDateFormat("hh:mm a",Locale.getDefault());
		}
		Intent intent = getIntent();
		devId = intent.getStringExtra("com.DXGTech.SeeingCloud.src");
		mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		// The dialog stays up until the load callback reports finished.
		showProgressCircle(null,getResources().getString(R.string.loading_message));
		new GetRecordScheduleTask(LinkServiceUtils.getSyncHandler(), P2pManager.getP2pWrapper(), devId,
				new IGetRecordScheduleCallback() {
					@Override
					public void whenListASchedule(StreamStatus status, boolean finished,boolean error) {
						// On finish, HIDEPROGRESS is queued ahead of the prompt. Messages sent
						// this way run in order, so every schedule posted earlier is already in
						// the list by then.
						if(finished){
							mHandler.sendEmptyMessage(HIDEPROGRESS);
							if(error){
								Message msg = new Message();
								msg.what = OPERATEPROMPT;
								msg.obj = R.string.msg_5;
								mHandler.sendMessage(msg);
							}else{
								Message msg = new Message();
								msg.what = OPERATEPROMPT;
								msg.obj = R.string.msg_6;
								mHandler.sendMessage(msg);
							}
						}
						// An unfinished, error-free callback carries one schedule. An error before
						// finish adds nothing.
						if (!error&&!finished) {
							Message msg = new Message();
							msg.what = REFRESHFIRSTSTART;
							msg.obj = new ScheduleInfoFix(status);
							mHandler.sendMessage(msg);
						}
					}
				}).start();
		// Built after initView. The repeat listener uses it only on a tap, by which time onCreate
		// has finished.
		mReModeDlg = new RepeatModeDlg(this);
	}
	
	
	@Override
	protected void onDestroy() {
		hideProgressCircle();
		// isCloseFlag is set before the handler queue and list are cleared, so late callbacks check it.
		isCloseFlag = true;
		if(alertDialog != null){
			alertDialog.dismiss();
		}
		if(mReModeDlg != null){
			mReModeDlg.dismiss();
		}

		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			// Every queued message is removed; the handler stays so late callbacks can still post.
		}
		if(scheduleList != null){
			scheduleList.clear();
		}
		// Detaching the adapter keeps the list from reading scheduleList after it has been cleared
		// above.
		if(mListView != null){
			mListView.setAdapter(null);
			mListView = null;
		}
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		// With the edit panel open, Back closes the panel instead of leaving the screen. An
		// unsaved new item at the end is dropped, while changes to an existing item stay in memory
		// because the pickers already wrote them.
		if(actionBar.isShown()){
			if(((ScheduleInfoFix) scheduleList.get(scheduleList.size() - 1)).isAddNew()){
				scheduleList.remove(scheduleList.size() - 1);
			}
			mHandler.sendEmptyMessage(HIDEPROGRESS);
			mEditItemV.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mListView.invalidateViews();
			topBar.setEnabled(true);
			addScheduleBtn.setEnabled(true);
			actionBar.setVisibility(View.GONE);
		}else{
			isBack = true;
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onPause() {
		// Marks the screen as closed, so REFRESH and DISCONNECTION messages that arrive while
		// paused leave the views alone.
		isCloseFlag = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		isCloseFlag = false;
		AppSetting.RecvNotification = true;
		super.onResume();
	}
	String strDateFormat;
	private View.OnClickListener mDateOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// The tapped field's tag is the item being edited, set when the panel opened.
			final ScheduleInfoFix item = (ScheduleInfoFix) v.getTag();
			Calendar c;
			// from_date edits the start calendar. Any other id, here to_date, edits the end
			// calendar.
			if(v.getId() == R.id.from_date){
				c  = item.getStartCalendar();
			}else{
				c = item.getEndCalendar();
			}
			final Calendar fc = c;
			final CancelableDatePickerDialog dialog = new CancelableDatePickerDialog(ScheduleActivityForMinSDK.this, new OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {					
					// Only the date part changes. The hour and minute already in the calendar are
					// kept, so the stored seconds keep the chosen time.
					fc.set(Calendar.YEAR, year);
					fc.set(Calendar.MONTH, month);
					fc.set(Calendar.DAY_OF_MONTH, day);
					if(v.getId() == R.id.from_date){
						// Milliseconds are divided by 1000 to store whole seconds, so 1500999 ms
						// becomes 1500.
						item.getmScheduleInfo().rangeStart =  fc.getTime().getTime()/1000;
					}else if(v.getId() == R.id.to_date){
						item.getmScheduleInfo().rangeEnd =  fc.getTime().getTime()/1000;
					}
					((TextView) v).setText(formatDefault ? java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, Locale.getDefault()).format(fc.getTime()).toString()
							: DateFormat.format(strDateFormat, fc.getTime()));
					SystemUtils.hideSoftKeyboard(ScheduleActivityForMinSDK.this,view);
				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			
			dialog.setButton2(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int whichButton) {
					SystemUtils.hideSoftKeyboard(ScheduleActivityForMinSDK.this, dialog.getCurrentFocus());
					dialogInterface.cancel();
				}
			});
			dialog.show();
			// After showing, the picker's start date is replaced. The end date opens on the start
			// date and the start date opens on today. Date.getYear counts from 1900, hence the
			// added 1900.
			if(v.getId() == R.id.to_date){
				dialog.updateDate(item.getStartCalendar().getTime().getYear()+1900, 
						item.getStartCalendar().getTime().getMonth(), item.getStartCalendar().getTime().getDate());
			}else{
				Date date = new Date(System.currentTimeMillis());
				date.setHours(0);
				date.setMinutes(0);
				date.setSeconds(0);
				dialog.updateDate(date.getYear()+1900, 
						date.getMonth(), date.getDate());
			}
		}
	};
	private View.OnClickListener mTimeOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			final ScheduleInfoFix item = (ScheduleInfoFix) v.getTag();
			Calendar c;
			if(v.getId() == R.id.from_time){
				c = item.getStartCalendar();
			}else{
				c = item.getEndCalendar();
			}
			final Calendar fc = c;
			final CancelableTimePickerDialog dialog = new CancelableTimePickerDialog(ScheduleActivityForMinSDK.this, new OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker view, int hour, int minute) {
					// Seconds already in the calendar are left unchanged.
					fc.set(Calendar.HOUR_OF_DAY, hour);
					fc.set(Calendar.MINUTE, minute);
					if(v.getId() == R.id.from_time){
						item.getmScheduleInfo().rangeStart =  fc.getTime().getTime()/1000;
					}else if(v.getId() == R.id.to_time){
						item.getmScheduleInfo().rangeEnd =  fc.getTime().getTime()/1000;
					}
					((TextView) v).setText(sdf1.format(fc.getTime()));
					SystemUtils.hideSoftKeyboard(ScheduleActivityForMinSDK.this,view);
				}
			}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), is24Hour);
			dialog.setButton2(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int whichButton) {
					SystemUtils.hideSoftKeyboard(ScheduleActivityForMinSDK.this, dialog.getCurrentFocus());
					dialogInterface.cancel();
				}
			});
			dialog.show();
		}
	};
	
	private View.OnClickListener mRepeatClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			// The tag is the item being edited, set on the repeat layout when the panel opened.
			final ScheduleInfoFix item = (ScheduleInfoFix) v.getTag();
			mReModeDlg.show(v, new MenuListener() {
				@Override
				public void notifyRepeatMode(int mode) {
					item.getmScheduleInfo().flag = mode;
					// length follows flag: it is 0 when no day is chosen and 2 for any other mask,
					// so 0x41 gives 2.
					item.getmScheduleInfo().length = mode == 0? 0: 2;
					((TextView)v.findViewById(R.id.repeat)).setText(getMode(mode));
				}
			}, item);
		}
		
	};
	/**
	 * Dismissed in onDestroy when it is set.
	 */
	private AlertDialog alertDialog;
};
