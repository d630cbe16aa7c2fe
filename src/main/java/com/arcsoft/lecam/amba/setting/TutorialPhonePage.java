package com.arcsoft.lecam.amba.setting;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.PageFaceCallbackDef;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.widget.CancelableViewPager;
import com.arcsoft.lecam.common.AppPageDef;
import com.arcsoft.lecam.common.Res;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's three-page tutorial (layout "tutorial", pages tutorial_page1..3) in a pager with one
 * indicator dot per page. Opened from the settings it shows the close control only on the last
 * page, fading it in and out; on the first launch the close control is always shown. Close and
 * Back end the tutorial through the callback.
 */
public class TutorialPhonePage extends AppPageDef {

	/**
	 * True when opened from the settings; the close control then starts hidden and fades in only
	 * on the last page.
	 */
	private final boolean autoHideClose;

	LinearLayout closeLayout;
	private CancelableViewPager viewPager;
	private ImageView indicatorDot1, indicatorDot2, indicatorDot3;
	private Bitmap focusDotBitmap, normalDotBitmap;
	private Animation fadeInAnimation, fadeOutAnimation;

	/**
	 * The three inflated pages in order; the adapter serves them straight from here, so its count
	 * is this list's size.
	 */
	final List<View> pageViews = new ArrayList<View>();

	/**
	 * The page shown before the current change; showPage compares against it before updating, to
	 * tell when the last page is being left.
	 */
	int currentPage;

	final PageFaceCallbackDef.ITutorialCallback tutorialCallback;

	public TutorialPhonePage(Activity activity, View parent, boolean fromSetting,
			PageFaceCallbackDef.ITutorialCallback tutorialCallback) {
		super(activity, parent);
		// From the settings the close control waits for the last page; on the first launch it
		// stays visible.
		this.autoHideClose = fromSetting;
		this.tutorialCallback = tutorialCallback;
	}

	@Override
	public boolean onBackPressed() {
		// Back is consumed only when there is a callback; returning false leaves it to the default
		// handling.
		if (tutorialCallback != null) {
			tutorialCallback.onTutorialOver(this);
			return true;
		}
		return false;
	}

	@Override
	protected void onClose() {
		super.onClose();

		// The dot bitmaps decoded in onCreated are recycled on close and nulled, so they are never
		// recycled twice.
		if (focusDotBitmap != null) {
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

		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View page1 = inflater.inflate(Res.layout.tutorial_page1, null);
		View page2 = inflater.inflate(Res.layout.tutorial_page2, null);
		View page3 = inflater.inflate(Res.layout.tutorial_page3, null);
		// OEM builds put the app name into the welcome and capability texts.
		if (AppSetting.oem != AppSetting.OEM.AMBA && AppSetting.oem != AppSetting.OEM.AMBA_Publish) {
			TextView tvWelcome = (TextView) page1.findViewById(Res.id.tutorial_page1_tv_welcome);
			tvWelcome.setText(String.format(getString(Res.string.tutorial_s1_oem), SystemUtils.getAppName(mActivity)));
			TextView tvCan = (TextView) page2.findViewById(Res.id.tutorial_page2_tv_can);
			tvCan.setText(String.format(getString(Res.string.tutorial_s3_oem), SystemUtils.getAppName(mActivity)));
		}
		TextView tips = (TextView) page3.findViewById(Res.id.tutorial3_tips2);
		// The two tip strings are joined with no separator between them.
		tips.setText(getString(Res.string.tutorial_s6) + getString(Res.string.tutorial_s7));
		pageViews.add(page1);
		pageViews.add(page2);
		pageViews.add(page3);

		viewPager = (CancelableViewPager) findViewById(Res.id.tutorial_vp_view_pager);
		viewPager.setAdapter(new TutorialPagerAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});

		closeLayout = (LinearLayout) findViewById(Res.id.tutorial_ll_close);
		if (autoHideClose) {
			// INVISIBLE rather than GONE keeps the control's space, so the layout does not shift
			// when it fades in.
			closeLayout.setVisibility(View.INVISIBLE);
		}
		closeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tutorialCallback != null) {
					tutorialCallback.onTutorialOver(TutorialPhonePage.this);
				}
			}
		});
		indicatorDot1 = (ImageView) findViewById(Res.id.tutorial_iv_page1);
		indicatorDot2 = (ImageView) findViewById(Res.id.tutorial_iv_page2);
		indicatorDot3 = (ImageView) findViewById(Res.id.tutorial_iv_page3);
		focusDotBitmap = BitmapFactory.decodeResource(getResources(), Res.drawable.point_focus);
		normalDotBitmap = BitmapFactory.decodeResource(getResources(), Res.drawable.point_n);

		// Runs before the animations are loaded, so fadeInAnimation is still null and the first
		// page shows without any fade.
		showPage(0);

		if (autoHideClose) {
			// The animations exist only in auto-hide mode; showPage checks fadeInAnimation before
			// it uses either one.
			fadeInAnimation = AnimationUtils.loadAnimation(mActivity, Res.anim.fade_in);
			fadeInAnimation.setAnimationListener(new CloseFadeListener(true));
			fadeOutAnimation = AnimationUtils.loadAnimation(mActivity, Res.anim.fade_out);
			fadeOutAnimation.setAnimationListener(new CloseFadeListener(false));
		}
	}

	int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Focuses the dot of the page and, when the close control auto-hides, fades it in on the last
	 * page and out when leaving it. Values outside 0..2 change nothing.
	 */
	final void showPage(int page) {
		// Three pages, three dots: only 0, 1 and 2 are accepted.
		if (page < 0 || page > 2) {
			return;
		}
		indicatorDot1.setImageBitmap(page == 0 ? focusDotBitmap : normalDotBitmap);
		indicatorDot2.setImageBitmap(page == 1 ? focusDotBitmap : normalDotBitmap);
		indicatorDot3.setImageBitmap(page == 2 ? focusDotBitmap : normalDotBitmap);
		if (autoHideClose && fadeInAnimation != null) {
			if (page == 2) {
				// Made visible before the fade starts so the fade can be seen; the listener sets
				// it again when the fade ends.
				closeLayout.setVisibility(View.VISIBLE);
				closeLayout.startAnimation(fadeInAnimation);
			} else if (currentPage == 2) {
				closeLayout.startAnimation(fadeOutAnimation);
			}
		}
		// Updated only after the comparison above, which needs the old page.
		currentPage = page;
	}

	/** Serves the three page views held in pageViews. */
	class TutorialPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so the view is its own key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = pageViews.get(position);
			container.addView(v, 0);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removed from the container only; it stays in pageViews so it can be added again.
			container.removeView((View) object);
		}
	}

	/** Leaves the close control visible after a fade-in and invisible after a fade-out. */
	class CloseFadeListener implements Animation.AnimationListener {
		private final boolean fadeIn;

		CloseFadeListener(boolean fadeIn) {
			this.fadeIn = fadeIn;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// An animation changes only how the view is drawn, so without this the control would
			// show again after the fade-out.
			closeLayout.setVisibility(fadeIn ? View.VISIBLE : View.INVISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
}
