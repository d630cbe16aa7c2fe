/*
 * Shows the active downloads of a bound DownloadService and keeps their rows current. onCreate
 * binds the service. When the connection arrives, the fragment registers as a listener on the
 * service's request queue and pulls the active request list. onDestroy unregisters and unbinds.
 * Size and status callbacks redraw only the row their request points at, through its
 * ItemViewCache. A change in the count re-fetches the whole list and tells the adapter. That path
 * needs both the views and adapter from onViewCreated and a connected service.
 */
package com.arcsoft.lecam.amba.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.arcsoft.lecam.common.Res;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class DownloadingFragment extends Fragment implements IDownListener {

    private static final String TAG = "DownloadingFragment";
    /**
     * Maps each row view to the request last bound to it. Weak keys mean row views the list
     * discards are not kept reachable through this map.
     */
    final Map targetToRequest = new WeakHashMap();

    private ListView mListV;
    private View mNoTipsV;
    private View mLoadingV;

    /**
     * Read directly by the adapter. It is null until the service connects, and each count change
     * replaces it with a newly fetched list.
     */
    List mActiveDownRequests;
    DownloadService mDownloadService;
    private DownloadedAdapter downloadedAdapter;

    private String mResUnitK;

    /**
     * All three listeners take their Request from the clicked button's tag, which getView resets
     * on every bind.
     */
    View.OnClickListener mStartOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Request request = (Request) view.getTag();
            request.resume();
        }
    };


    View.OnClickListener mPauseOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Request request = (Request) view.getTag();
            request.pause();
        }
    };

    View.OnClickListener mCancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Request request = (Request) v.getTag();
            request.cancel();
        }
    };
    /*
	 * 下载Binder
	 */
    private ServiceConnection mDownloadConnection = new ServiceConnection() {
        // The cast works only while the service's binder is a DownloadService.DownloadBinder.
        // After registering, an immediate refresh picks up requests that existed before this
        // fragment started listening.
        public void onServiceConnected(ComponentName name, IBinder binder) {
            DownloadService.DownloadBinder downloadBinder = (DownloadService.DownloadBinder) binder;
            DownloadingFragment.this.mDownloadService = downloadBinder.getService();
            DownloadingFragment.this.mDownloadService.getRequestQueue().addDowningListener(
                    DownloadingFragment.this);

            DownloadingFragment.this.onDowningCountChanged();
        }

        public void onServiceDisconnected(ComponentName name) {
            // Only drops the reference; the listener registration is not removed here.
            DownloadingFragment.this.mDownloadService = null;
        }
    };

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getActivity(), DownloadService.class);
        // BIND_AUTO_CREATE starts the service if needed. The connection callback arrives later, so
        // the list stays empty and the loading view stays up until then.
        getActivity().bindService(intent, mDownloadConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Res.layout.downloading, null);

    }

    @Override
    public void onDestroy() {
        // Emptying the map drops this fragment's hold on the row views and the requests they map
        // to.
        targetToRequest.clear();
        if (mDownloadService != null) {
            // Unregistering before dropping the reference stops the queue from calling back into a
            // destroyed fragment.
            mDownloadService.getRequestQueue().removeDowningListener(this);
            mDownloadService = null;
        }

        // Matches the bindService in onCreate; it runs whether or not the connection ever arrived.
        getActivity().unbindService(mDownloadConnection);
        super.onDestroy();
    }

    @Override
    public void onDoneSizeChanged(Request request) {
        // The target is null when no row currently shows this request, for example after getView
        // moved its row to another request. Then nothing is drawn, and the row catches up on its
        // next bind.
        View target = request.getTarget();
        if (target != null) {
            ((ItemViewCache) target.getTag()).refreshWithDoneSize(this.getActivity(),
                    request);
        }

    }

    @Override
    public void onDownStatusChanged(Request request) {
        View target = request.getTarget();
        if (target != null) {
            ((ItemViewCache) target.getTag()).refreshStatus(getActivity(), request);
        }

    }

    @Override
    public void onDownedCountChanged() {
    }

    @Override
    public void onDowningCountChanged() {
        // The list is replaced wholesale instead of being patched, so added and removed requests
        // both show up.
        mActiveDownRequests = mDownloadService.getRequestQueue().getActiveRequests();

        downloadedAdapter.notifyDataSetChanged();

        // The empty-state view shows only when no requests are active. The loading view is hidden
        // once the first list has arrived.
        mNoTipsV.setVisibility(mActiveDownRequests.size() > 0 ? View.GONE : View.VISIBLE);
        mLoadingV.setVisibility(View.GONE);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mListV = (ListView)view.findViewById(Res.id.downloadlist);
        mNoTipsV = view.findViewById(Res.id.bg_nodownloading);

        mLoadingV = view.findViewById(Res.id.splash_loading);

        mResUnitK = this.getString(Res.string.Unit_KB);

        downloadedAdapter = new DownloadedAdapter(this);
        mListV.setAdapter(downloadedAdapter);
        // The adapter doubles as scroll listener, though its scroll callbacks do nothing.
        mListV.setOnScrollListener(downloadedAdapter);
    }

}
