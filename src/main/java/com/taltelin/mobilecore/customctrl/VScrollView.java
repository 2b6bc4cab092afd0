package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertical scroll view used by the layouts of several screens.
 */
public class VScrollView extends ScrollView {

	public VScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
