/*
 * Hosts a LegalnoticesPage in the legalnotices layout. Back presses go to the page, and the
 * activity closes when the page reports that its tutorial is over.
 */
package com.arcsoft.ipcameratablet;

import android.os.Bundle;
import android.view.View;

import com.arcsoft.lecam.amba.PageFaceCallbackDef.ITutorialCallback;
import com.arcsoft.lecam.amba.setting.LegalnoticesPage;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.common.AppPageDef;
import com.arcsoft.lecam.common.Res;

public class LegalNoticesTabletActivity extends EnsureForeActivity implements ITutorialCallback
{
    private LegalnoticesPage legalNoticesPage;

    @Override
    public void onBackPressed()
    {
        // The page gets the back press first; the activity handles it normally only when the page
        // does not consume it.
        if (!legalNoticesPage.backPressed())
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(Res.layout.legalnotices);

        View rootView = findViewById(Res.id.setting);

        legalNoticesPage = new LegalnoticesPage(this, rootView, this);
        legalNoticesPage.show();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        legalNoticesPage.close();
    }

    @Override
    public void onTutorialOver(AppPageDef pageId)
    {
        // Any page id ends the activity, because pageId is not inspected.
        finish();
    }
}
