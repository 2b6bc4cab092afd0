package core;

import android.content.Context;

import app.chart.render.SeriesRenderer;
import chart.hittest.SeriesStyle;

/**
 * Tooltips of an open-high-low-close series. This base has no tooltip of its own for any modifier
 * class (createTypedRenderer gives null); subclasses return theirs.
 */
public class ChartFactory extends SeriesStyle {
    @Override
    public ChartData createParams() {
        return new OhlcData(view);
    }

    @Override
    public SeriesRenderer createRenderer(Context context, ChartData data, Class modifierType) {
        return createTypedRenderer(context, (OhlcData) data, modifierType);
    }

    public SeriesRenderer createTypedRenderer(Context context, OhlcData data, Class modifierType) {
        return null;
    }
}
