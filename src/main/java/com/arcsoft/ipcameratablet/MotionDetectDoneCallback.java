/*
 * Applies a motion-detection result to the owner reached through MotionToggleClickListener. First
 * the progress message is cleared; on success the toggle takes the requested value and
 * device.index records it as 1 or 0. On failure the toggle is set to the opposite value and a
 * toast is shown.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.setting.SetMotionDetectTask.IOPSetMotionDectectCallback;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class MotionDetectDoneCallback implements IOPSetMotionDectectCallback
{
	final MotionToggleClickListener parent;

	final boolean enabled;

	MotionDetectDoneCallback(MotionToggleClickListener parent, boolean enabled)
	{
		this.parent = parent;
		this.enabled = enabled;
	}

	@Override
	public void onMontionSetDone(boolean success)
	{
		parent.owner.onFinished();
		if (success)
		{
			parent.owner.motionToggle.setChecked(enabled);
			parent.owner.device.index = enabled ? 1 : 0;
		}
		else
		{
			parent.owner.motionToggle.setChecked(!enabled);
			SystemUtils.showShortToast(parent.owner.context, parent.owner.getResString(Res.string.setting_failed));
		}
	}
}
