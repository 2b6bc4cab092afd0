package app.portfolio.row;

import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;

import app.trade3.Order;

import java.util.Comparator;

/**
 * Compares orders by input time in descending order, then by order key.
 */
public final class OrderbookComparator implements Comparator
{
    /** The table view to compare. */
    public final OrderbookView orderbookView;

    /**
     * Creates a {@link OrderbookComparator} instance.
     * @param view to be compared.
     */
    public OrderbookComparator(final OrderbookView view)
    {
        this.orderbookView = view;
    }

    @Override
    public int compare(final Object first, final Object second)
    {
        // Items are order codes, resolved to orders through the view's order store.
        String code = (String) first;
        String otherCode = (String) second;
        OrderbookView otherView = this.orderbookView;

        // Both lookups use the view's current futures and stock-options modes, so both orders come
        // from the same mode.
        Order firstOrder = otherView.orderStore.getOrCreateOrder(
                code, true, otherView.futuresMode, otherView.stockOptionsMode);
        Order secondOrder = otherView.orderStore.getOrCreateOrder(
                otherCode, true, otherView.futuresMode, otherView.stockOptionsMode);

        // Arguments are swapped to sort newest input time first; equal times fall back to
        // orderKey, also descending.
        int result = secondOrder.inputTime.compareTo(firstOrder.inputTime);
        if (result == 0)
            result = secondOrder.orderKey.compareTo(firstOrder.orderKey);

        return result;
    }
}
