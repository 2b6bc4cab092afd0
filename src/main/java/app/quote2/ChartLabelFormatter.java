/*
 * Formats axis labels for a mini chart from trade-log entries. formatWithValue renders the entry's
 * tradeTime with PriceFormatter.formatDate in the stored displayMode, formatTick always yields an
 * empty string, and applyState does nothing. The view and displayMode fields are public and
 * untyped, so other classes can store their own references there.
 */
package app.quote2;

import android.view.View;

import app.util.DateUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.label.LabelFormatter;
import app.quote3.TradeLogEntry;
import app.axis.label.AxisLabelHost;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.Date;

public final class ChartLabelFormatter implements LabelFormatter {

    public View view;

    public Object displayMode;

    public ChartLabelFormatter() {
    }

    /**
     * The chart view goes into view, and displayMode starts as Time.
     */
    public ChartLabelFormatter(UCChartMiniView displayMode) {
        this.displayMode = QuoteField.Time;
        this.view = displayMode;
    }

    @Override
    public final void applyState(AxisLabelHost labelHost) {
    }

    @Override
    public final CharSequence formatTick(Comparable value) {
        return "";
    }

    @Override
    public final CharSequence formatWithValue(Comparable label, Object data) {
        // Data that is not a TradeLogEntry falls back to the tradeTime of new TradeLogEntry(0).
        Date date = (data != null && data instanceof TradeLogEntry ? (TradeLogEntry) data : new TradeLogEntry(0)).tradeTime;
        QuoteField displayMode = (QuoteField) this.displayMode;

        // Time is shown as hours and minutes.
        if (displayMode == QuoteField.Time) {
            displayMode = QuoteField.HrMin;
        }
        if (DateUtils.isEmpty(date)) {
            return "";
        }
        return PriceFormatter.formatDate(displayMode, date);
    }
}
