/*
 * Displays one order instruction as a table row whose cells follow that instruction's fields. The
 * constructor fixes the column list, and createCell stores each created text view in cells, chosen
 * by the ordinal of its style's alignment. setOrder binds an OrderInstr and registers this row as
 * its listener for those columns, so onChanged can later refill only the column that changed,
 * while refresh refills every column. fillColumn turns the instruction's fields into text, and
 * through fall-through some columns also refill the columns that follow them in the switch.
 */
package app.order;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.AppUtils;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.delegate.StringRes;
import app.fundamental.CellViews;
import app.language.Language;
import app.types.ColumnType;
import app.types.Theme;
import app.trade3.OrderInstr;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import table.scroll.BaseRowView;
import table.scroll.CellStyle;

import java.util.ArrayList;
import app.cache.DisplaySettings;

/**
 * Implements DataObserver so that a bound OrderInstr can report per-column changes to onChanged.
 */
public final class OrderInstrView extends BaseRowView implements DataObserver {
	/**
	 * The instruction currently shown, or null when the row is detached; setOrder is the only
	 * method here that changes it.
	 */
	public OrderInstr order = null;
	/**
	 * This list sets both the order in which refresh fills cells and the columns that setOrder
	 * registers with the instruction.
	 */
	public final ArrayList<ColumnType> columns = new ArrayList<>();
	/**
	 * Holds the text views that createCell keeps, and fillColumn writes into them.
	 */
	public final CellViews cells = new CellViews();
	
	public OrderInstrView(Activity activity, ViewGroup parent) {
		super(activity, parent);
		// Display mode 3 overrides the row height and line count set by the base row.
		if (DisplaySettings.getInstance().deviceType == 3) {
			rowHeight = 55;
			lineCount = 1;
		}
		// The columns added here are the ones refresh fills and setOrder subscribes to, so a
		// column left out of this list is never filled by refresh.
		columns.clear();
		columns.add(ColumnType.InstrType);
		columns.add(ColumnType.Qty);
		columns.add(ColumnType.Price);
		columns.add(ColumnType.Origin);
		columns.add(ColumnType.SubmitTime);
		columns.add(ColumnType.RejectCode);
		columns.add(ColumnType.Description);
		columns.add(ColumnType.InputTime);
		columns.add(ColumnType.RemainQty);
		columns.add(ColumnType.ActionRemark);
		columns.add(ColumnType.Handler);
	}
	
	// Columns are matched by their ordinal in ColumnType.
	@Override
	public final View createCell(int index, CellStyle style) {
		// The base row builds the view first, and the switch below only decides which field of
		// cells keeps a reference to it.
		View view = super.createCell(index, style);
		switch (style.align.ordinal()) {
		case 187:
			cells.priceView = (TextView)view;
			break;
		case 517:
			cells.instrTypeView = (TextView)view;
			break;
		case 524:
			cells.originView = (TextView)view;
			break;
		case 528:
			cells.execQtyView = (TextView)view;
			break;
		case 527:
			cells.statusView = (TextView)view;
			break;
		case 526:
			cells.descriptionView = (TextView)view;
			break;
		// The remark, input time, submit time and result cells may wrap to two lines and end in an
		// ellipsis when the text is longer.
		case 510:
			cells.remarkView = (TextView)view;
			cells.remarkView.setSingleLine(false);
			cells.remarkView.setMaxLines(2);
			cells.remarkView.setEllipsize(TextUtils.TruncateAt.END);
			break;
		case 515:
			cells.inputTimeView = (TextView)view;
			cells.inputTimeView.setSingleLine(false);
			cells.inputTimeView.setMaxLines(2);
			cells.inputTimeView.setEllipsize(TextUtils.TruncateAt.END);
			break;
		case 530:
			cells.submitTimeView = (TextView)view;
			cells.submitTimeView.setSingleLine(false);
			cells.submitTimeView.setMaxLines(2);
			cells.submitTimeView.setEllipsize(TextUtils.TruncateAt.END);
			break;
		case 518:
			cells.resultView = (TextView)view;
			cells.resultView.setSingleLine(false);
			cells.resultView.setMaxLines(2);
			cells.resultView.setEllipsize(TextUtils.TruncateAt.END);
			break;
		// Views for any other ordinal are returned to the table but are not kept in cells.
		default:
			break;
		}
		return view;
	}

