/*
 * Provides a full-width footer, inflated from a layout, whose button forwards taps to a
 * MoreClickListener and whose whole content can be shown or collapsed.
 */
package com.arcsoft.lecam.amba.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.lecam.common.Res;

public class RecordedVideoFooter extends LinearLayout  {
	private Button mMoreButton;
	private TextView mHintView;
	private View contentView;
	private Context mContext;
	MoreClickListener listener;

	public RecordedVideoFooter(Context context) {
		super(context);
		initView(context);
	}

	public RecordedVideoFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * This is the only constructor that sets listener. With the other two it stays null, so taps
	 * on the more button do nothing.
	 */
	public RecordedVideoFooter(Context context, MoreClickListener listener) {
		super(context);
		this.listener = listener; 
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		contentView = LayoutInflater.from(mContext).inflate(Res.layout.recorded_video_more, null);
		addView(contentView);
		// Applied after addView. Here LayoutParams is LinearLayout's, giving the content the
		// parent's full width and its own height.
		contentView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mHintView = (TextView) contentView.findViewById(Res.id.dvr_tips);
		mMoreButton = (Button) contentView.findViewById(Res.id.btn_more);
		mMoreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (listener != null) {
					listener.more();
				}
			}
		});
	}

	public interface MoreClickListener {
		public void loading(boolean visible, int viewgroup);
		public void more();
	}

	public void setVisible(boolean visible) {
		// Uses GONE rather than INVISIBLE, so a hidden footer takes no space in its parent.
		contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

}
