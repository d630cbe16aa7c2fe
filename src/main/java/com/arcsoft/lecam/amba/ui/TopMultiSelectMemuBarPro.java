/*
 * Drives the top bar for multi-select mode and its select-all popup. showMultiSelectMenu fades the
 * bar in, stores the listener and calls notifyBegin. hideMultiSelectMenu fades the bar out, calls
 * notifyCompleted and drops the listener. Clicks arrive through onClick: cancel leaves the mode,
 * delete is forwarded to the listener, and tapping the select-all area opens a dialog. That dialog
 * is built once in the constructor and offers either select all or unselect all, depending on
 * isInAllmode. close detaches the click handlers and discards the dialog.
 */
package com.arcsoft.lecam.amba.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

public class TopMultiSelectMemuBarPro implements OnClickListener {

	/**
	 * Callbacks the bar drives; showMenu queries hasItems and isInAllmode to decide whether to
	 * open the popup and which option it offers.
	 */
	public static interface MultiSelectListenerPro {
		public void notifyBegin();
		public void notifyDelButtonClicked();
		public void notifyCompleted();
		
		public void notifySelectAll();		
		public void notifyUnselectAll();
		
		public boolean isInAllmode();
		public boolean hasItems();
	}

	private static final String LOG_TAG = TopMultiSelectMemuBarPro.class.getSimpleName();
	/**
	 * Popup width in density-independent pixels, converted to physical pixels in showMenu.
	 */
	private static final int MENU_WIDTH = 222;
	
	private final Context mContext;
	private View mTopMenuView;
	/**
	 * Guards both transitions, so notifyBegin and notifyCompleted fire once per entry and exit
	 * even if show or hide is called repeatedly.
	 */
	private boolean mInSelectedMode = false;
	private TextView mTitleView;
	private Animation animation_AlphaIn ;
	private Animation animation_AlphaOut;
	private ImageButton mActionDeleteButton;
	private ImageButton mActionDownButton;
	View mMultiSelectView;
	private View selectView;
	
	AlertDialog selectDialog;
	MultiSelectListenerPro mMultiSelectListener;
    private View mActionCancelButton;

	/**
	 * All views are looked up in the activity's current layout, so setContentView must already
	 * have run or findViewById returns null and the listener setup throws.
	 */
	public TopMultiSelectMemuBarPro(Activity activity) {
		mContext = activity;

		animation_AlphaIn = new AlphaAnimation(0.1f, 1.0f);
		animation_AlphaIn.setDuration(300);
		animation_AlphaOut = new AlphaAnimation(1.0f, 0.0f);
		animation_AlphaOut.setDuration(300);
		mTopMenuView = activity.findViewById(Res.id.topmultiselectmenu);
		mMultiSelectView = activity.findViewById(Res.id.selectallmenu);
		mMultiSelectView.setOnClickListener(this);
		mTitleView = (TextView)mMultiSelectView.findViewById(Res.id.titlename);
		mActionDeleteButton = (ImageButton) mTopMenuView.findViewById(Res.id.actiondelete);
		mActionDeleteButton.setOnClickListener(this);
		mActionDownButton = (ImageButton) mTopMenuView.findViewById(Res.id.actiondownload);
		mActionDownButton.setOnClickListener(this);
		mActionCancelButton = mTopMenuView.findViewById(Res.id.cancel_multi);
		mActionCancelButton.setOnClickListener(this);
		activity.findViewById(Res.id.done_multi).setVisibility(SystemUtils.isPhone(mContext)?View.GONE:View.VISIBLE);
		initSelectMenu();
	}
	
