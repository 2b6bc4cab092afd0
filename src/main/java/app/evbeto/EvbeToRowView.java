/*
 * Renders one table row for a ledger entry (Transaction) plus an index quote (Quote2), keeping its
 * cell views in a ColumnViews holder. createCell puts each new cell into a holder slot by ordinal,
 * and bindColumn and refresh later write formatted values into those slots, so cells must exist
 * before binding. setData swaps the observed objects and registers this row for the fields in
 * ledgerColumns and indexColumns. onChanged then rebinds single fields as Transaction publishers
 * report them, while refresh rebinds every column at once. Language and theme callbacks rebind
 * only the columns whose text or styling depends on them.
 */
package app.evbeto;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import app.api.QuoteField;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.ViewStyle;
import app.delegate.StringRes;
import app.language.Language;
import app.types.ColumnType;
import app.types.Theme;
import app.quote3.Quote2;
import app.trade3.Transaction;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.ui4.ColumnViews;
import table.scroll.BaseRowView;
import table.scroll.CellStyle;

import java.util.ArrayList;

// Columns are matched by the ordinal of their ColumnType.
public final class EvbeToRowView extends BaseRowView implements DataObserver {
	/**
	 * createCell stores cell views here, and bindColumn and refresh read them back.
	 */
	public final ColumnViews viewHolder = new ColumnViews(null);
	/**
	 * These lists are both the field sets passed to registerAll in setData and the columns, in
	 * order, that refresh walks.
	 */
	public final ArrayList<ColumnType> indexColumns = new ArrayList<>();
	public final ArrayList<ColumnType> ledgerColumns = new ArrayList<>();
	/**
	 * These are the objects currently observed; setData unregisters the old ones before replacing
	 * them, so a row listens to at most one entry and one quote.
	 */
	public Transaction ledgerEntry = null;
	public Quote2 indexData = null;

	public EvbeToRowView(Activity activity, ViewGroup parent) {
		super(activity, parent);
		indexColumns.clear();
		indexColumns.add(ColumnType.IndexType);
		ledgerColumns.clear();
		ledgerColumns.add(ColumnType.TradeDate);
		ledgerColumns.add(ColumnType.SettleDate);
		ledgerColumns.add(ColumnType.RefNo);
		ledgerColumns.add(ColumnType.StockCode);
		ledgerColumns.add(ColumnType.TrType);
		ledgerColumns.add(ColumnType.Qty);
		ledgerColumns.add(ColumnType.Description);
		ledgerColumns.add(ColumnType.Deposit);
		ledgerColumns.add(ColumnType.Withdraw);
	}

	@Override
	public final View createCell(int position, CellStyle style) {
		// The base class builds the cell, and the switch only records it in the holder slot whose
		// ordinal matches the style's align value, the same ordinals bindColumn reads; unmatched
		// cells are returned without being recorded.
		View view = super.createCell(position, style);
		switch (style.align.ordinal()) {
		case 371:
			viewHolder.indexIconView = (ImageView) view;
			break;
		case 749:
			viewHolder.withdrawView = (TextView) view;
			break;
		case 748:
			viewHolder.depositView = (TextView) view;
			break;
		case 746:
			viewHolder.trTypeView = (TextView) view;
			break;
		case 510:
			// Description cells are allowed two wrapped lines.
			viewHolder.descriptionView = (TextView) view;
			((TextView) viewHolder.descriptionView).setLines(2);
			((TextView) viewHolder.descriptionView).setSingleLine(false);
			break;
		case 747:
			viewHolder.settleDateView = (TextView) view;
			break;
		case 196:
			viewHolder.tradeDateView = (TextView) view;
			break;
		case 521:
			viewHolder.stockCodeView = (TextView) view;
			break;
		case 756:
			viewHolder.refNoView = (TextView) view;
			break;
		case 528:
			viewHolder.qtyView = (TextView) view;
			break;
		default:
			break;
		}
		return view;
	}

