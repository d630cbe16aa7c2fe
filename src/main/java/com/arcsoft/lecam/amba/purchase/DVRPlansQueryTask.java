/*
 * Fetches the plan list in the background, retrying every 500 ms until a non-null list comes back,
 * and reports only whether it was obtained.
 */
package com.arcsoft.lecam.amba.purchase;

import android.os.SystemClock;

import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.utils.AsyncTask;

public class DVRPlansQueryTask extends AsyncTask<Void, Void, Boolean>
{
    public interface IQueryPlansOPListener
    {
        void onDVRPlansInfo(DVRPlansQueryTask queryTask, Boolean plansInfo);
    }

    private final IQueryPlansOPListener mListener;

    public DVRPlansQueryTask(IQueryPlansOPListener listener)
    {
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        ServicePurInfo[] servicePurInfos;
        while (true)
        {
            servicePurInfos = PurchaseManager.getPurchaseInfoList("", true);

            // Cancellation is checked both before and after the sleep, so a cancel during the wait
            // ends the loop without another fetch, and null is returned then.
            if (isCancelled())
            {
                return null;
            }

            if (servicePurInfos == null)
            {
                SystemClock.sleep(500);
            }

            if (isCancelled())
            {
                return null;
            }

            if(servicePurInfos != null)
            {
                break;
            }
        }

        // The loop only leaves by break when the list is non-null, so this always yields true.
        return servicePurInfos == null ? false : true;
    }

    @Override
    protected void onPostExecute(Boolean plansInfo)
    {
        if (mListener != null)
        {
            mListener.onDVRPlansInfo(this, plansInfo);
        }
    }
}
