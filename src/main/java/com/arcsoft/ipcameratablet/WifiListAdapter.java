/*
 * Supplies the Wi-Fi list rows from the owning fragment's wifiItems, reading that list on every
 * call instead of keeping a copy. Each row shows the SSID, an optional description and a signal
 * icon chosen by security and strength. The final entry is drawn as an "others" row with an arrow
 * instead. Icons are decoded from resources on first use, cached in fields and released together
 * by recycleBitmaps.
 */
package com.arcsoft.ipcameratablet;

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
import com.arcsoft.lecam.common.Res;

public class WifiListAdapter extends BaseAdapter
{
    public WifiListAdapter(final WifiListFragment f)
    {
        super();

        owner = f;
    }

    /**
     * True only for the final entry, the trailing row the list callback appends. With four items
     * only index 3 matches. With an empty list the target is -1, which matches no row.
     */
    public boolean isLastItem(int index)
    {
        return index == owner.wifiItems.size() - 1;
    }

    @Override
    public int getCount()
    {
        return owner.wifiItems.size();
    }

    /**
     * Returns null for any index outside 0 to size-1 instead of throwing.
     */
    @Override
    public Object getItem(int arg0)
    {
        return (arg0 > owner.wifiItems.size() - 1 || arg0 < 0)
            ? null : owner.wifiItems.get(arg0);
    }

    /**
     * The position doubles as the row id, so ids change whenever the list is rebuilt.
     */
    @Override
    public long getItemId(int arg0)
    {
        return arg0;
    }

    @Override
    public View getView(int index, View view, ViewGroup arg2)
    {
        // Reuses the recycled row when the list passes one and inflates wifi_tbitem only
        // otherwise.
        if (view == null)
        {
            LayoutInflater inflater = (LayoutInflater)owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = (LinearLayout)inflater.inflate(R.layout.wifi_tbitem, null);
        }

        WifiItem wifi = (WifiItem)getItem(index);

        TextView ssid = (TextView)view.findViewById(R.id.wifi_item_tv_name);
        // The last row shows the "others" string instead of an SSID. Connected entries use the
        // detail colour list and all others use the menu colour list.
        ssid.setText(isLastItem(index) ? owner.getResString(R.string.others) : wifi.getSsid());
        if (wifi.connected) ssid.setTextColor(owner.getRes().getColorStateList(R.drawable.text_menu_detail_style));
        else ssid.setTextColor(owner.getRes().getColorStateList(R.drawable.text_menu_style));

        TextView desc = (TextView)view.findViewById(R.id.wifi_item_tv_description);
        desc.setText(wifi.getDescription());
        // The description view collapses entirely when the text is null or empty.
        desc.setVisibility(TextUtils.isEmpty(wifi.getDescription()) ? View.GONE : View.VISIBLE);

        ImageView signal = (ImageView)view.findViewById(R.id.wifi_item_iv_signal_strength);
        // A non-empty security string selects the secured icon set. The last row gets the arrow
        // instead of any signal icon.
        signal.setImageBitmap(isLastItem(index) ? getArrowBitmap() : getSignalBitmap(!TextUtils.isEmpty(wifi.getSecurity()), wifi.signal));

        return view;
    }

