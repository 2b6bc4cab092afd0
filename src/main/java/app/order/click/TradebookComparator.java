/*
 * Sorts tradebook statement keys newest first: each CompositeKey is resolved through the view's
 * data cache to its Request, and the two Requests are compared by creation time in reverse and
 * then, on a tie, by exchange in reverse.
 */
package app.order.click;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio.TradebookView;

import app.cache.BrokerDataCache;
import app.trade3.CompositeKey;
import app.trade3.Request;

import java.util.Comparator;

public final class TradebookComparator implements Comparator {
    public final TradebookView view;

    public TradebookComparator(TradebookView view) {
        this.view = view;
    }

    @Override
    public final int compare(Object object_a, Object object_b) {
        CompositeKey statementKeyA = (CompositeKey) object_a, statementKeyB = (CompositeKey) object_b;

        BrokerDataCache dataCache = view.dataCache;

        Request a = dataCache.getOrCreateStockStatement(statementKeyA.code, statementKeyA.exchange, statementKeyA.isMargin, true);
        Request b = dataCache.getOrCreateStockStatement(statementKeyB.code, statementKeyB.exchange, statementKeyB.isMargin, true);

        // Comparing b to a gives descending order: if b was created later, the result is positive
        // and b sorts before a.
        int result = b.createdAt.compareTo(a.createdAt);

        if (result == 0)
            result = b.exchange.compareTo(a.exchange);

        return result;
    }
}
