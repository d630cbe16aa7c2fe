/*
 * Draws a thin open bracket under the text and then the normal EditText content over it. The
 * bracket is a bottom line inset 3 pixels from the sides and bottom, with 5-pixel ticks rising at
 * each end, and its colour depends on focus.
 */
package com.arcsoft.lecam.amba.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextWithBottomLine extends EditText {

	private final int MARGINHORIZONTAL = 3;

	private final int MARGINVERTICAL = 3;

	public EditTextWithBottomLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onDraw(Canvas canvas) {
		Paint localPaint = new Paint();
		localPaint.setStyle(Paint.Style.STROKE);
		localPaint.setStrokeWidth(2.0F);

		if (isFocused()) {
			localPaint.setColor(Color.parseColor("#1FAFE3"));
		} else {
			localPaint.setColor(Color.rgb(200, 200, 200));
		}

		Path localPath = new Path();

		// Adding the scroll offsets keeps the bracket on the visible box while the text scrolls;
		// the path starts at the top of the left tick.
		localPath.setLastPoint(0 + getScrollX() + MARGINHORIZONTAL, -5 + getHeight()
				+ getScrollY() - MARGINVERTICAL);// the position of first point
		localPath.lineTo(0 + getScrollX() + MARGINHORIZONTAL, getHeight() + getScrollY() - MARGINVERTICAL);
		localPath.lineTo(getWidth() + getScrollX() -MARGINHORIZONTAL, getHeight() + getScrollY() - MARGINVERTICAL);
		localPath.lineTo(getWidth() + getScrollX() - MARGINHORIZONTAL, -5 + getHeight() + getScrollY() - MARGINVERTICAL);

		canvas.drawPath(localPath, localPaint);
		
		super.onDraw(canvas);
	}

}
