/*
 * Writes a motion detection query result into the panel: -1 sets motionState to 0 and any other
 * value sets it to 2, while only 1 makes motionDetected true, so 0 gives state 2 with no motion.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.lecam.amba.setting.GetMotionDetectTask;

class MotionDetectCallback implements GetMotionDetectTask.IOPMotionDectectCallback
{
    final PtzSettingsPanel owner;

    MotionDetectCallback(PtzSettingsPanel paramPtzSettingsPanel)
    {
        this.owner = paramPtzSettingsPanel;
    }

    @Override
    public void onOPMotionDetected(GetMotionDetectTask paramGetMotionDetectTask, int paramInt)
    {
        if (paramInt == -1)
            this.owner.motionState = 0;
        else
            this.owner.motionState = 2;
        this.owner.motionDetected = paramInt == 1;
    }
}
