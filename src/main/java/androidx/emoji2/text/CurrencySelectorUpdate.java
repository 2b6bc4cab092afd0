/*
 * Runnable that, when run, gives the portfolio fragment's currency selector the stored currency
 * list and selected index, together in one updateItems call.
 */
package androidx.emoji2.text;

import java.util.ArrayList;

import app.portfolio.row.PortfolioEquityFragment;

/**
 * Shows the portfolio's currencies in its currency selector, with the given one selected.
 */
public final class CurrencySelectorUpdate implements Runnable {
    public final PortfolioEquityFragment fragment;
    public final ArrayList currencies;
    public final int selectedIndex;

    public CurrencySelectorUpdate(PortfolioEquityFragment fragment, ArrayList currencies, int selectedIndex) {
        this.fragment = fragment;
        this.currencies = currencies;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void run() {
        // When the selector is null the run does nothing; the list is passed on as held, not
        // copied here.
        if (fragment.viewHolder.currencySelect != null) {
            fragment.viewHolder.currencySelect.updateItems(selectedIndex, currencies);
        }
    }
}
