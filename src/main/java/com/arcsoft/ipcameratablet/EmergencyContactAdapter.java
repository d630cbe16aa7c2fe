/*
 * Builds the emergency contact list once, at construction, from the police station, fire station
 * and other-contact values returned by EmergencyContactUtils, and supplies it to a list view.
 * Entries with an empty number are dropped, so the list holds zero to three items in that fixed
 * order. getView inflates rows through the owner activity's layout inflater and binds each row's
 * number and name.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.lecam.amba.utils.EmergencyContactUtils;
import com.arcsoft.lecam.common.Res;

import java.util.ArrayList;

class EmergencyContactAdapter extends BaseAdapter {
  final PlayerBarController owner;
  private ArrayList contacts = new ArrayList();
  
  public EmergencyContactAdapter(PlayerBarController owner, Context context) {
    super();
    this.owner = owner;
    // With a null context nothing is added, and getCount returns 0.
    if (context != null) {
      EmergencyContact policeStation = new EmergencyContact(this);
      policeStation.name = context.getString(Res.string.police_station);
      policeStation.number = EmergencyContactUtils.getPoliceStationNum(context);
      // If no police number is set, the fire station becomes index 0.
      if (!TextUtils.isEmpty(policeStation.number)) {
        contacts.add(policeStation);
      }
      EmergencyContact fireStation = new EmergencyContact(this);
      fireStation.name = context.getString(Res.string.fire_station);
      fireStation.number = EmergencyContactUtils.getFireStationNum(context);
      if (!TextUtils.isEmpty(fireStation.number)) {
        contacts.add(fireStation);
      }
      EmergencyContact other = new EmergencyContact(this);
      other.name = EmergencyContactUtils.getOtherContactName(context);
      other.number = EmergencyContactUtils.getOtherContactNum(context);
      if (!TextUtils.isEmpty(other.number)) {
        contacts.add(other);
      }
    }
  }
  
  public EmergencyContact getContact(int index) {
    // Returns null for any index at or past the end instead of throwing, so getItem also gives
    // null there.
    if (index < contacts.size()) {
      return (EmergencyContact)contacts.get(index);
    }
    return null;
  }
  
  public int getCount() {
    return contacts.size();
  }

  public Object getItem(int position) {
    return getContact(position);
  }

  public long getItemId(int position) {
    // Positions serve as ids; they stay stable because the list is filled only in the constructor.
    return position;
  }

  /**
   * Recycled row views are reused; a new row is inflated only when none is passed in. Empty fields
   * are shown as blank text.
   */
  public View getView(int position, View convertView, ViewGroup parent) {
    // if no view, inflate one
    if (convertView == null) {
      LayoutInflater li = owner.activity.getLayoutInflater();
      convertView = (LinearLayout)li.inflate(Res.layout.contact_info_item, null);
    }
    // bind number and name
    EmergencyContact contact = (EmergencyContact)contacts.get(position);
    ((TextView)convertView.findViewById(Res.id.contact_item_tv_number)).setText(TextUtils.isEmpty(contact.number) ? "" : contact.number);
    ((TextView)convertView.findViewById(Res.id.contact_item_tv_name)).setText(TextUtils.isEmpty(contact.name) ? "" : contact.name);
    return convertView;
  }
}
