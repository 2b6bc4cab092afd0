/*
 * Base for cursor modifiers with per-series tooltips. It decides which series take part through
 * seriesFilter and which hits count as rendered. It also maps each RenderableSeries to a renderer
 * built from that series' style. Subclasses supply hideTooltips and the cursor callbacks.
 */
package app.chart.tooltip;

import android.content.Context;

import app.chart.modifiers.SeriesSelectionScope;
import app.observable.ObservableArrayList;
import app.util.Mapper;
import chart.series.RenderableSeries;
import core.ChartData;
import hittest.HitTestResult;
import chart.hittest.SeriesStyle;
import util.Checks;

public abstract class SeriesCursorModifier extends BaseChartModifier implements Mapper {
    public SeriesSelectionScope seriesFilter = SeriesSelectionScope.AllVisibleSeries;
    public boolean hitTestEnabled;
    public ObservableArrayList seriesHolder;

    public SeriesCursorModifier(Class modifierType) {
        super(modifierType);
    }

    public abstract void hideTooltips();

    /**
     * A hit counts only when it is not excluded and both the x and y tests hit; subclasses may
     * loosen this.
     */
    public boolean shouldRender(HitTestResult hitInfo) {
        return !hitInfo.excluded && hitInfo.xHit && hitInfo.yHit;
    }

    /**
     * A null series is never included. A series passes when it has a data series and the filter
     * matches. AllSeries takes any series and AllVisibleSeries needs isEnabled. SelectedSeries
     * needs isFlipped true and UnselectedSeries needs it false. Example: SelectedSeries with a
     * flipped series that has no data series gives false.
     */
    public final boolean isSeriesIncluded(RenderableSeries series) {
        boolean include = false;
        if (series != null) {
            SeriesSelectionScope filter = seriesFilter;

            boolean matchesFilter = filter == SeriesSelectionScope.AllSeries
                    || (series.isEnabled() && filter == SeriesSelectionScope.AllVisibleSeries)
                    || (series.isFlipped() && filter == SeriesSelectionScope.SelectedSeries)
                    || (!series.isFlipped() && filter == SeriesSelectionScope.UnselectedSeries);

            if (matchesFilter && series.hasDataSeries()) {
                include = true;
            }
        }

        return include;
    }

    /**
     * Builds the renderer from the style view's context, freshly created params and this
     * modifier's type; the context is checked non-null before it is used.
     */
    @Override
    public final Object map(Object item) {
        RenderableSeries rs = (RenderableSeries) item;
        SeriesStyle style = rs.getStyle();
        Context context = style.view.getContext();
        ChartData params = style.createParams();
        Checks.requireNonNull(context, "context");
        return style.createRenderer(context, params, modifierType);
    }
}
