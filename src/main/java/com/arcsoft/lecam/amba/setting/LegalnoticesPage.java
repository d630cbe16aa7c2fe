package com.arcsoft.lecam.amba.setting;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.PageFaceCallbackDef;
import com.arcsoft.lecam.common.AppPageDef;
import com.arcsoft.lecam.common.Res;

/**
 * The legal notices (third-party licences) shown from About, on the phone and on the tablet. The
 * text is a bundled page, like the EULA, so it needs no network. Back, or the back logo, ends the
 * page through the callback.
 */
public class LegalnoticesPage extends AppPageDef {

	/**
	 * A bundled asset, so the notices show without a network.
	 */
	static final String NOTICES_URL = "file:///android_asset/legalnotices.html";

	private final PageFaceCallbackDef.ITutorialCallback callback;

	public LegalnoticesPage(Activity activity, View parent, PageFaceCallbackDef.ITutorialCallback callback) {
		super(activity, parent);
		this.callback = callback;
	}

	@Override
	protected void onCreated() {
		super.onCreated();
		// Layouts without the back logo simply have no click handler.
		View back = findViewById(Res.id.emergency_back_logo);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		// A layout without the WebView shows no text rather than failing.
		WebView webView = (WebView) findViewById(R.id.legalnotices_wv_view);
		if (webView != null) {
			webView.loadUrl(NOTICES_URL);
		}
	}

	/**
	 * Without a callback back is left to the caller.
	 */
	@Override
	protected boolean onBackPressed() {
		if (callback != null) {
			// Returning true keeps the activity's default back handling from also running. The
			// callback decides how the page ends.
			callback.onTutorialOver(this);
			return true;
		}
		return false;
	}
}
