/*
 * Binds one index quote row to a Quote2 and redraws its labels as quote fields change. bind swaps
 * the observed quote, rebuilds the fixed column list and the group-specific list, registers for
 * every column and then runs refreshAll, which pushes each column through updateColumn. Later
 * per-column notifications arrive in onChanged and take the same updateColumn path. The other
 * label shows either a change figure or the text of primaryColumn, which updateGroupColumns keeps
 * within the current group's columns.
 */
package app.index;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;

import app.table2.ThemedTextHolder;

import java.util.ArrayList;
import java.util.Iterator;

import app.delegate.ColorKey;
import resources.ViewIds;

import app.ui2.ObserverRegistry;

import app.quote3.Quote2;

import app.types.ColumnType;

import app.language.Language;

import app.types.Theme;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;

import app.ui.actions.ActionClickListener;

import app.g2ff.TaskRunnable;

public final class StockRowHolder extends ThemedTextHolder {
    public final RowViews views = new RowViews(0);
    public Quote2 quote;
    public IndexGroup indexGroup;
    /**
     * Fixed list of ColumnType values this row registers for; every read and write is guarded by
     * its own monitor.
     */
    public final ArrayList columns;
    /**
     * Columns the current indexGroup allows as primaryColumn, in order; rebuilt by
     * updateGroupColumns under its own monitor.
     */
    public final ArrayList groupColumns;
    public static final int DEFAULT_FLAG = 0;
    /**
     * Column whose formatted text goes into the other label; kept a member of groupColumns, or
     * None when the group has no columns.
     */
    public ColumnType primaryColumn;

    public StockRowHolder(View item) {
        super(item);
        primaryColumn = ColumnType.None;
        indexGroup = IndexGroup.None;
        columns = new ArrayList();
        groupColumns = new ArrayList();
        views.button = (CustButton) item.findViewById(ViewIds.btn_Other);
        views.nameLabel = (TextView) item.findViewById(ViewIds.lbl_Name);
        views.otherLabel = (TextView) item.findViewById(ViewIds.lbl_Other);
        views.priceLabel = (TextView) item.findViewById(ViewIds.lbl_Price);
        views.separator = item.findViewById(ViewIds.viewSep);
        final CustButton lButton = (CustButton) views.button;

        if (lButton != null) {
            final ActionClickListener lOnClickListener = new ActionClickListener(9, this);
            lButton.setOnClickListener(lOnClickListener);
        }

        // Both lists are filled here so refreshAll and updateColumn can run before the first bind.
        this.buildColumns();
        this.updateGroupColumns();
    }

    public final void updateGroupColumns() {
        synchronized (groupColumns) {
            if (groupColumns.size() > 0) {
                groupColumns.clear();
            }

            // None has no case, so it leaves groupColumns empty.
            switch (indexGroup) {
                case HSI_Industry:
                    groupColumns.add(ColumnType.Value);
                    break;
                case WORLD_INDEX_DELAY:
                case WORLD_INDEX_LTD:
                    groupColumns.add(ColumnType.NetChg);
                    groupColumns.add(ColumnType.PctChg);
                    groupColumns.add(ColumnType.TradeDate);
                    break;
                case LOCAL_INDEX:
                    groupColumns.add(ColumnType.AFEFundFlow);
                    groupColumns.add(ColumnType.NetChg);
                    groupColumns.add(ColumnType.PctChg);
                    groupColumns.add(ColumnType.Value);
                    groupColumns.add(ColumnType.TradeDate);
                    break;
            }

            // A primary column still in the new group is kept; otherwise the first group column is
            // taken. Example: moving from LOCAL_INDEX with primary Value to WORLD_INDEX_DELAY
            // gives [NetChg, PctChg, TradeDate], which lacks Value, so primary becomes NetChg; an
            // empty group yields None.
            if (primaryColumn == ColumnType.None || !groupColumns.contains(primaryColumn)) {
                primaryColumn = (groupColumns.size() > 0) ? (ColumnType) groupColumns.get(0) : ColumnType.None;
            }

        }
    }

    /**
     * Always yields the same eight columns; clearing first means repeated calls do not duplicate
     * entries.
     */
    public final void buildColumns() {
        synchronized (columns) {
            if (columns.size() > 0) {
                columns.clear();
            }

            columns.add(ColumnType.Symbol);
            columns.add(ColumnType.LongName);
            columns.add(ColumnType.Nominal);
            columns.add(ColumnType.PctChg);
            columns.add(ColumnType.NetChg);
            columns.add(ColumnType.TradeDate);
            columns.add(ColumnType.Value);
            columns.add(ColumnType.AFEFundFlow);
        }

    }

    public final void bind(Quote2 q, IndexGroup indexGroup) {
        // The previous quote is unregistered before a new one is stored, so notifications from it
        // stop before the new quote registers.
        ObserverRegistry lRegistry = this.quote;
        if (lRegistry != null) {
            lRegistry.removeListener(this);
            this.quote = null;
        }

        // The group is stored even for a null quote, but groupColumns and primaryColumn are only
        // recomputed when a quote is given.
        this.indexGroup = indexGroup;
        if (q != null) {
            this.quote = q;
            buildColumns();
            updateGroupColumns();
            this.quote.registerAll(this, columns);
        }

        this.refreshAll();
    }

