package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import app.api.ColorStyler;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.cache.DisplaySettings;
import app.delegate.ColorKey;
import app.quote3.Quote2;
import app.types.ColumnType;
import app.types.Theme;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;

/**
 * Box with one quote (mostly an index): its name on top, the price below, and the change with the
 * percent change at the bottom, coloured by the direction of the change. The box follows the
 * quote's changes once it is bound with setDataContext.
 */
public class UCPriceBoxView extends LinearLayout implements DataObserver {

	public Quote2 dataContext = null;
	/** Off until the first values are shown, so the first fill does not flash. */
	public boolean animateText = false;

	public final TextView nameView;
	public final TextView priceView;
	public final TextView changeView;
	public final ArrayList<ColumnType> fields = new ArrayList<>();

	public UCPriceBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		nameView = addText(context, 12);
		priceView = addText(context, 16);
		changeView = addText(context, 12);
		fields.add(ColumnType.LongName);
		fields.add(ColumnType.Nominal);
		fields.add(ColumnType.NetChg);
		fields.add(ColumnType.PctChg);
	}

	private TextView addText(Context context, int sizeSp) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine(true);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return view;
	}

	/** The old quote stops feeding the box before the new one is registered. Null blanks it. */
	public final void setDataContext(Quote2 quote) {
		if (dataContext != null) {
			dataContext.removeListener(this);
		}
		dataContext = quote;
		if (dataContext != null) {
			dataContext.registerAll(this, fields);
		}
		refreshText();
	}

	@Override
	public final void onChanged(ObserverRegistry source, ColumnType type) {
		if (source == dataContext) {
			refreshText();
		}
	}

	/** Shows the name again in the current language. */
	public final void reloadLabels() {
		refreshText();
	}

	/** Writes the name, price and change of the bound quote; blank without one. */
	public final void refreshText() {
		final Quote2 quote = dataContext;
		final String name, price, change;
		final double netChg;
		if (quote == null) {
			name = "";
			price = "";
			change = "";
			netChg = Double.NaN;
		} else {
			String longName = quote.getLongName(DisplaySettings.getInstance().language);
			name = android.support.v4.media.session.g_2.n(longName) ? PriceFormatter.formatText(QuoteField.FormatIndexRic, quote.code) : longName;
			price = PriceFormatter.format(QuoteField.FormatIndexNominal, quote.nominal);
			change = String.format(Locale.US, "%s (%s)", PriceFormatter.format(QuoteField.IndexNChg, quote.netChg), PriceFormatter.format(QuoteField.PctChg, quote.pctChg));
			netChg = quote.netChg;
		}
		final boolean animate = animateText;
		post(new Runnable() {
			@Override
			public void run() {
				nameView.setText(name);
				priceView.setText(price);
				changeView.setText(change);
				ColorStyler.applyStyleToView(priceView, ViewStyle.StyleUpDown, netChg, animate);
				ColorStyler.applyStyleToView(changeView, ViewStyle.StyleUpDown, netChg, animate);
			}
		});
	}

	/** Caption colour of the new theme; the price colours follow the change. */
	public final void applyTheme(Theme theme) {
		nameView.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP));
		refreshText();
	}
}
