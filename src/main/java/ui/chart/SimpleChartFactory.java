/*
 * Supplies renderers for close-price chart data. For the cross marker, painted overlay and cursor
 * tooltip modifier classes, it builds a fresh CloseTooltipSeries bound to the given CloseData on
 * every call, so nothing is shared between requests. Any other class goes to the PointStyle base.
 * createRenderer casts to CloseData first, so it must only receive close data.
 */
package ui.chart;

import android.content.Context;

import core.ChartData;
import core.CloseData;
import chart.hittest.PointStyle;
import app.chart.modifiers.CursorTooltipModifier;
import app.chart.modifiers.PaintedOverlayModifier;
import app.chart.modifiers.CrossMarkerModifier;
import app.chart.render.SeriesRenderer;

public final class SimpleChartFactory extends PointStyle
{

    public SimpleChartFactory()
    {
    }

    @Override
    public final SeriesRenderer createRenderer(Context context, ChartData chartdata, Class class1)
    {
        return createTypedRenderer(context, (CloseData)chartdata, class1);
    }

    @Override
    public final SeriesRenderer createTypedRenderer(Context context, CloseData closedata, Class class1)
    {
        if (class1 == CrossMarkerModifier.class)
        {
            return new CloseTooltipSeries(context, closedata);
        }
        if (class1 == PaintedOverlayModifier.class)
        {
            return new CloseTooltipSeries(context, closedata);
        }
        if (class1 == CursorTooltipModifier.class)
        {
            return new CloseTooltipSeries(context, closedata);
        } else
        {
            return super.createTypedRenderer(context, closedata, class1);
        }
    }
}
