/*
 * Click handler that closes the record-target settings screen by finishing the activity it was
 * built with.
 */
package com.arcsoft.lecam.amba.setting;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
	final SetRecordToActivity activity;

	BackClickListener(SetRecordToActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
