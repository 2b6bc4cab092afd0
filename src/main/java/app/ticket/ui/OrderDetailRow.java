/*
 * Binds one title/value row of an order ticket in one of two modes. bindTicket stores the
 * TradeUpdate. In summary mode it shows the charges entry at the row's childIndex. Otherwise, or
 * when that index is past the end of the list, it picks a label and a formatted field from the
 * ticket by the side's ordinal. onData colors both texts with one theme color, and the public
 * useContracts flag changes several labels.
 */
package app.ticket.ui;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.cache.DisplaySettings;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import resources.ViewIds;
import app.language.Language;
import app.types.ColumnType;
import app.types.Theme;
import app.order.TradeUpdate;
import app.table2.ThemedTextHolder;
import app.trade3.TradeSummary;
import app.ui2.ObserverRegistry;
import app.util.DateUtils;

public final class OrderDetailRow extends ThemedTextHolder {

	/**
	 * The constructor fills titleView and valueView; onData and bindTicket read them.
	 */
	public final TitleValueViews views = new TitleValueViews(0);
	public TradeUpdate ticket;
	/**
	 * Read only in bindTicket, where it picks the contracts quantity title, allows the (T+1)
	 * validity suffix, and takes the order-type label from PriceFormatter instead of textStyle.
	 */
	public boolean useContracts;
	
	@Override
	public final void onChanged(ObserverRegistry observer, ColumnType column) {
	}

	public OrderDetailRow(View view) {
		super(view);
		this.ticket = null;
		this.useContracts = false;

		views.titleView = (TextView)view.findViewById(ViewIds.lbl_Title);
		views.valueView = (TextView)view.findViewById(ViewIds.lbl_Value);
	}
	
	@Override
	public final void onData(Theme theme) {
		int colorR = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
		final TitleValueViews views = this.views;
		final TextView valueView = views.valueView;
		if (valueView != null)
			valueView.setTextColor(colorR);
		final TextView titleView = views.titleView;
		if (titleView != null)
			titleView.setTextColor(colorR);
	}

	@Override
	public final void onAction(Language language) {
	}

