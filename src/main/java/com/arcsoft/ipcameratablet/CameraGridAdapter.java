/*
 * Builds the grid cells for the tablet camera list, each showing a camera's name and preview plus
 * badges and an update panel chosen from the ImageItem's state flags. The page supplies the
 * activity, screen size, strings, colours and offline bitmap, and the list holds the items.
 * getView first splits on whether the item has an update, then on whether the camera is visible. A
 * click on a cell's new-camera button goes through GridItemClickListener back to the page. During
 * a download or install the cell's phase label and progress bar are handed to the item.
 */
package com.arcsoft.ipcameratablet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

import java.util.List;

public class CameraGridAdapter extends BaseAdapter {
	/**
	 * Owning page; getView reads its activity, screen size, resources and offline bitmap, and the
	 * click listener calls back into it.
	 */
	final MainTabletPage page;
	/**
	 * Raw list whose elements getView casts to MainTabletPage.ImageItem; setItems only swaps the
	 * reference and sends no change notification itself.
	 */
	List items;
	private boolean hasSelection = false;
	private boolean pendingRefresh = false;
	
	public CameraGridAdapter(MainTabletPage page, List items) {
		this.page = page;
		this.items = items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		// A null list or a position at or past the end gives null, which getView turns into a null
		// view.
		if (items != null && position < items.size())
			return items.get(position);
		else
			return null;
	}

	public long getItemId(int position) {
		// The id is the position itself, so ids shift when items are inserted or removed.
		return position;
	}

