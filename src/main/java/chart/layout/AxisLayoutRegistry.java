/*
 * Shares axis sizes across several chart surfaces so their axes line up. attachSurface replaces
 * each surface's layout manager with a SciChartLayoutManager that has its own x and y measures.
 * Each measure records its axis size in a shared map, and the largest sizes are kept in maxWidth
 * and maxHeight. The yMeasures map is keyed by XAxisLayoutMeasure (left-axis sizes), and xMeasures
 * is keyed by YAxisLayoutMeasure (right-axis sizes).
 */
package chart.layout;

import app.layout.ChartLayout;

import com.scichart.charting.visuals.SciChartSurface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import util.Checks;

public final class AxisLayoutRegistry {
    /**
     * Every SciChartLayoutManager created by attachSurface; each one walks this list after it
     * measures.
     */
    public final Object layoutManagers = new ArrayList();
    public final Object xMeasures = new HashMap();
    public final Object yMeasures;
    public int maxWidth;
    public int maxHeight;


    public AxisLayoutRegistry() {
        this.yMeasures = new HashMap();
    }

    /**
     * Returns the largest Integer value in the map, starting from 0, so an empty map or
     * all-negative values give 0; for example, {12, 30} gives 30.
     */
    public static int maxValue(HashMap map) {
        int max = 0;

        int value;
        for (Iterator iterator = map.values().iterator(); iterator.hasNext(); max = Math.max(max, value)) {
            value = ((Integer) iterator.next()).intValue();
        }

        return max;
    }

    public final void attachSurface(SciChartSurface surface) {
        XAxisLayoutMeasure xMeasure = new XAxisLayoutMeasure(this);
        YAxisLayoutMeasure yMeasure = new YAxisLayoutMeasure(this);
        ChartLayout layout = (ChartLayout) Checks.castOrThrow(surface.getLayoutManager(), ChartLayout.class, "Expected instance of %s");
        SciChartLayoutManager layoutManager = new SciChartLayoutManager(this, layout, xMeasure, yMeasure);
        ((HashMap) this.yMeasures).put(xMeasure, 0);
        ((HashMap) this.xMeasures).put(yMeasure, 0);
        ((ArrayList) this.layoutManagers).add(layoutManager);
        surface.setLayoutManager(layoutManager);
    }
}
