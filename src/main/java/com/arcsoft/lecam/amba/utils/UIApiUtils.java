package com.arcsoft.lecam.amba.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.arcsoft.lecam.amba.ActionItem;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.PopupMenu;

/**
 * UI helpers that pick the call or look the running Android version supports.
 */
public class UIApiUtils {

	private static final String TAG = "UIApiUtils";

	/**
	 * Receives the choice made in a menu shown by showHoloPopupMenu.
	 */
	public interface HoloMenuItemClickListener {
		void onItemClick(int position, ActionItem item);
	}

	/**
	 * A dialog builder in the Holo light theme where the system has it (API 11 and later).
	 */
	public static AlertDialog.Builder createAlertBuilder(Context context) {
		// The two-argument constructor and THEME_HOLO_LIGHT exist only from API 11.
		if (SystemUtils.getVersionNO() >= 11) {
			return new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		}
		return new AlertDialog.Builder(context);
	}

	/**
	 * Opens the URL in the browser; nothing happens when no app can show it.
	 */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starting an activity from a context that is not an Activity needs NEW_TASK, or
		// startActivity throws.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "no activity for " + url);
		}
	}

	public static void removeOnGlobalLayoutListener(View view,
			ViewTreeObserver.OnGlobalLayoutListener listener) {
		if (view == null || listener == null) {
			return;
		}
		ViewTreeObserver observer = view.getViewTreeObserver();
		// removeOnGlobalLayoutListener was added in API 16. Older versions only have the
		// removeGlobalOnLayoutListener spelling.
		if (SystemUtils.getVersionNO() >= 16) {
			observer.removeOnGlobalLayoutListener(listener);
		} else {
			observer.removeGlobalOnLayoutListener(listener);
		}
	}

	/**
	 * Stops the view's animation without letting its listener run: the listener is detached
	 * before the animation is cancelled.
	 */
	public static void dropViewAnimation(View view) {
		if (view == null) {
			return;
		}
		Animation animation = view.getAnimation();
		if (animation != null) {
			// The listener is cleared first, because cancel would otherwise call its
			// onAnimationEnd.
			animation.setAnimationListener(null);
			animation.cancel();
		}
		// Cleared even when getAnimation gave null, so the view is left with no animation.
		view.clearAnimation();
	}

	/**
	 * Spins the view around its centre, one turn a second, until its animation is dropped.
	 */
	public static void startRotateAnimation(View view) {
		// Pivots at 0.5 of the view's own width and height, that is, its centre.
		RotateAnimation rotate = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		// A linear interpolator keeps the speed even, with no pause as each turn restarts.
		rotate.setInterpolator(new LinearInterpolator());
		setAnimationPersistent(rotate);
		view.startAnimation(rotate);
	}

	/**
	 * Makes the animation start over each time it ends, without end.
	 */
	public static void setAnimationPersistent(Animation animation) {
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
	}

	/**
	 * Shows the items as a Holo drop-down list (icon and text per row) and reports the chosen one.
	 * It replaces the app's own popup menu, which offers fixed actions only; that one is left as
	 * it is.
	 */
	public static void showHoloPopupMenu(final Context context, PopupMenu popupMenu,
			final ActionItem[] items, final HoloMenuItemClickListener listener) {
		final float density = SystemUtils.getDeviceDensity(context);
		BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return items.length;
			}

			@Override
			public Object getItem(int position) {
				return items[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Only a TextView row is reused; any other convertView is replaced.
				TextView row = convertView instanceof TextView ? (TextView) convertView
						: new TextView(context);
				ActionItem item = items[position];
				// 12dp in pixels, rounded: density 2.0 gives 24, density 1.5 gives 18.
				int padding = (int) (12 * density + 0.5f);
				row.setPadding(padding, padding, padding, padding);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setCompoundDrawablePadding(padding);
				row.setCompoundDrawablesWithIntrinsicBounds(item.getIconResId(), 0, 0, 0);
				row.setText(item.getTitle());
				row.setContentDescription(item.getActionName());
				return row;
			}
		};
		createAlertBuilder(context).setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is dismissed before the listener runs. which is the index into items.
				dialog.dismiss();
				if (listener != null) {
					listener.onItemClick(which, items[which]);
				}
			}
		}).show().setCanceledOnTouchOutside(true);
	}
}
