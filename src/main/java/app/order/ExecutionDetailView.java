/*
 * Renders one trade's execution fields (price, executed quantity, executed amount, execution time,
 * match number, void-trade user) as the cells of a table row. createCell stores each created cell
 * view in the holder, and updateCell later writes formatted trade values into those views.
 * setDataSource swaps which Trade the row listens to, and onChanged routes that trade's per-column
 * change notices to updateCell. refresh rewrites every column at once.
 */
package app.order;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.language.Language;
import app.types.ColumnType;
import app.types.Theme;
import app.profile.ViewHolder;
import app.trade3.Trade;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import table.scroll.BaseRowView;
import table.scroll.CellStyle;

import java.util.ArrayList;

public final class ExecutionDetailView extends BaseRowView implements DataObserver {

	/**
	 * Holder for the cell views that createCell captures and updateCell writes into.
	 */
	public final ViewHolder cells;
	/**
	 * ColumnType entries whose order sets the write order in refresh; the same list is passed to
	 * registerAll, so it also decides which columns raise change notices.
	 */
	public final ArrayList columns;
	/**
	 * The Trade currently listened to, or null when detached; change it only through setDataSource
	 * so listener registration stays in step.
	 */
	public Trade dataSource;

	public ExecutionDetailView(Activity activity, ViewGroup parent) {
		super(activity, parent);
		cells = new ViewHolder();
		dataSource = null;
		columns = new ArrayList();

		// Only deviceType 3 overrides the base row height and line count; every other device keeps
		// the base class values.
		if (settings.deviceType == 3) {
			rowHeight = 55;
			lineCount = 1;
		}

		columns.clear();
		columns.add(ColumnType.Price);
		columns.add(ColumnType.ExecQty);
		columns.add(ColumnType.ExecAmt);
		columns.add(ColumnType.ExecTime);
		columns.add(ColumnType.MatchNum);
		columns.add(ColumnType.VoidTradeUser);
	}

	@Override
	public void finalize() throws Throwable {
		// Detaches from the current trade without redrawing, so that trade no longer holds this
		// view as a listener.
		setDataSource(null, false);
		super.finalize();
	}

	@Override
	public void onChanged(ObserverRegistry subject, ColumnType row) {
		// Notices from subjects other than a Trade are ignored; row names the single column to
		// rewrite.
		if (subject instanceof Trade)
			updateCell(row, (Trade) subject);
	}

	@Override
	public View createCell(int position, CellStyle style) {
		View itemView = super.createCell(position, style);
		// The cell's alignment carries its column type, and each view goes into the holder slot
		// that updateCell reads for that column; other alignments are returned without being
		// stored.
		switch (style.align) {

			case Price:
				cells.labelView = (TextView) itemView;
				break;

			case ExecQty:
				cells.valueView = (TextView) itemView;
				break;

			case ExecAmt:
				cells.view1 = (TextView) itemView;
				break;

			case ExecTime:
				// Execution time may wrap onto a second line and is cut with an ellipsis after
				// that.
				cells.view2 = (TextView) itemView;
				((TextView) cells.view2).setSingleLine(false);
				((TextView) cells.view2).setMaxLines(2);
				((TextView) cells.view2).setEllipsize(TextUtils.TruncateAt.END);
				break;

			case MatchNum:
				cells.view3 = (TextView) itemView;
				break;

			case VoidTradeUser:
				cells.view4 = (TextView) itemView;
				break;

		}
		return itemView;
	}

	@Override
	public void refresh() {
		// With no data source, a Trade built from null is written instead, so every cell is still
		// rewritten rather than keeping a previous trade's text.
		Trade implementation = (dataSource != null) ? dataSource : new Trade(null);
		// animateUpdates stays off while all cells are written and is switched back on afterwards.
		animateUpdates = false;
		for (ColumnType cellId : (ArrayList<ColumnType>) columns) {
			updateCell(cellId, implementation);
		}
		animateUpdates = true;
	}

	@Override
	public void onLanguageChanged(Language language) {
	}

	@Override
	public void onThemeChanged(Theme owner) {
		super.onThemeChanged(owner);
	}

	public void setDataSource(Trade implementation, boolean invalidate) {
		// Unregisters from the old trade first, so the view listens to at most one trade at a
		// time.
		if (dataSource != null) {
			dataSource.removeListener(this);
			dataSource = null;
		}
		if (implementation != null) {
			dataSource = implementation;
			implementation.registerAll(this, columns);
		}
		// finalize passes false here, which skips the redraw.
		if (invalidate) {
			refresh();
		}
	}

	public void updateCell(ColumnType subject, Trade trade) {
		// A null trade or the None column leaves the cells unchanged.
		if (trade == null || subject == ColumnType.None)
			return;
		View i;
		switch (subject) {

			case Price:
				// Price, quantity and amount go through format, and time goes through formatDate,
				// each with its own QuoteField.
				setText(cells.labelView, PriceFormatter.format(QuoteField.FormatExecPrice, trade.price));
				break;

			case ExecQty:
				setText(cells.valueView, PriceFormatter.format(QuoteField.ExecQty, trade.execQty));
				break;

			case ExecAmt:
				setText((TextView) cells.view1, PriceFormatter.format(QuoteField.FormatExecAmount, trade.execAmt));
				break;

			case ExecTime:
				setText((TextView) cells.view2, PriceFormatter.formatDate(QuoteField.FormatExecTime, trade.execTime));
				break;

			case MatchNum:
				setStyledText((TextView) cells.view3, trade.tradeId, ViewStyle.StyleVal);
				// falls through: the void-trade user cell is refreshed as well

			case VoidTradeUser:
				i = (TextView) cells.view4;
				setStyledText((TextView) i, trade.voidTradeUser, ViewStyle.StyleVal);
				break;

		}
	}

}
