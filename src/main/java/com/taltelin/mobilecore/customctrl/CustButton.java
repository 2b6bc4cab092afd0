package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button painted with a filled, bordered rectangle whose fill and text color follow the state:
 * normal, pressed (highlight) or disabled. The painting starts with the first color setter; until
 * then the layout's own background is kept.
 */
public class CustButton extends Button {
	public int contentBgColor;
	public int contentBdColor;
	public int highlightBgColor;
	public int disabledBgColor;
	/** Text colors by state: 0 normal, 1 pressed, 2 disabled. */
	public final int[] stateTextColors = new int[3];
	public final GradientDrawable content = new GradientDrawable();
	public boolean colorsApplied;

	public CustButton(Context context) {
		super(context);
		initColors();
	}

	public CustButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColors();
	}

	public final void initColors() {
		int textColor = getCurrentTextColor();
		stateTextColors[0] = textColor;
		stateTextColors[1] = textColor;
		stateTextColors[2] = textColor;
	}

	/** Fill colors of the normal and the pressed state. */
	public final void setColors(int normalColor, int highlightColor) {
		contentBgColor = normalColor;
		highlightBgColor = highlightColor;
		colorsApplied = true;
		drawableStateChanged();
	}

	/** Fill and text color of the disabled state. */
	public final void setDisabledColors(int backgroundColor, int textColor) {
		disabledBgColor = backgroundColor;
		stateTextColors[2] = textColor;
		colorsApplied = true;
		drawableStateChanged();
	}

	/** Text color of one state (0 normal, 1 pressed, 2 disabled). */
	public final void setStateTextColor(int state, int color) {
		stateTextColors[state] = color;
		colorsApplied = true;
		drawableStateChanged();
	}

	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		if (!colorsApplied) {
			return;
		}
		int state = !isEnabled() ? 2 : (isPressed() || isSelected() ? 1 : 0);
		content.setColor(state == 2 ? disabledBgColor : (state == 1 ? highlightBgColor : contentBgColor));
		content.setStroke(Math.max(1, Math.round(getResources().getDisplayMetrics().density)), contentBdColor);
		if (getBackground() != content) {
			setBackground(content);
		}
		if (getCurrentTextColor() != stateTextColors[state]) {
			setTextColor(stateTextColors[state]);
		}
	}
}
