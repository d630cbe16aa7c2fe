/*
 * Presents the editor's schedule list as rows. The count and items are read straight from
 * editor.schedules, so callers must call notifyDataSetChanged after changing that list. getView
 * reuses recycled rows through a ScheduleItemViewHolder tag. It binds the repeat mode, the start
 * and end date and time, and a numbered title, and tags several views with the schedule so click
 * handlers can reach it.
 */
package com.arcsoft.ipcameratablet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;

import java.text.DateFormat;
import java.util.Locale;

class ScheduleListAdapter extends BaseAdapter
{

  final RecordScheduleView editor;

  ScheduleListAdapter(RecordScheduleView paramRecordScheduleView)
  {
    editor = paramRecordScheduleView;
  }

  public int getCount()
  {
    return editor.schedules.size();
  }

  public Object getItem(int paramInt)
  {
    return editor.schedules.get(paramInt);
  }

  public long getItemId(int paramInt)
  {
    // Every row reports id 0, so ids cannot tell rows apart.
    return 0L;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ScheduleInfoFix localScheduleInfoFix = (ScheduleInfoFix)editor.schedules.get(paramInt);
    ScheduleItemViewHolder localScheduleItemViewHolder;
    // A row is inflated only when no recycled view is given; otherwise its holder comes from the
    // tag set on that earlier inflation.
    if (paramView == null)
    {
      LayoutInflater localLayoutInflater = editor.inflater;
      paramView = localLayoutInflater.inflate(R.layout.p_schedule_item, null);
      localScheduleItemViewHolder = editor.createItemHolder(paramView, false);
      paramView.setTag(localScheduleItemViewHolder);
    }
    else
    {
      localScheduleItemViewHolder = (ScheduleItemViewHolder)paramView.getTag();
    }
    // Set on every bind because a recycled holder still carries the position of its previous row;
    // ScheduleItemClickListener reads this value.
    localScheduleItemViewHolder.position = paramInt;
    // Tagging the schedule here lets handlers given this view get it back with getTag().
    localScheduleItemViewHolder.swipeView.setTag(localScheduleInfoFix);
    localScheduleItemViewHolder.swipeView.setVisibility(View.GONE);
    localScheduleItemViewHolder.typeView.setEnabled(false);
    localScheduleItemViewHolder.typeView.setText(editor.repeatModeText(localScheduleInfoFix.getmScheduleInfo().flag));
    localScheduleItemViewHolder.startDateView.setEnabled(false);
    localScheduleItemViewHolder.startDateView.setTag(localScheduleInfoFix);
    // rangeStart holds seconds and is multiplied by 1000 for the millisecond-based formatters,
    // e.g. 3600 becomes 3600000 ms. The locale branch uses style 2, DateFormat.MEDIUM; otherwise
    // editor.dateFormatPattern applies.
    localScheduleItemViewHolder.startDateView.setText(editor.useLocaleDateFormat
        ? DateFormat.getDateInstance(2, Locale.getDefault()).format(Long.valueOf(1000L * localScheduleInfoFix.getmScheduleInfo().rangeStart)).toString()
        : android.text.format.DateFormat.format(editor.dateFormatPattern, 1000L * localScheduleInfoFix.getmScheduleInfo().rangeStart));
    localScheduleItemViewHolder.startTimeView.setEnabled(false);
    localScheduleItemViewHolder.startTimeView.setTag(localScheduleInfoFix);
    // The time always uses editor.timeFormat, whichever date branch was taken.
    localScheduleItemViewHolder.startTimeView.setText(editor.timeFormat.format(Long.valueOf(1000L * localScheduleInfoFix.getmScheduleInfo().rangeStart)));
    localScheduleItemViewHolder.endDateView.setEnabled(false);
    localScheduleItemViewHolder.endDateView.setTag(localScheduleInfoFix);
    localScheduleItemViewHolder.endDateView.setText(editor.useLocaleDateFormat
        ? DateFormat.getDateInstance(2, Locale.getDefault()).format(Long.valueOf(1000L * localScheduleInfoFix.getmScheduleInfo().rangeEnd)).toString()
        : android.text.format.DateFormat.format(editor.dateFormatPattern, 1000L * localScheduleInfoFix.getmScheduleInfo().rangeEnd));
    localScheduleItemViewHolder.endTimeView.setEnabled(false);
    localScheduleItemViewHolder.endTimeView.setTag(localScheduleInfoFix);
    localScheduleItemViewHolder.endTimeView.setText(editor.timeFormat.format(Long.valueOf(1000L * localScheduleInfoFix.getmScheduleInfo().rangeEnd)));
    localScheduleItemViewHolder.detailsView.setVisibility(View.VISIBLE);
    localScheduleItemViewHolder.repeatView.setVisibility(View.VISIBLE);
    // The title's tag is the holder, unlike the date and time views, which carry the schedule.
    localScheduleItemViewHolder.titleView.setTag(localScheduleItemViewHolder);
    TextView localTextView = localScheduleItemViewHolder.titleView;
    RecordScheduleView localRecordScheduleView = editor;
    // Titles are 1-based and follow the current order: position 0 formats schedule_name with 1 and
    // position 4 with 5, so numbers shift after a removal.
    localTextView.setText(String.format(localRecordScheduleView.getResString(R.string.schedule_name), Integer.valueOf(paramInt + 1)));
    return paramView;
  }
}
