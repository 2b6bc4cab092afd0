/*
 * Shows two side-by-side scrollable columns of text rows, both rebuilt by reload from the
 * underlyings list and the current selection. Clicking an underlying selects it and rebuilds both
 * columns. Clicking an expiry records it, passes it to the listener's showSeries and dismisses the
 * listener's dialog if it is showing. The underlyings list is locked while it is replaced and
 * while reload walks it.
 */
package panel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.cache.SessionState;
import app.cache.DisplaySettings;
import app.delegate.ColorKey;
import app.model4.FundCfg;
import app.model4.OptionSeries;
import app.model4.QuadKey;
import app.types.Theme;
import options.OptionsFragment;

/**
 * The options screen's series picker, shown in its drop-down dialog: the underlyings on the left,
 * the expiries of the chosen underlying on the right. Picking an expiry shows that series on the
 * listener and closes the dialog. stockMode reads the stock-option funds instead of the
 * derivative ones.
 */
public final class OptionsPanel extends LinearLayout {
	public boolean stockMode = false;
	public OptionsFragment listener = null;
	public final ArrayList<QuadKey> underlyings = new ArrayList<QuadKey>();
	public QuadKey selectedUnderlying = null;
	public OptionSeries selectedSeries = null;
	public final LinearLayout underlyingColumn;
	public final LinearLayout seriesColumn;

	public OptionsPanel(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		underlyingColumn = addColumn(context);
		seriesColumn = addColumn(context);
	}

	private LinearLayout addColumn(Context context) {
		ScrollView scroller = new ScrollView(context);
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(VERTICAL);
		scroller.addView(column);
		// A zero width with weight 1 splits the panel's width evenly between the two scrollers.
		addView(scroller, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return column;
	}

	public final void setUnderlyings(ArrayList<QuadKey> keys) {
		// Same lock that reload takes around its loop, so rows are never built from a
		// half-replaced list.
		synchronized (underlyings) {
			underlyings.clear();
			// A null argument leaves the list empty.
			if (keys != null) underlyings.addAll(keys);
		}
		reload();
	}

	/** Marks the series (and its underlying) as the current choice. */
	public final void setSeries(OptionSeries series) {
		// Does not call reload, so the highlight changes only at the next rebuild.
		selectedSeries = series;
		if (series != null) selectedUnderlying = series.underlying;
	}

	public final FundCfg findFund(QuadKey key) {
		SessionState state = SessionState.getInstance();
		// The false flag is passed unchanged to both lookups; stockMode alone decides which fund
		// set is searched.
		return stockMode ? state.findExtraFundCfg(key, false) : state.findFundCfg(key, false);
	}

	/** Rebuilds both columns from the underlyings and the chosen underlying's visible series. */
	public final void reload() {
		final Context context = getContext();
		underlyingColumn.removeAllViews();
		seriesColumn.removeAllViews();
		// With nothing chosen the first underlying becomes the choice, e.g. keys [A, B] highlight
		// A and list A's expiries.
		if (selectedUnderlying == null && underlyings.size() > 0) selectedUnderlying = underlyings.get(0);
		synchronized (underlyings) {
			for (final QuadKey key : underlyings) {
				FundCfg fund = findFund(key);
				// "--" marks an underlying that has no fund config.
				String name = fund != null ? fund.name.getText(DisplaySettings.getInstance().language) : "--";
				// Keys are compared with equals, while series rows are matched by identity below.
				TextView row = addRow(context, underlyingColumn, name, key.equals(selectedUnderlying));
				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						selectedUnderlying = key;
						reload();
					}
				});
			}
		}
		FundCfg fund = selectedUnderlying != null ? findFund(selectedUnderlying) : null;
		// Without a fund for the chosen underlying the expiry column stays empty.
		if (fund == null) return;
		for (Object item : fund.series) {
			final OptionSeries series = (OptionSeries) item;
			// Hidden series get no row.
			if (series.hidden) continue;
			TextView row = addRow(context, seriesColumn, PriceFormatter.formatDate(QuoteField.YearMth, series.expiry),
				series == selectedSeries);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					selectedSeries = series;
					OptionsFragment target = listener;
					// Without a listener the click only records the series.
					if (target == null) return;
					target.showSeries(series);
					if (target.dialog != null && target.dialog.isShowing()) target.dialog.dismiss();
				}
			});
		}
	}

	private TextView addRow(Context context, LinearLayout column, String text, boolean selected) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// Row height comes from the app's size setting; the padding is in raw pixels.
		row.setMinimumHeight(MarketUtils.getSettingIndex(35));
		row.setPadding(10, 0, 10, 0);
		row.setTextColor(MarketUtils.getThemeColor(selected ? ColorKey.FGCOLOR_MENU_TOP_H : ColorKey.FGCOLOR_TEXT_VAL));
		column.addView(row);
		return row;
	}

	/** Names follow the current language. */
	public final void refreshText() {
		reload();
	}

	public final void applyTheme(Theme theme) {
		setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
		reload();
	}
}
