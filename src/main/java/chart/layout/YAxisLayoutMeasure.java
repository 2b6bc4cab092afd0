/*
 * After the base measurement, stores this surface's right-axis size in the registry's shared map,
 * updates maxHeight, and widens the right axis to that maximum.
 */
package chart.layout;

import app.layout.LayoutMeasure;
import app.layout.LeftToRightLayout;

import java.util.HashMap;

public final class YAxisLayoutMeasure extends LeftToRightLayout {
    public final AxisLayoutRegistry registry;
    public int measuredHeight;


    public YAxisLayoutMeasure(AxisLayoutRegistry registry) {
        this.registry = registry;
    }

    @Override
    public final void h(int width, int height, LayoutMeasure layoutMeasure) {
        super.h(width, height, layoutMeasure);
        int size = layoutMeasure.rightAxisSize;
        AxisLayoutRegistry registry = this.registry;
        HashMap sizes = (HashMap) registry.xMeasures;
        sizes.put(this, size);
        int max = AxisLayoutRegistry.maxValue(sizes);
        registry.maxHeight = max;
        // The map already holds this size, so measuredHeight ends equal to maxHeight; for example,
        // right axes of 25 and 35 both become 35.
        max = Math.max(layoutMeasure.rightAxisSize, max);
        this.measuredHeight = layoutMeasure.rightAxisSize = max;
    }
}
