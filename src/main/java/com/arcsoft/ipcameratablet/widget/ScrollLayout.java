/*
 * Lays its children side by side as full-width pages and moves between them by swipe or by method
 * call, animating the horizontal scroll with a Scroller that computeScroll steps each frame.
 * onInterceptTouchEvent takes over a gesture once horizontal travel passes the touch slop, and
 * onTouchEvent then drags the pages and, on release, picks a page by fling velocity or by
 * nearness. The page index is mirrored in the shared Density.page field and reported through
 * PageListener, which must be set before any page change, since only resumeTab checks it for null.
 */
package com.arcsoft.ipcameratablet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.arcsoft.ipcameratablet.util.Density;
import com.arcsoft.lecam.amba.Log;

public class ScrollLayout extends ViewGroup {
	/**
	 * Fling speed in pixels per second, matching computeCurrentVelocity(1000), above which a
	 * release moves one page in the fling's direction.
	 */
	private static final int snapVelocity = 600;
	private int defaultScreen = 0;
	/**
	 * Index of the page shown or being scrolled to; scrollToScreen and setToScreen keep it within
	 * 0 to childCount-1.
	 */
	private int curScreen;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private float lastMotionX;

	private int touchSlop;

	private static final int TOUCH_STATE_REST = 0;

	private static final int TOUCH_STATE_SCROLLING = 1;

