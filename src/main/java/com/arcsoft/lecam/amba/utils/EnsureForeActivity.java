/*
 * Base Activity that binds to the link service for its whole lifetime. It moves that service into
 * the foreground when the activity is paused and back out when an activity resumes. finish,
 * startActivity and startActivityForResult set a suppress flag, which tells the next onPause that
 * the pause comes from moving between activities, so the service is not promoted then.
 */
package com.arcsoft.lecam.amba.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.service.ServiceToken;

public class EnsureForeActivity extends Activity {

    private ServiceToken mLinkToken = null;
    /**
     * Per-instance flag, cleared in both onResume and onPause so it affects only the next pause.
     */
    private boolean sSuppressForNewActivityFlag = false;  
    private boolean bVisible = true;

    @Override  
    public void finish()
    {
        super.finish();
        sSuppressForNewActivityFlag = true;
    }

    public boolean isVisble() {
       return bVisible;
    }

    @Override
    protected void onCreate(Bundle icicle) {       
        super.onCreate(icicle);
        mLinkToken = LinkServiceUtils.bindToService(this, null);
    }

    @Override
    protected void onDestroy() {        
        super.onDestroy();
        // Releases the token taken in onCreate, keeping one binding per activity instance.
        LinkServiceUtils.unbindFromService(mLinkToken);
    }

    @Override protected void onPause() {
        super.onPause();

        /*
         * The Service should be promoted to the foreground once the 
         * current one enter into the background.
         */
        if(sSuppressForNewActivityFlag == false) {
            LinkServiceUtils.setForeground(this);
        }
        sSuppressForNewActivityFlag = false;
        bVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        sSuppressForNewActivityFlag = false;

        bVisible = true;

        /*
         * Reset the foreground state of the current service.
         */
        LinkServiceUtils.stopForeground();

    }

    @Override
    public void startActivity(Intent intent) {
        sSuppressForNewActivityFlag = true;
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        sSuppressForNewActivityFlag = true;
        super.startActivityForResult(intent, requestCode);
    } 
}
