/*
 * Per-group state for a GroupedTooltipModifier: a series collection projected through the owner, a
 * reusable hit-test result and a cursor point. useTheme passes a theme to each renderer in the
 * series collection.
 */
package app.chart.tooltip;

import android.graphics.PointF;

import app.observable.ProjectedCollection;
import app.theme.ChartTheme;
import app.theme.ThemeConsumer;
import hittest.HitTestResult;
import app.chart.render.SeriesRenderer;

public final class ModifierGroupState implements ThemeConsumer {
    public final GroupedTooltipModifier owner;
    public final ProjectedCollection series;
    public final HitTestResult hitInfo;
    public final PointF point;

    public ModifierGroupState(GroupedTooltipModifier owner) {
        this.owner = owner;
        this.series = new ProjectedCollection(owner);
        this.hitInfo = new HitTestResult();
        this.point = new PointF();
    }

    @Override
    public final void useTheme(ChartTheme theme) {
        // Every element of the collection must be a SeriesRenderer, or the cast fails.
        for (SeriesRenderer seriesHolder : (Iterable<SeriesRenderer>) series) {
            seriesHolder.useTheme(theme);
        }
    }
}
