/*
 * Callbacks a presenter uses to report an error text, the end of a request, that it was shown, and
 * a plan or recording state change.
 */
package com.arcsoft.ipcameratablet.devicesetting;

import com.arcsoft.ipcameratablet.MotionRecordingState;
import com.arcsoft.ipcameratablet.PlanType;

public interface PresenterListener
{
    public abstract void onError(String msg);

    public abstract void onFinished();

    public abstract void onShown(BasePresenter presenter);

    public abstract void onStatusChanged(PlanType planType,
            MotionRecordingState motionRecordingState);
}
