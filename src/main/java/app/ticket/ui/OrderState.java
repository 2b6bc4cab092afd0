/*
 * Pairs a side, starting at None, with an item list that the final field never replaces.
 */
package app.ticket.ui;

import java.util.ArrayList;

import app.types.ColumnType;

public final class OrderState {
	public ColumnType side;
	public final ArrayList items;

	public OrderState() {
		side = ColumnType.None;
		items = new ArrayList();
	}
}
