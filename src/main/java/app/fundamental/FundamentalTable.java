package app.fundamental;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.delegate.DimenRes;
import app.table.ColumnLayout;
import app.table.TableRow;

/**
 * One row of a fundamental data table (a company summary, a statement or a ratio table): the
 * first cell is the row caption, locked on the left, and the other cells are the values of each
 * period. Sizes are in dp.
 */
public final class FundamentalTable extends TableRow {

	/** Caption cell kind and value cell kind, stored as ColumnLayout alignments (kind + 1). */
	public static final int KIND_VALUE = 1;
	public static final int KIND_CAPTION = 2;

	public int headerGap = 10;
	public int cellMargin = 2;
	public int rowHeightDp = 35;
	public final ColumnLayout columns = new ColumnLayout();

	/**
	 * Lays out count columns: a 140 dp caption column and 80 dp value columns that together fit
	 * the table width.
	 */
	public final void setColumnCount(int count) {
		ColumnLayout layout = this.columns;
		layout.columnCount = count;
		layout.lockedCount = count > 0 ? 1 : 0;
		layout.dynamicCount = count - layout.lockedCount;
		layout.columnIds = new int[count];
		layout.alignments = new int[count];
		layout.widths = new int[count];
		layout.gravities = new int[count];
		layout.flags = new Boolean[count];
		for (int i = 0; i < count; i++) {
			boolean caption = i == 0;
			layout.alignments[i] = caption ? KIND_CAPTION : KIND_VALUE;
			layout.widths[i] = caption ? 140 : 80;
			layout.gravities[i] = caption ? Gravity.LEFT : Gravity.RIGHT;
			layout.flags[i] = Boolean.FALSE;
		}
	}

	/**
	 * Shows one text per column; missing texts leave their cell blank.
	 */
	public final void setCells(ArrayList<String> cells) {
		int count = columns.columnCount;
		int locked = columns.lockedCount;
		for (int i = 0; i < count; i++) {
			View cell = i < locked ? ((LinearLayout) views.lockedCols).getChildAt(i)
					: ((LinearLayout) views.dynamicCols).getChildAt(i - locked);
			if (cell instanceof TextView) {
				String text = cells != null && i < cells.size() ? cells.get(i) : "";
				postText((TextView) cell, text);
			}
		}
	}

	@Override
	public int getPaddingX() {
		return 4;
	}

	@Override
	public int getPaddingY() {
		return cellMargin;
	}

	@Override
	public int getTextSizeRes() {
		return DimenRes.fontsize_small;
	}

	@Override
	public int getCellHeight() {
		return rowHeightDp;
	}

	@Override
	public ColumnLayout getColumns() {
		return columns;
	}
}
