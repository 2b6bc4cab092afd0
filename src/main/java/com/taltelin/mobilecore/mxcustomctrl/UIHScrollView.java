package com.taltelin.mobilecore.mxcustomctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import app.table2.TableViewDelegate;

/**
 * Horizontal scroller around one of the options screen's side tables. The screen that owns the
 * tables is kept as scrollListener while its view lives.
 */
public class UIHScrollView extends HorizontalScrollView {
	public TableViewDelegate scrollListener;

	public UIHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
