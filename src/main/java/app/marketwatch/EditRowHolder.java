/*
 * Binds one row of the watchlist edit table, showing a quote's symbol, exchange label and long
 * name. setItem moves the listener registration to the new Quote2, resets the watched columns to
 * Symbol and LongName, and calls refresh, which runs updateField once for each watched column.
 * Later changes to the quote reach updateField through onChanged. futuresMode has to be set before
 * setItem, because updateField reads it to pick the exchange and the name fallback. onData applies
 * the theme text colors and posts the checkbox image that matches the selected flag.
 */
package app.marketwatch;

import android.support.v4.media.session.g_2;
import android.view.View;
import android.widget.TextView;

import androidx.emoji2.text.DeferredRefreshStep;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.delegate.ColorKey;
import resources.ViewIds;
import app.futures2.ViewHolder;
import app.language.Language;
import app.types.ColumnType;
import app.types.Market2;
import app.types.Theme;
import app.quote2.ViewUpdateTask;
import app.quote3.Quote2;
import app.table2.ThemedTextHolder;
import app.ui2.ObserverRegistry;

import java.util.ArrayList;

public final class EditRowHolder extends ThemedTextHolder {
    public static final int UNSET = 0;

    /**
     * The constructor fills these slots from the row layout: boxView holds the long name,
     * compositeView the symbol, titleView the exchange and loginMiniView the checkbox image.
     */
    public final ViewHolder views = new ViewHolder((Object) null);
    /**
     * Guarded by its own monitor in refresh and setItem, so the list is never cleared while it is
     * being iterated.
     */
    public final ArrayList<ColumnType> columnKeys = new ArrayList<>();
    public Quote2 item = null;

    /**
     * Set by the fragment for the local futures and stock option lists. It forces the Local market
     * label and switches the long-name fallback to holding names.
     */
    public boolean futuresMode = false;
    /**
     * Drives the checkbox image choice in onData and in the fragment's bindRowRange.
     */
    public boolean selected = false;

    public EditRowHolder(View view) {
        super(view);
        this.views.panelView = view.findViewById(ViewIds.viewColor);
        this.views.boxView = view.findViewById(ViewIds.lblName);
        this.views.compositeView = view.findViewById(ViewIds.lblSymbol);
        this.views.titleView = view.findViewById(ViewIds.lblExchg);
        this.views.menuView = view.findViewById(ViewIds.imgDrag);
        this.views.loginMiniView = view.findViewById(ViewIds.imgCheckBox);
    }

    public void refresh() {
        useAnimation = false;
        // With no item bound, a new Quote2 built from an empty code is used, so the labels are
        // still rebound rather than keeping a previous row's text.
        Quote2 quote = (item != null ? item : new Quote2(""));
        synchronized (columnKeys) {
            for (ColumnType columnKey : columnKeys) {
                updateField(columnKey, quote);
            }
        }
        MarketUtils.postToUi(new DeferredRefreshStep(11, this));
    }

    public void setItem(Quote2 newItem) {
        // The old quote is unregistered first, so a reused row stops getting updates meant for the
        // quote it showed before.
        if (item != null) {
            item.removeListener(this);
            item = null;
        }
        if (newItem != null) {
            item = newItem;
            synchronized (columnKeys) {
                // The keys are rebuilt on every bind, so the list always holds exactly Symbol then
                // LongName and registerAll subscribes to only those two.
                if (columnKeys.size() > 0) {
                    columnKeys.clear();
                }
                columnKeys.add(ColumnType.Symbol);
                columnKeys.add(ColumnType.LongName);
            }
            item.registerAll(this, columnKeys);
        }
        // refresh runs even when newItem is null, so setItem(null) from recycleRow rebinds the
        // labels from the blank quote.
        refresh();
    }

    public void updateField(ColumnType key, final Quote2 quote) {
        // A null quote or ColumnType.None leaves the views untouched. Keys other than Symbol and
        // LongName fall through the switch and do nothing.
        if (key == ColumnType.None || quote == null) {
            return;
        }
        switch (key) {
            case Symbol:
                // The symbol text is the code after textStyle's alias lookup, formatted with
                // FormatSymbol. The exchange label comes from the market derived from that same
                // code.
                String symbol = textStyle.resolveAlias(quote.code);
                symbol = PriceFormatter.formatText(QuoteField.FormatSymbol, symbol);
                bindPlainText((TextView) views.compositeView, symbol);
                Market2 exchgMarket = MarketUtils.getMarketType(quote.code);
                if (futuresMode) {
                    exchgMarket = Market2.Local;
                }
                String exchgText = PriceFormatter.marketName(exchgMarket, true);
                bindValue(views.titleView, exchgText, ViewStyle.Exchange, exchgMarket);
                break;
            case LongName:
                String longName = quote.getLongName(defaultStyle.language);
                // When g_2.n accepts the quote's own long name, the name is looked up by code
                // instead: a holding name in futuresMode, otherwise a security name.
                if (g_2.n(longName)) {
                    if (futuresMode) {
                        longName = textStyle.getHoldingName(defaultStyle.language, quote.code);
                    } else {
                        longName = textStyle.getSecurityName(quote.code, defaultStyle.language, true);
                    }
                }
                bindPlainText((TextView) views.boxView, longName);
                break;
        }
    }

    @Override
    public void onChanged(ObserverRegistry observer, ColumnType key) {
        if (observer instanceof Quote2) {
            Quote2 quote = (Quote2) observer;
            // Notifications from any quote other than the currently bound item are ignored, so
            // late updates from a previous item cannot overwrite this row.
            if (quote.equals(item)) {
                updateField(key, quote);
            }
        }
    }

    @Override
    public void onData(final Theme theme) {
        TextView tv;
        tv = (TextView) views.boxView;
        if (tv != null) {
            tv.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
        }
        tv = (TextView) views.compositeView;
        if (tv != null) {
            tv.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB));
        }

        // The enabled or disabled click image follows selected. It is resolved from the current
        // theme and applied by a ViewUpdateTask posted through postToUi.
        int resId = MarketUtils.getThemeResourceId(selected ? ColorKey.IMG_BTN_CLICK_ENABLE_N
                : ColorKey.IMG_BTN_CLICK_DISABLE_N);
        MarketUtils.postToUi(new ViewUpdateTask(this, resId, 1));
    }

    @Override
    public void onAction(Language lang) {
        /* Do nothing */
    }
}
