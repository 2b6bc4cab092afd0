/*
 * Draws one index quote as a table row and keeps it current by listening to the bound Quote2. The
 * constructor fixes the column list; createCell files each created cell into a ViewHolder slot,
 * and updateField formats a quote field into its slot, both keyed by the same ordinal values.
 * setQuote registers the row for every listed column, so onChanged redraws only the field that
 * changed, while refresh, language and theme changes redraw groups of fields with animation turned
 * off. Nominal, change and percent-change text is built here and written on the UI thread by a
 * NominalUpdater.
 */
package app.index2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.language.Language;
import app.quote3.Quote2;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import table.scroll.BaseRowView;
import table.scroll.CellStyle;
import app.types.ColumnType;
import app.types.Theme;

import java.util.ArrayList;

public final class IndexRow
extends BaseRowView
implements DataObserver {
	public final ViewHolder views;
	/**
	 * The order here is the order refresh redraws fields, and the same list is passed to
	 * registerAll so the row hears about exactly these columns.
	 */
	public final ArrayList columns;
	/**
	 * The quote this row is registered on; setQuote must be used to change it so the old listener
	 * is removed.
	 */
	public Quote2 quote;

	public IndexRow(Activity activity, ViewGroup parent) {
		super(activity, parent);
		this.views = new ViewHolder();
		this.columns = new ArrayList();
		// On this device type the row is fixed to 40 high with a single line.
		if (settings.deviceType == 3) {
			this.rowHeight = 40;
			this.lineCount = 1;
		}
		this.columns.clear();
		this.columns.add(ColumnType.LongName);
        this.columns.add(ColumnType.Nominal);
        this.columns.add(ColumnType.PrevClose);
        this.columns.add(ColumnType.AFEFundFlow);
        this.columns.add(ColumnType.Value);
        this.columns.add(ColumnType.TradeDate);
	}

	@Override
	public final View createCell(int position, CellStyle style) {
		// The slot is chosen by the ordinal of style.align; a value matching no case still returns
		// the cell but keeps no reference to it.
		View v = super.createCell(position, style);
		// Cell views are matched by the column's ordinal
		switch (style.align.ordinal()) {
		case 189:
			this.views.longNameView = (TextView) v;
			break;
		case 196:
			this.views.tradeDateView = (TextView) v;
			break;
		case 224:
			this.views.nominalView = (TextView) v;
			break;
		case 252:
			this.views.source = (TextView) v;
			break;
		case 378:
			this.views.fundFlowView = (TextView) v;
			break;
		case 227:
			this.views.changeView = (TextView) v;
			break;
		case 228:
			this.views.pctView = (TextView) v;
			break;
		}
		return v;
	}

	@Override
	public final void finalize() throws Throwable {
		// Unregisters from the quote when the row is collected.
		this.setQuote(null, false);
		super.finalize();
	}

	@Override
	public final void refresh() {
		// Animation is off during the full redraw so every field is set without update effects; an
		// unbound row draws an empty Quote2 so its cells show blank values.
		this.animateUpdates = false;
		Quote2 quote;
		if ((quote = this.quote) == null) {
			quote = new Quote2("");
		}
		for (Object object : this.columns) {
			ColumnType ct = (ColumnType) object;
			this.updateField(ct, quote);
		}
		this.animateUpdates = true;
	}

	@Override
	public final void onLanguageChanged(Language lang) {
		// Only the long name depends on language; a null quote is ignored by updateField.
		this.updateField(ColumnType.LongName, this.quote);
	}

	@Override
	public final void onChanged(ObserverRegistry observer, ColumnType field) {
		if (observer instanceof Quote2) {
			final Quote2 quote = (Quote2) observer;
			// Ignores notifications from any quote other than the one currently bound.
			if (quote.equals(this.quote)) {
				this.updateField(field, quote);
			}
		}
	}

	@Override
	public final void onThemeChanged(Theme theme) {
		super.onThemeChanged(theme);
		// views is assigned after the superclass constructor runs, so a call reaching here before
		// that point returns after the base handling.
		if (this.views == null) {
			return;
		}
		this.animateUpdates = false;
		this.updateField(ColumnType.Nominal, this.quote);
		this.updateField(ColumnType.AFEFundFlow, this.quote);
		this.updateField(ColumnType.Volume, this.quote);
		this.updateField(ColumnType.Value, this.quote);
		this.animateUpdates = true;
	}

	public final void updateField(ColumnType align, Quote2 quote) {
		// Nothing is drawn without a quote or for the None column.
		if (quote == null) {
			return;
		}
		if (align == ColumnType.None) {
			return;
		}
		String text = null;
		// Fields are matched by the column's ordinal
		switch (align.ordinal()) {
		case 189:
			text = quote.longName.getText(settings.language);
			this.setText(this.views.longNameView, text);
			break;
		// Both ordinals format nominal, net change and percent change together and hand them to a
		// NominalUpdater on the UI thread, so the three cells are written in one pass.
		case 224: case 225:
			final Double prevClose = quote.prevClose;
			final Double trdNomChg = quote.netChg;
			String nominalCurr = PriceFormatter.format(QuoteField.FormatIndexNominal, quote.nominal);
			final String trdNomChgStr = PriceFormatter.format(QuoteField.IndexNChg, quote.netChg);
			final String trdPrcChgStr = PriceFormatter.format(QuoteField.PctChg, quote.pctChg);
			final NominalUpdater updater = new NominalUpdater(this, nominalCurr, prevClose, trdNomChgStr, trdNomChg, trdPrcChgStr);
			this.activity.runOnUiThread(updater);
			break;
		case 196:
			text = PriceFormatter.formatDate(QuoteField.TradeDate, quote.tradeDate);
			this.setText((TextView) this.views.tradeDateView, text);
			break;
		case 378:
			text = PriceFormatter.format(QuoteField.FormatAFEFF, quote.afeFundFlow);
			this.setChangeText(this.views.fundFlowView, text, ViewStyle.StyleUpDown, quote.afeFundFlow);
			break;
		case 252:
			text = PriceFormatter.format(QuoteField.Turnover, quote.value);
			// The value cell is the one createCell stored in views.source.
			this.setValueText((TextView) this.views.source, text, ViewStyle.StyleVal, true);
			break;
		}
	}

	public final void setQuote(Quote2 quote, boolean refresh) {
		// The old quote is unregistered before the new one is registered, so a row never listens
		// to two quotes; passing null leaves it unbound.
		if (this.quote != null) {
			this.quote.removeListener(this);
			this.quote = null;
		}
		if (quote != null) {
			this.quote = quote;
			this.quote.registerAll(this, this.columns);
		}
		if (refresh) {
			this.requestRefresh();
		}
	}

}
