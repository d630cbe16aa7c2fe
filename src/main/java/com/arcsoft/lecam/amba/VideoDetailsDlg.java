/*
 * Dialog showing one recording's camera name, duration, start date and position, plus a
 * description filled with its start and end clock times. onCreate sets up the untitled layout and
 * window before init finds the views and formats the times; the close button dismisses the dialog.
 */
package com.arcsoft.lecam.amba;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.arcsoft.homelink.model.RecordVideoData;
import com.arcsoft.lecam.amba.utils.MusicUtils;
import com.arcsoft.lecam.common.Res;

public class VideoDetailsDlg extends Dialog {

	private RecordVideoData mVideoInfo;
	private Context mContext;
	private TextView detailIpCamera;
	private TextView detailDuration;
	private TextView detailDate;
	private TextView detailPosition;
	private TextView detailDiscription;
	
	public VideoDetailsDlg(Context context,
			RecordVideoData videoInfo) {
		super(context);
		this.mContext = (Context) context;
		this.mVideoInfo = videoInfo;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Res.layout.video_details_dlg);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width is the display height less 20 dp; for example, 1080 px at density 2 gives 1040.
		lp.width = (int) (dm.heightPixels - dm.density * 20);
		getWindow().setGravity(Gravity.CENTER);
		getWindow().setBackgroundDrawableResource(Res.color.dialog_bg);

		init();
		findViewById(Res.id.close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void init() {

		detailIpCamera = (TextView) findViewById(Res.id.text_ipcamera);
		detailDuration = (TextView) findViewById(Res.id.text_duration);
		detailDate = (TextView) findViewById(Res.id.text_date);
		detailPosition = (TextView) findViewById(Res.id.text_position);
		detailDiscription = (TextView) findViewById(Res.id.text_discription);

		// The start time is in seconds and is scaled by 1000 to milliseconds for DateFormat.
		String beginTime = String.valueOf(mVideoInfo.getStartTime());
		String beginDate = beginTime.length()!=0? 
				DateFormat.format("yyyy/MM/dd hh:mm a", Long.valueOf(beginTime).longValue()*1000).toString():"1970-01-01";

		detailIpCamera.setText(mVideoInfo.getCameraName());
		// RecordVideoData holds the duration in seconds, which the time string takes as is.
		detailDuration.setText(MusicUtils.makeTimeString(mContext, mVideoInfo.getDuration()));
		detailDate.setText(beginDate);
		detailPosition.setText(mVideoInfo.getPosition());
		
		// The pattern begins with the 11-character date and its trailing space, so this keeps only
		// the hh:mm and AM/PM part.
		String beginHourMins = beginDate.substring(11);
		// The end time is the begin time plus the duration, both in seconds, scaled to
		// milliseconds.
		String endDate = DateFormat.format("yyyy/MM/dd hh:mm a", (mVideoInfo.getDuration() + Long.valueOf(mVideoInfo.getStartTime() + ""))*1000).toString();
		String endHourMins = endDate.substring(11);
		
		// The localized description receives the two clock times in begin, end order.
		detailDiscription.setText(String.format(mContext.getResources().getString(Res.string.detail_discription_text), beginHourMins, endHourMins));
	}

}
