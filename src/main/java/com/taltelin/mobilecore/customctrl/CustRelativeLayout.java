/*
 * Relative layout whose touch interception can be turned off per instance with enableTouch. It
 * steps aside for gestures with two or more active pointers unless the shared globalTouchBlocked
 * flag is set.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.delegate.AppBaseDelegate;
import app.delegate.StyleIds;

public class CustRelativeLayout extends RelativeLayout {
	public boolean enableTouch = true;
	/**
	 * Static, so it applies to every instance at once.
	 */
	public static boolean globalTouchBlocked = false;

	public CustRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, StyleIds.CustRelativeLayout);
			enableTouch = ta.getBoolean(StyleIds.UCPairDataView_enableTouch, true);
			ta.recycle();
		}
	}
	
	@Override
	public final boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
		if(!globalTouchBlocked && AppBaseDelegate.activePointers >= 2 ){
			this.setClickable(false);
			return false;
		}
		// Clickable is recomputed on each intercepted event, so it follows enableTouch without
		// further calls.
		this.setClickable(enableTouch);
		return enableTouch ? super.onInterceptTouchEvent(paramMotionEvent) : false;
	}
	
	public void setEnableTouch(boolean newVal) {
		enableTouch = newVal;
	}
}
