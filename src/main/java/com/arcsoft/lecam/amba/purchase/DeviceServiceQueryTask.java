/*
 * Fetches service info for one service id in a single background call and delivers whatever comes
 * back, unchanged, to the listener when the task completes.
 */
package com.arcsoft.lecam.amba.purchase;

import com.arcsoft.lecam.ServiceInfo;
import com.arcsoft.lecam.amba.utils.AsyncTask;

public class DeviceServiceQueryTask extends AsyncTask<Void, Void, ServiceInfo>
{
    /**
     * Shares its name with the listener in DevicePlanQueryTask but is a separate nested type with
     * a different callback.
     */
    public interface IQueryPlanOPListener
    {
        void onDeviceServiceInfo(DeviceServiceQueryTask queryTask, ServiceInfo serviceInfo);
    }

    private final int mServiceId;
    private final IQueryPlanOPListener mListener;

    public DeviceServiceQueryTask(int serviceId, IQueryPlanOPListener listener)
    {
        mServiceId = serviceId;
        mListener = listener;
    }

    @Override
    protected ServiceInfo doInBackground(Void... params)
    {
        return PurchaseManager.getServiceInfo(mServiceId);
    }

    @Override
    protected void onPostExecute(ServiceInfo serviceInfo)
    {
        if (mListener != null)
        {
            mListener.onDeviceServiceInfo(this, serviceInfo);
        }
    }
}
