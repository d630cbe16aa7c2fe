/*
 * Any touch on the view sets the preview interval to 15000 and restarts a 1800000 ms (30 minute)
 * delayed message 10013. Returning false leaves the touch unconsumed.
 */
package com.arcsoft.lecam.amba;

import android.view.MotionEvent;
import android.view.View;

class MainPhonePage$7 implements View.OnTouchListener {
	MainPhonePage$7(final MainPhonePage page) {
		super();
		this.page = page;
	}

	public boolean onTouch(final View view, final MotionEvent event) {
		AppSetting.GetPreviewInternal = 15000;
		this.page.handler.removeMessages(10013);
		this.page.handler.sendEmptyMessageDelayed(10013, 1800000L);
		return false;
	}
	final MainPhonePage page;
}