	/**
	 * Synchronized on the adapter, so only one cell is built at a time; a new cell is inflated on
	 * every call and convertView is not reused.
	 */
	public synchronized View getView(final int position, View convertView, ViewGroup parent) {
		View vi;

		final MainTabletPage.ImageItem item = (MainTabletPage.ImageItem) getItem(position);

		if (item == null) {
			return null;
		}

		LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(this.page.mActivity);
		vi = inflater.inflate(Res.layout.tbgrid_photo_item, null);
		// each cell takes half of the page minus the margins
		int itemW = this.page.screenWidth / 2 - (int) (84 * SystemUtils.getDeviceDensity(this.page.mActivity));
		// Example: a 1280x800 screen at density 1.5 gives 640 - 126 = 514 px wide and 400 - 97 =
		// 303 px high, since the cast truncates 97.5.
		int itemH = this.page.screenHeight / 2 - (int) (65 * SystemUtils.getDeviceDensity(this.page.mActivity));
		
		vi.setLayoutParams(new AbsListView.LayoutParams(itemW, itemH));
		// Padding is in raw pixels and is not scaled by density.
		vi.setPadding(2, 2, 4, 4);

		TextView tv_name = (TextView) vi.findViewById(Res.id.grid_photo_name);
		ImageView iv_image = (ImageView) vi.findViewById(Res.id.grid_photo_image);
		RelativeLayout rl_loading = (RelativeLayout) vi.findViewById(Res.id.grid_photo_loading);
		View iv_selected = (View) vi.findViewById(Res.id.grid_photo_busy);
		View iv_cached = (View) vi.findViewById(Res.id.grid_photo_cache);
		
		tv_name.setText(item.getName());
		
		View newCamera = (View) vi.findViewById(Res.id.grid_photo_btn_new);
		// Every cell wires the new-camera button to the page, whether or not the button ends up
		// visible.
		newCamera.setOnClickListener(new GridItemClickListener(this, item));
		
		// With a pending update the update panel state is picked first; visible cameras then get
		// the same busy, cached and preview handling as in the no-update branch.
		if (item.isHaveUpdate()) {
			Log.e("MainActivity", "update camera online : " + item.isCameraVisible() +" waitupdate : " + item.isWaitingUpdate() +
					" forceupdate : " + item.isForceUpdate()+" downloading : " + item.isDownloading()+" installing : " + item.isInstalling());
			if ((item.isCameraVisible())) {
				if (item.isWaitingUpdate()) {
					// A forced update shows the update-camera label and hides the new-camera
					// button; an optional one hides the whole update panel and offers the
					// new-camera button instead.
					if (item.isForceUpdate()) {
						(vi.findViewById(Res.id.grid_photo_tv_update_camera)).setVisibility(View.VISIBLE);
						(vi.findViewById(Res.id.grid_photo_rl_update_processing)).setVisibility(View.GONE);
						(vi.findViewById(Res.id.grid_photo_btn_new)).setVisibility(View.GONE);
					} else {
						(vi.findViewById(Res.id.grid_photo_rl_update_root)).setVisibility(View.GONE);
						(vi.findViewById(Res.id.grid_photo_rl_update_processing)).setVisibility(View.GONE);
						(vi.findViewById(Res.id.grid_photo_btn_new)).setVisibility(View.VISIBLE);
					}
				} else if (item.isDownloading()) {
					(vi.findViewById(Res.id.grid_photo_tv_update_camera)).setVisibility(View.GONE);
					(vi.findViewById(Res.id.grid_photo_rl_update_processing)).setVisibility(View.VISIBLE);
					(vi.findViewById(Res.id.grid_photo_btn_new)).setVisibility(View.GONE);
					TextView tv_phase = (TextView) vi.findViewById(Res.id.grid_photo_tv_phase);
					tv_phase.setText(this.page.getString(Res.string.update_downloading));
					// The item keeps this label and progress bar, so it holds the views of the
					// most recently built cell for that item.
					item.setPhaseView(tv_phase);
					ProgressBar pb_progress = (ProgressBar) vi.findViewById(Res.id.grid_photo_pb_progress);
					pb_progress.setProgress(item.getProgress());
					item.setProgressBar(pb_progress);
				} else if (item.isInstalling()) {
					(vi.findViewById(Res.id.grid_photo_tv_update_camera)).setVisibility(View.GONE);
					(vi.findViewById(Res.id.grid_photo_rl_update_processing)).setVisibility(View.VISIBLE);
					(vi.findViewById(Res.id.grid_photo_btn_new)).setVisibility(View.GONE);
					TextView tv_phase = (TextView) vi.findViewById(Res.id.grid_photo_tv_phase);
					tv_phase.setText(this.page.getString(Res.string.update_installing));
					item.setPhaseView(tv_phase);
					ProgressBar pb_progress = (ProgressBar) vi.findViewById(Res.id.grid_photo_pb_progress);
					pb_progress.setProgress(item.getProgress());
					item.setProgressBar(pb_progress);
				}

				// Busy cameras get the offline title colour and the busy marker; idle ones get the
				// online colour and no marker.
				if (item.isBusy()) {
					tv_name.setTextColor(this.page.getResources().getColor(Res.color.camera_offline_title));
					iv_selected.setVisibility(View.VISIBLE);
				} else {
					tv_name.setTextColor(this.page.getResources().getColor(Res.color.tbcamera_online_title));
					iv_selected.setVisibility(View.GONE);
				}

				if (item.isCached()) {
					iv_cached.setVisibility(View.VISIBLE);
				} else {
					iv_cached.setVisibility(View.GONE);
				}

				// With no bitmap yet the loading overlay stays up in place of a preview.
				if (item.getBitmap() != null) {
					rl_loading.setVisibility(View.GONE);
					iv_image.setImageBitmap(item.getBitmap());
				} else {
					rl_loading.setVisibility(View.VISIBLE);
				}

			} else if (item.isDownloading()) {
				(vi.findViewById(Res.id.grid_photo_tv_update_camera)).setVisibility(View.GONE);
				(vi.findViewById(Res.id.grid_photo_rl_update_processing)).setVisibility(View.VISIBLE);
				(vi.findViewById(Res.id.grid_photo_btn_new)).setVisibility(View.GONE);
				// For a camera that is not visible, a download still shows the progress panel, but
				// the name colour, badges and preview are left as inflated.
				TextView tv_phase = (TextView) vi.findViewById(Res.id.grid_photo_tv_phase);
				tv_phase.setText(this.page.getString(Res.string.update_downloading));
				item.setPhaseView(tv_phase);
				ProgressBar pb_progress = (ProgressBar) vi.findViewById(Res.id.grid_photo_pb_progress);
				pb_progress.setProgress(item.getProgress());
				item.setProgressBar(pb_progress);
			} else if (item.isInstalling()) {
				(vi.findViewById(Res.id.grid_photo_rl_update_root)).setVisibility(View.VISIBLE);
				(vi.findViewById(Res.id.grid_photo_tv_update_camera)).setVisibility(View.GONE);
				(vi.findViewById(Res.id.grid_photo_rl_update_processing)).setVisibility(View.VISIBLE);
				(vi.findViewById(Res.id.grid_photo_btn_new)).setVisibility(View.GONE);
				// Installing on a camera that is not visible forces the update root visible,
				// clears both badges and uses the item's bitmap when it has one.
				TextView tv_phase = (TextView) vi.findViewById(Res.id.grid_photo_tv_phase);
				tv_phase.setText(this.page.getString(Res.string.update_installing));
				item.setPhaseView(tv_phase);
				ProgressBar pb_progress = (ProgressBar) vi.findViewById(Res.id.grid_photo_pb_progress);
				// Only this branch sets the bar's maximum explicitly, to 100.
				pb_progress.setMax(100);
				pb_progress.setProgress(item.getProgress());
				item.setProgressBar(pb_progress);
				tv_name.setTextColor(this.page.getResources().getColor(Res.color.tbcamera_online_title));
				iv_selected.setVisibility(View.GONE);
				iv_cached.setVisibility(View.GONE);
				if (item.getBitmap() != null) {
					rl_loading.setVisibility(View.GONE);
					iv_image.setImageBitmap(item.getBitmap());
				} else {
					rl_loading.setVisibility(View.VISIBLE);
				}
			} else {
				(vi.findViewById(Res.id.grid_photo_rl_update_root)).setVisibility(View.GONE);
				(vi.findViewById(Res.id.grid_photo_btn_new)).setVisibility(View.GONE);
				// Not visible and neither downloading nor installing: the cell is drawn offline
				// with the page's shared offline bitmap, no loading overlay and no badges.
				Log.i("TestTestLog", "offline 1");
				tv_name.setTextColor(this.page.getResources().getColor(Res.color.tbcamera_online_title));
				iv_image.setImageBitmap(this.page.offlineBitmap);
				rl_loading.setVisibility(View.GONE);
				iv_selected.setVisibility(View.GONE);
				iv_cached.setVisibility(View.GONE);
			}
		} else {
			(vi.findViewById(Res.id.grid_photo_rl_update_root)).setVisibility(View.GONE);
			(vi.findViewById(Res.id.grid_photo_btn_new)).setVisibility(View.GONE);
			// Without an update the update panel and new-camera button are always hidden, and only
			// online or offline state matters.
			if (item.isCameraVisible()) {
				if (item.isBusy()) {
					tv_name.setTextColor(this.page.getResources().getColor(Res.color.camera_offline_title));
					iv_selected.setVisibility(View.VISIBLE);
				} else {
					tv_name.setTextColor(this.page.getResources().getColor(Res.color.tbcamera_online_title));
					iv_selected.setVisibility(View.GONE);
				}

				if (item.isCached()) {
					iv_cached.setVisibility(View.VISIBLE);
				} else {
					iv_cached.setVisibility(View.GONE);
				}

				if (item.getBitmap() != null) {
					rl_loading.setVisibility(View.GONE);
					iv_image.setImageBitmap(item.getBitmap());
				} else {
					rl_loading.setVisibility(View.VISIBLE);
				}
			} else {
				Log.i("TestTestLog", "offline 2");
				tv_name.setTextColor(this.page.getResources().getColor(Res.color.tbcamera_online_title));
				iv_image.setImageBitmap(this.page.offlineBitmap);
				rl_loading.setVisibility(View.GONE);
				iv_selected.setVisibility(View.GONE);
				iv_cached.setVisibility(View.GONE);
			}
		}
		
		return vi;
	}
}
