/*
 * When the rotate button is clicked, opens a warning dialog that cannot be cancelled; its OK and
 * Cancel buttons go to ConfirmRotateListener and CancelRotateListener.
 */
package com.arcsoft.ipcameratablet;

import android.app.AlertDialog;
import android.view.View;

import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class RotateClickListener implements View.OnClickListener
{
	final Rotate180Panel owner;

	RotateClickListener(Rotate180Panel owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == Res.id.ptz_rotate_180)
		{		
			int versionNO = SystemUtils.getVersionNO();  
			
			// The Builder constructor that takes a theme exists only from API level 11, so older
			// systems get the default theme.
			AlertDialog.Builder builder = (versionNO < 11) ?  
				     new AlertDialog.Builder(owner.context) : 
				     new AlertDialog.Builder(owner.context, AlertDialog.THEME_HOLO_LIGHT);

			final AlertDialog dlg = builder.setTitle(Res.string.warning)
					.setMessage(owner.getResString(Res.string.restart_camera_warning))
					.setPositiveButton(owner.getRes().getString(Res.string.btn_ok),new ConfirmRotateListener(this))
					.setNegativeButton(owner.getRes().getString(Res.string.btn_cancel),new CancelRotateListener(this))
					.create();
			// Back presses and outside taps do not close it, so one of the two buttons must be
			// chosen.
			dlg.setCancelable(false);
			dlg.show();
		}
		
	}
}
