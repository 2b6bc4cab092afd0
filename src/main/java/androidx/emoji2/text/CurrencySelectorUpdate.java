package androidx.emoji2.text;

import java.util.ArrayList;

import app.portfolio.row.PortfolioEquityFragment;

/**
 * Shows the portfolio's currencies in its currency selector, with the given one selected.
 */
public final class CurrencySelectorUpdate implements Runnable {
    public final PortfolioEquityFragment a;
    public final ArrayList b;
    public final int c;

    public CurrencySelectorUpdate(PortfolioEquityFragment fragment, ArrayList currencies, int selectedIndex) {
        this.a = fragment;
        this.b = currencies;
        this.c = selectedIndex;
    }

    @Override
    public void run() {
        if (a.viewHolder.currencySelect != null) {
            a.viewHolder.currencySelect.updateItems(c, b);
        }
    }
}
