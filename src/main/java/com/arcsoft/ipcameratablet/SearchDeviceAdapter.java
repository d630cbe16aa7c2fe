/*
 * Feeds one list whose contents depend on activity.state: found cameras in 1001, Wi-Fi networks in
 * 1002 and storage devices in 1003, with an empty list for any other state. getCount, getItem,
 * isLastItem and getView all switch on the same state, so changing the state and then refreshing
 * the list swaps the content. Rows reuse convertView, so each bind sets every per-row property
 * itself, such as the radio image and the loading overlay.
 */
package com.arcsoft.ipcameratablet;

import android.graphics.Bitmap;
import android.graphics.Color;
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

public class SearchDeviceAdapter extends BaseAdapter {
    final SearchDeviceTabletActivity activity;
    
    public SearchDeviceAdapter(SearchDeviceTabletActivity activity){
    	this.activity = activity;
    }

    
    /**
     * True only for the final row of the current state's list; for example, with three Wi-Fi
     * items, position 2 is last. Other states return false, and an empty list compares against -1,
     * so no position matches.
     */
    public boolean isLastItem(int position){
    	int state = activity.state;
    	boolean isLast = false;
    	switch (state) {
        case 1001:
        	isLast = (position == activity.devices.size() - 1);
            break;
        case 1002:
        	isLast = (position == activity.wifiItems.size() - 1);
            break;
        case 1003:
        	isLast = (position == activity.nasDevices.size() - 1);
            break; 
        }
    	return isLast;
    }
    
    @Override
    public int getCount() {
        int state = activity.state;
        int count = 0;
        switch (state) {
        case 1001:
            count = activity.devices.size();
            break;
        case 1002:
            count = activity.wifiItems.size();
            break;
        case 1003:
            count = activity.nasDevices.size();
            break;
        }

        return count;        
    }

    /**
     * An out-of-range position is caught and printed, and it returns null just like an unknown
     * state does.
     */
    @Override
    public Object getItem(int position) {
        try {
            int state = activity.state;

            switch (state) {
            case 1001:
                return activity.devices.get(position);
            case 1002:
                return activity.wifiItems.get(position);
            case 1003:
                return activity.nasDevices.get(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int state = activity.state;
        int rid = Res.layout.device_list_item;

        // load views
        switch (state) {
        case 1001: {
            rid = Res.layout.device_list_item;

            SearchDeviceItem device = (SearchDeviceItem) getItem(position);
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(rid, null);
            }
            convertView.setPadding(4, 2, 4, 0);

            View view = convertView;
            {
            	//视频框
            	View videoViewLl = view.findViewById(Res.id.device_item_image_ll);
            	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoViewLl.getLayoutParams();
            	// Tile width is a third of the screen minus 17 dp in pixels, and the height keeps
            	// a 16:9 shape. For example, a 1280 px screen at density 2 gives a width of 426 -
            	// 34 = 392 and a height of 392*9/16 = 220.
            	layoutParams.width = (activity.screenWidth / 3 - ((int)(17 * activity.screenDensity)));
    			layoutParams.height = layoutParams.width * 9 / 16;
    			videoViewLl.setLayoutParams(layoutParams);
            	
                ((ImageView) view.findViewById(Res.id.device_item_image))
                                .setImageBitmap(device.getThumbnail());
                
                ((TextView) view.findViewById(Res.id.device_item_name))
                        .setText(device.getDisplayName());
                
                
                ImageView settingImageView = (ImageView) view.findViewById(Res.id.device_setting_icon);
                // The setting icon carries its device in the tag, so the shared itemClickListener
                // can tell which row was tapped.
                settingImageView.setTag(device);//保存对象			
                settingImageView.setOnClickListener(activity.itemClickListener);
                
                RelativeLayout loadingView = (RelativeLayout) view
                        .findViewById(Res.id.device_item_loading);
                // loadState starts at 1 in SearchDeviceItem and becomes 0 once a thumbnail is set,
                // so the overlay shows until the image arrives.
                if (device.getLoadState() == 1) {
                    loadingView.setVisibility(View.VISIBLE);
                } else {
                    loadingView.setVisibility(View.GONE);
                }
            }
            break;
        }
        case 1002: {
            rid = Res.layout.wifi_item;

            WifiItem wifiItem = (WifiItem) getItem(position);
            if (wifiItem == null)
            	return null;
            
            if (convertView == null) {
                convertView = (LinearLayout) activity.getLayoutInflater()
                        .inflate(rid, null);
            }

            // wifi名称
            TextView wifiNameView = (TextView) convertView.findViewById(Res.id.wifi_item_tv_name);
           
            // The last Wi-Fi row shows the "others" string and an arrow icon instead of its SSID
            // and signal icon.
            String name = isLastItem(position) ? activity.getString(Res.string.others) : wifiItem.getSsid();
            wifiNameView.setText(name);

            if (wifiItem.connected)
                wifiNameView.setTextColor(0xff339BC1);
            else
                wifiNameView.setTextColor(Color.BLACK);

            // 描述
            String description = wifiItem.getDescription();
            TextView descriptionView = (TextView) convertView.findViewById(Res.id.wifi_item_tv_description);
            descriptionView.setText(description);
            // A null or empty description hides the view so that no blank line is left.
            descriptionView.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
            
            //信号强度
            ImageView signalIcon = (ImageView) convertView.findViewById(Res.id.wifi_item_iv_signal_strength);
            // Any non-empty security string counts as a secured network when the signal icon is
            // picked.
            boolean hasSecurity = !TextUtils.isEmpty(wifiItem.getSecurity());
            Bitmap iconBitmap = (isLastItem(position) ? activity.getArrowBitmap() : 
            	activity.getWifiIcon(hasSecurity, wifiItem.signal));
            signalIcon.setImageBitmap(iconBitmap);
            break;
        }
        case 1003: {
            rid = Res.layout.nas_list_item;

            SearchDeviceItem device = (SearchDeviceItem) getItem(position);
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(rid, null);
            }
            convertView.setTag(device); //save the View's Tag    			
            ((TextView) convertView.findViewById(Res.id.device_item_name)).setText(device.deviceName);
            
            ImageButton chooseNas = (ImageButton) convertView.findViewById(Res.id.choose_nas);
            // The position stored in the tag tells NasChooseClickListener which device was chosen;
            // a new listener is attached on each bind so it always refers to the current button.
            chooseNas.setTag(Integer.valueOf(position));					
            chooseNas.setOnClickListener(new NasChooseClickListener(this, chooseNas));
            
            // Only the row matching activity.selectedIndex, which NasChooseClickListener updates,
            // gets the checked radio.
            if(position == activity.selectedIndex){
            	chooseNas.setImageResource(Res.drawable.setup_3_radio_c);
            }else{
            	chooseNas.setImageResource(Res.drawable.setup_3_radio_n);
            }  
            
            break;
        }
        default:
            break;
        }

        // For an unknown state, convertView is returned unchanged and may be null.
        return convertView;
    }
    
    
}
