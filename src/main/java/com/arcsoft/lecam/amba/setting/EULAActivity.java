/*
 * Shows the licence agreement page bundled as an app asset in a WebView, and closes the screen
 * when the back logo is tapped.
 */
package com.arcsoft.lecam.amba.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.common.Res;

public class EULAActivity extends EnsureForeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Res.layout.eula);
		View header = findViewById(Res.id.emergency_back_logo);
		header.setOnClickListener(mOnClickListener);
		
		WebView webview = (WebView)findViewById(Res.id.eula_wv_view);
		webview.loadUrl("file:///android_asset/eula.html");
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {				
		@Override
		public void onClick(View v) {
			final int id = v.getId();
			if(id == Res.id.emergency_back_logo) {
				finish();
			} 
		}
	};
}
