package chart.hittest;

import android.content.Context;

import app.chart.base.Hittable;
import app.chart.render.SeriesRenderer;
import app.services.AnnotationServices;
import chart.series.RenderableSeries;
import core.ChartData;

/**
 * Makes the tooltips of the series it is attached to (view): createParams makes the tooltip data,
 * createRenderer the tooltip a modifier class shows.
 */
public abstract class SeriesStyle implements Hittable {
    public RenderableSeries view;

    @Override
    public final boolean isAttached() {
        return view != null;
    }

    @Override
    public final void onAttach(AnnotationServices services) {
        view = services.getService(RenderableSeries.class);
    }

    @Override
    public final void onDetach() {
        view = null;
    }

    public abstract ChartData createParams();

    public abstract SeriesRenderer createRenderer(Context context, ChartData data, Class modifierType);
}
