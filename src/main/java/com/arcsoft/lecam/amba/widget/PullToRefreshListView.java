package com.arcsoft.lecam.amba.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.lecam.common.Res;

/**
 * A ListView whose first row is a pull header: pulling the list down from its top past the header's
 * threshold and letting go starts a refresh, reported to the IXListViewListener, until the owner
 * calls stopRefresh. Because of the header, adapter rows start at position 1 in the item-click
 * callbacks.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /** Receives the pull-to-refresh and load-more requests. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger travel is divided by this, so a 180 px pull grows the header by 100 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;

    private IXListViewListener mListener;
    private LinearLayout mHeaderView;
    private TextView mHintView;
    private TextView mTimeView;
    private int mHeaderHeight = 0;
    private int mTriggerHeight;
    private int mState = STATE_NORMAL;
    private float mLastY = -1;
    private int mFirstVisibleItem = 0;

    public PullToRefreshListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // 60 dp rounded to pixels; at density 2.0 this is 120 px.
        mTriggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHintView = new TextView(context);
        mTimeView = new TextView(context);
        mHeaderView.addView(mHintView);
        mHeaderView.addView(mTimeView);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // The header is not selectable. It takes position 0, which shifts adapter rows to 1.
        addHeaderView(mHeaderView, null, false);
        // setOnScrollListener is not overridden, so a caller's own scroll listener replaces this
        // one and mFirstVisibleItem stops updating.
        super.setOnScrollListener(this);
        updateHint();
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /** The text shown under the hint, usually the time of the last refresh. */
    public void setRefreshTime(String time) {
        mTimeView.setText(time);
    }

    /** Ends a refresh: the header folds away and a new pull can start. */
    public void stopRefresh() {
        if (mState == STATE_REFRESHING) {
            mState = STATE_NORMAL;
            updateHint();
        }
        // Runs even when not refreshing, which collapses a pull in progress.
        setHeaderHeight(0);
    }

    /** Nothing loads more rows at the bottom of this list; kept for the listener's pair of calls. */
    public void stopLoadMore() {
    }

    /** True from a released pull until stopRefresh. */
    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // -1 means no gesture is in progress. A move that arrives without a down starts measuring
        // from itself.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            // Applies only at the top of the list and not while refreshing. Once the header is
            // open, upward moves also count, so it can shrink.
            if (mState != STATE_REFRESHING && mFirstVisibleItem == 0 && (mHeaderHeight > 0 || deltaY > 0)) {
                setHeaderHeight((int) (mHeaderHeight + deltaY / OFFSET_RADIO));
                // The state becomes ready only when the header is strictly above the trigger
                // height.
                mState = mHeaderHeight > mTriggerHeight ? STATE_READY : STATE_NORMAL;
                updateHint();
                // Keeps the list pinned at its top while the header grows.
                setSelection(0);
            }
            break;
        // Up, cancel and every other action end the gesture. A cancel with the header past the
        // trigger also starts a refresh.
        default:
            mLastY = -1;
            if (mState == STATE_READY) {
                mState = STATE_REFRESHING;
                updateHint();
                // The header stays open at the trigger height until stopRefresh().
                setHeaderHeight(mTriggerHeight);
                if (mListener != null) {
                    mListener.onRefresh();
                }
            } else if (mState != STATE_REFRESHING) {
                setHeaderHeight(0);
            }
            break;
        }
        // The event still reaches ListView, so ordinary scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        // Negative heights from pulling back up are clamped to 0.
        mHeaderHeight = Math.max(0, height);
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        lp.height = mHeaderHeight;
        mHeaderView.setLayoutParams(lp);
    }

    private void updateHint() {
        int text;
        switch (mState) {
        case STATE_READY:
            text = Res.string.xlistview_header_hint_ready;
            break;
        case STATE_REFRESHING:
            text = Res.string.xlistview_header_hint_loading;
            break;
        default:
            text = Res.string.xlistview_header_hint_normal;
            break;
        }
        mHintView.setText(text);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirstVisibleItem = firstVisibleItem;
    }
}
