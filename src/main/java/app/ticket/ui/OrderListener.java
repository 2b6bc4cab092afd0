/*
 * Declares a single no-argument refresh callback for implementers.
 */
package app.ticket.ui;

public interface OrderListener {
	public void onRefresh();
}
