/*
 * Swipe-to-refresh container that declines both interception and its own touch handling while two
 * or more pointers are down. It judges this by the app-wide active pointer count or by the pointer
 * count of the last intercepted event.
 */
package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.delegate.AppBaseDelegate;

public class CustSwipeRefreshLayout extends SwipeRefreshLayout {
	
	/**
	 * Static and written in onInterceptTouchEvent, then read and reset to 0 in onTouchEvent; every
	 * instance shares it.
	 */
	public static int pointerCount;
	
	public CustSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		pointerCount = ev.getPointerCount();
		if(AppBaseDelegate.activePointers >= 2 ){
			return false;
		}
		if(pointerCount >= 2) {
			// leave multi-finger gestures to the children
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		if(AppBaseDelegate.activePointers >= 2 ){
			pointerCount = 0;
			return false;
		}
		if (pointerCount >= 2) {
			pointerCount = 0;
			return false;
		}
		boolean res = super.onTouchEvent(ev);
		// Once the pull consumes a move, ancestors are told not to intercept, so they cannot take
		// over the drag.
		if (res && ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return res;
	}
	
	@Override
	public final void requestDisallowInterceptTouchEvent(boolean disallow) {
		super.requestDisallowInterceptTouchEvent(disallow);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(disallow);
		}
	}
}
