/*
 * Caches the views of one video grid cell so that bindChildView does not look them up again on
 * reuse.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder {
	View durationBlock;
	ImageView addButton;
	ImageView thumbView;
	ImageView modeDriveView;
	ImageView modeRecordView;
	ImageView modeMotionView;
	TextView nameView;
	TextView durationView;
}
