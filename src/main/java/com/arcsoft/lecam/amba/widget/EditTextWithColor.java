/*
 * EditText on a white background with a 2-pixel square border whose colour depends on focus.
 */
package com.arcsoft.lecam.amba.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextWithColor extends EditText {

		public EditTextWithColor(Context context, AttributeSet attrs) {
			super(context, attrs);
			
			super.setBackgroundColor(Color.WHITE);
		}
		
		protected void onDraw(Canvas canvas) {
			Paint localPaint = new Paint();	
			localPaint.setStyle(Paint.Style.STROKE);
			localPaint.setStrokeWidth(2.0F);
			
			if (isFocused()) {				
				localPaint.setColor(Color.parseColor("#00B1FF"));
			} else {				
				localPaint.setColor(Color.parseColor("#5089C1"));
			}
			
			// Inset 1 pixel on three sides and 2 at the bottom, and shifted by the scroll offsets
			// so the border stays on the visible box; a 0 radius gives square corners.
			RectF localRectF = new RectF(1 + getScrollX(), getScrollY() + 1, getWidth() - 1 + getScrollX(), getHeight() + getScrollY() - 2);
			canvas.drawRoundRect(localRectF, 0, 0, localPaint);
			
			super.onDraw(canvas);
			
		}
		
}
