/*
 * Hosts the legal notices page in an activity. onCreate builds the page on the layout's setting
 * view and shows it. Back goes to the page first, and the page's end callback finishes the
 * activity.
 */
package com.arcsoft.lecam.amba.setting;

import android.os.Bundle;
import android.view.View;

import com.arcsoft.lecam.amba.PageFaceCallbackDef;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.common.AppPageDef;
import com.arcsoft.lecam.common.Res;

/**
 * Phone screen for the legal notices, opened from About; the twin of LegalNoticesTabletActivity.
 */
public class LegalNoticesActivity extends EnsureForeActivity implements PageFaceCallbackDef.ITutorialCallback {

	private LegalnoticesPage legalNoticesPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.layout.legalnotices);
		View rootView = findViewById(Res.id.setting);
		legalNoticesPage = new LegalnoticesPage(this, rootView, this);
		legalNoticesPage.show();
	}

	@Override
	public void onBackPressed() {
		// The default back action runs only when the page does not take the key.
		if (!legalNoticesPage.backPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the page after the activity's own teardown.
		legalNoticesPage.close();
	}

	@Override
	public void onTutorialOver(AppPageDef pageId) {
		finish();
	}
}
