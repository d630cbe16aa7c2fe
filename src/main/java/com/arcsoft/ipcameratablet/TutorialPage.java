/*
 * Shows a three-screen swipeable tutorial. onCreated inflates the screens into pageViews, which
 * TutorialPagerAdapter serves to the pager by index, while TutorialTouchListener reads and writes
 * the shared touch fields. showPage moves the focus among three indicator dots. When the close
 * control auto-hides, showPage also fades that control in on the last screen and out when going
 * back to the middle one. The close button and the back key both end the tutorial through the
 * callback, and onClose frees the two dot bitmaps.
 */
package com.arcsoft.ipcameratablet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.PageFaceCallbackDef;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.widget.CancelableViewPager;
import com.arcsoft.lecam.common.AppPageDef;

import java.util.ArrayList;
import java.util.List;

public class TutorialPage extends AppPageDef {

	/**
	 * Copied from fromSetting; when true the close control starts invisible and showPage fades it
	 * in and out.
	 */
	private boolean autoHideClose;
	
	LinearLayout closeLayout;
	private CancelableViewPager viewPager;
	private TutorialPagerAdapter adapter;
	private ImageView indicatorDot1, indicatorDot2, indicatorDot3;
	private Bitmap focusDotBitmap, normalDotBitmap;
	private Animation fadeInAnimation, fadeOutAnimation;

	/**
	 * Screen views in display order; the adapter, the 600-pixel image swap and adjustTipsMargins
	 * all read them by index 0 to 2.
	 */
	List pageViews = new ArrayList();

	/**
	 * Index of the screen whose dot is focused, as last set by showPage; the touch listener
	 * compares it to the last index.
	 */
	int currentPage;
	/**
	 * Pixel distance a move must exceed in TutorialTouchListener; onCreated replaces the 200
	 * default with half the screen width.
	 */
	int swipeThreshold = 200;
	/**
	 * Touch-down position recorded by TutorialTouchListener as the origin for measuring moves.
	 */
	int downX = 0, downY = 0;
	private View.OnTouchListener touchListener = new TutorialTouchListener(this);

	/**
	 * Receives onTutorialOver from the close button and the back key; when null, neither one ends
	 * the tutorial.
	 */
	PageFaceCallbackDef.ITutorialCallback tutorialCallback;
	public TutorialPage(Activity activtiy, View parent, boolean fromSetting, PageFaceCallbackDef.ITutorialCallback tutorialCallback) {
		super(activtiy, parent);
		// Close starts hidden when opened from the settings; on first showing it stays visible
		// on every page.
		this.autoHideClose = fromSetting;
		this.tutorialCallback = tutorialCallback;
	}

	@Override
	public boolean onBackPressed() {
	     // Back is consumed only when a callback exists to end the tutorial; otherwise false lets
	     // the caller handle it.
	     if (tutorialCallback != null) {
	            tutorialCallback.onTutorialOver(this);
	            return true;
	        }
	     return false;
	}

	@Override
	protected void onClose() {
		super.onClose();
		
		if (focusDotBitmap != null) {  //free the indicator bitmaps
			focusDotBitmap.recycle();
			focusDotBitmap = null;
		}
		if (normalDotBitmap != null) {
			normalDotBitmap.recycle();
			normalDotBitmap = null;
		}
	}

	@Override
	protected void onCreated() {
		super.onCreated();

		// The adapter is attached while pageViews is still empty; notifyDataSetChanged below makes
		// the pager pick up the screens once they are added.
		viewPager = (CancelableViewPager) findViewById(R.id.tutorial_vp_view_pager);
		adapter = new TutorialPagerAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setOnTouchListener(touchListener);
		viewPager.setOnPageChangeListener(new TutorialPageChangeListener(this));

		LayoutInflater inflater = LayoutInflater.from(mActivity);

        // Both branches add the same three layouts in the same order; the other branch also
        // formats the app name into texts on the first two screens.
        if (AppSetting.oem == AppSetting.OEM.AMBA || AppSetting.oem == AppSetting.OEM.AMBA_Publish)  {
			pageViews.add(inflater.inflate(R.layout.tbtutorial_page1, null));
			pageViews.add(inflater.inflate(R.layout.tbtutorial_page2, null));
			pageViews.add(inflater.inflate(R.layout.tbtutorial_page3, null));
		} else {
			View page1 = inflater.inflate(R.layout.tbtutorial_page1, null);
			TextView tvWxcome = (TextView) page1.findViewById(R.id.tutorial_page1_tv_welcome);
			tvWxcome.setText(String.format(getString(R.string.tutorial_s1_oem), SystemUtils.getAppName(mActivity)));
			pageViews.add(page1);

			View page2 = inflater.inflate(R.layout.tbtutorial_page2, null);
			TextView tvCan = (TextView) page2.findViewById(R.id.tutorial_page2_tv_can);
			tvCan.setText(String.format(getString(R.string.tutorial_s3_oem), SystemUtils.getAppName(mActivity)));
			pageViews.add(page2);

			View page3 = inflater.inflate(R.layout.tbtutorial_page3, null);
			pageViews.add(page3);
		}
		adapter.notifyDataSetChanged();

		DisplayMetrics dm = new DisplayMetrics();    
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm); 

