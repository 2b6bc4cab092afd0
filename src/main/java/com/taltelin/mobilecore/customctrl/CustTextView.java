/*
 * Text view that strokes a rectangle around its locally visible area after the text is drawn,
 * using a color and width from layout attributes or the setters.
 */
package com.taltelin.mobilecore.customctrl;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import app.delegate.StyleIds;

public class CustTextView extends TextView {
	public float borderWidth = 0;
	public int borderColor;
	public final Rect bounds;
	public final Paint borderPaint;

	public CustTextView(Activity context) {
		super(context);
		bounds = new Rect();
		borderPaint = new Paint();
		initAttributes(context, null);
	}
	
	public CustTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bounds = new Rect();
		borderPaint = new Paint();
		initAttributes(context, attrs);
	}

	/**
	 * With no attributes, as from the Activity constructor, the color stays 0, which is fully
	 * transparent.
	 */
	public final void initAttributes(Context context, AttributeSet attrs) {
		borderPaint.setStyle(Paint.Style.STROKE);
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, StyleIds.CustTextView);
			borderWidth = ta.getDimension(StyleIds.CustTextView_borderWidth, 0.0F);
			borderColor = ta.getColor(StyleIds.CustTextView_borderColor, 0);
			ta.recycle();
		}
	}
	
	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int color = borderColor;
		Paint paint = borderPaint;
		paint.setColor(color);
		// A width of 0 gives the Paint a one-pixel hairline rather than no stroke.
		paint.setStrokeWidth(borderWidth);
		Rect visibleRect = bounds;
		getLocalVisibleRect(visibleRect);
		canvas.drawRect(visibleRect, paint);
	}

	/**
	 * The setters do not invalidate, so a change shows on the next draw.
	 */
	public void setBorderColor(int newVal) {
		borderColor = newVal;
	}

	public void setBorderWidth(float newVal) {
		// Negative widths are ignored, and the previous width is kept.
		borderWidth = newVal >= 0.0F ? newVal : borderWidth;
	}
}
