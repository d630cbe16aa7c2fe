/*
 * A settings screen that lists a device's recording schedules and lets the user edit one in a
 * dialog. onViewCreated reads the system date and time settings, binds the list views and calls
 * loadSchedules, whose GetRecordScheduleTask reports back through RecordScheduleCallback into the
 * handler. showEditDialog fills a row layout from a ScheduleInfoFix and tags its views with that
 * object, so the shared date, time and repeat listeners can find and update it. onStop marks the
 * view destroyed, dismisses open dialogs and drops the handler, schedule list and adapter.
 */
package com.arcsoft.ipcameratablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.engine.data.StreamStatus;
import com.arcsoft.lecam.amba.operation.GetRecordScheduleTask;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.schedule.RepeatModeDlg;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class RecordScheduleView extends BaseSettingView
{

    /**
     * ScheduleInfoFix entries for the list; onStop clears it and sets it to null.
     */
    List schedules;
    ScheduleListAdapter adapter;
    ListView scheduleList;
    View addButton;
    /**
     * True when the system date_format setting is missing or empty, which selects the locale's
     * medium date style instead of dateFormatPattern.
     */
    boolean useLocaleDateFormat;
    /**
     * Set from the system 24-hour setting in onViewCreated and passed on to the time picker.
     */
    boolean is24Hour;
    LayoutInflater inflater;
    /**
     * Set by onStop; RecordScheduleCallback checks it before posting new schedule entries.
     */
    boolean destroyed;
    /**
     * Starts true; RecordScheduleCallback clears it when the task reports with both flags set.
     */
    boolean moreAvailable;
    String dateFormatPattern;
    /**
     * Either HH:mm or hh:mm a, depending on the 24-hour setting; used by both showEditDialog and
     * TimeSetListener.
     */
    SimpleDateFormat timeFormat;
    /**
     * Set true in the constructor, so showEditDialog takes the buildAddDialog path.
     */
    boolean useSingleDialog;
    View refreshLayout;
    private TextView emptyText;
    private View.OnClickListener refreshClickListener = new RefreshClickListener4(this);
    /**
     * One listener of each kind is shared by every editable row, and each reads the row's
     * ScheduleInfoFix from the clicked view's tag.
     */
    private View.OnClickListener dateClickListener;
    private View.OnClickListener timeClickListener;
    private View.OnClickListener repeatClickListener;
    private ScheduleItemViewHolder itemHolder;
    /**
     * At most one edit dialog is kept, because showEditDialog dismisses the previous one first.
     */
    private AlertDialog editDialog;
    private View rootView;
    RepeatModeDlg repeatDialog;
    /**
     * Wraps a ScheduleMessageHandler. RecordScheduleCallback posts here, and onStop sets it to
     * null.
     */
    Handler handler;

    public RecordScheduleView(Context context)
    {
        super(context);
        schedules = new ArrayList();
        useLocaleDateFormat = false;
        is24Hour = false;
        destroyed = false;
        moreAvailable = true;
        useSingleDialog = true;
        // The shared listeners are created in the constructor because createItemHolder attaches
        // these same instances to rows.
        dateClickListener = new DateClickListener(this);
        timeClickListener = new TimeClickListener(this);
        repeatClickListener = new RepeatClickListener(this);
        handler = new Handler(new ScheduleMessageHandler(this));
    }

    /**
     * Copies the raw schedule info of each entry in the schedules field, in order, and then
     * appends one empty StreamStatus; two schedules give a list of three.
     */
    List buildScheduleInfoList(List list)
    {
        List list1 = new ArrayList();
        Iterator iterator = schedules.iterator();
        do
        {
            if (!iterator.hasNext())
            {
                // trailing empty entry after the real schedules
                list1.add(new StreamStatus());
                return list1;
            }
            com.arcsoft.lecam.amba.schedule.ScheduleInfoFix scheduleinfofix = (com.arcsoft.lecam.amba.schedule.ScheduleInfoFix)iterator.next();
            list1.add(scheduleinfofix.getmScheduleInfo());
        } while (true);
    }

    void showEditDialog(ScheduleInfoFix scheduleinfofix)
    {
        // Any dialog still open is dismissed and forgotten before the new one is built.
        if (editDialog != null)
        {
            editDialog.dismiss();
            editDialog = null;
        }
        LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService("layout_inflater");
        View view = layoutinflater.inflate(R.layout.new_schedule_item, null);
        // The root and each editable view are tagged with the same ScheduleInfoFix, so the date,
        // time and repeat listeners edit this object directly.
        view.setTag(scheduleinfofix);
        itemHolder = createItemHolder(view, true);
        itemHolder.startDateView.setEnabled(true);
        itemHolder.startDateView.setTag(scheduleinfofix);
        CharSequence s;
        // rangeStart and rangeEnd hold seconds, so they are multiplied by 1000 for the formatters;
        // 1,700,000,000 becomes 1,700,000,000,000 ms.
        if (useLocaleDateFormat)
            s = DateFormat.getDateInstance(2, Locale.getDefault()).format(Long.valueOf(1000L * (long)scheduleinfofix.getmScheduleInfo().rangeStart)).toString();
        else
            s = android.text.format.DateFormat.format(dateFormatPattern, 1000L * (long)scheduleinfofix.getmScheduleInfo().rangeStart);
        itemHolder.startDateView.setText(s);
        itemHolder.startTimeView.setEnabled(true);
        itemHolder.startTimeView.setTag(scheduleinfofix);
        itemHolder.startTimeView.setText(timeFormat.format(Long.valueOf(1000L * (long)scheduleinfofix.getmScheduleInfo().rangeStart)));
        itemHolder.endDateView.setEnabled(true);
        itemHolder.endDateView.setTag(scheduleinfofix);
        CharSequence s1;
        if (useLocaleDateFormat)
            s1 = DateFormat.getDateInstance(2, Locale.getDefault()).format(Long.valueOf(1000L * (long)scheduleinfofix.getmScheduleInfo().rangeEnd)).toString();
        else
            s1 = android.text.format.DateFormat.format(dateFormatPattern, 1000L * (long)scheduleinfofix.getmScheduleInfo().rangeEnd);
        itemHolder.endDateView.setText(s1);
        itemHolder.endTimeView.setEnabled(true);
        itemHolder.endTimeView.setTag(scheduleinfofix);
        itemHolder.endTimeView.setText(timeFormat.format(Long.valueOf(1000L * (long)scheduleinfofix.getmScheduleInfo().rangeEnd)));
        itemHolder.typeView.setEnabled(true);
        // The repeat layout gets the tag rather than typeView, because RepeatClickListener reads
        // it from the layout it is attached to.
        itemHolder.swipeView.setTag(scheduleinfofix);
        itemHolder.typeView.setText(repeatModeText(scheduleinfofix.getmScheduleInfo().flag));
        // createItemHolder hides the repeat layout for every row, so it is made visible here for
        // the dialog.
        itemHolder.swipeView.setVisibility(0);
        // Below version 11 the layout gets an explicit white background.
        if (SystemUtils.getVersionNO() < 11)
        {
            Resources resources = getRes();
            view.setBackgroundColor(resources.getColor(R.color.clr_white));
        }
        // Because useSingleDialog is true from the constructor, the save and cancel dialog is
        // built. The other branch would add a delete button as well.
        if (useSingleDialog)
            editDialog = buildAddDialog(view);
        else
            editDialog = buildEditDialog(view, scheduleinfofix);
        editDialog.setOnShowListener(new DialogShowListener2(this));
        // Back presses do not close the dialog, so it closes only through its buttons.
        editDialog.setCancelable(false);
        editDialog.show();
    }

    private AlertDialog buildEditDialog(View view, ScheduleInfoFix scheduleinfofix)
    {
        android.app.AlertDialog.Builder builder;
        // Theme argument 3 is passed only on version 11 or above; older versions use the plain
        // Builder.
        if (SystemUtils.getVersionNO() < 11)
            builder = new android.app.AlertDialog.Builder(context);
        else
            builder = new android.app.AlertDialog.Builder(context, 3);
        return builder.setTitle(getRes().getString(R.string.edit_schedule)).setView(view).setPositiveButton(getRes().getString(R.string.btn_ok), new SaveScheduleClickListener(this, view)).setNeutralButton(getRes().getString(R.string.btn_delete), new DeleteScheduleClickListener(this, view)).setNegativeButton(getRes().getString(R.string.btn_cancel), new DiscardNewScheduleListener(this)).create();
    }

    private AlertDialog buildAddDialog(View view)
    {
        // The save listener receives the same inflated view that the dialog shows, so it can read
        // the edited fields.
        SaveScheduleClickListener confirmListener = new SaveScheduleClickListener(this, view);
        CancelAddClickListener cancelListener = new CancelAddClickListener(this);
        return DialogUtils.createDialog(context, view, getResString(R.string.add_new_schedule), confirmListener, cancelListener);
    }

    /**
     * Turns a repeat bitmask into text. Bit 0 is Sunday through bit 6 for Saturday, matching
     * Calendar day numbers 1 to 7. A value of 0 gives the none string, and 127 (all seven bits)
     * gives the everyday string.
     */
    String repeatModeText(int i)
    {
        String s;
        if (i == 0)
        {
            s = "" + getResString(R.string.schedule_none);
        } else
        {
            boolean flag = i == 127;
            s = "";
            if (flag)
            {
                s = "" + getResString(R.string.repeat_mode_erveryday);
            } else
            {
                // 62 is bits 1 to 5, Monday to Friday. 65 is bits 0 and 6, which is shown with
                // Saturday first and then Sunday.
                boolean flag1 = i == 62;
                if (flag1)
                    s = "" + String.format("%s %s %s %s %s", new Object[] {
                        DateUtils.getDayOfWeekString(2, 20), DateUtils.getDayOfWeekString(3, 20), DateUtils.getDayOfWeekString(4, 20), DateUtils.getDayOfWeekString(5, 20), DateUtils.getDayOfWeekString(6, 20)
                    });
                else
                if (i == 65)
                    s = "" + String.format("%s %s", new Object[] {
                        DateUtils.getDayOfWeekString(7, 20), DateUtils.getDayOfWeekString(1, 20)
                    });
                else
                {
                    // one bit per weekday, starting with Sunday
                    if ((i & 1) == 1)
                        s = s + DateUtils.getDayOfWeekString(1, 20) + " ";
                    if ((i & 2) == 2)
                        s = s + DateUtils.getDayOfWeekString(2, 20) + " ";
                    if ((i & 4) == 4)
                        s = s + DateUtils.getDayOfWeekString(3, 20) + " ";
                    if ((i & 8) == 8)
                        s = s + DateUtils.getDayOfWeekString(4, 20) + " ";
                    if ((i & 0x10) == 16)
                        s = s + DateUtils.getDayOfWeekString(5, 20) + " ";
                    if ((i & 0x20) == 32)
                        s = s + DateUtils.getDayOfWeekString(6, 20) + " ";
                    // Only the Saturday name gets no trailing space. For example, 5 (bits 0 and 2)
                    // gives the Sunday and Tuesday names each followed by a space, including one
                    // at the end.
                    if ((i & 0x40) == 64)
                        s = s + DateUtils.getDayOfWeekString(7, 20);
                }
            }
        }
        return s;
    }


    /**
     * Hides the empty text and refresh row, shows the loading message and starts the task, whose
     * results arrive later through RecordScheduleCallback. It is called from onViewCreated and
     * from the refresh row, and it needs bindViews to have run first.
     */
    final void loadSchedules()
    {
        emptyText.setVisibility(8);
        refreshLayout.setVisibility(8);
        showMessageRes(R.string.loading_message);
        new GetRecordScheduleTask(LinkServiceUtils.getSyncHandler(), P2pManager.getP2pWrapper(), device.getLabel(), new RecordScheduleCallback(this)).start();
    }

    /**
     * Works only after onViewCreated has stored rootView.
     */
    View findView(int i)
    {
        return rootView.findViewById(i);
    }

    private void bindViews()
    {
        adapter = new ScheduleListAdapter(this);
        scheduleList = (ListView)findView(R.id.list_schedule);
        scheduleList.setAdapter(adapter);
        scheduleList.setOnItemClickListener(new ScheduleItemClickListener(this));
        scheduleList.setOnItemLongClickListener(null);
        addButton = findView(R.id.add_schedule);
        // The add button starts disabled and hidden, and the empty text and refresh row start
        // hidden.
        addButton.setEnabled(false);
        addButton.setVisibility(8);
        addButton.setOnClickListener(new AddScheduleClickListener(this));
        emptyText = (TextView)findView(R.id.schedule_no);
        emptyText.setVisibility(8);
        refreshLayout = findView(R.id.ll_refresh);
        refreshLayout.setOnClickListener(refreshClickListener);
        refreshLayout.setVisibility(8);
    }

    /**
     * Looks up a row's views by id and hides swipeView for every row. Only when flag is true are
     * the shared date, time and repeat listeners attached, which makes the row editable.
     */
    public ScheduleItemViewHolder createItemHolder(View view, boolean flag)
    {
        ScheduleItemViewHolder scheduleitemviewholder = new ScheduleItemViewHolder();
        scheduleitemviewholder.startDateView = (TextView)view.findViewById(R.id.from_date);
        scheduleitemviewholder.startTimeView = (TextView)view.findViewById(R.id.from_time);
        scheduleitemviewholder.endDateView = (TextView)view.findViewById(R.id.to_date);
        scheduleitemviewholder.endTimeView = (TextView)view.findViewById(R.id.to_time);
        scheduleitemviewholder.typeView = (TextView)view.findViewById(R.id.repeat);
        scheduleitemviewholder.titleView = (TextView)view.findViewById(R.id.schedulename);
        scheduleitemviewholder.detailsView = view.findViewById(R.id.from_divide);
        scheduleitemviewholder.repeatView = view.findViewById(R.id.to_divide);
        scheduleitemviewholder.swipeView = view.findViewById(R.id.repeat_layout);
        scheduleitemviewholder.swipeView.setVisibility(8);
        if (flag)
        {
            scheduleitemviewholder.swipeView.setOnClickListener(repeatClickListener);
            scheduleitemviewholder.startDateView.setOnClickListener(dateClickListener);
            scheduleitemviewholder.startTimeView.setOnClickListener(timeClickListener);
            scheduleitemviewholder.endDateView.setOnClickListener(dateClickListener);
            scheduleitemviewholder.endTimeView.setOnClickListener(timeClickListener);
        }
        return scheduleitemviewholder;
    }

    @Override
    protected void onViewCreated(View view)
    {
        super.onViewCreated(view);
        rootView = view;
        // A missing or empty date_format setting falls back to the locale date style.
        dateFormatPattern = Settings.System.getString(context.getContentResolver(), "date_format");
        if (dateFormatPattern == null || dateFormatPattern.length() <= 0)
            useLocaleDateFormat = true;
        else
            useLocaleDateFormat = false;
        if (android.text.format.DateFormat.is24HourFormat(context))
        {
            is24Hour = true;
            timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        } else
        {
            is24Hour = false;
            timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        }
        // context must be an Activity here, or the cast throws.
        inflater = (LayoutInflater)((Activity)context).getSystemService("layout_inflater");
        bindViews();
        repeatDialog = new RepeatModeDlg(context);
        // bindViews must run before this call, because loadSchedules uses emptyText and
        // refreshLayout.
        loadSchedules();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // destroyed is set first, so a late task callback stops posting schedule entries.
        destroyed = true;
        if (editDialog != null)
            editDialog.dismiss();
        if (repeatDialog != null)
            repeatDialog.dismiss();
        if (handler != null)
        {
            // Only messages 0 and 2 are removed before the handler is dropped.
            handler.removeMessages(0);
            handler.removeMessages(2);
            handler = null;
        }
        // schedules is set to null here, so nothing may use it after onStop.
        if (schedules != null)
        {
            schedules.clear();
            schedules = null;
        }
        if (scheduleList != null)
        {
            scheduleList.setAdapter(null);
            scheduleList = null;
        }
    }

    @Override
    public boolean shouldShowProgress()
    {
        return super.shouldShowProgress();
    }




}
