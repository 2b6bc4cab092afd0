/*
 * After the base measurement, stores this surface's left-axis size in the registry's shared map,
 * updates maxWidth, and widens the left axis to that maximum.
 */
package chart.layout;

import app.layout.LayoutMeasure;
import app.layout.RightToLeftLayout;

import java.util.HashMap;

public final class XAxisLayoutMeasure extends RightToLeftLayout {
    public final AxisLayoutRegistry registry;
    public int measuredWidth;


    public XAxisLayoutMeasure(AxisLayoutRegistry registry) {
        this.registry = registry;
    }

    @Override
    public final void h(int width, int height, LayoutMeasure layoutMeasure) {
        super.h(width, height, layoutMeasure);
        int size = layoutMeasure.leftAxisSize;
        AxisLayoutRegistry registry = this.registry;
        HashMap sizes = (HashMap) registry.yMeasures;
        sizes.put(this, Integer.valueOf(size));
        int max = AxisLayoutRegistry.maxValue(sizes);
        registry.maxWidth = max;
        // The map already holds this size, so the Math.max changes nothing and measuredWidth ends
        // equal to maxWidth; for example, sizes of 40 and 60 both become 60.
        max = Math.max(layoutMeasure.leftAxisSize, max);
        this.measuredWidth = layoutMeasure.leftAxisSize = max;
    }
}