    /**
     * Maps a strength level to a cached icon. Levels 0 to 3 each have their own icon, 4 and 5
     * share the level-4 icon, and any other value falls back to level 0. For example, a secured
     * network at level 5 gets wifi4e and an open one at -1 gets wifi0. Each icon is decoded on its
     * first request and reused after that.
     */
    private Bitmap getSignalBitmap(boolean secured, int signal)
    {
        Bitmap map;
        if (secured)
        {
            switch (signal)
            {
                case 0:
                {
                    if (secure0Bitmap == null)
                        secure0Bitmap = BitmapFactory.decodeResource(owner.getRes(), Res.drawable.wifi0e);
                    map = secure0Bitmap;
                    break;
                }
                case 1:
                {
                    if (secure1Bitmap == null)
                        secure1Bitmap = BitmapFactory.decodeResource(owner.getRes(), Res.drawable.wifi1e);
                    map = secure1Bitmap;
                    break;
                }
                case 2:
                {
                    if (secure2Bitmap == null)
                        secure2Bitmap = BitmapFactory.decodeResource(owner.getRes(), Res.drawable.wifi2e);
                    map = secure2Bitmap;
                    break;
                }
                case 3:
                {
                    if (secure3Bitmap == null)
                        secure3Bitmap = BitmapFactory.decodeResource(owner.getRes(), Res.drawable.wifi3e);
                    map = secure3Bitmap;
                    break;
                }
                case 4: case 5:
                {
                    if (secure4Bitmap == null)
                        secure4Bitmap = BitmapFactory.decodeResource(owner.getRes(), Res.drawable.wifi4e);
                    map = secure4Bitmap;
                    break;
                }
                default:
                {
                    if (secure0Bitmap == null)
                        secure0Bitmap = BitmapFactory.decodeResource(owner.getRes(), Res.drawable.wifi0e);
                    map = secure0Bitmap;
                    break;
                }
            }
        }
        else
        {
            switch (signal)
            {
                case 0:
                {
                    if (open0Bitmap == null)
                        open0Bitmap = BitmapFactory.decodeResource(owner.getRes(), Res.drawable.wifi0);
                    map = open0Bitmap;;
                    break;
                }
                case 1:
                {
                    if (open1Bitmap == null)
                        open1Bitmap = BitmapFactory.decodeResource(owner.getRes(), Res.drawable.wifi1);
                    map = open1Bitmap;
                    break;
                }
                case 2:
                {
                    if (open2Bitmap == null)
                        open2Bitmap = BitmapFactory.decodeResource(owner.getRes(), Res.drawable.wifi2);
                    map = open2Bitmap;
                    break;
                }
                case 3:
                {
                    if (open3Bitmap == null)
                        open3Bitmap = BitmapFactory.decodeResource(owner.getRes(), Res.drawable.wifi3);
                    map = open3Bitmap;
                    break;
                }
                case 4: case 5:
                {
                    if (open4Bitmap == null)
                        open4Bitmap = BitmapFactory.decodeResource(owner.getRes(), Res.drawable.wifi4);
                    map = open4Bitmap;
                    break;
                }
                default:
                {
                    if (open0Bitmap == null)
                        open0Bitmap = BitmapFactory.decodeResource(owner.getRes(), Res.drawable.wifi0);
                    map = open0Bitmap;
                    break;
                }
            }
        }
        return map;
    }

    /**
     * Decoded once, then served from the cache.
     */
    private Bitmap getArrowBitmap()
    {
        if (arrowBitmap == null)
            arrowBitmap = BitmapFactory.decodeResource(owner.getRes(), Res.drawable.arrow_2);
        return arrowBitmap;
    }

    /**
     * Recycles every icon decoded so far. Icons never requested are still null and are skipped.
     * Exceptions are printed rather than thrown.
     */
    public void recycleBitmaps()
    {
        try
        {
            if (secure0Bitmap != null) secure0Bitmap.recycle();
            if (secure1Bitmap != null) secure1Bitmap.recycle();
            if (secure2Bitmap != null) secure2Bitmap.recycle();
            if (secure3Bitmap != null) secure3Bitmap.recycle();
            if (secure4Bitmap != null) secure4Bitmap.recycle();
            if (open0Bitmap != null) open0Bitmap.recycle();
            if (open1Bitmap != null) open1Bitmap.recycle();
            if (open2Bitmap != null) open2Bitmap.recycle();
            if (open3Bitmap != null) open3Bitmap.recycle();
            if (open4Bitmap != null) open4Bitmap.recycle();
            if (arrowBitmap != null) arrowBitmap.recycle();
        }
        catch (Exception e) {e.printStackTrace();}
    }

    final WifiListFragment owner;
    /**
     * Lazily decoded icon cache, one field per security state and level. The level-4 fields also
     * serve level 5.
     */
    private Bitmap secure0Bitmap;
    private Bitmap secure1Bitmap;
    private Bitmap secure2Bitmap;
    private Bitmap secure3Bitmap;
    private Bitmap secure4Bitmap;
    private Bitmap open0Bitmap;
    private Bitmap open1Bitmap;
    private Bitmap open2Bitmap;
    private Bitmap open3Bitmap;
    private Bitmap open4Bitmap;
    /**
     * Arrow icon used only for the last row.
     */
    private Bitmap arrowBitmap;
}
