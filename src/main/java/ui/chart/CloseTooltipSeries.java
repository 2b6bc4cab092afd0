/*
 * Builds the text of a tooltip for a close-price series point: a timestamp line, then price and
 * volume lines drawn from the TradeLogEntry carried in the point's metadata. The renderer
 * framework calls bindData, which casts to CloseData and delegates to updateTooltip, so it must
 * only receive CloseData. The series color comes from the data, and the tooltip frame uses one
 * color computed from a fixed value.
 */
package ui.chart;

import android.content.Context;
import android.text.SpannableStringBuilder;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.util.collections.ComparableHolder;
import core.ChartData;
import core.CloseData;
import app.delegate.StringRes;
import app.quote3.TradeLogEntry;
import tooltip.CloseTooltipBase;
import app.util.DateUtils;

import java.util.Date;
import java.util.Locale;

public final class CloseTooltipSeries extends CloseTooltipBase
{

    public CloseTooltipSeries(Context context, CloseData closedata)
    {
        super(context, closedata);
    }

    @Override
    public final void updateTooltip(CloseData closedata)
    {
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder();
        DateUtils.now();
        Comparable metadata = closedata.metadata;
        TradeLogEntry quote3;
        // A holder whose value is not a TradeLogEntry gives an empty TradeLogEntry(0). Other metadata leaves
        // quote3 null, the time then falls back to now, and an empty TradeLogEntry(0) supplies the values.
        if (metadata instanceof ComparableHolder)
        {
            Object value = ((ComparableHolder)metadata).value;
            if (value instanceof TradeLogEntry)
            {
                quote3 = (TradeLogEntry)value;
            } else
            {
                quote3 = new TradeLogEntry(0);
            }
        } else
        {
            new ComparableHolder();
            quote3 = null;
        }
        Date date = quote3 != null ? quote3.tradeTime : DateUtils.now();
        if (quote3 == null)
        {
            quote3 = new TradeLogEntry(0);
        }
        // The first line wraps the formatted time in brackets, as "[ <time> ]", and each following
        // line is "<label>: <value>" after a newline.
        spannablestringbuilder.append(String.format(Locale.US, "[ %s ]", new Object[] {
            PriceFormatter.formatDate(QuoteField.Time, date)
        }));
        spannablestringbuilder.append("\n");
        spannablestringbuilder.append(String.format(Locale.US, "%s: %s", new Object[] {
            MarketUtils.getStringRes(StringRes.LBL_PRICE), PriceFormatter.format(QuoteField.Nominal, Double.valueOf(quote3.price))
        }));
        spannablestringbuilder.append("\n");
        spannablestringbuilder.append(String.format(Locale.US, "%s: %s", new Object[] {
            MarketUtils.getStringRes(StringRes.LBL_VOLUME), PriceFormatter.format(QuoteField.Volume, Long.valueOf(quote3.eventTime))
        }));
        setText(spannablestringbuilder);
        setSeriesColor(closedata.seriesColor);
        // The same computed color is used for both background and stroke, so they always match.
        int color = android.support.v4.media.session.g_2.withOpacity(-8355712, 0.7F);
        setTooltipBackgroundColor(color);
        setTooltipStroke(color);
    }

    @Override
    public final void bindData(ChartData chartdata)
    {
        // The cast is unchecked, so any point that is not CloseData throws ClassCastException
        // here.
        updateTooltip((CloseData)chartdata);
    }
}
