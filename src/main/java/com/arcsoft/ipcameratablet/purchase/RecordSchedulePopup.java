/*
 * Shows a device's recording schedules in a dialog and lets the user add, edit and delete them.
 * The constructor builds the views and the list dialog through initPopup. start2 then starts
 * GetRecordScheduleTask and shows the dialog. ScheduleListCallback and SetScheduleCallback report
 * task results by posting messages to handler, which ScheduleMessageCallback processes. The
 * schedules list is shared by the adapter, the listeners and the callbacks. Edits happen in a
 * separate dialog from showScheduleEditor, and each save sends the whole list through
 * SetRecordSchduleTask. onCancelRequest tears this state down, so it must be the last call.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.engine.data.StreamStatus;
import com.arcsoft.ipcameratablet.DeviceItem;
import com.arcsoft.ipcameratablet.DialogUtils;
import com.arcsoft.lecam.amba.operation.GetRecordScheduleTask;
import com.arcsoft.lecam.amba.operation.SetRecordSchduleTask;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.schedule.RepeatModeDlg;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RecordSchedulePopup extends XmppDialogBase {     
    ListView scheduleList;
    View addButton;
    TextView noScheduleText;
    View refreshLayout;
    ScheduleAdapter adapter;
    /**
     * This is a raw list of ScheduleInfoFix shared with the adapter, the listeners and the
     * callbacks. toScheduleInfoList casts each element, so nothing else may be stored in it.
     * onCancelRequest sets it to null.
     */
    List schedules = new ArrayList();
    private AlertDialog scheduleListDialog;
    private AlertDialog editDialog;
    /**
     * Holds the editor view that is currently open. It is replaced each time showScheduleEditor
     * runs.
     */
    private ScheduleViewHolder holder;
    
    LayoutInflater inflater;
    /**
     * Read from the system settings. When it is null or empty, useLocaleDateFormat is set and the
     * locale's medium date style is used instead.
     */
    String dateFormatPattern;
    boolean useLocaleDateFormat = false;
    SimpleDateFormat timeFormat;
    boolean is24Hour = false;
    RepeatModeDlg repeatModeDlg;
    
    /**
     * Set in onCancelRequest. ScheduleListCallback stops posting schedule items once it is true.
     */
    boolean destroyed = false;
    /**
     * Cleared by ScheduleListCallback when the device reports the list as finished.
     */
    boolean loadable = true;
    private RecordingState mode = RecordingState.Default;
    /**
     * While this is true, showScheduleEditor uses the two-button add dialog instead of the edit
     * dialog that has Delete.
     */
    boolean useSimpleDialog = true;
    
    private View popupView;
    
    /**
     * bindHolder gives these shared instances, one per kind, to every row being edited. The date
     * and time listeners tell start from end by view id.
     */
    private View.OnClickListener refreshClickListener = new RefreshClickListener(this);
    private View.OnClickListener dateClickListener = new DateFieldClickListener(this);
    private View.OnClickListener timeClickListener = new ScheduleTimeClickListener(this);
    private View.OnClickListener repeatClickListener = new RepeatClickListener(this);
     
    /**
     * Listeners and task callbacks post to this handler, and ScheduleMessageCallback processes the
     * messages. onCancelRequest sets it to null.
     */
    Handler handler = new Handler(new ScheduleMessageCallback(this));
    /**
     * Message codes for handler. HAND_UPDATE_NO_SCHE carries the list-finished flag in arg1.
     */
    static final int HAND_END_NEW = 0;
    static final int HAND_REFRESH_LIST = 2;
    static final int HAND_TOAST = 3;
    static final int HAND_ADD_ITEM = 4;
    
    static final int HAND_UPDATE_NO_SCHE = 6;
    
    
    /**
     * Views and dialogs are built here, but nothing is loaded or shown until start2 runs.
     */
    public RecordSchedulePopup(Context context, DeviceItem device) {
        super(context, device);
        initPopup();
    }
    
    /**
     * OK saves through SaveScheduleClickListener, and Cancel goes to
     * DiscardNewScheduleClickListener.
     */
    private AlertDialog createAddDialog(View view) {
        SaveScheduleClickListener positiveListener = new SaveScheduleClickListener(this, view);
        DiscardNewScheduleClickListener negativeListener = new DiscardNewScheduleClickListener(this);
        return DialogUtils.createDialog(
                context, 
                view, 
                context.getString(R.string.add_new_schedule),
                positiveListener,
                negativeListener); 
    }
    
    private AlertDialog createEditDialog(View view,ScheduleInfoFix schedule) {
        int version = SystemUtils.getVersionNO();
        AlertDialog.Builder builder =  null;
        // The themed Builder constructor needs API 11, so older devices use the default theme.
        if(version < 11){
        	builder = new AlertDialog.Builder(context);
        } else {
        	builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT);
        }
        // There are three buttons: OK saves through SaveScheduleListener, Delete goes to
        // DeleteScheduleListener and Cancel goes to CancelNewScheduleClickListener.
        return builder
        .setTitle(context.getResources().getString(R.string.edit_schedule))
        .setView(view)
        .setPositiveButton(context.getResources().getString(R.string.btn_ok), new SaveScheduleListener(this, view))
        .setNeutralButton(context.getResources().getString(R.string.btn_delete), new DeleteScheduleListener(this, view))
        .setNegativeButton(context.getResources().getString(R.string.btn_cancel),
                new CancelNewScheduleClickListener(this)).create();
    }
    
    // the list passed in is not read; the current schedules are always sent, followed by an empty entry
    private List toScheduleInfoList(List schedules) {
        List scheduleInfoList = new ArrayList();
        // Each element must be a ScheduleInfoFix, or this cast throws ClassCastException.
        for (ScheduleInfoFix schedule : (List<ScheduleInfoFix>) this.schedules) {
            scheduleInfoList.add(schedule.getmScheduleInfo());
        }
        scheduleInfoList.add(new StreamStatus());
        return scheduleInfoList;
    }
    
    /**
     * Builds the editor for one schedule. The root view and each editable field are tagged with
     * the schedule, so the click listeners bound by bindHolder can find it. The fields are filled
     * from the schedule's stored range.
     */
    void showScheduleEditor(ScheduleInfoFix schedule) {
        // Any editor still open is dismissed first, so only one editor exists at a time.
        if (editDialog != null) {
            editDialog.dismiss();
            editDialog = null;
        }
        View view = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.new_schedule_item, null);
        view.setTag(schedule);
        holder = bindHolder(view, true);
        holder.startDateText.setEnabled(true);
        holder.startDateText.setTag(schedule);
        // rangeStart holds seconds. Multiplying by 1000L gives the milliseconds the formatters
        // expect, in long arithmetic; for example, 60 becomes 60,000.
        holder.startDateText.setText(
                useLocaleDateFormat
                        ? SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM,
                                Locale.getDefault())
                                .format(schedule.getmScheduleInfo().rangeStart * 1000L).toString()
                        : android.text.format.DateFormat.format(dateFormatPattern,
                                schedule.getmScheduleInfo().rangeStart * 1000L));
        holder.startTimeText.setEnabled(true);
        holder.startTimeText.setTag(schedule);
        holder.startTimeText.setText(timeFormat.format(schedule.getmScheduleInfo().rangeStart * 1000L));
        holder.endDateText.setEnabled(true);
        holder.endDateText.setTag(schedule);
        holder.endDateText.setText(
                useLocaleDateFormat
                        ? SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM,
                                Locale.getDefault())
                                .format(schedule.getmScheduleInfo().rangeEnd * 1000L).toString()
                        : android.text.format.DateFormat.format(dateFormatPattern,
                                schedule.getmScheduleInfo().rangeEnd * 1000L));
        holder.endTimeText.setEnabled(true);
        holder.endTimeText.setTag(schedule);
        holder.endTimeText.setText(timeFormat.format(schedule.getmScheduleInfo().rangeEnd * 1000L));
        holder.repeatText.setEnabled(true);
        // The schedule goes on the tag of the repeat row rather than repeatText, because
        // bindHolder attaches the repeat click listener to that row.
        holder.hiddenView.setTag(schedule);
        holder.repeatText.setText(formatRepeatMode(schedule.getmScheduleInfo().flag));
        // bindHolder hides the repeat row, so it is shown again here for editing.
        holder.hiddenView.setVisibility(View.VISIBLE);
        if (SystemUtils.getVersionNO() < 11) {
            view.setBackgroundColor(context.getResources().getColor(R.color.clr_white));
        }
        editDialog = useSimpleDialog ? createAddDialog(view) : createEditDialog(view, schedule);
        editDialog.setOnShowListener(new DialogShowListener(this));
        // The dialog is not cancelable, so back presses and outside taps do not close it; only its
        // buttons do.
        editDialog.setCancelable(false);
        editDialog.show();
    }
    
    // repeat mode is a bit mask of week days, bit 0 being Sunday
    String formatRepeatMode(int repeatMode) {
        // Four masks get fixed text: 0 is none, 127 is all seven bits, 62 (bits 1 to 5) is Monday
        // to Friday, and 65 (bits 0 and 6) is Saturday then Sunday. Any other mask lists its set
        // days from Sunday to Saturday, each followed by a space. For example, 10 (bits 1 and 3)
        // gives the Monday and Wednesday names with a trailing space.
        int day = 0x01;
        String result = "";
        switch (repeatMode) {
        case 0:
            result += context.getString(R.string.schedule_none);
            break;
        case 127:
            result += context.getString(R.string.repeat_mode_erveryday);
            break;
        case 62:
            result += String.format("%s %s %s %s %s",
                    DateUtils.getDayOfWeekString(Calendar.MONDAY, DateUtils.LENGTH_MEDIUM),
                    DateUtils.getDayOfWeekString(Calendar.TUESDAY, DateUtils.LENGTH_MEDIUM),
                    DateUtils.getDayOfWeekString(Calendar.WEDNESDAY, DateUtils.LENGTH_MEDIUM),
                    DateUtils.getDayOfWeekString(Calendar.THURSDAY, DateUtils.LENGTH_MEDIUM),
                    DateUtils.getDayOfWeekString(Calendar.FRIDAY, DateUtils.LENGTH_MEDIUM));
            break;
        case 65:
            result += String.format("%s %s",
                    DateUtils.getDayOfWeekString(Calendar.SATURDAY, DateUtils.LENGTH_MEDIUM),
                    DateUtils.getDayOfWeekString(Calendar.SUNDAY, DateUtils.LENGTH_MEDIUM));
            break;
        default:     
            if ((repeatMode & 0x01) == day) {
                result += DateUtils.getDayOfWeekString(Calendar.SUNDAY, DateUtils.LENGTH_MEDIUM)
                        + " ";
            }
            if ((repeatMode & 0x02) == 0x02) {
                result += DateUtils.getDayOfWeekString(Calendar.MONDAY, DateUtils.LENGTH_MEDIUM)
                        + " ";
            }
            if ((repeatMode & 0x04) == 0x04) {
                result += DateUtils.getDayOfWeekString(Calendar.TUESDAY, DateUtils.LENGTH_MEDIUM)
                        + " ";
            }
            if ((repeatMode & 0x08) == 0x08) {
                result += DateUtils.getDayOfWeekString(Calendar.WEDNESDAY, DateUtils.LENGTH_MEDIUM)
                        + " ";
            }
            if ((repeatMode & 0x10) == 0x10) {
                result += DateUtils.getDayOfWeekString(Calendar.THURSDAY, DateUtils.LENGTH_MEDIUM)
                        + " ";
            }
            if ((repeatMode & 0x20) == 0x20) {
                result += DateUtils.getDayOfWeekString(Calendar.FRIDAY, DateUtils.LENGTH_MEDIUM)
                        + " ";
            }
            // Saturday is the last day listed, so no space is added after it.
            if ((repeatMode & 0x40) == 0x40) {
                result += DateUtils
                        .getDayOfWeekString(Calendar.SATURDAY, DateUtils.LENGTH_MEDIUM);
            }
            break;
        }
        return result;
    }
    
    /**
     * The whole current list is sent, not only the given schedule. The given schedule goes only to
     * SetScheduleCallback, which removes it from schedules when the device reports success without
     * finish.
     */
    void saveSchedule(ScheduleInfoFix newScheduleInfo) {       
        new SetRecordSchduleTask(
                LinkServiceUtils.getSyncHandler(),
                P2pManager.getP2pWrapper(),
                host.getLabel(),
                new SetScheduleCallback(this, newScheduleInfo),
                toScheduleInfoList(schedules)).start();
    }
    
    /**
     * popupView is inflated in initPopup, so this works only after that call.
     */
    final View findView(int id) {
        return popupView.findViewById(id);
    }
    
    /**
     * Looks up the row's fields and hides the repeat row. Click listeners are attached only when
     * isEditing is true, so rows built with false do not react to taps.
     */
    public ScheduleViewHolder bindHolder(View row, boolean isEditing) {
        ScheduleViewHolder holder = new ScheduleViewHolder();
        holder.startDateText = (TextView) row.findViewById(R.id.from_date);
        holder.startTimeText = (TextView) row.findViewById(R.id.from_time);
        holder.endDateText = (TextView) row.findViewById(R.id.to_date);
        holder.endTimeText = (TextView) row.findViewById(R.id.to_time);
        holder.repeatText = (TextView) row.findViewById(R.id.repeat);
        holder.nameText = (TextView) row.findViewById(R.id.schedulename);
        holder.repeatRow = row.findViewById(R.id.from_divide);
        holder.timeRow = row.findViewById(R.id.to_divide);
        holder.hiddenView = row.findViewById(R.id.repeat_layout);
        holder.hiddenView.setVisibility(View.GONE);
        if (isEditing) {
            holder.hiddenView.setOnClickListener(repeatClickListener);
            holder.startDateText.setOnClickListener(dateClickListener);
            holder.startTimeText.setOnClickListener(timeClickListener);             
            holder.endDateText.setOnClickListener(dateClickListener);
            holder.endTimeText.setOnClickListener(timeClickListener);
        }
        return holder;
    }
    
    @Override
    public void onCancelRequest() {
        // destroyed is set first, so a list callback that arrives later stops posting items.
        destroyed = true;
        if (editDialog != null) {
            editDialog.dismiss();
        }
        if (repeatModeDlg != null) {
            repeatModeDlg.dismiss();
        }
        if (handler != null) {
            // Only these two message kinds are removed before handler is set to null.
            handler.removeMessages(HAND_END_NEW);
            handler.removeMessages(HAND_REFRESH_LIST);
            handler = null;
        }
        // After this, schedules and handler are null, so nothing may read them afterwards.
        if (schedules != null) {
            schedules.clear();
            schedules = null;
        }
        if (scheduleList != null) {
            scheduleList.setAdapter(null);
            scheduleList = null;
        }
    }
    
    @Override
    public void start2() {
        // Loading runs asynchronously, so the dialog is shown at once and fills in as results
        // arrive.
        loadSchedules();
        adjustDialogSize();
    }
    
    protected void initPopup() {
        // popupView must be inflated before initViews runs, because findView reads it.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        popupView = layoutInflater.inflate(R.layout.popup_recording_tbl, null);
        dateFormatPattern = Settings.System.getString(context.getContentResolver(),
                Settings.System.DATE_FORMAT);
        // A null or empty system pattern switches date display to the locale's medium style.
        if (dateFormatPattern == null || dateFormatPattern.length() <= 0) {
            useLocaleDateFormat = true;
        } else {
            useLocaleDateFormat = false;
        }
        // Follows the user's 12- or 24-hour setting. The format is chosen once here, so a later
        // change to the setting is not picked up by this popup.
        if (android.text.format.DateFormat.is24HourFormat(context)) {
            is24Hour = true;
            timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        } else {
            is24Hour = false;
            timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        }
        // The context is cast to Activity, so this popup needs an Activity context.
        inflater = (LayoutInflater)((Activity)context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initViews();
        // Created once here and dismissed in onCancelRequest.
        repeatModeDlg = new RepeatModeDlg(context);
    }
    
    private void initViews() {
        adapter = new ScheduleAdapter(this);
        scheduleList = (ListView) findView(R.id.list_schedule);
        scheduleList.setAdapter(adapter);
        scheduleList.setOnItemClickListener(new ScheduleItemClickListener(this));
        scheduleList.setOnItemLongClickListener(null);
        addButton = findView(R.id.add_schedule);
        // The add button, the empty-list text and the refresh row all start hidden.
        // DeleteScheduleListener enables the add button again.
        addButton.setEnabled(false);
        addButton.setVisibility(View.GONE);
        addButton.setOnClickListener(new AddScheduleClickListener(this));
        noScheduleText = (TextView) findView(R.id.schedule_no);
        noScheduleText.setVisibility(View.GONE);
        refreshLayout = findView(R.id.ll_refresh);
        refreshLayout.setOnClickListener(refreshClickListener);
        refreshLayout.setVisibility(View.GONE);
        int version = SystemUtils.getVersionNO();
        AlertDialog.Builder builder =  null;
        if(version < 11){
        	builder = new AlertDialog.Builder(context);
        } else {
        	builder = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT);
        }
        // The list dialog's only button is OK, wired as the negative button to
        // DialogDismissClickListener. DialogDismissListener3 runs whenever the dialog is
        // dismissed.
        scheduleListDialog = builder.setTitle(context.getResources().getString(R.string.record_schedule))
        		.setView(popupView)
        		.setNegativeButton(context.getResources().getString(R.string.btn_ok), new DialogDismissClickListener(this)).create();
        scheduleListDialog.setOnDismissListener(new DialogDismissListener3(this));
    }
    
    private void adjustDialogSize() {
        scheduleListDialog.setCancelable(true);
        scheduleListDialog.show();
        DisplayMetrics dm = new DisplayMetrics();
        scheduleListDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = scheduleListDialog.getWindow().getAttributes();
        // The height is three quarters of the screen in whole pixels; for example, a 1921 px
        // screen gives 5763 / 4 = 1440.
        params.height = 3 * dm.heightPixels / 4;
        scheduleListDialog.getWindow().setGravity(Gravity.CENTER);
        scheduleListDialog.getWindow().setAttributes(params);
    }
        
    final void loadSchedules() {
        // The empty-list text and the refresh row are hidden and schedules is cleared before the
        // request. The list is then rebuilt from the items that ScheduleListCallback posts.
        noScheduleText.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        schedules.clear();
        showMessage(R.string.loading_message);
        new GetRecordScheduleTask(LinkServiceUtils.getSyncHandler(),
                P2pManager.getP2pWrapper(),
                host.getLabel(),
                new ScheduleListCallback(this)).start();
    }
}