	@Override
	public final void finalize() throws Throwable {
		// Passing nulls unregisters this row from both publishers without scheduling a refresh.
		setData(null, null, false);
		super.finalize();
	}

	@Override
	public final void onLanguageChanged(Language language) {
		// These two columns hold language-dependent text: the type label comes from string
		// resources and the description is chosen by the language setting.
		bindColumn(ColumnType.TrType, ledgerEntry);
		bindColumn(ColumnType.Description, ledgerEntry);
	}

	@Override
	public final void onChanged(ObserverRegistry publisher, ColumnType field) {
		// Only Transaction publishers are rebound per field; quote changes are not handled here
		// and reach the index cell only through refresh.
		if (publisher instanceof Transaction)
			bindColumn(field, (Transaction) publisher);
	}

	@Override
	public final void onThemeChanged(Theme theme) {
		super.onThemeChanged(theme);
		// Deposit and withdraw are drawn with a view style through setChangeText, so they are
		// rebound after the base theme update.
		bindColumn(ColumnType.Deposit, ledgerEntry);
		bindColumn(ColumnType.Withdraw, ledgerEntry);
	}

	@Override
	public final void refresh() {
		// animateUpdates is held false while cells are rebound and set true only after both loops
		// finish.
		animateUpdates = false;
		// With no entry, a placeholder Transaction is bound instead, because bindColumn ignores
		// null and would leave the cells showing their earlier text.
		Transaction entry = ledgerEntry;
		if (entry == null)
			entry = new Transaction("", Long.MIN_VALUE);
		for (ColumnType c : ledgerColumns)
			bindColumn(c, entry);
		animateUpdates = false;
		Quote2 quote = indexData;
		// The quote side works the same way: a placeholder Quote2 lets the index icon be styled
		// even when no quote is set.
		if (quote == null)
			quote = new Quote2("");
		for (ColumnType c : indexColumns) {
			if (c == ColumnType.None)
				continue;
			switch (c.ordinal()) {
			case 371:
				applyStyle((ImageView) viewHolder.indexIconView, ViewStyle.IndexType, quote.indexValue);
				break;
			default:
				break;
			}
		}
		animateUpdates = true;
	}

	/**
	 * The old entry and quote are unregistered before the new ones register, so passing the same
	 * object again just re-registers it. A null argument leaves the row observing nothing on that
	 * side, and a refresh is requested only when update is true.
	 */
	public final void setData(Transaction entry, Quote2 index, boolean update) {
		if (this.ledgerEntry != null)
			this.ledgerEntry.removeListener(this);
		this.ledgerEntry = null;
		if (entry != null) {
			this.ledgerEntry = entry;
			entry.registerAll(this, ledgerColumns);
		}
		if (this.indexData != null)
			this.indexData.removeListener(this);
		this.indexData = null;
		if (index != null) {
			this.indexData = index;
			index.registerAll(this, indexColumns);
		}
		if (update)
			requestRefresh();
	}

