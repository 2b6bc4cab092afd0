/*
 * A layout manager for one surface that measures with the shared x and y measures and then checks
 * every surface in the registry. Any surface whose left or right axis size differs from the shared
 * maximum gets its layout invalidated, so all surfaces settle on the same sizes.
 */
package chart.layout;

import app.layout.ChartLayout;
import app.util.Size;

import java.util.ArrayList;

public final class SciChartLayoutManager extends ChartLayout {
    public final AxisLayoutRegistry owner;
    public final XAxisLayoutMeasure xMeasure;
    public final YAxisLayoutMeasure yMeasure;

    public SciChartLayoutManager(AxisLayoutRegistry owner,
                          ChartLayout layout,
                          XAxisLayoutMeasure xMeasure,
                          YAxisLayoutMeasure yMeasure) {
        // The panels and axes are copied from the surface's previous layout; only the two measures
        // are replaced.
        super(xMeasure, yMeasure, layout.topPanel, layout.bottomPanel,
              layout.leftAxis, layout.rightAxis, layout.topAxis, layout.bottomAxis);

        this.owner = owner;
        this.xMeasure = xMeasure;
        this.yMeasure = yMeasure;
    }

    @Override
    public final Size measure(int width, int height) {
        Size size = super.measure(width, height);
        // The list includes this manager, which matches the maximum right after measuring. For
        // example, if A measures a left axis of 60 while B last stored 50, then maxWidth is 60,
        // B's 50 differs, and B is laid out again.
        for (SciChartLayoutManager layoutManager : (ArrayList<SciChartLayoutManager>) owner.layoutManagers) {
            int measuredWidth = layoutManager.xMeasure.measuredWidth;
            AxisLayoutRegistry registry = layoutManager.owner;
            if (measuredWidth == registry.maxWidth && layoutManager.yMeasure.measuredHeight == registry.maxHeight) {
                continue;
            }
            // axis sizes differ from the shared maximum, so lay this chart out again
            layoutManager.chart.invalidateLayout();
        }

        return size;
    }
}
