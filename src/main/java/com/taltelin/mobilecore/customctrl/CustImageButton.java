package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import app.ui2.SwitchTouchListener;

/**
 * ImageButton whose image dims while a clickable button is pressed.
 */
public class CustImageButton extends ImageButton {

	public CustImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(new SwitchTouchListener(0, this));
	}
}
