/*
 * List adapter over the owning dialog's zones list, where each entry is a map with "name", "id"
 * and "gmt" strings. getView reuses convertView when one is given and otherwise inflates a new
 * row. Each row is first reset to the plain text color with its icon hidden. The row whose id the
 * host matches is then recolored and shows its icon.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.app.res.Drawable2;
import com.app.res.LayoutRes;
import com.app.res.ResourceIds;
import com.arcsoft.lecam.common.Res;

import java.util.HashMap;

public class TimeZoneAdapter
  extends BaseAdapter
{
  final TimeZoneDialog owner;
  
  public TimeZoneAdapter(TimeZoneDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public int getCount()
  {
    return this.owner.zones.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return this.owner.zones.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    // Positions double as ids, so an id changes if the zones list is reordered.
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    HashMap item = (HashMap)getItem(position);
    if (convertView == null)
    {
      LayoutInflater inflater = (LayoutInflater)this.owner.context.getSystemService("layout_inflater");
      LayoutRes layouts = Res.layout;
      convertView = (LinearLayout)inflater.inflate(R.layout.timezone_tbitem, null);
    }
    String name = (String)item.get("name");
    String zoneId = (String)item.get("id");
    ResourceIds ids = Res.id;
    TextView gmtText = (TextView)convertView.findViewById(R.id.gmt);
    Resources resources = this.owner.context.getResources();
    Drawable2 drawables = Res.drawable;
    gmtText.setTextColor(resources.getColorStateList(R.drawable.text_menu_sub_style));
    ids = Res.id;
    ImageView icon = (ImageView)convertView.findViewById(R.id.icon);
    // The reset is needed because a recycled row may still carry the highlight and visible icon (8
    // is GONE, 0 is VISIBLE) from an earlier position.
    icon.setVisibility(8);
    // With no host, no row is highlighted.
    if ((this.owner.host != null) && (this.owner.host.matchesId(zoneId)))
    {
      resources = this.owner.context.getResources();
      drawables = Res.drawable;
      gmtText.setTextColor(resources.getColorStateList(R.drawable.text_menu_detail_style));
      icon.setVisibility(0);
    }
    ids = Res.id;
    ((TextView)convertView.findViewById(R.id.name)).setText(name);
    gmtText.setText((String)item.get("gmt"));
    return convertView;
  }
}
