package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout filled with a background color; while pressed, and only when clickEnabled, it is
 * outlined with the highlight color. The painting starts with setBorderColor; until then the layout's
 * own background is kept.
 */
public class CustLinearLayout extends LinearLayout {
	public boolean clickEnabled = true;
	public int bgColor;
	public int highlightColor;
	public boolean colorsApplied;
	public final GradientDrawable content = new GradientDrawable();

	public CustLinearLayout(Context context) {
		super(context);
	}

	public CustLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setBorderColor(int backgroundColor, int strokeColor) {
		bgColor = backgroundColor;
		highlightColor = strokeColor;
		colorsApplied = true;
		applyColors();
	}

	public final void applyColors() {
		content.setColor(bgColor);
		boolean highlighted = clickEnabled && isPressed();
		content.setStroke(highlighted ? Math.max(2, Math.round(2 * getResources().getDisplayMetrics().density)) : 0, highlightColor);
		if (getBackground() != content) {
			setBackground(content);
		} else {
			invalidate();
		}
	}

	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		if (colorsApplied) {
			applyColors();
		}
	}
}
