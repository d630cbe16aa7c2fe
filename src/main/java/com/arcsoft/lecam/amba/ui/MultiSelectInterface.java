package com.arcsoft.lecam.amba.ui;

import com.arcsoft.homelink.model.RecordVideoData;

import java.util.List;

/**
 * The two sides of multi-selecting recorded videos: the page that lists them (MultiSelectListener,
 * told about select-all, loading and completion) and the selection menu that collects them
 * (OnAddItemListener).
 */
public class MultiSelectInterface {

	/**
	 * Implemented by the video page; the selection menu calls it.
	 */
	public interface MultiSelectListener {
		/** The user chose "select all": the page hands every matching video to the menu. */
		void notifySelectAll();

		/** The user chose "select none": the page redraws without selection marks. */
		void notifyUnselectAll();

		/**
		 * A download or delete of the selection starts (true) or ends (false); messageId is the
		 * string shown meanwhile.
		 */
		void notifyLoading(boolean loading, int messageId);

		/** The selection menu closed after its action; the page reloads. */
		void notifyCompleted();
	}

	/**
	 * Implemented by the selection menu; the page reports the videos the user picks.
	 */
	public interface OnAddItemListener {
		/**
		 * Several videos at once, as for "select all"; the List is raw, so its element type is not
		 * checked.
		 */
		void onAddItem(List info);

		/**
		 * One video picked by the user.
		 */
		void onAddItem(RecordVideoData info);

		/**
		 * One video unpicked by the user.
		 */
		void onRemoveItem(RecordVideoData info);
	}
}