		// Only non-phone screens exactly 600 pixels tall get the _600 image variants; any other
		// height keeps the layouts' own images.
		if (!SystemUtils.isPhone(mActivity)) {
			if (dm.heightPixels == 600) {
				ImageView iv1 = (ImageView) ((View) pageViews.get(0)).findViewById(R.id.tutorial_image_01);
				iv1.setImageResource(R.drawable.tutorial_01_600);	
				ImageView iv2 = (ImageView) ((View) pageViews.get(1)).findViewById(R.id.tutorial_image_02);
				iv2.setImageResource(R.drawable.tutorial_02_600);
				ImageView iv3 = (ImageView) ((View) pageViews.get(2)).findViewById(R.id.tutorial_image_03);
				iv3.setImageResource(R.drawable.tutorial_03_600);
			}
		}

		adjustTipsMargins();

		// Looked up before showPage and the fade animations, which both use it.
		closeLayout = (LinearLayout) findViewById(R.id.tutorial_ll_close);
		if (autoHideClose) {
			closeLayout.setVisibility(View.INVISIBLE);
		}
		closeLayout.setOnClickListener(new TutorialCloseListener(this));
		indicatorDot1 = (ImageView) findViewById(R.id.tutorial_iv_page1);
		indicatorDot2 = (ImageView) findViewById(R.id.tutorial_iv_page2);
		indicatorDot3 = (ImageView) findViewById(R.id.tutorial_iv_page3);
		// Decoded once and shared by all three indicator dots; onClose recycles them.
		focusDotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point_focus);
		normalDotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.point_n);

		showPage(0);

		// The fade animations exist only in auto-hide mode, and showPage starts them only in that
		// mode.
		if (autoHideClose) {
			fadeInAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.fade_in);  
			fadeInAnimation.setAnimationListener(new TutorialFadeInListener(this));

			fadeOutAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.fade_out);
			fadeOutAnimation.setAnimationListener(new TutorialFadeOutListener(this));
		}

		DisplayMetrics metric = new DisplayMetrics();    
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);    
		// For example, a 1280-pixel-wide screen gives a 640-pixel threshold.
		swipeThreshold = metric.widthPixels / 2;
	}

	private void adjustTipsMargins() {
		// With fewer than three screens the third-screen adjustments are skipped.
		if (pageViews.size() >= 3) {
			TextView tipsPage3 = (TextView) ((View) pageViews.get(2)).findViewById(R.id.tutorial3_tips2);
			tipsPage3.setText(getString(R.string.tutorial_s6) + getString(R.string.tutorial_s7));

			DisplayMetrics metric = new DisplayMetrics();    
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric); 
			TextView tv01 = (TextView) ((View) pageViews.get(2)).findViewById(R.id.tutorial_page3_tv_title);
			LinearLayout.LayoutParams tvparam01 = (LinearLayout.LayoutParams)tv01.getLayoutParams();
			TextView tv02 = (TextView) ((View) pageViews.get(2)).findViewById(R.id.tutorial3_tips1);
			LinearLayout.LayoutParams tvparam02 = (LinearLayout.LayoutParams)tv02.getLayoutParams();
			String locale = SystemUtils.getLocale();
			// A substring match on the locale string, so any locale containing one of these codes
			// gets the margins.
			if (locale.contains("de") || locale.contains("es") || locale.contains("it") || locale.contains("fr")) {
				// Margins are raw pixels: a 768-pixel-tall screen gives the title a top margin of
				// 15 and the first tip 10, while 800 or taller gives 20 to both.
				tvparam01.setMargins(20, metric.heightPixels < 800 ? 15 : 20, 20, 0);
				tv01.setLayoutParams(tvparam01);	
				tvparam02.setMargins(20, metric.heightPixels < 800 ? 10 : 20, 20, 0);
				tv01.setLayoutParams(tvparam01);
			}
		}
	}

	/**
	 * Any index other than 0, 1 or 2 changes nothing, currentPage included.
	 */
	final void showPage(int page) {
		switch (page) {
		case 0:
			indicatorDot1.setImageBitmap(focusDotBitmap);
			indicatorDot2.setImageBitmap(normalDotBitmap);
			indicatorDot3.setImageBitmap(normalDotBitmap);
			currentPage = page;
			break;
		case 1:
			indicatorDot1.setImageBitmap(normalDotBitmap);
			indicatorDot2.setImageBitmap(focusDotBitmap);
			indicatorDot3.setImageBitmap(normalDotBitmap);
			if (autoHideClose) {
				// currentPage still holds the previous index here, so the fade-out runs only when
				// arriving back from the last screen; arriving from screen 0 leaves the control as
				// is.
				if (currentPage > page) {
					closeLayout.startAnimation(fadeOutAnimation);
				}
			}
			currentPage = page;
			break;
		case 2:
			indicatorDot1.setImageBitmap(normalDotBitmap);
			indicatorDot2.setImageBitmap(normalDotBitmap);
			indicatorDot3.setImageBitmap(focusDotBitmap);
			if (autoHideClose) {
				// Runs on every arrival at the last screen.
				closeLayout.startAnimation(fadeInAnimation);
			}
			currentPage = page;
			break;
		}
	}

}
