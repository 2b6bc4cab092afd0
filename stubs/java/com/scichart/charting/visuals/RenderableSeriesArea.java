// Stand-in for the SciChart library's renderable-series area, written from the project's callers.
// A plain FrameLayout that the chart layout places; it draws nothing of its own.
package com.scichart.charting.visuals;

import android.content.Context;
import android.widget.FrameLayout;

public class RenderableSeriesArea extends FrameLayout {
    public RenderableSeriesArea(Context context) {
        super(context);
    }

    /** Places the area at the given bounds, in its parent's coordinates. */
    public void a(int left, int top, int right, int bottom) {
        layout(left, top, right, bottom);
    }
}
