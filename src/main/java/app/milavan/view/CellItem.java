package app.milavan.view;

import app.types.ColumnType;

/**
 * One entry of a cash/holding section: the column it shows and its caption.
 */
public final class CellItem {
	public final ColumnType value;
	public final String key;

	public CellItem(ColumnType value, String key) {
		this.value = value;
		this.key = key;
	}
}
