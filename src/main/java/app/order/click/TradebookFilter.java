/*
 * Accepts only CompositeKey items whose statement exists in the view's data cache and whose code
 * matches the view's filterCode through MarketUtils.equalsNonEmpty; any other item is rejected.
 */
package app.order.click;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio.TradebookView;

import app.api.MinTickLevel;
import app.api.MarketUtils;
import app.cache.BrokerDataCache;
import app.trade3.CompositeKey;
import app.trade3.Request;

public final class TradebookFilter implements MinTickLevel {
    public final TradebookView view;

    public TradebookFilter(TradebookView view) {
        this.view = view;
    }

    @Override
    public final boolean accept(Object item) {
        if (item instanceof CompositeKey) {
            CompositeKey statementKey = (CompositeKey) item;
            BrokerDataCache dataCache = view.dataCache;

            // Passes false where the comparator passes true, and a null result rejects the item.
            Request statement = dataCache.getOrCreateStockStatement(statementKey.code, statementKey.exchange, statementKey.isMargin, false);
            return (statement != null && MarketUtils.equalsNonEmpty(statement.code, view.filterCode));
        }

        return false;
    }
}
