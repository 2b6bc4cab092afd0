/*
 * Formats chart axis values as prices and supplies stroke style builders. Which of the two roles
 * works depends on the constructor, because the single format field holds either a QuoteField or
 * DisplayMetrics.
 */
package ui.chart;

import android.content.Context;
import android.util.DisplayMetrics;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import app.api.PriceFormatter;
import app.api.QuoteField;
import app.axis.label.AxisLabelHost;
import app.axis.builder.TextStyleBuilder;
import app.label.LabelFormatter;

public final class ChartValueFormatter
    implements LabelFormatter
{

    public final Object context;
    /**
     * Holds a QuoteField after the view constructor and DisplayMetrics after the Context
     * constructor; each method casts it to one of these.
     */
    public Object format;
    /**
     * SmaIndicator reads this shared instance, so it must be set to one built from a Context
     * before any indicator is created.
     */
    public static ChartValueFormatter instance;

    public ChartValueFormatter(UCChartMiniView ucchartminiview)
    {
        QuoteField quotefield = QuoteField.Volume;
        context = ucchartminiview;
        format = QuoteField.Price;
        format = quotefield;
    }

    public ChartValueFormatter(Context context1)
    {
        super();
        context = context1;
        format = context1.getResources().getDisplayMetrics();
    }

    public final TextStyleBuilder newStyle()
    {
        return new TextStyleBuilder((DisplayMetrics)format);
    }

    @Override
    public final void applyState(AxisLabelHost axislabelhost)
    {
    }

    @Override
    public final CharSequence formatTick(Comparable comparable)
    {
        // Zero, negative and NaN values fail this test and give an empty label; 12.5 is formatted
        // with the held field, while 0.0 gives "".
        double d = android.support.v4.media.ChartValueUtils.toDouble(comparable);
        if (d > 0.0D)
        {
            return PriceFormatter.format((QuoteField)format, Double.valueOf(d));
        } else
        {
            return "";
        }
    }

    @Override
    public final CharSequence formatWithValue(Comparable comparable, Object obj)
    {
        double d = android.support.v4.media.ChartValueUtils.toDouble(comparable);
        if (d > 0.0D)
        {
            return PriceFormatter.format((QuoteField)format, Double.valueOf(d));
        } else
        {
            return "";
        }
    }

}
