package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;

import app.ui2.DelayedScrollTask;
import app.ui2.HorizontalScrollCallback;

/**
 * HorizontalScrollView that reports its scroll state to hScrollCallback: touch scroll (1) while
 * dragged, fling (2) while it keeps moving after release, and idle (0), followed by
 * onScrollStopped, once it has come to rest.
 */
public class CustHorizontalScrollView extends HorizontalScrollView {
	/** Delay between the checks for the end of a fling. */
	public static final int STOP_CHECK_DELAY = 100;

	public HorizontalScrollCallback hScrollCallback;
	/** False keeps touches with the children; the view then scrolls only when touched itself. */
	public boolean interceptTouch = true;
	/** A tap that did not scroll is passed on as a click of the parent view. */
	public boolean fullClick = true;
	/** Read by the row callbacks: false stops this view's scrolling from moving the other rows. */
	public boolean scrollSyncEnabled = true;
	/** Scroll position applied at the next layout, or -1. */
	public int initScrollPos = -1;
	public int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	public int lastCheckedX;
	public float downX;
	public boolean moved;
	public final Runnable stopCheck = new Runnable() {
		@Override
		public void run() {
			checkStopped();
		}
	};

	public CustHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setInitScrollPos(int position) {
		initScrollPos = position;
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (initScrollPos >= 0) {
			scrollTo(initScrollPos, getScrollY());
			initScrollPos = -1;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return interceptTouch && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				moved = false;
				removeCallbacks(stopCheck);
				break;
			case MotionEvent.ACTION_MOVE:
				if (!moved && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
					moved = true;
					setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (moved) {
					setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_FLING);
					lastCheckedX = -1;
					postDelayed(stopCheck, STOP_CHECK_DELAY);
				} else if (fullClick && event.getActionMasked() == MotionEvent.ACTION_UP && getParent() instanceof View) {
					((View) getParent()).performClick();
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}

	public final void setScrollState(int state) {
		if (scrollState != state) {
			scrollState = state;
			if (hScrollCallback != null) {
				hScrollCallback.onScrolled(this, state);
			}
		}
	}

	/** Ends the fling once the position stops changing between two checks. */
	public final void checkStopped() {
		int x = getScrollX();
		if (x != lastCheckedX) {
			lastCheckedX = x;
			postDelayed(stopCheck, STOP_CHECK_DELAY);
			return;
		}
		scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
		new DelayedScrollTask(this).run();
		if (hScrollCallback != null) {
			hScrollCallback.onScrollStopped(this);
		}
	}
}
