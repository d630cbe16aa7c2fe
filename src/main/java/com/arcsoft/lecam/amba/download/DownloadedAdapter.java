/*
 * Supplies the download list rows from the fragment's mActiveDownRequests field, so the row count
 * follows whatever list the fragment last fetched. Each row is inflated once and keeps an
 * ItemViewCache in its tag. Each time a row is bound, the row and the request are linked both
 * ways, through request.setTarget and the fragment's targetToRequest map, so later progress
 * callbacks can reach the visible row. The buttons' tags are set to the current request, so the
 * fragment's shared click listeners act on the request now shown.
 */
package com.arcsoft.lecam.amba.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.lecam.common.Res;

class DownloadedAdapter  extends BaseAdapter implements AbsListView.OnScrollListener {

    /**
     * Shared with the fragment, not copied: the request list, the click listeners, strings and the
     * view-to-request map are all read through it.
     */
    final DownloadingFragment fragment;

    public DownloadedAdapter(DownloadingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Looks up every child view once per inflated row. The listeners are attached only here, which
     * works for reused rows because each listener reads its request from the button tag when
     * clicked.
     */
    private ItemViewCache createViewHolder(Context mContext, View itemV) {
        ItemViewCache viewHolder = new ItemViewCache(this.fragment);
        viewHolder.itemSelfV =  itemV;
        viewHolder.nameV =  (TextView) itemV.findViewById(Res.id.downname);
        viewHolder.serverNameV =  (TextView) itemV.findViewById(Res.id.frominfo);

        viewHolder.progressV =  (ProgressBar) itemV.findViewById(Res.id.downprogress);
        // A maximum of 100 makes setProgress take a percentage, which is what refreshWithDoneSize
        // computes.
        viewHolder.progressV.setMax(100);
        viewHolder.progressV.setProgress(0);
        viewHolder.failedV =  (View) itemV.findViewById(Res.id.failedlayout);
        viewHolder.progressLayoutV =  (View) itemV.findViewById(Res.id.progresslayout);
        viewHolder.downsizeV =  (TextView) itemV.findViewById(Res.id.downsize);
        viewHolder.speedV =  (TextView) itemV.findViewById(Res.id.speed);
        viewHolder.pauseBtn =  (ImageButton) itemV.findViewById(Res.id.actionpause);
        viewHolder.startBtn =  (ImageButton) itemV.findViewById(Res.id.actionstart);
        viewHolder.cancelBtn =  (ImageButton) itemV.findViewById(Res.id.actiondelete);

        viewHolder.startBtn.setOnClickListener(fragment.mStartOnClickListener);
        viewHolder.pauseBtn.setOnClickListener(fragment.mPauseOnClickListener);
        viewHolder.cancelBtn.setOnClickListener(fragment.mCancelOnClickListener);

        return viewHolder;
    }


    /**
     * Zero until the service connects and the fragment first fills the list, which is null before
     * then.
     */
    public int getCount() {
        return fragment.mActiveDownRequests == null ? 0
                : fragment.mActiveDownRequests.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View itemV = convertView;
        if (itemV == null) {
            Context mContext = this.fragment.getActivity();
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            // Inflated without a parent, so the row is not attached here; the ListView adds it
            // after getView returns.
            itemV = mInflater.inflate(Res.layout.downloading_list_item, null);
            ItemViewCache viewHolder = createViewHolder(mContext, itemV);
            itemV.setTag(viewHolder);
        }

        Request model = (Request) fragment.mActiveDownRequests.get(position);
        model.setTarget(itemV);
        // put returns the request this row view was bound to before; for a new row it is null.
        Request oldRequest = (Request) this.fragment.targetToRequest.put(itemV, model);
        // 注册一个廉价手段，以应对一些不可预想之外的情况。比如item被system重复使用等。
        if (oldRequest != null && oldRequest != model
                && oldRequest.getTarget() == itemV) {
            // A reused row may still be the target of an older request. Clearing that request's
            // target stops its progress callbacks from drawing over the request now shown. The
            // check on getTarget leaves an old request alone if it has since been bound to another
            // row.
            oldRequest.setTarget(null);
        }

        ItemViewCache viewHolder = (ItemViewCache) itemV.getTag();
        // Set on every bind, because a reused row's buttons would otherwise still point at the
        // request it showed before.
        viewHolder.startBtn.setTag(model);
        viewHolder.pauseBtn.setTag(model);
        viewHolder.cancelBtn.setTag(model);

        viewHolder.nameV.setText(model.name);
        viewHolder.serverNameV.setText(fragment.getString(Res.string.from) + " "
                + model.fromServer);

        // Fully redraws buttons and progress so nothing from a previous request stays visible for
        // the codes it handles.
        viewHolder.refreshStatus(fragment.getActivity(), model);

        return itemV;
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
