/*
 * Describes one table row layout: a column count, spacing and padding, several row and visibility
 * counts, and a list of per-column CellStyle objects. The array setters copy their arguments into
 * the styles by column index and create styles on demand. They stop at whichever is shorter, the
 * argument list or columnCount, so setColumnCount must come first; with a count of 0 they change
 * nothing. clone gives a copy whose cell styles are separate objects.
 */
package table.scroll;

import java.util.ArrayList;
import java.util.Iterator;

import app.types.ColumnType;

public final class CellLayout implements Cloneable {
	public int columnCount;
	public int spacing;
	public int padding;
	// Columns kept in place while the rest scroll, and how many columns show at most / at least.
	public int fixedCount;
	public int visibleCount;
	public int minVisibleCount;
	public int rowCount;
	public int lineCount;

	/**
	 * Indexed by column. It can be shorter than columnCount until a setter reaches the missing
	 * positions.
	 */
	public ArrayList<CellStyle> cells = new ArrayList<>();

	public CellLayout() {
		this.columnCount = 0;
		this.spacing = 0;
		this.padding = 0;
	}

	/**
	 * Only columnCount, spacing, padding and the cells are cleared; fixedCount, visibleCount,
	 * minVisibleCount, rowCount and lineCount keep their values.
	 */
	public final void reset() {
		this.columnCount = 0;
		this.spacing = 0;
		this.padding = 0;
		this.cells.clear();
	}

	public final void clearCells() {
		if (this.cells != null && this.cells.size() > 0) {
			this.cells.clear();
		}
	}

	/**
	 * For an index past the end, a fresh default style is returned but not stored, so changes made
	 * to it are lost. A negative index reaches ArrayList.get and throws.
	 */
	public final CellStyle getCell(int index) {
		CellStyle cell = new CellStyle();
		if (index < this.cells.size()) {
			cell = this.cells.get(index);
		}
		return cell;
	}

	// Deep copy: each cell style is cloned as well
	@Override
	public final Object clone() {
		CellLayout copy;
		try {
			copy = (CellLayout) super.clone();
		} catch (CloneNotSupportedException e) {
			copy = this;
		}

		// super.clone copies the list reference, so a new list of cloned styles replaces it;
		// otherwise the copy and the original would share cell objects.
		copy.cells = new ArrayList();
		Iterator iterator = ((ArrayList)this.cells).iterator();

		while (iterator.hasNext()) {
			CellStyle cellStyle = (CellStyle) iterator.next();
			copy.cells.add((CellStyle) cellStyle.clone());
		}

		return copy;
	}

	public final void setGravities(int... gravities) {
		int i = 0;
		CellStyle cell;

		// Example: with columnCount 3 and two gravities, cells 0 and 1 are set, and cell 2 is
		// neither changed nor created.
		for (int count = this.columnCount; i < count && i < (gravities).length; ++i) {
			if (i < this.cells.size()) {
				cell = this.cells.get(i);
			} else {
				cell = new CellStyle();
				this.cells.add(cell);
			}

			cell.gravity = gravities[i];
		}
	}

	public final void setAligns(ColumnType... columnType) {
		int i = 0;
		CellStyle cell;
		for (int count = this.columnCount; i < count && i < columnType.length; ++i) {
			if (i < this.cells.size()) {
				cell = this.cells.get(i);
			} else {
				cell = new CellStyle();
				this.cells.add(cell);
			}
			cell.align = columnType[i];
		}
	}

	public final void setBolds(boolean... bolds) {
		int i = 0;
		CellStyle cell;
		for (int count = this.columnCount; i < count && i < bolds.length; ++i) {
			if (i < this.cells.size()) {
				cell = this.cells.get(i);
			} else {
				cell = new CellStyle();
				this.cells.add(cell);
			}

			cell.bold = bolds[i];
		}
	}

	// Integer values set the numeric value, strings set the text; other types are ignored
	public final void setValues(Object... values) {
		CellStyle cell;
		int i = 0;

		// Only the matching field changes, so a cell can hold both a text and a value set by
		// separate calls.
		for (int count = this.columnCount; i < count && i < values.length; ++i) {
			Object value = values[i];
			if (i < this.cells.size()) {
				cell = this.cells.get(i);
			} else {
				cell = new CellStyle();
				this.cells.add(cell);
			}

			if (value instanceof Integer) {
				cell.value = (Integer) values[i];
			} else if (value instanceof String) {
				cell.text = (String) values[i];
			}
		}
	}

	public final void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public final void setPadding(int padding) {
		this.padding = padding;
	}

	public final void setWidths(int... widths) {
		CellStyle cell;
		int i = 0;
		for (int count = this.columnCount; i < count && i < widths.length; ++i) {
			if (i < this.cells.size()) {
				cell = this.cells.get(i);
			} else {
				cell = new CellStyle();
				this.cells.add(cell);
			}

			// Widths are stored in colSpan, not in a width field.
			cell.colSpan = widths[i];
		}
	}

	public final void setSpans(int... spans) {
		int i = 0;
		CellStyle cell;
		for (int count = this.columnCount; i < count && i < spans.length; ++i) {
			if (i < this.cells.size()) {
				cell = this.cells.get(i);
			} else {
				cell = new CellStyle();
				this.cells.add(cell);
			}

			// Spans go to rowSpan, which a new CellStyle starts at 1.
			cell.rowSpan = spans[i];
		}
	}

	public final void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}
}
