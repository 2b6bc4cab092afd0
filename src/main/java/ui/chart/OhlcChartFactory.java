/*
 * Supplies renderers for OHLC chart data. For the cross marker, painted overlay and cursor tooltip
 * modifier classes, it returns the one OhlcTooltipSeries given at construction, so all three share
 * that object and its state. Any other class goes to the base factory. createRenderer casts the
 * data to OhlcData before dispatching, so it must only receive OHLC data.
 */
package ui.chart;

import android.content.Context;

import core.ChartData;
import core.ChartFactory;
import core.OhlcData;
import app.chart.modifiers.CursorTooltipModifier;
import app.chart.modifiers.PaintedOverlayModifier;
import app.chart.modifiers.CrossMarkerModifier;
import app.chart.render.SeriesRenderer;

public final class OhlcChartFactory extends ChartFactory
{

    public OhlcTooltipSeries series;

    public OhlcChartFactory(OhlcTooltipSeries ohlctooltipseries)
    {
        series = ohlctooltipseries;
    }

    @Override
    public final SeriesRenderer createRenderer(Context context, ChartData chartdata, Class class1)
    {
        return createTypedRenderer(context, (OhlcData)chartdata, class1);
    }

    @Override
    public final SeriesRenderer createTypedRenderer(Context context, OhlcData ohlcdata, Class class1)
    {
        if (class1 == CrossMarkerModifier.class)
        {
            return series;
        }
        if (class1 == PaintedOverlayModifier.class)
        {
            return series;
        }
        if (class1 == CursorTooltipModifier.class)
        {
            return series;
        } else
        {
            return super.createTypedRenderer(context, ohlcdata, class1);
        }
    }
}
