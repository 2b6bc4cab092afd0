package stocksearch;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import table.scroll.BaseRowView;

import app.api.MarketUtils;
import app.types.Theme;
import app.delegate.ColorKey;
import app.language.Language;
import app.model3.Security;
import app.quote2.DetailViewHolder;
import app.stocksearch.RowColorUpdater;
import app.search.TextMatch;
import ui.compat.InstanceFilter;

/**
 * View holder for rows in search result sections.
 */
public final class StockSearchRowHolder extends BaseRowView {
	public final DetailViewHolder rowViews = new DetailViewHolder((InstanceFilter) null);
	public Activity activity = null;
	public Language language = Language.English;
	/**
	 * Holds an item that is going to be displayed in cell.
	 */
	public Security item = null;
	public int position = -1;
	public int subPosition = -1;
	/**
	 * Filter text whose matches are highlighted in the row.
	 */
	public String filterText = null;
	public StockSearchAdapter adapter;

	/**
	 * Constructor for search result sections.
	 *
	 * @param activity The activity.
	 * @param parent The parent view.
	 */
	public StockSearchRowHolder(Activity activity, ViewGroup parent) {
		super(activity, parent);
	}

	/**
	 * Return the root view of the row.
	 *
	 * @return The outer view.
	 */
	@Override
    public final View getView() {
		// This is the inflated row cell that getRowView stores in iconView.
		return (ViewGroup) rowViews.iconView;
	}

	/**
	 * Update value of text label that displays stock symbol and its name.
	 */
	@Override
	public final void refresh() {
		// Without an activity there is nowhere to post the update, so nothing is drawn.
		if (activity == null) return;
		// A null item is shown as an empty Security so the text can still be built.
		Security item = this.item == null ? new Security(null) : this.item;
		SpannableString name = new SpannableString(item.longName.getText(language));
		SpannableString symbol = new SpannableString(MarketUtils.formatSymbol(item.symbol, 2));

		if (!android.support.v4.media.session.g_2.n(filterText)) {
			TextMatch match = item.findMatch(item.symbol, filterText);

			if (match != null && match.isFound()) {
				// Matched ranges are coloured red. Exclusive bounds keep text added at either edge
				// from taking the colour.
				symbol.setSpan(new ForegroundColorSpan(Color.RED), match.start, match.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			match = item.findMatchIn(language, filterText);

			if (match.isFound()) {
				name.setSpan(new ForegroundColorSpan(Color.RED), match.start, match.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		// Views are only touched on the UI thread. The symbol goes to titleText and the name to
		// subtitleText.
		MarketUtils.postToActivity(new UiUpdateTask(this, symbol, name, 0), activity);
	}

	@Override
	public final void invalidateRow() {
		invalidated = true;
	}

	/**
	 * Called when language of the application changes.
	 *
	 * @param language The new language.
	 */
	@Override
	public final void onLanguageChanged(Language language) {
		// Stored before the redraw so the name is taken in the new language.
		this.language = language;

		refresh();
	}

	/**
	 * Called when theme of the application changes.
	 *
	 * @param theme The key of theme.
	 */
	@Override
	public final void onThemeChanged(Theme theme) {
		// Colours come from the current theme through MarketUtils, so the theme argument is not
		// read.
		int code = ColorKey.FGCOLOR_TEXT_CAP;
		int secondaryColor = MarketUtils.getThemeColor(code);
		code = ColorKey.FGCOLOR_TEXT_VAL;
		int primaryColor = MarketUtils.getThemeColor(code);
		code = ColorKey.BGCOLOR_PANEL_SEP;
		int backgroundColor = MarketUtils.getThemeColor(code);

		// Arguments are passed as background, secondary, then primary colour.
		MarketUtils.postToActivity(new RowColorUpdater(this, backgroundColor, secondaryColor, primaryColor, 1), activity);
	}
}
