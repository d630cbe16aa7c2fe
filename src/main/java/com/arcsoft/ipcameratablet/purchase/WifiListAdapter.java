/*
 * Supplies the rows of the Wi-Fi list shown by WifiListDialog, reading the owner's wifiList on
 * every call instead of holding its own copy. Each row shows the network name, a description that
 * is hidden when empty, and a signal icon picked by security and signal level. The final entry is
 * always drawn as the localized "others" row with an arrow icon. Icons are decoded from resources
 * on first use and then cached in fields, so each one is decoded at most once per adapter. After
 * changing wifiList, notifyDataSetChanged must be called, as WifiScanCallback does.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.data.WifiItem;

public class WifiListAdapter extends BaseAdapter
{
  /**
   * Supplies the context and the wifiList that back every count, item and row lookup.
   */
  final WifiListDialog owner;
  
  /**
   * Arrow shown on the last row; stays null until getArrowBitmap first needs it.
   */
  private Bitmap arrowBitmap;
  /**
   * Icons for networks without security, one per level 0 to 4; each is null until first requested.
   */
  private Bitmap openSignal0;
  private Bitmap openSignal1;
  private Bitmap openSignal2;
  private Bitmap openSignal3;
  private Bitmap openSignal4;
  /**
   * Icons for secured networks, mirroring the open set and filled in the same lazy way.
   */
  private Bitmap secureSignal0;
  private Bitmap secureSignal1;
  private Bitmap secureSignal2;
  private Bitmap secureSignal3;
  private Bitmap secureSignal4;

  public WifiListAdapter(WifiListDialog owner)
  {
	  this.owner = owner;
  }

  private Bitmap getArrowBitmap()
  {
    if (this.arrowBitmap == null)
    {
      final Resources resources = owner.context.getResources();
      this.arrowBitmap = BitmapFactory.decodeResource(resources, R.drawable.arrow_2);
    }
    return this.arrowBitmap;
  }

  // Signal icons are decoded lazily and cached; levels 4 and 5 share the strongest icon
  private Bitmap getSignalBitmap(boolean security, int level)
  {
    // Each branch decodes its icon only while the cached field is still null, then returns the
    // cached bitmap.
    Bitmap bitmap;
    if (security)
    {
      switch (level)
      {
      case 0:
        if (this.secureSignal0 == null)
        {
          final Resources resources = owner.context.getResources();
          this.secureSignal0 = BitmapFactory.decodeResource(resources, R.drawable.wifi0e);
        }
        bitmap = this.secureSignal0;
        break;
      case 1:
        if (this.secureSignal1 == null)
        {
          final Resources resources = owner.context.getResources();
          this.secureSignal1 = BitmapFactory.decodeResource(resources, R.drawable.wifi1e);
        }
        bitmap = this.secureSignal1;
        break;
      case 2:
        if (this.secureSignal2 == null)
        {
          final Resources resources = owner.context.getResources();
          this.secureSignal2 = BitmapFactory.decodeResource(resources, R.drawable.wifi2e);
        }
        bitmap = this.secureSignal2;
        break;
      case 3:
        if (this.secureSignal3 == null)
        {
          final Resources resources = owner.context.getResources();
          this.secureSignal3 = BitmapFactory.decodeResource(resources, R.drawable.wifi3e);
        }
        bitmap = this.secureSignal3;
        break;
      case 4:
      case 5:
        if (this.secureSignal4 == null)
        {
          final Resources resources = owner.context.getResources();
          this.secureSignal4 = BitmapFactory.decodeResource(resources, R.drawable.wifi4e);
        }
        bitmap = this.secureSignal4;
        break;
      // Negative levels and levels above 5 fall back to the weakest secured icon and share the
      // level-0 cache field.
      default:
        if (this.secureSignal0 == null)
        {
          final Resources resources = owner.context.getResources();
          this.secureSignal0 = BitmapFactory.decodeResource(resources, R.drawable.wifi0e);
        }
        bitmap = this.secureSignal0;
        break;
      }
    }
    else
    {
      switch (level)
      {
      case 0:
        if (this.openSignal0 == null)
        {
          final Resources resources = owner.context.getResources();
          this.openSignal0 = BitmapFactory.decodeResource(resources, R.drawable.wifi0);
        }
        bitmap = this.openSignal0;
        break;
      case 1:
        if (this.openSignal1 == null)
        {
          final Resources resources = owner.context.getResources();
          this.openSignal1 = BitmapFactory.decodeResource(resources, R.drawable.wifi1);
        }
        bitmap = this.openSignal1;
        break;
      case 2:
        if (this.openSignal2 == null)
        {
          final Resources resources = owner.context.getResources();
          this.openSignal2 = BitmapFactory.decodeResource(resources, R.drawable.wifi2);
        }
        bitmap = this.openSignal2;
        break;
      case 3:
        if (this.openSignal3 == null)
        {
          final Resources resources = owner.context.getResources();
          this.openSignal3 = BitmapFactory.decodeResource(resources, R.drawable.wifi3);
        }
        bitmap = this.openSignal3;
        break;
      case 4:
      case 5:
        if (this.openSignal4 == null)
        {
          final Resources resources = owner.context.getResources();
          this.openSignal4 = BitmapFactory.decodeResource(resources, R.drawable.wifi4);
        }
        bitmap = this.openSignal4;
        break;
      // Same fallback for open networks: a level of 7 or -1 shows the wifi0 icon.
      default:
        if (this.openSignal0 == null)
        {
          final Resources resources = owner.context.getResources();
          this.openSignal0 = BitmapFactory.decodeResource(resources, R.drawable.wifi0);
        }
        bitmap = this.openSignal0;
        break;
      }
    }
    return bitmap;
  }

  /**
   * True only for the final index; with 5 entries only position 4 matches, and with an empty list
   * only -1 would.
   */
  public boolean isLastItem(int position)
  {
    return position == -1 + owner.wifiList.size();
  }

  public int getCount()
  {
    return owner.wifiList.size();
  }

  /**
   * Returns null for any position outside 0 to size-1 instead of throwing, e.g. position 5 in a
   * 5-entry list.
   */
  public Object getItem(int position)
  {
    return (position <= -1 + owner.wifiList.size()) && (position >= 0)
        ? owner.wifiList.get(position) : null;
  }

  /**
   * The position serves as the ID, so an item's ID changes whenever entries before it are added or
   * removed.
   */
  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    TextView ssidView;
    TextView descriptionView;
    ImageView signalView;
    // A new row is inflated only when no recycled one is offered; every view attribute below is
    // set on each call because a recycled row still holds the previous item's values.
    if (convertView == null)
    {
      final LayoutInflater inflater = (LayoutInflater) owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       convertView = (LinearLayout)inflater.inflate(R.layout.wifi_tbitem, null);
    }
    final WifiItem wifi = (WifiItem)getItem(position);
    ssidView = (TextView) convertView.findViewById(R.id.wifi_item_tv_name);
    String ssid;
    // The last row's own SSID is ignored and replaced with the localized "others" label.
    if (isLastItem(position))
    {
      final Context context = owner.context;
      ssid = context.getString(R.string.others);
    }
    else
    {
      ssid = wifi.getSsid();
    }
    ssidView.setText(ssid);
    // Connected networks get the detail text style and all others the plain menu style, so the
    // current network reads differently.
    int colorId; 
    if (wifi.connected) {
    	colorId = R.drawable.text_menu_detail_style; 
    } else {
    	colorId = R.drawable.text_menu_style;
    }
    Resources resources = owner.context.getResources();
    ssidView.setTextColor(resources.getColorStateList(colorId));
    descriptionView = (TextView) convertView.findViewById(R.id.wifi_item_tv_description);
    descriptionView.setText(wifi.getDescription());
    // GONE rather than INVISIBLE removes the empty description from the layout, so it takes no
    // space in the row.
    descriptionView.setVisibility(TextUtils.isEmpty(wifi.getDescription())
    		? View.GONE : View.VISIBLE);
    signalView = (ImageView) convertView.findViewById(R.id.wifi_item_iv_signal_strength);
    // The last row always gets the arrow regardless of security; other rows use the secured icon
    // set whenever the security string is non-empty.
    if (isLastItem(position))
    {
      signalView.setImageBitmap(getArrowBitmap());
    }
    else if (!TextUtils.isEmpty(wifi.getSecurity()))
    {
      signalView.setImageBitmap(getSignalBitmap(true, wifi.signal));
    }
    else
    {
      signalView.setImageBitmap(getSignalBitmap(false, wifi.signal));
    }
    return convertView;
  }
}
