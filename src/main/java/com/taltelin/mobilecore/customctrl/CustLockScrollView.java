package com.taltelin.mobilecore.customctrl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Scroll view locked against the user's touch: it only moves when the code scrolls it, to keep it
 * in step with another view.
 */
public class CustLockScrollView extends ScrollView {

	public CustLockScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
