/*
 * Backs the schedule ListView with the popup's schedules list and draws each entry as a read-only
 * row. A row is inflated once and bound through owner.bindHolder, and its ScheduleViewHolder is
 * kept as the row's tag so recycled rows skip the view lookups. Each bind puts the schedule into
 * the tags of the hidden view and the date and time fields, then formats the repeat mode, the
 * start and end of the range, and a one-based name.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.app.res.LayoutRes;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;
import com.arcsoft.lecam.common.Res;

import java.text.DateFormat;
import java.util.Locale;

class ScheduleAdapter extends BaseAdapter {
    final RecordSchedulePopup owner;

    ScheduleAdapter(RecordSchedulePopup owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.schedules.size();
    }

    @Override
    public Object getItem(int arg1) {
        return owner.schedules.get(arg1);
    }

    @Override
    public long getItemId(int arg1) {
        // Ids are not used to tell items apart; every row reports 0.
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScheduleInfoFix scheduleInfoFix = (ScheduleInfoFix) owner.schedules
                .get(position);
        ScheduleViewHolder viewHolder = null;
        // A null convertView means there is no row to recycle; otherwise the holder stored in the
        // tag is reused and rebound below.
        if (convertView == null) {
            LayoutInflater localLayoutInflater = owner.inflater;
            LayoutRes localLayoutRes1 = Res.layout;
            convertView = localLayoutInflater.inflate(
                    R.layout.p_schedule_item, null);
            viewHolder = owner.bindHolder(convertView, false);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ScheduleViewHolder) convertView.getTag();
        }
        // Position is rewritten on every bind because recycled rows move between positions, and
        // ScheduleItemClickListener reads this value to find the schedule.
        viewHolder.position = position;

        // The fields carry the schedule itself as their tag, the same tag form that
        // ScheduleTimeClickListener reads back.
        viewHolder.hiddenView.setTag(scheduleInfoFix);
        viewHolder.hiddenView.setVisibility(View.GONE);
        // The fields are disabled, so the row only displays values and does not edit them.
        viewHolder.repeatText.setEnabled(false);
        viewHolder.repeatText.setText(owner.formatRepeatMode(scheduleInfoFix
                .getmScheduleInfo().flag));
        viewHolder.startDateText.setEnabled(false);
        viewHolder.startDateText.setTag(scheduleInfoFix);
        // rangeStart holds seconds and is scaled to milliseconds, so 90000 becomes 90000000 ms;
        // useLocaleDateFormat selects the locale's medium date style, and otherwise
        // owner.dateFormatPattern is used.
        viewHolder.startDateText
                .setText(
                        owner.useLocaleDateFormat ?
                                DateFormat.getDateInstance(
                                        DateFormat.MEDIUM, Locale.getDefault())
                                        .format(scheduleInfoFix.getmScheduleInfo().rangeStart * 1000L)
                                        .toString()

                                : android.text.format.DateFormat
                                .format(
                                        owner.dateFormatPattern,
                                        scheduleInfoFix.getmScheduleInfo().rangeStart * 1000L));
        viewHolder.startTimeText.setEnabled(false);
        viewHolder.startTimeText.setTag(scheduleInfoFix);
        // Times use the same seconds-to-milliseconds scaling and are formatted by the popup's
        // timeFormat.
        viewHolder.startTimeText.setText(owner.timeFormat.format(Long
                .valueOf(1000L * scheduleInfoFix.getmScheduleInfo().rangeStart)));
        viewHolder.endDateText.setEnabled(false);
        viewHolder.endDateText.setTag(scheduleInfoFix);
        viewHolder.endDateText
                .setText(
                        owner.useLocaleDateFormat ?
                                DateFormat.getDateInstance(
                                        DateFormat.MEDIUM, Locale.getDefault())
                                        .format(scheduleInfoFix.getmScheduleInfo().rangeEnd * 1000L)
                                        .toString()

                                : android.text.format.DateFormat
                                .format(
                                        owner.dateFormatPattern,
                                        scheduleInfoFix.getmScheduleInfo().rangeEnd * 1000L));
        viewHolder.endTimeText.setEnabled(false);
        viewHolder.endTimeText.setTag(scheduleInfoFix);
        viewHolder.endTimeText.setText(owner.timeFormat.format(Long
                .valueOf(1000L * scheduleInfoFix.getmScheduleInfo().rangeEnd)));
        viewHolder.repeatRow.setVisibility(View.VISIBLE);

        viewHolder.timeRow.setVisibility(View.VISIBLE);
        viewHolder.nameText.setTag(viewHolder);

        TextView localTextView = viewHolder.nameText;
        Context localContext = owner.context;
        StringResources localStringResources = Res.string;
        // Names are one-based: position 0 is formatted with 1 into the schedule_name string.
        localTextView.setText(String.format(
                localContext.getString(R.string.schedule_name),
                new Object[]{Integer.valueOf(1 + position)}));
        return convertView;
    }
}
