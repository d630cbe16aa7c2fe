package com.arcsoft.ipcameratablet.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.lecam.common.Res;

/**
 * Pull-to-refresh for a list: it puts a header view at the top of the list (through the
 * ListViewWrapperCallback) and watches the list's touches. Pulled down from the top by more than
 * the header's full height and released, it shows "loading" and calls
 * RefreshListener.onRefresh; stopRefresh folds the header away again. It has no view of its own.
 */
public class PullToRefreshLayout implements View.OnTouchListener
{
  /** Pull distance (dp) that starts a refresh on release. */
  static final int REFRESH_HEIGHT_DP = 60;
  /** The header follows the finger at half its speed. */
  static final float PULL_RATIO = 0.5f;

  private final Context context;
  private final ListViewWrapperCallback callback;
  private final LinearLayout header;
  private final TextView hintView;
  private final TextView timeView;
  private final int refreshHeight;
  private RefreshListener refreshListener;
  private boolean refreshEnabled = true;
  private boolean refreshing = false;
  private boolean loadingMore = false;
  private float lastY = -1;
  private int headerHeight = 0;

  public PullToRefreshLayout(Context context, ListViewWrapperCallback callback)
  {
    this.context = context;
    this.callback = callback;
    // Rounded to the nearest pixel, e.g. density 2.625 gives 157.5 + 0.5, which is 158 px.
    refreshHeight = (int) (REFRESH_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
    header = new LinearLayout(context);
    header.setOrientation(LinearLayout.VERTICAL);
    header.setGravity(Gravity.CENTER);
    hintView = new TextView(context);
    hintView.setGravity(Gravity.CENTER);
    timeView = new TextView(context);
    timeView.setGravity(Gravity.CENTER);
    header.addView(hintView);
    header.addView(timeView);
    // The header sits inside its own LinearLayout, so setHeaderHeight can cast its params to
    // LinearLayout.LayoutParams and resize it while the list keeps the holder.
    LinearLayout holder = new LinearLayout(context);
    holder.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
    callback.addHeaderView(holder);
    // Sets the initial "normal" hint text along with the zero height.
    setHeaderHeight(0);
    AbsListViewExt list = callback.getWrapper();
    // Touches are only watched when the list is available at construction time.
    if (list != null)
      list.setOnTouchListener(this);
  }

  /**
   * The adapter is shown by the list itself; an adapter that follows scrolling (OnScrollListener)
   * is registered with the list here.
   */
  public void setAdapter(ExpandableListAdapter adapter)
  {
    AbsListViewExt list = callback.getWrapper();
    // Adapters that do not implement OnScrollListener are ignored, and the list is left as it was.
    if (list != null && adapter instanceof OnScrollListener)
      list.setScrollCallback((OnScrollListener) adapter);
  }

  public void setRefreshListener(RefreshListener listener)
  {
    this.refreshListener = listener;
  }

  /**
   * While disabled a pull does nothing (a refresh already running goes on).
   */
  public void setRefreshEnabled(boolean enabled)
  {
    refreshEnabled = enabled;
    // A running refresh keeps its header until stopRefresh.
    if (!enabled && !refreshing)
      setHeaderHeight(0);
  }

  /** Same as setRefreshEnabled. */
  public void setPullEnabled(boolean enabled)
  {
    setRefreshEnabled(enabled);
  }

  public boolean isRefreshing()
  {
    return refreshing;
  }

  public void setLastUpdateTime(String time)
  {
    timeView.setText(time);
  }

  /** Same as setLastUpdateTime. */
  public void setLastUpdated(String time)
  {
    setLastUpdateTime(time);
  }

  public void stopRefresh()
  {
    refreshing = false;
    setHeaderHeight(0);
  }

  /**
   * Asks the listener for more rows, unless that is already running.
   */
  public void loadMore()
  {
    // loadingMore stays true until stopLoadMore, so a listener that never calls it blocks further
    // loads. With no listener nothing is marked.
    if (loadingMore || refreshListener == null)
      return;
    loadingMore = true;
    refreshListener.onLoadMore(this);
  }

  public void stopLoadMore()
  {
    loadingMore = false;
  }

  int getHeaderHeight()
  {
    return headerHeight;
  }

  private void setHeaderHeight(int height)
  {
    // Negative heights from upward drags are clamped to 0.
    headerHeight = height < 0 ? 0 : height;
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) header.getLayoutParams();
    lp.height = headerHeight;
    header.setLayoutParams(lp);
    // The hint follows the state: loading while refreshing, ready once pulled to refreshHeight,
    // normal below that.
    if (refreshing)
      hintView.setText(Res.string.xlistview_header_hint_loading);
    else if (headerHeight >= refreshHeight)
      hintView.setText(Res.string.xlistview_header_hint_ready);
    else
      hintView.setText(Res.string.xlistview_header_hint_normal);
  }

  private boolean atTop(AbsListViewExt list)
  {
    // An empty list, or a first row that is not scrolled under the top padding, counts as being at
    // the top.
    if (list.getFirstVisiblePosition() > 0)
      return false;
    View first = list.getChildAt(0);
    return first == null || first.getTop() >= list.getPaddingTop();
  }

  /**
   * Moves the header with a downward pull from the top of the list; on release starts the refresh
   * when pulled far enough. Touches are never consumed here, so the list scrolls as usual.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    AbsListViewExt list = callback.getWrapper();
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      lastY = event.getRawY();
      break;
    case MotionEvent.ACTION_MOVE:
      // -1 means no ACTION_DOWN was seen, so the first move only sets the reference and adds
      // nothing.
      if (lastY < 0)
        lastY = event.getRawY();
      // Example: a 40 px finger move adds 20 px of header. A 1 px move adds 0, because the cast
      // truncates.
      float dy = event.getRawY() - lastY;
      lastY = event.getRawY();
      // Upward moves only shrink a header that is already showing, and only while the list is at
      // the top.
      if (refreshEnabled && !refreshing && list != null && atTop(list)
          && (dy > 0 || headerHeight > 0))
        setHeaderHeight(headerHeight + (int) (dy * PULL_RATIO));
      break;
    // Every other action, up and cancel included, ends the pull.
    default:
      lastY = -1;
      release();
      break;
    }
    // Returning false leaves the event to the list, so it scrolls as usual.
    return false;
  }

  /**
   * End of a pull: refresh when the header was pulled to its full height, else fold it away.
   */
  void release()
  {
    // While refreshing, releases leave the header where it is.
    if (refreshing)
      return;
    if (refreshEnabled && headerHeight >= refreshHeight)
    {
      // The flag is set before the resize so that the hint reads "loading", and before onRefresh
      // so that a synchronous stopRefresh is not undone.
      refreshing = true;
      setHeaderHeight(refreshHeight);
      if (refreshListener != null)
        refreshListener.onRefresh(this);
    }
    else
    {
      setHeaderHeight(0);
    }
  }

  /**
   * Starts a refresh as if the user had pulled far enough.
   */
  void pull(int distance)
  {
    // A distance below refreshHeight only folds the header away and starts no refresh.
    setHeaderHeight(distance);
    release();
  }
}
