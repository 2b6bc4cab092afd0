package app.portfolio.row;

import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;

import java.util.Date;

import app.api.MarketUtils;
import app.api.MinTickLevel;

import app.trade3.Order;

/**
 * Represents a predicate for a date filter.
 */
public final class DateFilter implements MinTickLevel
{
    /** The base {@link OrderbookView} to filter. */
    public final OrderbookView orderbookView;
    /** Date object that acts as a cutoff for order date filtering. */
    public final Date cutoffDate;

    /**
     * Creates a new instance of {@link DateFilter}.
     * @param view to be filtered.
     * @param date to use as moving cut.
     */
    public DateFilter(final OrderbookView view, final Date date)
    {
        this.orderbookView = view;
        this.cutoffDate = date;
    }

    @Override
    public boolean accept(final Object item)
    {
        boolean isValid = false;
        OrderbookView view = this.orderbookView;

        // Items that are not strings are always rejected.
        if (item instanceof String)
        {
            Order order = view.orderStore.getOrCreateOrder(
                    (String)item, false, view.futuresMode, view.stockOptionsMode);
            // The order must exist and belong to the view's client. In futures or stock-options
            // mode the date check is skipped; otherwise validity must not be before the cutoff
            // (Date.compareTo gives -1 only when earlier).
            isValid = (order != null
                    && MarketUtils.equalsNonEmpty(order.clientId, view.dataContext)
                    && (view.futuresMode || view.stockOptionsMode || order.validity.compareTo(this.cutoffDate) != -1));
        }

        return isValid;
    }
}
