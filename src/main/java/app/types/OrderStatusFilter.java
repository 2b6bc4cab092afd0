package app.types;

/**
 * Status filter of the trade history page (TradeHistoryFragment.statusFilter, matched against
 * each order in OrderFilter). TradeHistoryFragment labels the filters by ordinal: 0 all, 1 partly
 * filled, 2 queued, 3 completed, 4 rejected, 5 processing, 6 expired, 7 pending approval, 8
 * cancelled, 9 new order; each constant stands at its label.
 */
public enum OrderStatusFilter {
	All,
	PFilled,
	Queued,
	Completed,
	Rejected,
	Processing,
	Expired,
	PApproval,
	Cancelled,
	NewOrder;
}
