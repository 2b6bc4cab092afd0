/*
 * Builds the tooltip text for an OHLC bar: a bracketed date line, then open, high, low, close and
 * volume lines from the PriceBar in the point's metadata, then one colored line per available
 * moving average. The averages come from SmaSet objects placed in smaIndicators. Each average is
 * asked for its value at the bar's date, so the tooltip shows only averages whose series holds a
 * point at exactly that date. bindData casts to OhlcData and delegates to updateTooltip. The text
 * is set first, then the series and frame colors.
 */
package ui.chart;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.util.collections.ComparableHolder;
import core.ChartData;
import core.OhlcData;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import app.quote3.PriceBar;
import tooltip.TooltipBase;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class OhlcTooltipSeries extends TooltipBase
{
    /**
     * Entries that are not SmaSet are skipped; each SmaSet adds up to five lines, in ascending
     * period order.
     */
    public final ArrayList smaIndicators = new ArrayList();

    public OhlcTooltipSeries(Context context, OhlcData ohlcdata)
    {
        super(context, ohlcdata);
    }

    @Override
    public final void updateTooltip(OhlcData ohlcdata)
    {
        SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder();
        DateUtils.now();
        Comparable metadata = ohlcdata.metadata;
        PriceBar pricebar;
        // A holder with a non-PriceBar value gives an empty PriceBar(0) that keeps its own
        // tradeTime; metadata that is not a holder leaves pricebar null for the fallback below.
        if (metadata instanceof ComparableHolder)
        {
            Object value = ((ComparableHolder)metadata).value;
            if (value instanceof PriceBar)
            {
                pricebar = (PriceBar)value;
            } else
            {
                pricebar = new PriceBar(0);
            }
        } else
        {
            new ComparableHolder();
            pricebar = null;
        }
        Date date;
        if (pricebar != null)
        {
            date = pricebar.tradeTime;
        } else
        {
            // Without a bar, the tooltip shows the current date and values from an empty
            // PriceBar(0), and the SMA lookups use the current date.
            date = new Date();
            pricebar = new PriceBar(0);
        }
        // The date line uses QuoteField.Date, where the close-series tooltip uses Time.
        spannablestringbuilder.append(String.format(Locale.US, "[ %s ]", new Object[] {
            PriceFormatter.formatDate(QuoteField.Date, date)
        }));
        spannablestringbuilder.append("\n");
        spannablestringbuilder.append(String.format(Locale.US, "%s: %s", new Object[] {
            MarketUtils.getStringRes(StringRes.LBL_OPEN_S), PriceFormatter.format(QuoteField.Open, Double.valueOf(pricebar.open))
        }));
        spannablestringbuilder.append("\n");
        spannablestringbuilder.append(String.format(Locale.US, "%s: %s", new Object[] {
            MarketUtils.getStringRes(StringRes.LBL_HIGH_S), PriceFormatter.format(QuoteField.High, Double.valueOf(pricebar.high))
        }));
        spannablestringbuilder.append("\n");
        spannablestringbuilder.append(String.format(Locale.US, "%s: %s", new Object[] {
            MarketUtils.getStringRes(StringRes.LBL_LOW_S), PriceFormatter.format(QuoteField.Low, Double.valueOf(pricebar.low))
        }));
        spannablestringbuilder.append("\n");
        spannablestringbuilder.append(String.format(Locale.US, "%s: %s", new Object[] {
            MarketUtils.getStringRes(StringRes.LBL_CLOSE), PriceFormatter.format(QuoteField.Nominal, Double.valueOf(pricebar.close))
        }));
        spannablestringbuilder.append("\n");
        spannablestringbuilder.append(String.format(Locale.US, "%s: %s", new Object[] {
            MarketUtils.getStringRes(StringRes.LBL_VOLUME), PriceFormatter.format(QuoteField.Volume, Double.valueOf(pricebar.volume))
        }));
        // An empty list adds no SMA lines, leaving the price lines as the whole text.
        ArrayList arraylist = smaIndicators;
        if (arraylist != null && arraylist.size() > 0)
        {
            for (int i = 0; i < arraylist.size(); i++)
            {
                if (arraylist.get(i) instanceof SmaSet)
                {
                    SmaSet smaset = (SmaSet)arraylist.get(i);
                    SpannableStringBuilder smabuilder = new SpannableStringBuilder();
                    // period -> color slot of the indicator
                    HashMap hashmap = new HashMap();
                    // Slots follow field order, 1 for sma10 through 5 for sma100; two indicators
                    // with the same period would share one key, with the later slot and value
                    // winning.
                    SmaIndicator sma10 = smaset.sma10;
                    if (sma10 != null)
                    {
                        hashmap.put(Integer.valueOf(sma10.period), Integer.valueOf(1));
                    }
                    SmaIndicator sma25 = smaset.sma25;
                    if (sma25 != null)
                    {
                        hashmap.put(Integer.valueOf(sma25.period), Integer.valueOf(2));
                    }
                    SmaIndicator sma50 = smaset.sma50;
                    if (sma50 != null)
                    {
                        hashmap.put(Integer.valueOf(sma50.period), Integer.valueOf(3));
                    }
                    SmaIndicator sma75 = smaset.sma75;
                    if (sma75 != null)
                    {
                        hashmap.put(Integer.valueOf(sma75.period), Integer.valueOf(4));
                    }
                    SmaIndicator sma100 = smaset.sma100;
                    if (sma100 != null)
                    {
                        hashmap.put(Integer.valueOf(sma100.period), Integer.valueOf(5));
                    }
                    // period -> indicator value at the bar's date
                    HashMap values = new HashMap();
                    // valueAt gives NaN when no point has this exact date, or when the stored
                    // point is NaN because its window is incomplete, as for the first nine bars of
                    // a 10-period average.
                    if (sma10 != null)
                    {
                        values.put(Integer.valueOf(sma10.period), Double.valueOf(sma10.valueAt(date)));
                    }
                    if (sma25 != null)
                    {
                        values.put(Integer.valueOf(sma25.period), Double.valueOf(sma25.valueAt(date)));
                    }
                    if (sma50 != null)
                    {
                        values.put(Integer.valueOf(sma50.period), Double.valueOf(sma50.valueAt(date)));
                    }
                    if (sma75 != null)
                    {
                        values.put(Integer.valueOf(sma75.period), Double.valueOf(sma75.valueAt(date)));
                    }
                    if (sma100 != null)
                    {
                        values.put(Integer.valueOf(sma100.period), Double.valueOf(sma100.valueAt(date)));
                    }
                    // HashMap order is unspecified, so the entries are sorted by period with
                    // SortComparator type 0, giving 10, 25, 50, 75, 100 for a default SmaSet.
                    ArrayList<Map.Entry> entries = new ArrayList<Map.Entry>(hashmap.entrySet());
                    Collections.sort(entries, new SortComparator(0, this));
                    for (Map.Entry entry : entries)
                    {
                        int period = ((Integer)entry.getKey()).intValue();
                        // Every key in hashmap also has an entry in values, because both maps are
                        // filled from the same non-null indicators, so this lookup finds a value.
                        // A non-positive period or a NaN value drops that line.
                        if (period > 0 && !Double.isNaN(((Double)values.get(Integer.valueOf(period))).doubleValue()))
                        {
                            // Each line starts with "\r\n", so even the first SMA line breaks
                            // after the volume line, as "<label>(25): <value>" on its own line.
                            SpannableString spannablestring = new SpannableString(String.format(Locale.US, "\r\n%s(%d): %s", new Object[] {
                                MarketUtils.getStringRes(StringRes.LBL_SMA), Integer.valueOf(period), PriceFormatter.format(QuoteField.Nominal, (Number)values.get(Integer.valueOf(period)))
                            }));
                            int j;
                            // The slot picks the theme color; slot 1 and any unmatched slot fall
                            // to the default SMA1 color.
                            switch (((Integer)hashmap.get(entry.getKey())).intValue())
                            {
                            case 2: // '\002'
                                j = MarketUtils.getThemeColor(ColorKey.BDCOLOR_CHART_SMA2);
                                break;

                            case 3: // '\003'
                                j = MarketUtils.getThemeColor(ColorKey.BDCOLOR_CHART_SMA3);
                                break;

                            case 4: // '\004'
                                j = MarketUtils.getThemeColor(ColorKey.BDCOLOR_CHART_SMA4);
                                break;

                            case 5: // '\005'
                                j = MarketUtils.getThemeColor(ColorKey.BDCOLOR_CHART_SMA5);
                                break;

                            default:
                                j = MarketUtils.getThemeColor(ColorKey.BDCOLOR_CHART_SMA1);
                                break;
                            }
                            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the color covers
                            // this line only and does not spread to text appended later.
                            spannablestring.setSpan(new ForegroundColorSpan(j), 0, spannablestring.length(), 33);
                            smabuilder.append(spannablestring);
                        }
                    }
                    spannablestringbuilder.append(smabuilder);
                }
            }
        }
        setText(spannablestringbuilder);
        setSeriesColor(ohlcdata.seriesColor);
        // Background and stroke share one computed color.
        int color = android.support.v4.media.session.g_2.withOpacity(-8355712, 0.7F);
        setTooltipBackgroundColor(color);
        setTooltipStroke(color);
    }

    @Override
    public final void bindData(ChartData chartdata)
    {
        updateTooltip((OhlcData)chartdata);
    }
}
