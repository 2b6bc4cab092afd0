package chart.hittest;

import android.content.Context;

import app.chart.render.SeriesRenderer;
import core.ChartData;
import core.CloseData;

/**
 * Tooltips of an x-y series. This base has no tooltip of its own for any modifier class
 * (createTypedRenderer gives null); subclasses return theirs.
 */
public class PointStyle extends SeriesStyle {
    @Override
    public ChartData createParams() {
        return new CloseData(view);
    }

    @Override
    public SeriesRenderer createRenderer(Context context, ChartData data, Class modifierType) {
        return createTypedRenderer(context, (CloseData) data, modifierType);
    }

    public SeriesRenderer createTypedRenderer(Context context, CloseData data, Class modifierType) {
        return null;
    }
}
