/*
 * Forwards a click on a row's check control to that row's table adapter as a BtnCheck cell action,
 * with the row and section position and the check index given at construction; nothing happens
 * while the row has no adapter.
 */
package app.torlazo;

import android.view.View;

import app.types.ColumnType;

import table.scroll.BaseRowView;
import app.table.TableAdapter;

public final class CheckClickListener implements View.OnClickListener {
	public final int checkIndex;
	public final OrderPanel row;

	public CheckClickListener(OrderPanel row, int idx) {
		this.row = row;
		checkIndex = idx;
	}

	@Override
	public final void onClick(View v) {
		final BaseRowView row = this.row;
		final TableAdapter adapter = row.adapter;

		if (adapter != null) {
			adapter.onCellAction(v, row.rowIndex, row.sectionIndex, ColumnType.BtnCheck, checkIndex);
		}
	}
}
