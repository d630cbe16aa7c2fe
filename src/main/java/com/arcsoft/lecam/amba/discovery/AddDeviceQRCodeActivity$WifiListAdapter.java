/*
 * Adapter that shows mWifiList as rows with the SSID, a signal icon and a description view that is
 * always hidden. It reads the list anew on every call. The row whose SSID equals the text in
 * wifiName gets a different text color, and rows pick up a new selection only when they are
 * redrawn.
 */
package com.arcsoft.lecam.amba.discovery;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.common.Res;

public class AddDeviceQRCodeActivity$WifiListAdapter extends BaseAdapter {
	final AddDeviceQRCodeActivity this$0;

    public AddDeviceQRCodeActivity$WifiListAdapter(AddDeviceQRCodeActivity AddDeviceQRCodeActivity) {
        this.this$0 = AddDeviceQRCodeActivity;
    }
	// 显示wifi列表的个数的回调函数
	@Override
	public int getCount() {
		return this$0.mWifiList.size();
	}
	 // 取得数据的回调函数
	@Override
	public Object getItem(int position) {
		Object WIFIItem = null;
		try {
			// An index outside the list throws; the exception is caught and the row gets a null
			// item.
			WIFIItem =  this$0.mWifiList.get(position);
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		return WIFIItem;
	}
	// 取得数据ID的回调函数
	@Override
	public long getItemId(int id) {
		// The position is used as the row id, so ids follow positions, not items.
		return id;
	}
	// 设置布局，取得数据并且放到布局中
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result = null;
		WifiItem item = (WifiItem)getItem(position); // 获取该行所对应的数据对象
		if (item == null) {
			return null;
		} 
		else {
			// A recycled row is reused as it is; every view inside it is set again below, so
			// nothing from its earlier item remains.
			if (convertView == null) {
				LayoutInflater inflater = this$0.getLayoutInflater();
				LinearLayout layout = (LinearLayout)inflater.inflate(Res.layout.wifi_item, null);
				result = layout;
			} 
			else {
				result = convertView;
			}
			TextView wifi_item_tv_name = (TextView) result.findViewById(Res.id.wifi_item_tv_name);
			wifi_item_tv_name.setText(item.ssid);

			ImageView imageView = (ImageView) result.findViewById(Res.id.wifi_item_iv_signal_strength);
			// An empty or null security string counts as unencrypted when the signal image is
			// chosen.
			boolean bEncry = TextUtils.isEmpty(item.getSecurity()) ? false : true;
			imageView.setImageBitmap(this$0.getSignalImage(bEncry, item.signal));

			TextView wifi_item_tv_description = (TextView) result.findViewById(Res.id.wifi_item_tv_description);
			wifi_item_tv_description.setText(item.getDescription()); 
			if(TextUtils.isEmpty(item.getDescription())){
			}
			wifi_item_tv_description.setVisibility(View.GONE); 
			// 判断已选中的信号是不是该SSID
			if (item.ssid.equals(this$0.wifiName.getText().toString())) {
				wifi_item_tv_name
						.setTextColor(this$0.getResources().getColorStateList(
								Res.drawable.text_menu_detail_style));
			} else {
				wifi_item_tv_name
						.setTextColor(this$0.getResources().getColorStateList(
								Res.drawable.text_menu_style));
			}
		}
		return result;
	}
}