	@Override
	@SuppressWarnings("deprecation")
	public final void finalize() throws Throwable {
		// Detaches from the bound instruction without refreshing, so the instruction no longer
		// holds this row as a listener.
		setOrder(null, false);
		super.finalize();
	}
	
	/**
	 * Writes the text for one column from the given instruction, matching on the column's ordinal.
	 */
	public final void fillColumn(ColumnType columnType, OrderInstr order) {
		// A null instruction or the None column leaves every cell unchanged.
		if (order == null || columnType == ColumnType.None) {
			return;
		}
		String valString;
		int labelId;
		ViewStyle cellStyle = ViewStyle.StyleVal;
		switch (columnType.ordinal()) {
		// The cases from here to 518 fall through, so a column refills every cell below its own
		// case. For example, ordinal 524 sets origin, submit time, description, remark, input
		// time, status and result before breaking, while 515 sets only input time, status and
		// result.
		case 524:
			setText(cells.originView, PriceFormatter.formatText(QuoteField.Origin, order.origin));
			//$FALL-THROUGH$
		case 530:
			setText(cells.submitTimeView, PriceFormatter.formatDate(QuoteField.InstrTime, order.instrKey));
			//$FALL-THROUGH$
		case 526:
			setText(cells.descriptionView, order.description);
			//$FALL-THROUGH$
		case 510:
			setText(cells.remarkView, order.remark.getText(Language.English));
			//$FALL-THROUGH$
		case 515:
			setText(cells.inputTimeView, PriceFormatter.formatDate(QuoteField.InstrTime, order.inputTime));
			//$FALL-THROUGH$
		case 527:
			setStyledText(cells.statusView, order.status, cellStyle);
			//$FALL-THROUGH$
		case 506:
		case 518:
			// With failed quantity 5, the result becomes the deleted-from-server label followed by
			// brackets holding the partial-cancel label, the formatted 5 and the fail label.
			if (order.failedQty > 0L) {
				valString = MarketUtils.getStringRes(StringRes.LBL_INSTRTYPE_DEL_FROM_SVR) + " ["
						+ MarketUtils.getStringRes(StringRes.LBL_INSTRTYPE_PARTIAL_CANCEL) + " (" + PriceFormatter.format(QuoteField.FormatQty, order.failedQty)
						+ " " + MarketUtils.getStringRes(StringRes.LBL_INSTRTYPE_FAIL) + ")]";
			} else {
				// Maps the index of the status type to a label resource. Cases 9 and 10, 12 and
				// 23, and 30 and 34 share one label each.
				switch (AppUtils.indexOf(order.statusType)) {
				case 1:
					labelId = StringRes.LBL_INSTRTYPE_NEW;
					break;
				case 2:
					labelId = StringRes.LBL_INSTRTYPE_NEW_SPECIAL;
					break;
				case 3:
					labelId = StringRes.LBL_INSTRTYPE_CANCEL;
					break;
				case 4:
					labelId = StringRes.LBL_INSTRTYPE_CHANGE;
					break;
				case 5:
					labelId = StringRes.LBL_INSTRTYPE_AMEND_PT;
					break;
				case 6:
					labelId = StringRes.LBL_INSTRTYPE_AMEND_ACCT;
					break;
				case 7:
					labelId = StringRes.LBL_INSTRTYPE_NEW_INACT;
					break;
				case 8:
					labelId = StringRes.LBL_INSTRTYPE_NEW_TIME_TRIGGER;
					break;
				case 9:
				case 10:
					labelId = StringRes.LBL_INSTRTYPE_NEW_STOP;
					break;
				case 11:
					labelId = StringRes.LBL_INSTRTYPE_ACTIVATE;
					break;
				case 12:
				case 23:
					labelId = StringRes.LBL_INSTRTYPE_IN_MKT;
					break;
				case 13:
					labelId = StringRes.LBL_INSTRTYPE_INACTIVATE;
					break;
				case 14:
					labelId = StringRes.LBL_INSTRTYPE_DELETE;
					break;
				case 15:
					labelId = StringRes.LBL_INSTRTYPE_TRANSFERED;
					break;
				case 16:
					labelId = StringRes.LBL_INSTRTYPE_AO_CANCEL;
					break;
				case 17:
					labelId = StringRes.LBL_INSTRTYPE_AO_TO_LIMIT;
					break;
				case 18:
					labelId = StringRes.LBL_INSTRTYPE_IGNORE_SUB;
					break;
				case 19:
					labelId = StringRes.LBL_INSTRTYPE_SYS_MODIFIED;
					break;
				case 20:
					labelId = StringRes.LBL_INSTRTYPE_SYS_DELETED;
					break;
				case 21:
					labelId = StringRes.LBL_INSTRTYPE_DEL_BY_RECOVER;
					break;
				case 22:
					labelId = StringRes.LBL_INSTRTYPE_TRADED;
					break;
				case 24:
					labelId = StringRes.LBL_INSTRTYPE_MODIFIED;
					break;
				case 25:
					labelId = StringRes.LBL_INSTRTYPE_DEL_FROM_MKT;
					break;
				case 26:
					labelId = StringRes.LBL_INSTRTYPE_DEL_FROM_SVR;
					break;
				case 27:
					labelId = StringRes.LBL_INSTRTYPE_MKT_DELETE;
					break;
				case 28:
					labelId = StringRes.LBL_INSTRTYPE_STOP_IN_MKT;
					break;
				case 29:
					labelId = StringRes.LBL_INSTRTYPE_STOP_IN_SVR;
					break;
				case 30:
				case 34:
					labelId = StringRes.LBL_INSTRTYPE_FAIL;
					break;
				case 31:
					labelId = StringRes.LBL_INSTRTYPE_FAIL_NEW;
					break;
				case 32:
					labelId = StringRes.LBL_INSTRTYPE_FAIL_MODIFY;
					break;
				case 33:
					labelId = StringRes.LBL_INSTRTYPE_FAIL_DELETE;
					break;
				default:
					// Integer.MIN_VALUE marks an index with no label, and it turns into an empty
					// result string below.
					labelId = Integer.MIN_VALUE;
					break;
				}
				valString = labelId != Integer.MIN_VALUE ? MarketUtils.getStringRes(labelId) : "";
			}
			setStyledText(cells.resultView, valString, cellStyle);
			break;
		case 528:
			long execQty = order.execQty;
			// A zero or negative executed quantity shows as a blank cell rather than as 0.
			valString = execQty > 0L ? PriceFormatter.format(QuoteField.ExecQty, Long.valueOf(execQty)) : "";
			setText(cells.execQtyView, valString);
			// After the executed quantity, this calls fillColumn again for the Price column so
			// that cell is refreshed as well.
			fillColumn(ColumnType.Price, order);
			break;
		case 187:
		case 517:
			// The price is blank for instruction types 4 and 1 or for a negative executed
			// quantity. Otherwise a valid price code shows priceVal formatted as a table price,
			// and an invalid one shows the order type code text.
			valString = order.instrType != 4 
				&&	order.instrType != 1
				&&	order.execQty >= 0L
				? MarketUtils.isValidCode(order.price) 
					? PriceFormatter.format(QuoteField.TablePrice, Double.valueOf(order.priceVal))
					: PriceFormatter.orderTypeCode(order.price, (short) 1)
				: "";
			setStyledText(cells.priceView, valString, cellStyle);
			// The instruction type goes through the same index-to-label table as the status type
			// above, and an unmapped index gives an empty cell.
			switch (AppUtils.indexOf(order.instrType)) {
			case 1:
				labelId = StringRes.LBL_INSTRTYPE_NEW;
				break;
			case 2:
				labelId = StringRes.LBL_INSTRTYPE_NEW_SPECIAL;
				break;
			case 3:
				labelId = StringRes.LBL_INSTRTYPE_CANCEL;
				break;
			case 4:
				labelId = StringRes.LBL_INSTRTYPE_CHANGE;
				break;
			case 5:
				labelId = StringRes.LBL_INSTRTYPE_AMEND_PT;
				break;
			case 6:
				labelId = StringRes.LBL_INSTRTYPE_AMEND_ACCT;
				break;
			case 7:
				labelId = StringRes.LBL_INSTRTYPE_NEW_INACT;
				break;
			case 8:
				labelId = StringRes.LBL_INSTRTYPE_NEW_TIME_TRIGGER;
				break;
			case 9:
			case 10:
				labelId = StringRes.LBL_INSTRTYPE_NEW_STOP;
				break;
			case 11:
				labelId = StringRes.LBL_INSTRTYPE_ACTIVATE;
				break;
			case 12:
			case 23:
				labelId = StringRes.LBL_INSTRTYPE_IN_MKT;
				break;
			case 13:
				labelId = StringRes.LBL_INSTRTYPE_INACTIVATE;
				break;
			case 14:
				labelId = StringRes.LBL_INSTRTYPE_DELETE;
				break;
			case 15:
				labelId = StringRes.LBL_INSTRTYPE_TRANSFERED;
				break;
			case 16:
				labelId = StringRes.LBL_INSTRTYPE_AO_CANCEL;
				break;
			case 17:
				labelId = StringRes.LBL_INSTRTYPE_AO_TO_LIMIT;
				break;
			case 18:
				labelId = StringRes.LBL_INSTRTYPE_IGNORE_SUB;
				break;
			case 19:
				labelId = StringRes.LBL_INSTRTYPE_SYS_MODIFIED;
				break;
			case 20:
				labelId = StringRes.LBL_INSTRTYPE_SYS_DELETED;
				break;
			case 21:
				labelId = StringRes.LBL_INSTRTYPE_DEL_BY_RECOVER;
				break;
			case 22:
				labelId = StringRes.LBL_INSTRTYPE_TRADED;
				break;
			case 24:
				labelId = StringRes.LBL_INSTRTYPE_MODIFIED;
				break;
			case 25:
				labelId = StringRes.LBL_INSTRTYPE_DEL_FROM_MKT;
				break;
			case 26:
				labelId = StringRes.LBL_INSTRTYPE_DEL_FROM_SVR;
				break;
			case 27:
				labelId = StringRes.LBL_INSTRTYPE_MKT_DELETE;
				break;
			case 28:
				labelId = StringRes.LBL_INSTRTYPE_STOP_IN_MKT;
				break;
			case 29:
				labelId = StringRes.LBL_INSTRTYPE_STOP_IN_SVR;
				break;
			case 30:
			case 34:
				labelId = StringRes.LBL_INSTRTYPE_FAIL;
				break;
			case 31:
				labelId = StringRes.LBL_INSTRTYPE_FAIL_NEW;
				break;
			case 32:
				labelId = StringRes.LBL_INSTRTYPE_FAIL_MODIFY;
				break;
			case 33:
				labelId = StringRes.LBL_INSTRTYPE_FAIL_DELETE;
				break;
			default:
				labelId = Integer.MIN_VALUE;
				break;
			}
			setStyledText(cells.instrTypeView, labelId != Integer.MIN_VALUE ? MarketUtils.getStringRes(labelId) : "", cellStyle);
			break;
		default:
			break;
		}
	}
	
