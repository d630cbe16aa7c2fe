/*
 * Hosts the tutorial page on tablets: it builds the page from its layout, gives the page Back
 * presses first, closes the page on destroy and acts when the page reports the tutorial is over.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.os.Bundle;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.LoginActivity;
import com.arcsoft.lecam.amba.PageFaceCallbackDef;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.common.AppPageDef;

public class TutorialTabletActivity extends EnsureForeActivity implements PageFaceCallbackDef.ITutorialCallback {

	private boolean fromSetting;
	private TutorialPage tutorialPage;
	
	@Override
	public void onBackPressed() {
		// The default Back handling runs only when the page returns false.
		if (!tutorialPage.backPressed()) {
			super.onBackPressed();
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tbtutorial);
		// A missing extra reads as false, so a normal launch goes on to the login screen when the
		// tutorial ends.
		fromSetting = this.getIntent().getBooleanExtra("fromsetting", false);
		
		tutorialPage = new TutorialPage(this, findViewById(R.id.tutorial_root), fromSetting, this);
		tutorialPage.show();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		tutorialPage.close();
	}
	
	@Override
	public void onTutorialOver(AppPageDef from) {
		// When opened from settings it just closes; otherwise the login activity is started before
		// it closes.
		if (!fromSetting) {
			Intent intent = new Intent(this, LoginActivity.class);
			this.startActivity(intent);
		}
		this.finish();
	}
}