	public final void bindTicket(ColumnType side, TradeUpdate value, boolean summary) {
		final TradeUpdate prev = this.ticket;
		String l = null;
		// Cleared before the check below, so a null value leaves no ticket and binds no text at
		// all.
		if (prev != null)
			this.ticket = null;
		if (value instanceof TradeUpdate && value != null) {
			this.ticket = value;
			final String empty = "";
			final DisplaySettings cfg = ThemedTextHolder.defaultStyle;
			final TitleValueViews views = this.views;
			if (summary) {
				final ArrayList summaries = value.charges;
				// Summary mode needs a charges list longer than this row's childIndex; with a list
				// of 3, rows 0 to 2 render a summary and return, while row 3 falls through to the
				// detail branch.
				if (summaries != null && this.childIndex < summaries.size()) {
					// we render for the order summary item...
					final TradeSummary summary16 = this.ticket.charges
						.get(this.childIndex);
					if (summary16 != null)
						l = summary16.note.getText(cfg.language);
					// If the summary exists and g_2.n holds for the note, summaryCount's string
					// resource becomes the title.
					final String title = summary16 != null && android.support.v4.media.session.g_2.n(l)
						? MarketUtils.getStringRes(summary16.summaryCount) : l;
					// A null entry yields an empty value, while its title stays null.
					final String text = summary16 != null? PriceFormatter.format(
						QuoteField.TicketCharges, Double.valueOf(summary16.summaryValue)): empty;
					bindPlainText(views.titleView, title);
					bindPlainText(views.valueView, text);
					return;
				}
			}
			final TradeUpdate ticket16 = this.ticket;
			// Detail text needs a side other than None; with None, nothing is bound and the views
			// keep their earlier text.
			if (ticket16 != null && side != ColumnType.None) {
				// we render for the order detail item...
				String r;
				// Cases match enum ordinals; an ordinal outside them binds a null title and a null
				// value.
				switch (side.ordinal()) {
				case 765: {
					l = MarketUtils.getStringRes(StringRes.LBL_AMOUNT);
					final QuoteField field = QuoteField.TicketAmount;
					final double value20 = ticket16.amount;
					r = PriceFormatter.format(field, value20);
					break;
				}
				case 528: {
					l = MarketUtils.getStringRes(this.useContracts? StringRes.LBL_NUM_OF_CONTRACT
						: StringRes.LBL_QTY);
					final QuoteField field = QuoteField.FormatQty;
					final Number value21 = ticket16.quantity;
					r = PriceFormatter.format(field, value21);
					break;
				}
				// Both ordinals render validity. A ticket valid today shows the LBL_TODAY string,
				// and any other date goes through formatDate. The (T+1) suffix is appended only
				// when useContracts and tPlusOne are both true, so such a ticket valid today shows
				// the today string followed by (T+1).
				case 498:
				case 870: {
					final int resource16 = StringRes.LBL_VALIDITY;
					l = MarketUtils.getStringRes(resource16);
					final String tp1 = DateUtils.isToday(ticket16.validity)? MarketUtils
						.getStringRes(StringRes.LBL_TODAY): PriceFormatter.formatDate(
						QuoteField.Date, ticket16.validity);
					final String tp0 = this.useContracts && ticket16.tPlusOne? "(T+1)"
						: empty;
					r = String.format(Locale.US, "%s%s", tp1, tp0);
					break;
				}
				case 522: {
					final String ot = ticket16.orderType;
					l = MarketUtils.getStringRes(StringRes.LBL_ORDER_TYPE);
					// Contracts tickets format the order type through PriceFormatter; others use
					// the shared textStyle in the display language.
					if (this.useContracts)
						r = PriceFormatter.orderTypeLabel(ot);
					else
						r = ThemedTextHolder.textStyle.getLabel(cfg.language,
							ot);
					// When g_2.n holds for the label, the LBL_OT_LO string replaces it.
					if (android.support.v4.media.session.g_2.n(r))
						r = MarketUtils.getStringRes(StringRes.LBL_OT_LO);
					break;
				}
				case 187: {
					// The title carries the currency in brackets. The value becomes the
					// market-price label when orderType is not a valid code.
					l = String.format(Locale.US, "%s (%s)", MarketUtils
						.getStringRes(StringRes.LBL_PRICE), ticket16.currency);
					if (!MarketUtils.isValidCode(ticket16.orderType))
						r = MarketUtils.getStringRes(StringRes.LBL_MARKET_PRICE);
					else
						r = PriceFormatter.format(QuoteField.Price,
							this.ticket.price);
					break;
				}
				case 823: {
					l = MarketUtils.getStringRes(StringRes.LBL_TRIGGER_PRICE);
					final QuoteField field = QuoteField.Price;
					final double value22 = ticket16.triggerPrice;
					r = PriceFormatter.format(field, value22);
					break;
				}
				case 827: {
					l = MarketUtils.getStringRes(StringRes.LBL_LOWER_LIMIT);
					final QuoteField field = QuoteField.Price;
					final double value23 = ticket16.lowerLimit;
					r = PriceFormatter.format(field, value23);
					break;
				}
				case 825: {
					l = MarketUtils.getStringRes(StringRes.LBL_STOP_GAIN);
					final QuoteField field = QuoteField.Price;
					final double value24 = ticket16.price;
					r = PriceFormatter.format(field, value24);
					break;
				}
				case 826: {
					l = MarketUtils.getStringRes(StringRes.LBL_STOP_LOSS);
					final QuoteField field = QuoteField.Price;
					final double value25 = ticket16.stopLoss;
					r = PriceFormatter.format(field, value25);
					break;
				}
				case 824: {
					l = MarketUtils.getStringRes(StringRes.LBL_INITIAL_LOWER_LIMIT);
					final QuoteField field = QuoteField.Price;
					final double value26 = ticket16.initialLowerLimit;
					r = PriceFormatter.format(field, value26);
					break;
				}
				default:
					r = null;
					break;
				}
				final TextView valueLabel16 = views.valueView;
				final TextView titleLabel16 = views.titleView;
				bindPlainText(titleLabel16, l);
				bindPlainText(valueLabel16, r);
			}
		}
	}
}
