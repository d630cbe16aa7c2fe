/*
 * Builds a list of up to three emergency contacts once, in the constructor, and shows each one as
 * a row with its number and name. The police and fire station names come from string resources.
 * Their numbers, and the third contact's name and number, come from EmergencyContactUtils. Any
 * entry whose number is empty is dropped, so the list keeps the order police, fire, other, minus
 * the blanks. Nothing changes the list afterwards, so getCount, getItem and getView all read the
 * same fixed contents.
 */
package com.arcsoft.lecam.amba;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.lecam.amba.utils.EmergencyContactUtils;
import com.arcsoft.lecam.common.Res;

import java.util.ArrayList;

class Player1Activity$ContactInfoAdapter extends BaseAdapter
{

    @Override
    public int getCount()
    {
        return this.contactInfos.size();
    }

    @Override
    public Player1Activity$ContactInfoAdapter$ContactInfo getItem(int index)
    {
        // An index at or past the end gives null instead of an exception.
        if (index < this.contactInfos.size())
            return (Player1Activity$ContactInfoAdapter$ContactInfo) this.contactInfos.get(index);
        return null;
    }

    @Override
    public long getItemId(int index)
    {
        // The position serves as the id, which stays consistent because the list is not changed
        // after construction.
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewgroup)
    {
        // A position outside the list returns this null as the row view.
        View view1 = null;
        if (index < this.contactInfos.size()) {
            Player1Activity$ContactInfoAdapter$ContactInfo contactinfo = (Player1Activity$ContactInfoAdapter$ContactInfo) this.contactInfos.get(index);
            // A recycled view is filled again, so it shows this position's contact.
            if (view == null) {
                view1 = (LinearLayout) activity.getLayoutInflater().inflate(Res.layout.contact_info_item, null);
            } else {
                view1 = view;
            }
            ((TextView) view1.findViewById(Res.id.contact_item_tv_number)).setText(TextUtils.isEmpty(contactinfo.number) ? "" : contactinfo.number);

            ((TextView) view1.findViewById(Res.id.contact_item_tv_name)).setText(TextUtils.isEmpty(contactinfo.name) ? "" : contactinfo.name);
        }
        return view1;
    }

    final Player1Activity activity;
    /**
     * Holds ContactInfo objects in a raw list, so getItem and getView cast each element back.
     */
    private ArrayList contactInfos;

    public Player1Activity$ContactInfoAdapter(Player1Activity player1activity, Context context)
    {
        super();
        this.contactInfos = new ArrayList();
        this.activity = player1activity;
        // With a null context nothing is added and the adapter reports zero rows.
        if (context != null) {
            Player1Activity$ContactInfoAdapter$ContactInfo contactinfo = new Player1Activity$ContactInfoAdapter$ContactInfo(this);
            contactinfo.name = context.getString(Res.string.police_station);
            contactinfo.number = EmergencyContactUtils.getPoliceStationNum(context);
            // A contact is listed only when its number is non-empty. The name is not checked, so
            // the third contact can appear with a blank name.
            if (!TextUtils.isEmpty(contactinfo.number))
                this.contactInfos.add(contactinfo);
            contactinfo = new Player1Activity$ContactInfoAdapter$ContactInfo(this);
            contactinfo.name = context.getString(Res.string.fire_station);
            contactinfo.number = EmergencyContactUtils.getFireStationNum(context);
            if (!TextUtils.isEmpty(contactinfo.number))
                this.contactInfos.add(contactinfo);
            contactinfo = new Player1Activity$ContactInfoAdapter$ContactInfo(this);
            contactinfo.name = EmergencyContactUtils.getOtherContactName(context);
            contactinfo.number = EmergencyContactUtils.getOtherContactNum(context);
            if (!TextUtils.isEmpty(contactinfo.number)) {
                this.contactInfos.add(contactinfo);
            }
        }
    }
}