	@Override
	public final void refresh() {
		// With no bound order, a new OrderInstr built from null is used, so the cells are refilled
		// from that object instead of keeping the last instruction's text.
		OrderInstr order = this.order != null ? this.order : new OrderInstr(null);
		// animateUpdates stays false until every listed column has been filled.
		animateUpdates = false;
		// Columns are filled in list order. Because of fall-through, a cell can be written more
		// than once during a single refresh.
		for (ColumnType columnType : columns) {
			fillColumn(columnType, order);
		}
		animateUpdates = true;
	}

	@Override
	public final void onLanguageChanged(Language lan) {
		
	}
	
	@Override
	public final void onChanged(ObserverRegistry source, ColumnType columnType) {
		// Changes from any other kind of registry are ignored, and only the one reported column is
		// refilled.
		if (source instanceof OrderInstr) {
			fillColumn(columnType, (OrderInstr)source);
		}
	}
	
	public final void setOrder(OrderInstr order, boolean refresh) {
		// The listener is removed from the previous instruction before the new one is bound, so
		// that instruction stops calling onChanged on this row.
		if (this.order != null) {
			this.order.removeListener(this);
			this.order = null;
		}
		// Registers this row for every column in the list. Passing null leaves the row detached.
		if (order != null) {
			this.order = order;
			order.registerAll(this, columns);
		}
		// Without a refresh, the cells keep their old text until the next change notification or
		// call to refresh.
		if (refresh) {
			refresh();
		}
	}

	@Override
	public final void onThemeChanged(Theme theme) {
		super.onThemeChanged(theme);
	}
}
