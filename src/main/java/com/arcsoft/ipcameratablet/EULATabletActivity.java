/*
 * Shows the license text from the bundled asset eula.html in a WebView, with a back logo handled
 * by EulaBackClickListener.
 */
package com.arcsoft.ipcameratablet;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.common.Res;

public class EULATabletActivity extends EnsureForeActivity
{
    private View.OnClickListener backClickListener = new EulaBackClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(Res.layout.eula);

        // The listener is built when the fields are initialised, so it already exists when
        // onCreate attaches it.
        findViewById(Res.id.emergency_back_logo).setOnClickListener(backClickListener);

        ((WebView) findViewById(Res.id.eula_wv_view)).loadUrl("file:///android_asset/eula.html");
    }
}
