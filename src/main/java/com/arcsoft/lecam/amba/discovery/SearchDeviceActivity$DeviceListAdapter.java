/*
 * Backs a list view that shows one of three activity lists, chosen by mCurViewIndex: 1001 selects
 * the device list, 1002 the wifi list and 1003 the storage list. getCount, getItem, getView and
 * isLast all switch on that same value, so changing it swaps the whole content the adapter
 * reports. Rows are bound from the activity's shared state, such as selectedPos, and each kind of
 * row sets up its own click handling.
 */
package com.arcsoft.lecam.amba.discovery;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.common.Res;

public class SearchDeviceActivity$DeviceListAdapter extends BaseAdapter
{
  final SearchDeviceActivity activity;

  public SearchDeviceActivity$DeviceListAdapter(SearchDeviceActivity paramSearchDeviceActivity)
  {
    this.activity = paramSearchDeviceActivity;
  }

  @Override
  public int getCount()
  {
    int i = 0;
    // Any other index gives an empty list.
    switch (this.activity.mCurViewIndex)
    {
    case 1001:
      i = this.activity.mDeviceList.size();
      break;
    case 1002:
      i = this.activity.mWifiList.size();
      break;
    case 1003:
      i = this.activity.mNasList.size();
      break;
    default:
      i = 0;
    }
    return i;
  }

  @Override
  public Object getItem(int paramInt)
  {
    // An exception from the lookup is printed, and the method returns null.
    try
    {
      switch (this.activity.mCurViewIndex)
      {
      case 1001:
        return this.activity.mDeviceList.get(paramInt);
      case 1002:
        return this.activity.mWifiList.get(paramInt);
      case 1003:
        return this.activity.mNasList.get(paramInt);
      default:
        return null;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return null;
  }

  @Override
  public long getItemId(int paramInt)
  {
    // Each row's id is its position.
    return paramInt;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    switch (this.activity.mCurViewIndex)
    {
    case 1001:
    {
      SearchDeviceActivity$DeviceItem localDeviceItem = (SearchDeviceActivity$DeviceItem)getItem(paramInt);
      // A recycled row view is reused, and a new one is inflated only when none is passed in.
      if (paramView == null)
        paramView = this.activity.getLayoutInflater().inflate(Res.layout.device_list_item, null);
      ((ImageView)paramView.findViewById(Res.id.device_item_image)).setImageBitmap(localDeviceItem.getImage());
      ((TextView)paramView.findViewById(Res.id.device_item_name)).setText(localDeviceItem.getDeviceName());
      ImageView localSettingIcon = (ImageView)paramView.findViewById(Res.id.device_setting_icon);
      // The icon's tag is set to this row's item on every bind, so a recycled icon carries the
      // item it currently shows.
      localSettingIcon.setTag(localDeviceItem);
      localSettingIcon.setOnClickListener(this.activity.settingIconClickListener);
      RelativeLayout localLoadingLayout = (RelativeLayout)paramView.findViewById(Res.id.device_item_loading);
      // Visibility 0 is VISIBLE and 8 is GONE, so the loading overlay shows until the item
      // receives an image.
      if (localDeviceItem.getStatus() == 1)
        localLoadingLayout.setVisibility(0);
      else
        localLoadingLayout.setVisibility(8);
      break;
    }
    case 1002:
    {
      WifiItem localWifiItem = (WifiItem)getItem(paramInt);
      // A missing wifi item yields a null view instead of a bound row.
      if (localWifiItem == null)
      {
        paramView = null;
        break;
      }
      if (paramView == null)
        paramView = (LinearLayout)this.activity.getLayoutInflater().inflate(Res.layout.wifi_item, null);
      TextView localTextView1 = (TextView)paramView.findViewById(Res.id.wifi_item_tv_name);
      String str;
      // The last row is the "others" entry
      if (isLast(paramInt))
        str = this.activity.getString(Res.string.others);
      else
        str = localWifiItem.getSsid();
      localTextView1.setText(str);
      // Connected networks get a distinct color, and the rest use opaque black.
      if (localWifiItem.connected)
        localTextView1.setTextColor(-13395007);
      else
        localTextView1.setTextColor(-16777216);
      TextView localTextView2 = (TextView)paramView.findViewById(Res.id.wifi_item_tv_description);
      localTextView2.setText(localWifiItem.getDescription());
      // The description line is GONE when it is empty.
      localTextView2.setVisibility(TextUtils.isEmpty(localWifiItem.getDescription()) ? 8 : 0);
      ImageView localImageView = (ImageView)paramView.findViewById(Res.id.wifi_item_iv_signal_strength);
      // The last row shows an arrow. Other rows get a signal image chosen from the signal value
      // and from whether a security string is present.
      localImageView.setImageBitmap(isLast(paramInt) ? this.activity.getArrowBitmap()
          : this.activity.getSignalImage(!TextUtils.isEmpty(localWifiItem.getSecurity()), localWifiItem.signal));
      break;
    }
    case 1003:
    {
      SearchDeviceActivity$DeviceItem localDeviceItem1 = (SearchDeviceActivity$DeviceItem)getItem(paramInt);
      if (paramView == null)
        paramView = this.activity.getLayoutInflater().inflate(Res.layout.nas_list_item, null);
      // The row keeps its item in its tag, and the button keeps its position, which the click
      // handler reads back.
      paramView.setTag(localDeviceItem1);
      ((TextView)paramView.findViewById(Res.id.device_item_name)).setText(localDeviceItem1.name);
      ImageButton localImageButton = (ImageButton)paramView.findViewById(Res.id.choose_nas);
      localImageButton.setTag(Integer.valueOf(paramInt));
      localImageButton.setOnClickListener(new SearchDeviceActivity$DeviceListAdapter$1(this, localImageButton));
      // Only the row at selectedPos shows the checked radio image. Every other row is reset
      // explicitly because its view may be recycled.
      if (paramInt == this.activity.selectedPos)
        localImageButton.setImageResource(Res.drawable.setup_3_radio_c);
      else
        localImageButton.setImageResource(Res.drawable.setup_3_radio_n);
      break;
    }
    default:
      // For any other index, the view passed in is returned unchanged.
      break;
    }
    return paramView;
  }

  public boolean isLast(int paramInt)
  {
    // Returns true only when the position is the last index of the current list, e.g. position 4
    // of 5 wifi entries. For an empty list the last index is -1, so no row position matches, and
    // an unknown view index gives false.
    boolean bool = true;
    switch (this.activity.mCurViewIndex)
    {
    case 1001:
      if (paramInt != -1 + this.activity.mDeviceList.size())
        bool = false;
      break;
    case 1002:
      if (paramInt != -1 + this.activity.mWifiList.size())
        bool = false;
      break;
    case 1003:
      if (paramInt != -1 + this.activity.mNasList.size())
        bool = false;
      break;
    default:
      bool = false;
    }
    return bool;
  }
}
