/*
 * Adapter that renders the page's camera items as grid tiles and supports drag-and-drop
 * reordering. It reads and changes mainPage.mImageItemList directly, so the page and the adapter
 * share one list. exchange moves an item within that list, records the drop index in holdPosition,
 * sets isChanged and refreshes. getView then keeps the tile at holdPosition invisible until
 * showDropItem(true) is called. Each tile's contents come from the item's flags: update present or
 * not, online or offline, busy, cached thumbnail, and download or install progress.
 */
package com.arcsoft.lecam.amba;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class MainPhonePage$ImageAdapter extends BaseAdapter {
	/**
	 * Index where the last dragged item was dropped; getView hides the tile at this index while
	 * ShowItem is false.
	 */
	private int holdPosition;
	/**
	 * Owning page; it supplies the shared item list, activity, grid view, resources and offline
	 * placeholder bitmap.
	 */
	final MainPhonePage mainPage;
	// whether is the drag and drop behavior
	private boolean isChanged = false;
	// whether show the dragged item
	private boolean ShowItem = false;

	public MainPhonePage$ImageAdapter(MainPhonePage page) {
		super();
		mainPage = page;
	}

	/**
	 * exchange the position of the drag and droped item
	 */
	public void exchange(int startPosition, int endPosition) {
		System.out.println(startPosition + "--" + endPosition);
		// Stored so getView can find the dropped tile at its new index.
		holdPosition = endPosition;
		Object str = getItem(startPosition);
		System.out.println(startPosition + "========" + endPosition);
		Log.d("ON", "startPostion ==== "+startPosition);
		Log.d("ON", "endPosition ==== "+endPosition);
		// A copy is inserted first and the original removed second, so the removal index depends
		// on whether the insertion shifted it. Example with [A,B,C,D,E], start 1, end 3: B is
		// added at 4, giving [A,B,C,D,B,E], then index 1 is removed, giving [A,C,D,B,E], so B
		// lands at 3. With start 3, end 1: D is added at 1, giving [A,D,B,C,D,E], then index 4 is
		// removed, leaving [A,D,B,C,E].
		if (startPosition < endPosition) {
			mainPage.mImageItemList.add(endPosition + 1,
					(ImageItem) str);
			mainPage.mImageItemList.remove(startPosition);
		} else {
			mainPage.mImageItemList.add(endPosition,
					(ImageItem) str);
			mainPage.mImageItemList.remove(startPosition + 1);
		}
		// Turns on hiding of the tile at holdPosition in getView.
		isChanged = true;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mainPage.mImageItemList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an index at or past the end, or when the list is null; getView turns a
		// null item into a null view.
		Object object = null;
		if ((mainPage.mImageItemList != null)
				&& (position < mainPage.mImageItemList.size())) {
			object = mainPage.mImageItemList.get(position);
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when exchange reorders the list.
		return position;
	}

	@Override
	public synchronized View getView(final int position, View convertView,
			ViewGroup parent) {
		View convertView2 = null;
		final ImageItem imageItem = (ImageItem) getItem(position);
		if (imageItem == null) {
			convertView2 = null;
		} else {
			LayoutInflater inflater = LayoutInflater.from(mainPage.mActivity);
			// A new tile is inflated on every call and convertView is not reused, so each refresh
			// rebuilds every visible tile.
			convertView2 = inflater.inflate(Res.layout.grid_photo_item, null);
			final TextView tvName = (TextView) convertView2
					.findViewById(Res.id.grid_photo_name);
			final ImageView imageViewThumb = (ImageView) convertView2
					.findViewById(Res.id.grid_photo_image);
			final RelativeLayout loadingRoot = (RelativeLayout) convertView2
					.findViewById(Res.id.grid_photo_loading);
			final View busy = convertView2
					.findViewById(Res.id.grid_photo_busy);
			final View cache = convertView2
					.findViewById(Res.id.grid_photo_cache);
			tvName.setText(imageItem.getName());
			// set image height\weight
			convertView2.setVisibility(View.VISIBLE);
			convertView2.clearAnimation();
			// Two tiles per row, each half the grid width minus 17 dp, with a 4:3 shape. For a
			// width of 1080 px and density 3, w = 540 - 51 = 489 and h = 489*3/4 = 366 after
			// integer truncation.
			int w = mainPage.gv_ImageItems.getWidth() / 2
					- (int) (17 * SystemUtils.getDeviceDensity(mainPage.mActivity));
			int h = w * 3 / 4;
			convertView2.setLayoutParams(new AbsListView.LayoutParams(w, h));
			convertView2.setPadding(4, 2, mainPage.getResources()
					.getDimensionPixelSize(
							Res.dimen.camera_thumbnail_right_margin), 0);
			// to let the drop item become invisible
            if(isChanged && (position == holdPosition)&&!ShowItem){
                // INVISIBLE keeps the tile's space in the grid, so the gap stays where the item
                // was dropped until showDropItem(true).
                convertView2.setVisibility(View.INVISIBLE);
                Log.e("DateAdapter", "getview position : "+position+" holdPosition : "+holdPosition);            
            }
			// The listener is bound to this tile's item; the button is visible only in the
			// optional-update case below.
			convertView2.findViewById(Res.id.grid_photo_btn_new)
					.setOnClickListener(new MainPhonePage$ImageAdapter$1(this, imageItem));
			// No update: all update widgets are hidden and the tile shows only connection state.
			if (!imageItem.isHaveUpdate()) {
				convertView2.findViewById(Res.id.grid_photo_rl_update_root)
						.setVisibility(View.GONE);
				convertView2.findViewById(Res.id.grid_photo_btn_new)
						.setVisibility(View.GONE);
				if (imageItem.getIsOnline()) {
					// A busy camera gets the offline title color plus the busy indicator.
					if (imageItem.getIsInBusy()) {
						tvName.setTextColor(mainPage
								.getResources()
								.getColor(Res.color.camera_offline_title));
						busy.setVisibility(View.VISIBLE);
					} else {
						tvName.setTextColor(mainPage
								.getResources().getColor(
										Res.color.camera_online_title));
						busy.setVisibility(View.GONE);
					}
					if (imageItem.getIsCacheThumbnail()) {
						cache.setVisibility(View.VISIBLE);
					} else {
						cache.setVisibility(View.GONE);
					}
					// While there is no bitmap, the loading overlay stays visible in place of the
					// thumbnail.
					if (imageItem.getImage() != null) {
						loadingRoot.setVisibility(View.GONE);
						imageViewThumb.setImageBitmap(imageItem.getImage());
					} else {
						loadingRoot.setVisibility(View.VISIBLE);
					}
				} else {
					Log.i("TestTestLog", "offline 2");
					// Offline cameras show the page's shared offline bitmap and hide every status
					// overlay.
					tvName.setTextColor(mainPage
							.getResources().getColor(
									Res.color.camera_online_title));
					imageViewThumb
							.setImageBitmap(mainPage.mCameraOfflineImage);
					loadingRoot.setVisibility(View.GONE);
					busy.setVisibility(View.GONE);
					cache.setVisibility(View.GONE);
				}
			} else {
				if (imageItem.getIsOnline()) {
					// A forced update shows the update-camera prompt. An optional one hides the
					// rest of the update area and shows the new-version button instead.
					if (imageItem.isWaitUpdate()) {
						if (imageItem.isForceUpdate()) {
							convertView2.findViewById(Res.id.grid_photo_tv_update_camera)
									.setVisibility(View.VISIBLE);
							convertView2.findViewById(
									Res.id.grid_photo_rl_update_processing)
									.setVisibility(View.GONE);
							convertView2.findViewById(Res.id.grid_photo_btn_new)
									.setVisibility(View.GONE);
						} else {
							convertView2.findViewById(Res.id.grid_photo_rl_update_root)
									.setVisibility(View.GONE);
							convertView2.findViewById(
									Res.id.grid_photo_rl_update_processing)
									.setVisibility(View.GONE);
							convertView2.findViewById(Res.id.grid_photo_btn_new)
									.setVisibility(View.VISIBLE);
						}
					} else if (imageItem.isDownloading()) {
						// Download in progress: show the processing area with phase text and the
						// current progress.
						convertView2.findViewById(Res.id.grid_photo_tv_update_camera)
								.setVisibility(View.GONE);
						convertView2.findViewById(
								Res.id.grid_photo_rl_update_processing)
								.setVisibility(View.VISIBLE);
						convertView2.findViewById(Res.id.grid_photo_btn_new)
								.setVisibility(View.GONE);
						TextView tvPhase = (TextView) convertView2
								.findViewById(Res.id.grid_photo_tv_phase);
						tvPhase.setText(mainPage
								.getString(Res.string.update_downloading));
						// The item is handed this tile's text view and progress bar; because tiles
						// are rebuilt on each refresh, it receives the newest widgets every time.
						imageItem.setUpdateTextView(tvPhase);
						ProgressBar progressBar = (ProgressBar) convertView2
								.findViewById(Res.id.grid_photo_pb_progress);
						progressBar.setProgress(imageItem.getUpdatingProgress());
						imageItem.setUpdateProgressBar(progressBar);
					} else if (imageItem.isInstalling()) {
						convertView2.findViewById(Res.id.grid_photo_tv_update_camera)
								.setVisibility(View.GONE);
						convertView2.findViewById(
								Res.id.grid_photo_rl_update_processing)
								.setVisibility(View.VISIBLE);
						convertView2.findViewById(Res.id.grid_photo_btn_new)
								.setVisibility(View.GONE);
						TextView tvPhase = (TextView) convertView2
								.findViewById(Res.id.grid_photo_tv_phase);
						tvPhase.setText(mainPage
								.getString(Res.string.update_installing));
						imageItem.setUpdateTextView(tvPhase);
						ProgressBar progressBar = (ProgressBar) convertView2
								.findViewById(Res.id.grid_photo_pb_progress);
						progressBar.setProgress(imageItem.getUpdatingProgress());
						imageItem.setUpdateProgressBar(progressBar);
					}
					// The busy, cache and thumbnail handling below matches the no-update online
					// case and runs for every online update state.
					if (imageItem.getIsInBusy()) {
						tvName.setTextColor(mainPage
								.getResources()
								.getColor(Res.color.camera_offline_title));
						busy.setVisibility(View.VISIBLE);
					} else {
						tvName.setTextColor(mainPage
								.getResources().getColor(
										Res.color.camera_online_title));
						busy.setVisibility(View.GONE);
					}
					if (imageItem.getIsCacheThumbnail()) {
						cache.setVisibility(View.VISIBLE);
					} else {
						cache.setVisibility(View.GONE);
					}
					if (imageItem.getImage() != null) {
						loadingRoot.setVisibility(View.GONE);
						imageViewThumb.setImageBitmap(imageItem.getImage());
					} else {
						loadingRoot.setVisibility(View.VISIBLE);
					}
				} else {
					// Offline with an update: download and install states still show progress; any
					// other state falls back to the offline look.
					if (imageItem.isDownloading()) {
						convertView2.findViewById(Res.id.grid_photo_tv_update_camera)
								.setVisibility(View.GONE);
						convertView2.findViewById(
								Res.id.grid_photo_rl_update_processing)
								.setVisibility(View.VISIBLE);
						convertView2.findViewById(Res.id.grid_photo_btn_new)
								.setVisibility(View.GONE);
						// Unlike the install branch, this branch leaves the name color, thumbnail
						// and overlays at their layout defaults.
						TextView tvPhase = (TextView) convertView2
								.findViewById(Res.id.grid_photo_tv_phase);
						tvPhase.setText(mainPage
								.getString(Res.string.update_downloading));
						imageItem.setUpdateTextView(tvPhase);
						ProgressBar progressBar = (ProgressBar) convertView2
								.findViewById(Res.id.grid_photo_pb_progress);
						progressBar.setProgress(imageItem.getUpdatingProgress());
						imageItem.setUpdateProgressBar(progressBar);
					} else if (imageItem.isInstalling()) {
						convertView2.findViewById(Res.id.grid_photo_rl_update_root)
								.setVisibility(View.VISIBLE);
						convertView2.findViewById(Res.id.grid_photo_tv_update_camera)
								.setVisibility(View.GONE);
						convertView2.findViewById(
								Res.id.grid_photo_rl_update_processing)
								.setVisibility(View.VISIBLE);
						convertView2.findViewById(Res.id.grid_photo_btn_new)
								.setVisibility(View.GONE);
						TextView tvPhase = (TextView) convertView2
								.findViewById(Res.id.grid_photo_tv_phase);
						tvPhase.setText(mainPage
								.getString(Res.string.update_installing));
						imageItem.setUpdateTextView(tvPhase);
						ProgressBar progressBar = (ProgressBar) convertView2
								.findViewById(Res.id.grid_photo_pb_progress);
						// The range is set to 0 to 100 only here; the other progress branches keep
						// the layout's maximum.
						progressBar.setMax(100);
						progressBar.setProgress(imageItem.getUpdatingProgress());
						imageItem.setUpdateProgressBar(progressBar);

						tvName.setTextColor(mainPage
								.getResources().getColor(
										Res.color.camera_online_title));
						busy.setVisibility(View.GONE);
						cache.setVisibility(View.GONE);
						if (imageItem.getImage() != null) {
							loadingRoot.setVisibility(View.GONE);
							imageViewThumb.setImageBitmap(imageItem.getImage());
						} else {
							loadingRoot.setVisibility(View.VISIBLE);
						}
					} else {
						convertView2.findViewById(Res.id.grid_photo_rl_update_root)
								.setVisibility(View.GONE);
						convertView2.findViewById(Res.id.grid_photo_btn_new)
								.setVisibility(View.GONE);
						Log.i("TestTestLog", "offline 1");
						tvName.setTextColor(mainPage
								.getResources().getColor(
										Res.color.camera_online_title));
						imageViewThumb
								.setImageBitmap(mainPage.mCameraOfflineImage);
						loadingRoot.setVisibility(View.GONE);
						busy.setVisibility(View.GONE);
						cache.setVisibility(View.GONE);
					}
				}
			}
		}

		return convertView2;
	}

	/**
	 * Passing true reveals the hidden drop tile by refreshing at once. Passing false only sets the
	 * flag, which takes effect on the next refresh.
	 */
	public void showDropItem(boolean showItem) {
		this.ShowItem = showItem;
		if (showItem) {
			this.notifyDataSetChanged();
		}
	}

}
