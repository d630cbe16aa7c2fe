/*
 * Dialog that lists emergency phone numbers and dials the one tapped. getCallList reads the
 * police, fire and other-contact numbers from EmergencyContactUtils and keeps each only if it is
 * non-empty, so the list has zero to three rows in that order. onCreate binds the rows to the item
 * layout with a SimpleAdapter, and a click dismisses the dialog and starts a call.
 */
package com.arcsoft.lecam.amba.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.arcsoft.lecam.amba.utils.EmergencyContactUtils;
import com.arcsoft.lecam.common.Res;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmergencyCallListDialog extends Dialog {	
	/**
     * 当前上下文
     */
    Context context;

    /**
     * 创建普通对话框
     *
     * @param context 对话的上下文
     */
    public EmergencyCallListDialog(Context context) {
        super(context);
        // Kept for string lookups and for starting the call in the click handler.
        this.context = context;
    }

    /**
     * 创建主题对话框
     *
     * @param context 对话的上下文
     */
    public EmergencyCallListDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
    
    /**
     * Returns an empty list for a null context. Each entry's keys must match the adapter's FROM
     * array in onCreate, so renaming a key means changing both places.
     */
    private List<HashMap<String, Object>> getCallList(Context context) {
    	List<HashMap<String, Object>> contactList = new ArrayList<HashMap<String, Object>>();
    	
    	if( null != context ) {    		
    		// 警察
    		{
    			HashMap<String, Object> item = new HashMap<String, Object>();
    			
    			String number = EmergencyContactUtils.getPoliceStationNum(context);
    			if(!TextUtils.isEmpty(number)) {  
    				// 加入列表
    				String name = context.getString(Res.string.police_station);
    				item.put("emergency_call_item_iv_icon", Res.drawable.police_icon);
    				item.put("emergency_call_item_tv_name", name);
    				item.put("emergency_call_item_tv_number", number);
    				contactList.add(item);
    			}
    		}    		
    		
    		//消防
    		{
    			HashMap<String, Object> item = new HashMap<String, Object>();
    			
    			String number = EmergencyContactUtils.getFireStationNum(context);
    			if(!TextUtils.isEmpty(number)) {
    				String name = context.getString(Res.string.fire_station);
    				item.put("emergency_call_item_iv_icon", Res.drawable.fire_icon);
    				item.put("emergency_call_item_tv_name", name);
    				item.put("emergency_call_item_tv_number", number);
    				contactList.add(item);
    			}
    		}
    		
    		{
    			HashMap<String, Object> item = new HashMap<String, Object>();
    			
    			String number = EmergencyContactUtils.getOtherContactNum(context);
    			if(!TextUtils.isEmpty(number)) {
    				// Unlike the two fixed entries, this row's name also comes from
    				// EmergencyContactUtils rather than a string resource.
    				String name = EmergencyContactUtils.getOtherContactName(context);
    				item.put("emergency_call_item_iv_icon", Res.drawable.people_icon);
    				item.put("emergency_call_item_tv_name", name);
    				item.put("emergency_call_item_tv_number", number);
    				contactList.add(item);
    			}
    		}
    	}
    	
    	return contactList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Res.layout.emergency_call_list_dialog);

        // 设置标题
        ((TextView) findViewById(Res.id.emergency_call_dialog_tv_title)).setText(context.getString(Res.string.emergency_contact));
        final ListView lvList = (ListView) findViewById(Res.id.emergency_call_dialog_lv_list);               
		
		// The icon, name and number keys map in order to the three views of the item layout; an
		// empty list leaves the ListView empty.
		SimpleAdapter callListAdapter = new SimpleAdapter(context, getCallList(context), Res.layout.emergency_call_item, 
				new String[]{
				"emergency_call_item_iv_icon",
				"emergency_call_item_tv_name",
				"emergency_call_item_tv_number"}, //FROM
				new int[]{
				Res.id.emergency_call_item_iv_icon, 
				Res.id.emergency_call_item_tv_name,
				Res.id.emergency_call_item_tv_number}); //TO
		lvList.setAdapter(callListAdapter);
		
        // 设置对话框的事件监听器
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
				try {
					
					// Dismissed before dialing, so the dialog is gone even if starting the call
					// fails.
					dismiss();
					
					Adapter adapter = arg0.getAdapter();
					HashMap<String, Object> temp = (HashMap<String, Object>) adapter.getItem(postion);
					// ACTION_CALL dials at once and needs the CALL_PHONE permission; a missing
					// permission or any other failure is caught and only printed.
					Intent intent = new Intent( Intent.ACTION_CALL, Uri.parse("tel:" + temp.get("emergency_call_item_tv_number") )); 
					context.startActivity(intent);				
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}

		});

    }
}