	private void initSelectMenu(){
		LayoutInflater flater = LayoutInflater.from(mContext);
		// Inflated without a parent because it becomes the dialog's content in showMenu.
		selectView = flater.inflate(Res.layout.multi_select_list, null);
		OnClickListener listener = new OnClickListener() {
			public void onClick(View v) {
				if (mMultiSelectListener != null){
					// With no listener the click still dismisses the dialog, but selection state
					// is not touched.
					if (v.getId() == Res.id.btnunselectall){
						mMultiSelectListener.notifyUnselectAll();
					}else{
						mMultiSelectListener.notifySelectAll();
					}
				}
				if (selectDialog != null){
					selectDialog.dismiss();
				}
				// Unselect all also ends multi-select mode; this runs after the listener was
				// notified, because hideMultiSelectMenu clears the listener.
				if (v.getId() == Res.id.btnunselectall){
					hideMultiSelectMenu();
				}
			}
		};
		selectView.findViewById(Res.id.btnselectall).setOnClickListener(listener);
		selectView.findViewById(Res.id.btnunselectall).setOnClickListener(listener);
		// The Builder constructor taking a theme exists only from API 11, so older systems use the
		// default theme.
		if (SystemUtils.getVersionNO()<11){
			selectDialog = new AlertDialog.Builder(mContext).create();
		}else{
			selectDialog = new AlertDialog.Builder(mContext,Res.style.PopupDialog).create();
		}
		selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {				
			public void onDismiss(DialogInterface dialog) {
				// Unchecks the title when the popup closes by any route; the cast throws
				// ClassCastException if that view does not implement Checkable.
				Checkable view = (Checkable) mMultiSelectView.findViewById(Res.id.titlename);
				if (view != null){
					view.setChecked(false);
				}
			}
		});
	}
	
	/**
	 * Called on every entry into the mode: delete is shown and download hidden.
	 */
	private void setButtonsVisible() {
		mActionDeleteButton.setVisibility(View.VISIBLE);
		mActionDownButton.setVisibility(View.GONE);
	}

	/**
	 * Afterwards selectDialog is null, so showMenu must not be called again on this instance.
	 */
	public void close() {
		mMultiSelectView.setOnClickListener(null);
		mActionDeleteButton.setOnClickListener(null);
		mActionDownButton.setOnClickListener(null);
		mActionCancelButton.setOnClickListener(null);
		if (selectDialog != null){
			selectDialog.dismiss();
			selectDialog = null;
		}
	}

	public void hideMultiSelectMenu() {
		if (mInSelectedMode == false) {
			return;
		}
		mInSelectedMode = false;
		mTopMenuView.startAnimation(animation_AlphaOut);
		mTopMenuView.setVisibility(View.GONE);
		if (mMultiSelectListener != null)
			mMultiSelectListener.notifyCompleted();
		// Cleared so delete and select-all clicks do nothing until the next showMultiSelectMenu
		// supplies a listener.
		mMultiSelectListener = null;

	}

	public boolean inMultiSelectMode() {
		return mInSelectedMode;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == Res.id.cancel_multi){
			hideMultiSelectMenu();
		}else if (view.getId() == Res.id.actiondownload) {

		} else if (view.getId() == Res.id.actiondelete) {
			if (mMultiSelectListener != null)
				mMultiSelectListener.notifyDelButtonClicked();
		} else if (view.getId() == Res.id.selectallmenu) {
			showMenu();
		}
	}
	

	public void setTitle(String str) {
		mTitleView.setText(str);
	}
	
	/**
	 * The background is set even when the method returns early because there is no listener or
	 * nothing to select.
	 */
	public void showMenu() {
		selectView.setBackgroundResource(Res.drawable.more_bg_camera_list);
		if (mMultiSelectListener == null || !mMultiSelectListener.hasItems())
		{
			return;
		}
		
		// Exactly one of the two options is visible: unselect all when everything is already
		// selected, otherwise select all.
		if (mMultiSelectListener.isInAllmode()){
			selectView.findViewById(Res.id.btnselectall).setVisibility(View.GONE);
			selectView.findViewById(Res.id.btnunselectall).setVisibility(View.VISIBLE);
		}else{
			selectView.findViewById(Res.id.btnselectall).setVisibility(View.VISIBLE);
			selectView.findViewById(Res.id.btnunselectall).setVisibility(View.GONE);
		}
		selectDialog.show();		
		selectDialog.setContentView(selectView);
		selectDialog.setCanceledOnTouchOutside(true);
		DisplayMetrics metrics   = new DisplayMetrics();
		selectDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		WindowManager.LayoutParams layoutParams = selectDialog.getWindow().getAttributes();
		// Adding 0.5 before truncation rounds to the nearest pixel; at density 2.0, 222 * 2.0 +
		// 0.5 = 444.5 gives 444, and at 1.5, 333.5 gives 333.
		layoutParams.width = (int)(MENU_WIDTH * metrics.density + 0.5f);
		// With TOP | LEFT gravity, x lines the popup up with the select-all view's left edge and y
		// places it 50 dp below the top.
		layoutParams.x =  mMultiSelectView.getLeft();
        layoutParams.y = (int)(50 * metrics.density + 0.5f);
		selectDialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
		selectDialog.getWindow().setAttributes(layoutParams);
		
	}

	/**
	 * Repeated calls while in the mode are ignored; the listener may be null, in which case the
	 * bar still shows but no callbacks fire.
	 */
	public void showMultiSelectMenu(MultiSelectListenerPro listener) {
		if (mInSelectedMode)
			return;
		mInSelectedMode = true;
		mMultiSelectListener = listener;
		setButtonsVisible();
		mTopMenuView.setVisibility(View.VISIBLE);
		mTopMenuView.startAnimation(animation_AlphaIn);
		if (mMultiSelectListener != null)
			mMultiSelectListener.notifyBegin();
	}

}