    public final void updateColumn(ColumnType changedColumn, Quote2 quote) {
        if (quote != null && changedColumn != ColumnType.None) {
            ViewStyle lStyle = ViewStyle.StyleUpDown;
            // Cases are ColumnType ordinals.
            switch (changedColumn.ordinal()) {
                case 224:
                    this.bindValueAnimated((TextView) views.priceLabel, PriceFormatter.format(QuoteField.FormatIndexNominal, quote.nominal), lStyle, quote.pctChg, true);
                    break;

                case 185:
                    this.bindPlainText((TextView) views.nameLabel, quote.getLongName(defaultStyle.language));
                    break;

                case 228:
                    if (!enabledGlobally) {
                        lStyle = ViewStyle.PctChg;
                        this.bindNumber((TextView) views.otherLabel, lStyle, quote.pctChg, false);
                        // After the other label is bound, the same quote is pushed through
                        // updateColumn again for the Nominal column.
                        this.updateColumn(ColumnType.Nominal, quote);
                    }
                    break;

                case 378:
                    // Fund flow is written to the price label only for HSI_Industry rows.
                    if (indexGroup == IndexGroup.HSI_Industry) {
                        this.bindValueAnimated((TextView) views.priceLabel, PriceFormatter.format(QuoteField.FormatAFEFF, quote.afeFundFlow), lStyle, quote.afeFundFlow, true);
                        if (!enabledGlobally) {
                            this.bindNumber((TextView) views.otherLabel, ViewStyle.PctChg, quote.afeFundFlow, false);
                        }
                    }
                    break;
            }

            // Second step: only the primary column writes formatted text into the other label, its
            // ordinal picking the field and formatter, and an unmatched ordinal writes an empty
            // string. For ordinal 228 outside enabledGlobally mode this runs after the bindNumber
            // call above, so the plain text is the last value written.
            if (changedColumn == primaryColumn) {
                String text;

                switch (changedColumn.ordinal()) {
                    case 196:
                        text = PriceFormatter.formatDate(QuoteField.TradeDate, quote.tradeDate);
                        break;
                    case 252:
                        text = PriceFormatter.format(QuoteField.Turnover, quote.value);
                        break;
                    case 227:
                        text = PriceFormatter.format(QuoteField.IndexNChg, quote.netChg);
                        break;
                    case 228:
                        text = PriceFormatter.format(QuoteField.PctChg, quote.pctChg);
                        break;

                    case 378:
                        text = PriceFormatter.format(QuoteField.FormatAFEFF, quote.afeFundFlow);
                        break;

                    default:
                        text = "";
                }

                this.bindPlainText((TextView) views.otherLabel, text);
            }
        }
    }

    public final void refreshAll() {
        this.useAnimation = false;
        Quote2 lQuote2;
        if (quote != null) {
            lQuote2 = quote;
        } else {
            String symbol = "";
            lQuote2 = new Quote2(symbol);
        }

        // Iteration holds the same monitor as buildColumns, so another thread cannot clear the
        // list mid-loop.
        synchronized (columns) {
            Iterator lIterator = columns.iterator();

            while (lIterator.hasNext()) {
                Object columnType = lIterator.next();

                ColumnType lColumn = (ColumnType) columnType;
                this.updateColumn(lColumn, lQuote2);
            }

        }

        // After the column pass a TaskRunnable built with this holder is posted through
        // MarketUtils.postToUi.
        Runnable lTask = new TaskRunnable(11, this);
        MarketUtils.postToUi(lTask);
    }

    @Override
    public final void onChanged(ObserverRegistry source, ColumnType columnType) {
        // Only changes from the currently bound quote are applied; notifications from any other
        // registry or quote are dropped.
        if (source instanceof Quote2) {
            Quote2 quote = (Quote2) source;
            if (quote.equals(this.quote)) {
                this.updateColumn(columnType, quote);
            }
        }

    }

    @Override
    public final void onAction(Language model) {
        this.refreshAll();
    }

    @Override
    public final void onData(Theme theme) {
        View item = itemView;

        if (item != null) {
            int lBackgroundColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION);
            item.setBackgroundColor(lBackgroundColor);
        }

        View lNameLabel = views.nameLabel;

        if ((TextView) lNameLabel != null) {
            int lTextColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
            ((TextView) lNameLabel).setTextColor(lTextColor);
        }

        View lSeparator = views.separator;

        if (lSeparator != null) {
            int lBackgroundColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
            lSeparator.setBackgroundColor(lBackgroundColor);
        }

        // The other label's text colour is themed only when enabledGlobally is set.
        if (enabledGlobally) {
            TextView lOtherLabel = (TextView) views.otherLabel;

            if (lOtherLabel != null) {
                int lOtherTextColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
                lOtherLabel.setTextColor(lOtherTextColor);
            }
        }
    }
}
