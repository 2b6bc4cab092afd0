/*
 * Click listener for ChartFragment controls that dispatches on a fixed action code: 0 toggles the
 * panel of the clicked view, 1 sends the quote's underlying symbol, and every other code is
 * handled as a chart type click.
 */
package app.chart;

import android.view.View;
import android.widget.Button;

import app.api.MarketUtils;
import app.quote3.Quote2;

public final class ButtonClickHandler implements View.OnClickListener {
    public final int action;
    public final ChartFragment fragment;

    public ButtonClickHandler(ChartFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        ChartFragment h = this.fragment;
        switch (i) {
            case 0:
                int i2 = ChartFragment.ZERO;
                h.togglePanel(view);
                return;
            case 1:
                int i3 = ChartFragment.ZERO;
                // Only a Button triggers the send; for any other view, action 1 does nothing.
                if (view instanceof Button) {
                    Quote2 quote = h.quote;
                    String text;
                    // With no quote the text is null and is passed to isValidNumber as null; when
                    // it passes, it becomes the fragment's defaultText and is sent with mode 2.
                    if (quote != null) {
                        text = quote.udrlySymbol;
                    } else {
                        text = null;
                    }
                    if (MarketUtils.isValidNumber(text)) {
                        h.defaultText = text;
                        h.sendTextWith(text, 2);
                        return;
                    }
                    return;
                }
                return;
            default:
                ChartFragment.onChartTypeClicked(h, view);
                return;
        }
    }
}
