package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.lecam.amba.setting.GetPatrolStatusTask;
import com.arcsoft.lecam.common.Res;

/**
 * Shows the patrolling label on the panel when a patrol status query ends with a positive value
 * and the panel's patrol task still exists and is not cancelled; in every other case the label is
 * left as it was.
 */
class PatrolStatusCallback
    implements GetPatrolStatusTask.IGetPatrolStatusCallback
{
    final PtzSettingsPanel owner;

    PatrolStatusCallback(PtzSettingsPanel paramPtzSettingsPanel)
    {
        this.owner = paramPtzSettingsPanel;
    }

    @Override
    public void onEnd(GetPatrolStatusTask paramGetPatrolStatusTask, int paramInt)
    {
        if ((paramInt > 0) && (this.owner.patrolTask != null) && (!this.owner.patrolTask.isCancelled()))
        {
            this.owner.patrolText.setText(Res.string.ptz_patroling);
            this.owner.patrolText.setVisibility(0);
        }
    }
}