	public final void bindColumn(ColumnType field, Transaction entry) {
		// Null entries and the None column are skipped, leaving the cell unchanged.
		if (entry == null || field == ColumnType.None)
			return;
		TextView view;
		String text;
		double value;
		switch (field.ordinal()) {
		case 196:
			boolean valid = entry.valid;
			view = viewHolder.tradeDateView;
			text = valid ? "" : PriceFormatter.formatDate(QuoteField.Date, entry.tradeDate);
			setText(view, text);
			break;
		case 746:
			valid = entry.valid;
			view = viewHolder.trTypeView;
			text = "";
			if (!valid) {
				int res;
				// Type ordinals map many-to-one onto labels: for example, ordinals 1 and 8 both
				// give the deposit label, and ordinals 14 to 19, 26 and 27 all give the
				// entitlement label.
				switch (IntEnums.ordinal(entry.trType)) {
				case 1:
				case 8:
					res = StringRes.LBL_TRANSTYPE_DEPOSIT;
					break;
				case 2:
				case 9:
					res = StringRes.LBL_TRANSTYPE_HOLD;
					break;
				case 3:
				case 10:
					res = StringRes.LBL_TRANSTYPE_RELEASE;
					break;
				case 4:
				case 11:
					res = StringRes.LBL_TRANSTYPE_WITHDRAW;
					break;
				case 5:
					res = StringRes.LBL_TRANSTYPE_INTEREST_ADJ;
					break;
				case 6:
					res = StringRes.LBL_TRANSTYPE_CREDIT_INTEREST;
					break;
				case 7:
					res = StringRes.LBL_TRANSTYPE_DEBIT_INTEREST;
					break;
				case 12:
					res = StringRes.LBL_TRANSTYPE_CIA_DEPOSIT;
					break;
				case 13:
					res = StringRes.LBL_TRANSTYPE_CIA_WITHDRAW;
					break;
				case 14:
				case 15:
				case 16:
				case 17:
				case 18:
				case 19:
				case 26:
				case 27:
					res = StringRes.LBL_TRANSTYPE_ENTITLEMENT;
					break;
				case 20:
					res = StringRes.LBL_TRANSTYPE_RETURN_BORROWING;
					break;
				case 21:
					res = StringRes.LBL_TRANSTYPE_SBL_PENALTY;
					break;
				case 22:
					res = StringRes.LBL_TRANSTYPE_STOCK_BORROW;
					break;
				case 23:
					res = StringRes.LBL_TRANSTYPE_STOCK_RETURN;
					break;
				case 24:
					res = StringRes.LBL_TRANSTYPE_SBL_EXTEND_CONTRACT;
					break;
				case 25:
					res = StringRes.LBL_TRANSTYPE_STOCK_LENDING;
					break;
				case 28:
					res = StringRes.LBL_TRANSTYPE_PREIODICAL_FEE;
					break;
				case 29:
					res = StringRes.LBL_TRANSTYPE_BUY;
					break;
				case 30:
					res = StringRes.LBL_TRANSTYPE_SELL;
					break;
				case 31:
				case 32:
					res = StringRes.LBL_TRANSTYPE_MORTGAGE;
					break;
				default:
					// Integer.MIN_VALUE marks an unmapped type for the check below.
					res = Integer.MIN_VALUE;
					break;
				}
				// Unknown transaction types stay blank
				if (res != Integer.MIN_VALUE)
					text = MarketUtils.getStringRes(res);
			}
			setText(view, text);
			break;
		case 510:
			// The description text is picked by the current language setting, which is why
			// onLanguageChanged rebinds it.
			text = entry.description.getText(settings.language);
			setText((TextView) viewHolder.descriptionView, text);
			break;
		case 747:
			valid = entry.valid;
			view = viewHolder.settleDateView;
			text = valid ? "" : PriceFormatter.formatDate(QuoteField.Date, entry.settleDate);
			setText(view, text);
			break;
		case 521:
			text = entry.stockCode;
			setText(viewHolder.stockCodeView, text);
			break;
		case 756:
			valid = entry.valid;
			view = viewHolder.refNoView;
			text = valid ? "" : entry.code;
			setText(view, text);
			break;
		case 528:
			text = PriceFormatter.format(QuoteField.FormatQty, entry.qty);
			setText(viewHolder.qtyView, text);
			break;
		case 749:
			text = PriceFormatter.format(QuoteField.Withdraw, entry.withdraw);
			value = entry.withdraw;
			// Withdraw and deposit go through setChangeText with StyleDownOnly and pass the raw
			// amount too, so the styling can depend on the value as well as the text.
			setChangeText((TextView) viewHolder.withdrawView, text, ViewStyle.StyleDownOnly, value);
			break;
		case 748:
			text = PriceFormatter.format(QuoteField.Deposit, entry.deposit);
			value = entry.deposit;
			setChangeText((TextView) viewHolder.depositView, text, ViewStyle.StyleDownOnly, value);
			break;
		default:
			break;
		}
	}
}
