/*
 * Holds a title and a value view; both constructors leave them null.
 */
package app.ticket.ui;

import android.widget.TextView;

public final class TitleValueViews {

	public TextView titleView;
	public TextView valueView;

	public TitleValueViews(int mode) {
	}

	public TitleValueViews(Object owner) {
	}
}