	/**
	 * REST while no drag is under way; SCROLLING once a drag or a running animation owns the
	 * gesture.
	 */
	private int touchState = TOUCH_STATE_REST;

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		curScreen = defaultScreen;
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
	}

	public void snapToDestination() {
		int screenWidth = getWidth();
		// Rounds to the nearest page: at width 800 a scrollX of 1300 gives (1300+400)/800 = 2, and
		// 1100 gives 1. The width must be non-zero, so this needs a laid-out view.
		int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
		snapToScreen(destScreen);
	}

	public void snapToScreen(int whichScreen) {
		scrollToScreen(whichScreen, 0);
	}

	public void scrollToScreen(int whichScreen, int duration) {
		// Clamps the target: with 3 pages, 7 becomes 2 and -1 becomes 0; with no children the
		// result is 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		if (getScrollX() != (whichScreen * getWidth())) {

			final int delta = whichScreen * getWidth() - getScrollX();
			// A zero duration means 2 ms per pixel, so a 400 px move takes 800 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0, duration == 0 ? Math
					.abs(delta) * 2 : duration);
			curScreen = whichScreen;
			invalidate();
		}
	}

	public void scrollToPage(int page) {
		// Out-of-range pages and the current page are ignored, and no listener call is made for
		// them.
		if (page < 0 || page >= getChildCount()) {
			return;
		} else {
			if (page == curScreen) {
				return;
			} else {
				scrollToScreen(page, 300);
				// Density.page is set before the listener reads it.
				Density.page = page;
				pageListener.onPageChanged(Density.page);

			}

		}
	}

	public boolean canScrollLeft() {
		return (curScreen != 0);
	}

	public boolean canScrollRight() {
		return (curScreen != (getChildCount() - 1));
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset stays true while the animation runs; each frame scrolls to the new
		// offset and asks for another redraw, which calls this method again.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	public void scrollToPrevious() {
		if (curScreen > 0) {
			scrollToScreen(curScreen - 1, 300);
			// Density.page is stepped from its own value, not copied from curScreen, so the two
			// must already agree.
			Density.page--;
			pageListener.onPageChanged(Density.page);
		}
	}

	public void scrollToNext() {
		if (curScreen < getChildCount() - 1) {
			scrollToScreen(curScreen + 1, 300);
			Density.page++;
			pageListener.onPageChanged(Density.page);
		}
	}

	public int getCurScreen() {
		return curScreen;
	}

	public int getPage() {
		return Density.page;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A global flag turns off page swiping, and children then receive every event.
		if (Density.touchDisabled) {
			return false;
		}
		final int action = ev.getAction();
		// Once a drag is under way, every later move is claimed without checking again.
		if ((action == MotionEvent.ACTION_MOVE)
				&& (touchState != TOUCH_STATE_REST)) {
			return true;
		}
		final float x = ev.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = x;
			// A touch that lands while an animation runs is claimed at once, so a moving page can
			// be caught.
			touchState = scroller.isFinished() ? TOUCH_STATE_REST
					: TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(lastMotionX - x);
			// Only horizontal travel counts against the slop; vertical motion never starts a page
			// drag.
			if (xDiff > touchSlop) {
				touchState = TOUCH_STATE_SCROLLING;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = TOUCH_STATE_REST;
			break;
		}
		return touchState != TOUCH_STATE_REST;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Pages are placed left to right at their measured widths, and GONE children take no room.
		int childLeft = 0;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				final int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft + childWidth,
						childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Both dimensions must be exact because every page is measured with the same specs and so
		// takes the layout's full size.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only canmCurScreen run at EXACTLY mode!");
		}
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");
		}
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Realigns the scroll to the current page after a size change: page 2 at width 600 sits at
		// scrollX 1200.
		scrollTo(curScreen * width, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// One tracker lasts from the first event of a gesture until release, where it is recycled.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		final int action = event.getAction();
		final float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (lastMotionX - x);
			// Past the first or last page, a drag moves a third of the finger's distance, so a 90
			// px pull moves only 30 px.
			if (!canScrollLeft() && deltaX < 0) {
				deltaX = (int) ((lastMotionX - x) / 3);
			} else if (!canScrollRight() && deltaX > 0) {
				deltaX = (int) ((lastMotionX - x) / 3);
			}
			// lastMotionX is updated on every move, so each scrollBy applies only the step since
			// the last event.
			lastMotionX = x;
			scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
			final VelocityTracker vTracker = velocityTracker;
			vTracker.computeCurrentVelocity(1000);
			int velocityX = (int) vTracker.getXVelocity();
			Log.i("View", "scroll layout onTouchEvent ACTION_UP velocityX : " + velocityX
				 + " mCurScreen : " + curScreen + " curentPage : " + Density.page);
			// A positive velocity means the finger moved right, which goes back one page; below
			// -600 the layout goes forward one page.
			if (velocityX > snapVelocity && curScreen > 0) {
				snapToScreen(curScreen - 1);
				Density.page--;
				pageListener.onPageChanged(Density.page);
			} else if (velocityX < -snapVelocity && curScreen < getChildCount() - 1) {
				snapToScreen(curScreen + 1);
				Density.page++;
				pageListener.onPageChanged(Density.page);
			} else {
				// Slow releases settle on the nearest page, and the listener is called only if
				// that page differs from the old one.
				final int oldScreen = curScreen;
				snapToDestination();
				if (curScreen != oldScreen) {
					Density.page = curScreen;
					pageListener.onPageChanged(Density.page);
				}
			}
			if (velocityTracker != null) {
				// Handing the tracker back means the next gesture starts with a fresh one.
				velocityTracker.recycle();
				velocityTracker = null;
			}
			touchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = TOUCH_STATE_REST;
			break;
		}
		// Every event is consumed, so the rest of the gesture keeps arriving here.
		return true;
	}

	private PageListener pageListener;

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	/**
	 * Jumps without animation, clamped as in scrollToScreen, and leaves Density.page and the
	 * listener untouched.
	 */
	public void setToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		curScreen = whichScreen;
		scrollTo(whichScreen * getWidth(), 0);
	}

	/**
	 * Lays the pages out again and shows the current one, after its grid changed.
	 */
	public void refreshTab() {
		requestLayout();
		setToScreen(curScreen);
	}

	/**
	 * Returns to the page the user was on (Density.page) after the pages were rebuilt.
	 */
	public void resumeTab() {
		setToScreen(Density.page);
		// Copies back the clamped value, so a saved page of 5 with 3 pages becomes 2.
		Density.page = curScreen;
		if (pageListener != null) {
			pageListener.onPageChanged(Density.page);
		}
	}

}
