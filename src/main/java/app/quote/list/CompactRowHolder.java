/*
 * Header row for a quote list that shows three column labels (name, price and one selectable
 * column) and themes them. The constructor finds the child views by id and gives the mode button a
 * ClickAction with code 12 and this holder. onAction, which receives a Language, relabels through
 * refreshLabels, and onData, which receives a Theme, recolours text, separator and row background.
 * Set field and displayMode before refreshLabels runs, because they decide the third label and
 * whether the price label shows.
 */
package app.quote.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import resources.ViewIds;
import app.language.Language;
import app.delegate.ClickAction;
import app.table2.ThemedTextHolder;

import app.types.ColumnType;
import app.types.Theme;

public final class CompactRowHolder extends ThemedTextHolder {
    public final RowViews views;
    public static final int DEFAULT_FLAGS = 0;
    public ColumnType field;
    public boolean compact;
    public int displayMode;

    public CompactRowHolder(View itemView) {
        super(itemView);
        // RowViews constructors ignore their argument, so every view reference starts null until
        // the lookups below assign it.
        views = new RowViews(0);
        field = ColumnType.None;
        // DEFAULT_FLAGS is 0, so a new holder starts with compact false and displayMode 0, which
        // keeps the price label visible.
        compact = DEFAULT_FLAGS != 0;
        displayMode = DEFAULT_FLAGS;
        //Set references
        views.nameView = (TextView) itemView.findViewById(ViewIds.txt_Name);
        views.priceView = (TextView) itemView.findViewById(ViewIds.txt_Price);
        views.otherView = (TextView) itemView.findViewById(ViewIds.txt_Other);
        views.separatorView = itemView.findViewById(ViewIds.viewSep);
        views.modeButton = (ImageButton) itemView.findViewById(ViewIds.btnMode);
        // Layouts without a mode button return null here; the check skips wiring in that case
        // instead of throwing.
        if (views.modeButton != null)
            views.modeButton.setOnClickListener(new ClickAction(12, this));
    }

    /**
     * None and any column not listed below (Symbol, for example) give an empty string. Value maps
     * to the LBL_TOVER resource, not to a resource named after Value.
     */
    public final String labelFor(ColumnType column) {
        if (column == ColumnType.None)
            return "";
        String value;
        switch (column) {
            case NetChg:
                value = MarketUtils.getStringRes(StringRes.LBL_NETCHG);
                break;
            case Nominal:
                value = MarketUtils.getStringRes(StringRes.LBL_NOMINAL);
                break;
            case OpenInterest:
                value = MarketUtils.getStringRes(StringRes.LBL_OI);
                break;
            case PctChg:
                value = MarketUtils.getStringRes(StringRes.LBL_PCTCHG);
                break;
            case Price:
                value = MarketUtils.getStringRes(StringRes.LBL_PRICE);
                break;
            case Value:
                value = MarketUtils.getStringRes(StringRes.LBL_TOVER);
                break;
            case LongName:
                value = MarketUtils.getStringRes(StringRes.LBL_NAME);
                break;
            case Volume:
                value = MarketUtils.getStringRes(StringRes.LBL_VOLUME);
                break;
            default:
                value = null;
                break;
        }
        // Replaces a null from the default branch or from getStringRes with an empty string, so
        // callers always get non-null text.
        return value != null ? value : "";
    }

    public final void refreshLabels() {
        //Set Labels
        RowViews rowV = views;
        // displayMode 2 hides the price label with GONE, so it takes no space; any other mode
        // shows it.
        if (rowV.priceView != null)
            rowV.priceView.setVisibility(displayMode == 2 ? View.GONE : View.VISIBLE);
        bindPlainText(rowV.nameView, labelFor(ColumnType.LongName));
        bindPlainText((TextView) rowV.priceView, labelFor(ColumnType.Price));
        // The third label follows field, so with field None it is cleared to an empty string.
        bindPlainText((TextView) rowV.otherView, labelFor(field));
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void onAction(Language lang) {
        //Refresh field labels
        refreshLabels();
    }

    @Override
    public final void onData(Theme theme) {
        //Set font colors
        int fontColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
        RowViews rowV = views;
        //Set colors directly
        if (rowV.nameView != null)
            rowV.nameView.setTextColor(fontColor);
        if (rowV.priceView != null)
            ((TextView) rowV.priceView).setTextColor(fontColor);
        if (rowV.otherView != null)
            ((TextView) rowV.otherView).setTextColor(fontColor);
        if (rowV.separatorView != null)
            rowV.separatorView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
        // The row background is BGCOLOR_HEADER_TOP when enabledGlobally is true and
        // BGCOLOR_APPLICATION otherwise.
        if (itemView != null)
            itemView.setBackgroundColor(MarketUtils.getThemeColor(
                    enabledGlobally ? ColorKey.BGCOLOR_HEADER_TOP : ColorKey.BGCOLOR_APPLICATION));
    }
}
