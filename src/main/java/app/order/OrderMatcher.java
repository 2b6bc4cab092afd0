package app.order;

import app.trade3.Order;

/**
 * Two boolean checks, each given the details fragment.
 */
public interface OrderMatcher {

	boolean matchesOrder(OrderDetailsFragment fragment, Order order);

	boolean matchesFilter(OrderDetailsFragment fragment, String filter);

}
