/*
 * Builds one dropdown menu dialog from an inflated layout when constructed, then on each show call
 * reconfigures which rows are visible for the given menu type and places the dialog under the
 * anchor view. A row click dismisses the dialog and forwards to the listener passed to the latest
 * show call, except the download row, which starts DownloadActivity directly. The same view and
 * dialog are reused on every show, so a row visibility set for one type stays in effect until a
 * later type sets it again. close dismisses the dialog and drops the reference to it.
 */
package com.arcsoft.lecam.amba;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.arcsoft.lecam.amba.download.DownloadActivity;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

public class PopupMenu {
	public interface MenuListener {
		void showSettings();
		void showDetailsDialog();
		void showAddNewCamera();
		void showRecordedVideo();
	};
	
	public enum MenuType {
		CameraList,
		LivePreview,
		RecordedVideo,
	};
	
	/**
	 * Menu width in density-independent pixels; it is converted to screen pixels when the menu is
	 * shown.
	 */
	private static final int MENU_WIDTH = 200;
	
	/**
	 * Replaced on every show call and may be null, in which case only the download row does
	 * anything.
	 */
	MenuListener mMenuListener;
	AlertDialog mActionMenu;	
	Context mContext;
	private View mMenuV;
	public PopupMenu(Context c) {
		mContext = c;
		initViews();
	}
	private void initViews() {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		mMenuV = mInflater.inflate(Res.layout.popup_menu, null);
		mMenuV.findViewById(Res.id.popup_cll_setting).setOnClickListener(mMenuOnClickListener);
		mMenuV.findViewById(Res.id.popup_cll_detail).setOnClickListener(mMenuOnClickListener);
		mMenuV.findViewById(Res.id.popup_cll_add_new_device).setOnClickListener(mMenuOnClickListener);
		mMenuV.findViewById(Res.id.popup_cll_download).setOnClickListener(mMenuOnClickListener);
		mMenuV.findViewById(Res.id.popup_cll_recorded_videos).setOnClickListener(mMenuOnClickListener);
		// Whether this row is shown depends only on the app-wide record setting, and it is set
		// once here rather than per menu type.
		mMenuV.findViewById(Res.id.popup_cll_recorded_videos).setVisibility(AppSetting.SUPPORTRECORD?View.VISIBLE:View.GONE);
		
		final AlertDialog.Builder builder;		
		// The themed Builder constructor needs API level 11, so a reported version below 11 falls
		// back to the default dialog theme.
		if(SystemUtils.getVersionNO() < 11)
			builder = new AlertDialog.Builder(mContext);
		else
			builder = new AlertDialog.Builder(mContext, Res.style.PopupDialog);
		mActionMenu = builder.create();
		mActionMenu.setOnDismissListener(new DialogInterface.OnDismissListener(){

			@Override
			public void onDismiss(DialogInterface dialog) {
				}
			
		});
		
	}
	private View.OnClickListener mMenuOnClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Dismissing before dispatching means the menu is already gone when the callback or
			// the started activity takes over.
			mActionMenu.dismiss();
			if(v.getId()==Res.id.popup_cll_setting) {
				if(mMenuListener!=null)
					mMenuListener.showSettings();
			} else if(v.getId()==Res.id.popup_cll_detail) {
				if(mMenuListener!=null)
					mMenuListener.showDetailsDialog();
			} else if(v.getId()==Res.id.popup_cll_add_new_device) {
				if(mMenuListener!=null)
					mMenuListener.showAddNewCamera();	
			} else if(v.getId()==Res.id.popup_cll_download) {
				mContext.startActivity(new Intent(mContext, DownloadActivity.class));
			} else if(v.getId()==Res.id.popup_cll_recorded_videos) {
				if(mMenuListener!=null)
					mMenuListener.showRecordedVideo();
			}
		}};
	private void showMenu(View v, AlertDialog dialog, MenuType type){
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// Set after show because AlertDialog installs its own layout the first time it is shown,
		// which would replace a view set earlier.
		dialog.setContentView(mMenuV); 
		if(type==MenuType.CameraList){
			mMenuV.findViewById(Res.id.popup_ll_details).setVisibility(View.GONE);
			mMenuV.findViewById(Res.id.popup_ll_add_new_device).setVisibility(SystemUtils.isPhone(mContext)?View.VISIBLE:View.GONE);
			mMenuV.findViewById(Res.id.popup_ll_settings).setVisibility(View.VISIBLE);
			mMenuV.findViewById(Res.id.popup_ll_recorded_videos).setVisibility(View.GONE);
			((TextView)mMenuV.findViewById(Res.id.popup_tv_setting)).setTextColor(
					mContext.getResources().getColorStateList(Res.drawable.text_menu_style));
			// The download row is only toggled here, so LivePreview and RecordedVideo keep
			// whatever state the last CameraList show left.
			mMenuV.findViewById(Res.id.popup_ll_download).setVisibility(AppSetting.SUPPORTDOWNRECVIDEO?View.VISIBLE:View.GONE);
			mMenuV.setBackgroundResource(Res.drawable.more_bg_camera_list);
		}
		else if(type==MenuType.LivePreview){
			mMenuV.findViewById(Res.id.popup_ll_details).setVisibility(View.GONE);
			mMenuV.findViewById(Res.id.popup_ll_add_new_device).setVisibility(View.GONE);
			mMenuV.findViewById(Res.id.popup_ll_recorded_videos).setVisibility(View.VISIBLE);
			mMenuV.findViewById(Res.id.popup_ll_settings).setVisibility(View.VISIBLE);
			((TextView)mMenuV.findViewById(Res.id.popup_tv_setting)).setTextColor(
					mContext.getResources().getColor(Res.color.clr_white));
			mMenuV.setBackgroundResource(Res.drawable.more_bg_live_preview);
		}
		else if(type==MenuType.RecordedVideo){
			mMenuV.findViewById(Res.id.popup_ll_details).setVisibility(View.VISIBLE);
			mMenuV.findViewById(Res.id.popup_ll_add_new_device).setVisibility(View.GONE);
			mMenuV.findViewById(Res.id.popup_ll_recorded_videos).setVisibility(View.GONE);
			// No background or settings text colour is set for this type, so those also carry over
			// from the previous show.
			mMenuV.findViewById(Res.id.popup_ll_settings).setVisibility(View.GONE);
		}

		// place the menu below the anchor view, right-aligned with it
		DisplayMetrics dm = new DisplayMetrics();  
		dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
		// Converts dp to pixels with rounding, for example density 2.0 gives 200 * 2.0 + 0.5 =
		// 400.5, truncated to 400.
		lp.width = (int)(MENU_WIDTH * dm.density + 0.5f);
		int []location = new int[2];  
		v.getLocationOnScreen(location);
		// Right-aligns the menu with the anchor: anchor left 600 and width 100 with a 400-pixel
		// menu gives x = 600 + 100 - 400 = 300.
		lp.x = (int)(location[0] + v.getWidth() - lp.width + 0.5f);
		// Uses only the anchor's height, not its on-screen top, so the menu sits that many pixels
		// below the top edge of the window area.
		lp.y = (int)(v.getHeight() + 0.5f);
		// TOP | LEFT gravity makes lp.x and lp.y act as offsets from the top-left corner instead
		// of from the centre.
		dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
		dialog.getWindow().setAttributes(lp);			
		
	}
	public void close(){
		if(mActionMenu != null){
			mActionMenu.dismiss();
			mActionMenu = null;			
		}		
	}

	/**
	 * The listener must be stored before showing so that clicks on this display go to the caller
	 * of this call.
	 */
	public void show(View v, MenuListener l, MenuType type) {
		mMenuListener = l;
		showMenu(v, mActionMenu, type);
	}

}
