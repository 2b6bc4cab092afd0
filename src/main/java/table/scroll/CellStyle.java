/*
 * Content and styling for one table cell. Defaults are empty text, centred gravity, align None,
 * span 1 both ways, not bold and no value.
 */
package table.scroll;

import android.view.Gravity;

import app.types.ColumnType;

public final class CellStyle implements Cloneable {

	public String text;
	public int gravity;
	public int value;
	public int colSpan;
	public int rowSpan = 1;
	public ColumnType align;
	public boolean bold;

	public CellStyle() {
		this.text = "";
		// Integer.MIN_VALUE marks a cell with no number; TableScrollListener re-attaches the
		// section header while its header cell still holds it.
		this.value = Integer.MIN_VALUE;
		this.align = ColumnType.None;
		this.colSpan = 1;
		this.gravity = Gravity.CENTER;
		this.bold = false;
	}

	@Override
	public final Object clone() {
		CellStyle copy;
		try {
			copy = (CellStyle)super.clone();
		} catch (CloneNotSupportedException e) {
			copy = this;
		}
		return copy;
	}
}
