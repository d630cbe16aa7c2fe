/*
 * Caches a date header's two text views, filled in by newGroupView.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.widget.TextView;

class GroupViewHolder {
	TextView dateView;
	TextView countView;
}
