/*
 * Logs the user out from the settings screen and returns to the login screen. run clears saved
 * credentials and logs out of the peer, push and cloud managers. It then asks the stream layer to
 * uninitialise and polls every 100 ms until the activity's two flags are both set. A finally block
 * then clears caches, stops the relay buffer, starts the login activity, broadcasts the
 * close-activities action and finishes the activity, even if a step above threw.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.os.SystemClock;

import com.arcsoft.lecam.amba.LoginActivity;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.fullrelay.TcpBufferManager;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.CacheUtils;
import com.arcsoft.rtsp.RtspTransfer;

class LogoutRunnable implements Runnable 
{
	LogoutRunnable(SettingTabletActivity action)
	{
		activity = action;
	}
	
    @Override
    public void run()
    {
    	try
		{
		    activity.clearSavedCredentials();
	        P2pManager.logout(activity, LinkServiceUtils.getSyncHandler());
	        UPNSManager.logout();
            ASCManager.logout();

            // When requestUninit returns false, isPasswordChanging is set here, so the wait below
            // only needs the other flag.
            if (!RtspTransfer.requestUninit(activity))
            {
                activity.isPasswordChanging = true;
            }

            // Wait until both flags are set
            while (!(activity.isLoginInProgress && activity.isPasswordChanging)) SystemClock.sleep(100);
		}
        catch (Exception e) {e.printStackTrace();}
        finally
        {
        	activity.dismissProgress();
	        CacheUtils.clearAllCache(activity);
	        TcpBufferManager.stop();
            Intent intent = new Intent();
            intent.setClass(activity, LoginActivity.class);
            activity.startActivity(intent);
	        activity.sendBroadcast(new Intent("com.DXGTech.SeeingCloud.close.activities"));
	        // hasFinished makes sure finish is called at most once on the activity.
	        if (!activity.hasFinished)
	        {
	        	activity.hasFinished = true;
	        	activity.finish();
	        }
        }
    }
    
    final SettingTabletActivity activity;
}
