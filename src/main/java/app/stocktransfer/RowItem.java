package app.stocktransfer;

import app.types.ColumnType;

/** One row on the ticket-list screen.
 * <br>1) The header of a section.
 * <br>2) A sub-item of a section.
 */
public final class RowItem {		
	/**
	 * Leaves type None and text empty, so the row shows a blank value.
	 */
	public RowItem() {
	}
	
	/**
	 * The column type comes first and the text second.
	 */
	public RowItem(ColumnType viewId, String value) {
		text = value;
		type = viewId;
	}

	/** Column type of the row */
	public ColumnType type = ColumnType.None;
	
	/** 2 parts —
	 * <br>1) Header content.
	 * <br>2) Child item label.
	 */
	public String text = "";
}
