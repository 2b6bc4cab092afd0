package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Web view of the chart and login screens.
 */
public class CustWebView extends WebView {

	public CustWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
