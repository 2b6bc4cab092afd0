// Stand-in for the SciChart library's rotating linear layout, written from the project's callers.
// A plain LinearLayout that keeps the rotate flag; it does not rotate its children.
package com.scichart.charting.visuals.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RotateLinearLayout extends LinearLayout {
    public boolean shouldRotate;

    public RotateLinearLayout(Context context) {
        super(context);
    }

    public RotateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldRotate(boolean shouldRotate) {
        if (this.shouldRotate != shouldRotate) {
            this.shouldRotate = shouldRotate;
            requestLayout();
        }
    }
}
