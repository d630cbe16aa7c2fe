/*
 * Looks up the purchase info for one did and service id with a single background call and no
 * retry, then passes the result unchanged to the listener on completion.
 */
package com.arcsoft.lecam.amba.purchase;

import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.utils.AsyncTask;

public class DevicePlanQueryTask extends AsyncTask<Void, Void, ServicePurInfo>
{
    public interface IQueryPlanOPListener
    {
        void onDevicePlanInfo(DevicePlanQueryTask queryTask, ServicePurInfo planInfo);
    }

    private final String mDid;
    private final int mServiceId;
    private final IQueryPlanOPListener mListener;

    public DevicePlanQueryTask(String did, int serviceId, IQueryPlanOPListener listener)
    {
        mDid = did;
        mServiceId = serviceId;
        mListener = listener;
    }

    @Override
    protected ServicePurInfo doInBackground(Void... params)
    {
        return PurchaseManager.getPurchaseInfo(mDid, mServiceId);
    }

    @Override
    protected void onPostExecute(ServicePurInfo planInfo)
    {
        // A null listener is allowed; the query then still runs, but its result is dropped.
        if (mListener != null)
        {
            mListener.onDevicePlanInfo(this, planInfo);
        }
    }
}
