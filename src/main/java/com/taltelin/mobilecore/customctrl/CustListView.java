package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import app.ui2.ListScrollListener;

/**
 * ListView that reports scrolling to a ListScrollListener together with the scrolled distance
 * from the top, and publishes the last scroll state in alphaMode.
 */
public class CustListView extends ListView implements AbsListView.OnScrollListener {
	/** Scroll state last reported by any CustListView (0 idle, 1 touch scroll, 2 fling). */
	public static int alphaMode = 0;

	public ListScrollListener custScrollListener;

	public CustListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setCustOnScrollListener(ListScrollListener listener) {
		custScrollListener = listener;
		setOnScrollListener(this);
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		alphaMode = scrollState;
		if (custScrollListener != null) {
			custScrollListener.onScrollStateChanged(scrollState);
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (custScrollListener == null) {
			return;
		}
		// Distance scrolled from the top, assuming rows as high as the first visible one.
		int offset = 0;
		View first = getChildAt(0);
		if (first != null) {
			offset = firstVisibleItem * first.getHeight() - first.getTop();
		}
		custScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, offset);
	}
}
