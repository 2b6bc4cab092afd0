/*
 * Draws a horizontal bar that splits its width between a positive and a negative color by ratio,
 * or fills it with the neutral color when there is no ratio.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/*******************************************************************************
 * UCBSBarView class
 * 
 *******************************************************************************/
public class UCBSBarView extends View {

	public int positiveColor = Color.GREEN,
			negativeColor = Color.RED,
			neutralColor = Color.LTGRAY;

	/**
	 * NaN means no value and paints the whole bar neutralColor. Assigning this field does not
	 * redraw, so a change shows on the next draw pass.
	 */
	public double ratio = Double.NaN;

	// ==========================================================
	// Construction and initialization methods
	public UCBSBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = this.getWidth(), h = this.getHeight();
		Paint paint = new Paint();
		float left, top, right, bottom;
		
		if (Double.isNaN(ratio)) {
			paint.setColor(neutralColor);
			left = 0;
			top = 0;
			right = w;
			bottom = h;
			canvas.drawRect(left, top, right, bottom, paint);
		} else {
			// This is the truncated pixel width of the positive part. For example, w = 200 and
			// ratio 0.3 give 60: positive over 0..60, negative over 60..200.
			int posWidth = (int) ((double) w * ratio);

			paint.setColor(positiveColor);
			left = 0;
			top = 0;
			right = posWidth;
			bottom = h;
			canvas.drawRect(left, top, right, bottom, paint);

			paint.setColor(negativeColor);
			left = (float) posWidth;
			top = 0;
			right = w;
			bottom = h;
			canvas.drawRect(left, top, right, bottom, paint);

		}

	}
}
