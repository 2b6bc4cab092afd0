/*
 * Applies five option flags to the quote panel: each of options A to E disables the matching
 * button1 to button5, and the same flags choose the content views, A the trade log table, B the
 * MTC chart, C the month chart and view15, D and E stockDataView2. Quote-type and compact flags
 * further hide buttons and views; null views are skipped.
 */
package app.quote4;

import android.view.View;
import android.widget.RelativeLayout;

import resources.ViewIds;

public final class EnabledStateUpdater implements Runnable {
    public final QuoteVnFragment panel;
    public final boolean optionA;
    public final boolean optionB;
    public final boolean optionC;
    public final boolean optionD;
    public final boolean optionE;
    public EnabledStateUpdater(QuoteVnFragment panel, boolean optionA, boolean optionB, boolean optionC, boolean optionD, boolean optionE) {
            this.panel = panel;
            this.optionA = optionA;
            this.optionB = optionB;
            this.optionC = optionC;
            this.optionD = optionD;
            this.optionE = optionE;
            }
    @Override
    public final void run() {
    QuoteVnFragment panel = this.panel;
    if (panel.views51.button1 != null) {
        // A true option leaves its own button disabled while its content is shown below.
        panel.views51.button1.setEnabled(!optionA);
        // button1 is hidden for index quotes whatever option A is.
        panel.views51.button1.setVisibility(panel.isIndexQuote ? View.GONE : View.VISIBLE);
        }
    if (panel.views51.button2 != null) {
        panel.views51.button2.setEnabled(!optionB);
    }
    if (panel.views51.button3 != null) {
        panel.views51.button3.setEnabled(!optionC);
    }
    if (panel.views51.button4 != null) {
        panel.views51.button4.setEnabled(!optionD);
    }
    if (panel.views51.button5 != null) {
        panel.views51.button5.setEnabled(!optionE);
    }
    if (panel.views51.tLogTableView != null) {
        panel.views51.tLogTableView.setVisibility(optionA ? View.VISIBLE : View.GONE);
    }
    if (panel.views51.mtcChartView != null) {
        // INVISIBLE rather than GONE keeps the MTC chart's space in the layout when option B is
        // off.
        panel.views51.mtcChartView.setVisibility(optionB ? View.VISIBLE : View.INVISIBLE);
    }
    if (panel.views51.button3 != null) {
        // button3's enabled state is set above regardless; here it is hidden for futures quotes.
        panel.views51.button3.setVisibility(panel.isFuturesQuote ? View.GONE : View.VISIBLE);
    }
    if (panel.views51.mthChartView != null) {
        boolean showMonthChart = optionC && !panel.isFuturesQuote;
        // view16's layout params are cast to RelativeLayout.LayoutParams, so view16 must sit in a
        // RelativeLayout or the cast throws.
        panel.views51.mthChartView.setVisibility(showMonthChart ? View.VISIBLE : View.GONE);
        // the header is placed below whichever chart is shown
        if (showMonthChart) {
            // addRule replaces any earlier anchor for that rule,
            // so the header follows only one chart.
            if (panel.views51.view16 != null) {
                ((RelativeLayout.LayoutParams) panel.views51.view16.getLayoutParams()).addRule(RelativeLayout.BELOW, ViewIds.view_ChartMth);
                }
        } else if (panel.views51.view16 != null) {
            ((RelativeLayout.LayoutParams) panel.views51.view16.getLayoutParams()).addRule(RelativeLayout.BELOW, ViewIds.view_ChartMTC);
            }
    }
    if (panel.views51.view15 != null) {
        // view15 uses the same test as the month chart, so both show or hide together.
        panel.views51.view15.setVisibility((optionC && !panel.isFuturesQuote) ? View.VISIBLE : View.GONE);
    }
    if (panel.views51.button4 != null) {
        // button4 shows only for an odd-lot quote outside compact layout, and button5 below only
        // for a futures quote outside compact layout.
        panel.views51.button4.setVisibility((!panel.compactLayout && panel.isOddLotQuote) ? View.VISIBLE : View.GONE);
    }
    if (panel.views51.button5 != null) {
        panel.views51.button5.setVisibility((panel.compactLayout || !panel.isFuturesQuote) ? View.GONE : View.VISIBLE);
    }
    if (panel.views51.stockDataView2 != null) {
        // Compact layout always shows stockDataView2; otherwise it needs option D with an odd-lot
        // quote or option E with a futures quote, and else stays INVISIBLE, keeping its space.
        panel.views51.stockDataView2.setVisibility(panel.compactLayout || (optionD && panel.isOddLotQuote) || (optionE && panel.isFuturesQuote) ? View.VISIBLE : View.INVISIBLE);
    }
    }
}
