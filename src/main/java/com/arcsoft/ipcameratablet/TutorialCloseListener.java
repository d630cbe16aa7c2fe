/*
 * Ends the tutorial on a click of its close control by passing the owning page to the tutorial
 * callback, if one is set.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

class TutorialCloseListener implements View.OnClickListener {
	final TutorialPage page;

	TutorialCloseListener(TutorialPage tutorialpage) {
		page = tutorialpage;
	}	

	public void onClick(View v) {
		if (page.tutorialCallback != null) {
            page.tutorialCallback.onTutorialOver(page);
        }
	}

}
