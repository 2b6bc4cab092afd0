/*
 * Holds one table row that shows three quotes side by side and keeps its cells current by
 * listening to them. The left quote (symbolData) is subscribed for primaryFields and drawn by
 * bindPrimaryField. The middle (tradeData) and right (fundData) quotes share secondaryFields and
 * are drawn by bindTradeField and bindFundField. createCell records each created TextView in
 * viewHolder, filling left, middle and right slots in creation order, and the bind methods write
 * only into those recorded views. refresh rewrites every column on all three sides, while
 * onChanged redraws one column of whichever quote reported a change; the layout must be set before
 * symbol data, which must come before trade and fund data, because the field lists are built from
 * the layout and rebuilt only by setSymbolData.
 */
package app.picker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.holders.QuoteCellHolder;
import app.language.Language;
import app.types.ColumnType;
import app.types.Theme;
import app.quote3.Quote2;
import app.text.LocalizedText;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;

import table.scroll.BaseRowView;
import table.scroll.CellLayout;
import table.scroll.CellStyle;

import java.util.ArrayList;

public final class QuoteRowView extends BaseRowView implements DataObserver {
    /**
     * Cell views grouped by role. The symbol, value and sub-value roles each have left, middle and
     * right slots, while the other roles keep a single view.
     */
    public final QuoteCellHolder viewHolder = new QuoteCellHolder();
    /**
     * Columns subscribed on and drawn for the left quote: a fixed set followed by any layout
     * column not already in it.
     */
    public final ArrayList<ColumnType> primaryFields = new ArrayList<>();
    /**
     * Columns for both the middle and the right quote: Symbol plus the layout columns that were
     * appended to primaryFields.
     */
    public final ArrayList<ColumnType> secondaryFields = new ArrayList<>();
    /**
     * Localised title text copied in by the adapter and drawn into the title cell in displayMode's
     * language.
     */
    public final LocalizedText valueFormatter;
    public Quote2 symbolData;
    public Quote2 tradeData;
    public Quote2 fundData;
    public Language displayMode;

    public QuoteRowView(Activity context, ViewGroup parent) {
        super(context, parent);
        this.valueFormatter = new LocalizedText();
        this.displayMode = Language.None;
        // The lists are first built with whatever layout the base class holds at construction.
        // They are rebuilt on each setSymbolData call that passes a non-null quote.
        this.rowHeight = 55;
        this.buildFieldLists();
    }

    /**
     * Unsubscribes from the previous left quote before storing a new one, so the row never listens
     * to two left quotes, and a null quote leaves the left side unsubscribed. The field lists are
     * rebuilt before registering, which picks up any layout change since the last call. With
     * quote_ready false nothing is redrawn, as when a row is recycled.
     */
    public final void setSymbolData(final Quote2 quote, boolean quote_ready) {
        if (symbolData != null) {
            symbolData.removeListener(this);
            symbolData = null;
        }
        if (quote != null) {
            symbolData = quote;
            buildFieldLists();
            symbolData.registerAll(this, primaryFields);
        }
        if (quote_ready) {
            refresh();
            refreshSummary();
        }
    }

    /**
     * Detaches both old quotes, then registers each new one for secondaryFields as last built.
     * This method does not rebuild the lists itself, and with showData false it only changes
     * subscriptions.
     */
    public final void setTradeAndFundData(final Quote2 tradeQuote, final Quote2 fundQuote, boolean showData) {
        if (tradeData != null) { tradeData.removeListener(this); tradeData = null; }
        if (fundData  != null) { fundData.removeListener(this);  fundData  = null; }
        if (tradeQuote != null) { tradeData = tradeQuote; tradeQuote.registerAll(this, secondaryFields); }
        if (fundQuote  != null) { fundData  = fundQuote;  fundQuote.registerAll(this, secondaryFields);  }
        if (showData) {
            refresh();
            refreshSummary();
        }
    }

    // ── Field layout builder ────────────────────────────────────────────────────────

    public final void buildFieldLists() {
        // Both lists are cleared first, so repeated calls do not pile up entries.
        primaryFields.clear();
        primaryFields.add(ColumnType.Symbol);
        primaryFields.add(ColumnType.High1M);
        primaryFields.add(ColumnType.Low1M);
        primaryFields.add(ColumnType.PE);
        primaryFields.add(ColumnType.PBook);
        primaryFields.add(ColumnType.EPS);
        primaryFields.add(ColumnType.DPS);
        primaryFields.add(ColumnType.Yield);

        secondaryFields.clear();
        secondaryFields.add(ColumnType.Symbol);
        // Each layout column that is not in the fixed list is added once to both lists, and a
        // duplicate in the layout is skipped by the contains check. For example, cells Symbol, PE
        // and a third column X add only X, giving nine primary entries and secondary [Symbol, X].
        // Columns from the fixed list therefore never reach the middle and right sides.
        if (layout != null) {
            for (CellStyle style : layout.cells) {
                ColumnType field = style.align;
                if (!primaryFields.contains(field)) {
                    primaryFields.add(field);
                    secondaryFields.add(field);
                }
            }
        }
    }

    /**
     * Linear scan of the layout's cells by their align column. Returns false when there is no
     * layout, and for ColumnType.None.
     */
    public final boolean hasField(ColumnType field) {
        if (layout == null || field == ColumnType.None) {
            return false;
        }
        for (int i = 0; i < layout.cells.size(); i++) {
        	if (layout.cells.get(i).align.equals(field)) {
                return true;
            }
        }
        return false;
    }

    // ── Cell construction ────────────────────────────────────────────────────────────

    @Override
    public final void applyLayout(int col_idx, int total_cols, CellLayout layout) {
        // createCell fills only a slot that is still null, so these shared slots are emptied when
        // the layout changes. Without this, cells made for the new layout would not be recorded.
        // Single-role fields such as high1M are overwritten directly by createCell and need no
        // reset.
        if (layout != this.layout) {
            QuoteCellHolder holder = viewHolder;
            holder.leftSymbol  = null;  holder.middleSymbol  = null;  holder.rightSymbol  = null;
            holder.leftValue  = null;  holder.middleValue  = null;  holder.rightValue  = null;
            holder.leftSubValue  = null;  holder.middleSubValue  = null;  holder.rightSubValue = null;
        }
        super.applyLayout(col_idx, total_cols, layout);
    }

    // Cases are ColumnType ordinals.
    @Override
    public final View createCell(int cellType, final CellStyle cell) {
        View cellView = super.createCell(cellType, cell);
        QuoteCellHolder holder;
        // The switch works on the column's ordinal, so reordering the ColumnType constants changes
        // which branch each cell takes.
        switch (cell.align.ordinal()) {
            case 0:
                // Parenthesis cells get their literal text here. Every other cell of this column
                // is left as the base class created it.
                if (cell.text.equals("(") || cell.text.equals(")")) {
                    final TextView textView = (TextView) cellView;
                    if (textView != null) {
                        textView.setText(cell.text);
                    }
                }
                break;
            case 185:
                holder = viewHolder;
                final TextView symbolView = (TextView) cellView;
                // The first symbol cell becomes the left slot, the second the middle and the third
                // the right. A fourth is not recorded and is never bound.
                if (holder.leftSymbol == null) {
                    holder.leftSymbol  = symbolView;
                } else if (holder.middleSymbol == null) {
                    holder.middleSymbol  = symbolView;
                } else if (holder.rightSymbol == null) {
                    holder.rightSymbol  = symbolView;
                }
                break;
            case 251:
            case 294:
            case 335:
            case 336:
                // Four different columns share the value slots. They are filled in creation order
                // like the symbol slots, so the first value cell from any of these columns becomes
                // the left side.
                holder = viewHolder;
                final TextView valueView = (TextView) cellView;
                if (holder.leftValue == null) {
                    holder.leftValue = valueView;
                } else if (holder.middleValue == null) {
                    holder.middleValue = valueView;
                } else if (holder.rightValue == null) {
                    holder.rightValue = valueView;
                }
                break;
            case 295:
                holder = viewHolder;
                final TextView subValueView = (TextView) cellView;
                if (holder.leftSubValue == null) {
                    holder.leftSubValue = subValueView;
                } else if (holder.middleSubValue == null) {
                    holder.middleSubValue = subValueView;
                } else if (holder.rightSubValue == null) {
                    holder.rightSubValue = subValueView;
                }
                break;
            case 240:
                holder = viewHolder;
                holder.high1M = (TextView) cellView;
                break;
            case 244:
                holder = viewHolder;
                holder.low1M = (TextView) cellView;
                break;
            case 638:
                holder = viewHolder;
                // The title may wrap to two lines and is ellipsised at the end beyond that.
                holder.title = (TextView) cellView;
                if (holder.title != null) {
                    holder.title.setMaxLines(2);
                    holder.title.setSingleLine(false);
                    holder.title.setEllipsize(TextUtils.TruncateAt.END);
                }
                break;
            case 309:
                holder = viewHolder;
                holder.priceToBook = (TextView) cellView;
                break;
            case 296:
                holder = viewHolder;
                holder.peRatio = (TextView) cellView;
                break;
            case 297:
                holder = viewHolder;
                holder.dividendYield = (TextView) cellView;
                break;
            case 298:
                holder = viewHolder;
                holder.eps = (TextView) cellView;
                break;
            case 299:
                holder = viewHolder;
                holder.dps = (TextView) cellView;
                break;
            default:
                break;
        }
        return cellView;
    }

    // ── Dynamic data binding ─────────────────────────────────────────────────────────

    public final void refreshSummary() {
        // Draws the localised title in the language last passed to onLanguageChanged, which is
        // None until then.
        QuoteCellHolder holder = this.viewHolder;
        if (holder != null) {
            this.setText(holder.title, this.valueFormatter.getText(this.displayMode));
        }
    }

    /**
     * Binds one column of the left-hand quote; cases are ColumnType ordinals.
     */
    public final void bindPrimaryField(final ColumnType col, final Quote2 quote) {
        final QuoteCellHolder holder = this.viewHolder;
        if (holder == null || quote == null || col == ColumnType.None) {
            return;
        }
        // Fixed-list columns are drawn whenever this is called. The shared value columns are drawn
        // only when hasField finds them in the current layout, so a change notice for such a
        // column does not write into leftValue when the layout has no such cell.
        switch (col.ordinal()) {
            case 185:
                this.setText(holder.leftSymbol, PriceFormatter.formatText(QuoteField.FormatSymbol, quote.code));
                break;
            case 240:
                this.setText(holder.high1M, PriceFormatter.format(QuoteField.TablePrice, quote.high1M));
                break;
            case 244:
                this.setText(holder.low1M, PriceFormatter.format(QuoteField.TablePrice, quote.low1M));
                break;
            case 309:
                this.setText(holder.priceToBook, PriceFormatter.format(QuoteField.FormatPBook, quote.pBook));
                break;
            case 251:
                if (this.hasField(col)) {
                    this.setStyledText(holder.leftValue, PriceFormatter.format(QuoteField.VolReview, quote.volReview), ViewStyle.StyleVal);
                    break;
                }
                break;
            case 294:
            // Both of these columns draw the same pair: the RSI14 value goes into the value slot
            // and rsiGL into the sub-value slot, each styled up or down from rsiGL.
            case 295:
                if (this.hasField(col)) {
                    this.setChangeText(holder.leftValue, PriceFormatter.format(QuoteField.FormatRSI14, quote.rsi14), ViewStyle.StyleUpDown, quote.rsiGL);
                    this.setChangeText(holder.leftSubValue, PriceFormatter.format(QuoteField.RSIGL, quote.rsiGL), ViewStyle.StyleUpDown, quote.rsiGL);
                    break;
                }
                break;
            case 296:
                this.setText(holder.peRatio, PriceFormatter.format(QuoteField.FormatPE, quote.pe));
                break;
            case 297:
                this.setText(holder.dividendYield, PriceFormatter.format(QuoteField.FormatYield, quote.dividendYield));
                break;
            case 298:
                this.setText(holder.eps, PriceFormatter.format(QuoteField.FormatEPS, quote.eps));
                break;
            case 299:
                this.setText(holder.dps, PriceFormatter.format(QuoteField.FormatDPS, quote.dps));
                break;
            case 335:
                if (this.hasField(col)) {
                    this.setChangeText(holder.leftValue, PriceFormatter.format(QuoteField.FormatAFEFF, quote.cumFF5D), ViewStyle.StyleUpDown, quote.cumFF5D);
                    break;
                }
                break;
            case 336:
                if (this.hasField(col)) {
                    this.setChangeText(holder.leftValue, PriceFormatter.format(QuoteField.FormatAFEFF, quote.cumFF10D), ViewStyle.StyleUpDown, quote.cumFF10D);
                    break;
                }
                break;
        }
    }

    /**
     * Mirrors bindPrimaryField for the middle slots but handles only the symbol and shared value
     * columns, so any other column in secondaryFields is ignored here.
     */
    public final void bindTradeField(final ColumnType col, final Quote2 quote) {
        final QuoteCellHolder holder = this.viewHolder;
        if (holder == null || quote == null || col == ColumnType.None) {
            return;
        }
        switch (col.ordinal()) {
            case 185:
                this.setText(holder.middleSymbol, PriceFormatter.formatText(QuoteField.FormatSymbol, quote.code));
                break;
            case 251:
                if (this.hasField(col)) {
                    this.setStyledText(holder.middleValue, PriceFormatter.format(QuoteField.VolReview, quote.volReview), ViewStyle.StyleVal);
                    break;
                }
                break;
            case 294:
            case 295:
                if (this.hasField(col)) {
                    this.setChangeText(holder.middleValue, PriceFormatter.format(QuoteField.FormatRSI14, quote.rsi14), ViewStyle.StyleUpDown, quote.rsiGL);
                    this.setChangeText(holder.middleSubValue, PriceFormatter.format(QuoteField.RSIGL, quote.rsiGL), ViewStyle.StyleUpDown, quote.rsiGL);
                    break;
                }
                break;
            case 335:
                if (this.hasField(col)) {
                    this.setChangeText(holder.middleValue, PriceFormatter.format(QuoteField.FormatAFEFF, quote.cumFF5D), ViewStyle.StyleUpDown, quote.cumFF5D);
                    break;
                }
                break;
            case 336:
                if (this.hasField(col)) {
                    this.setChangeText(holder.middleValue, PriceFormatter.format(QuoteField.FormatAFEFF, quote.cumFF10D), ViewStyle.StyleUpDown, quote.cumFF10D);
                    break;
                }
                break;
        }
    }

    /**
     * Same as bindTradeField, writing the fund quote into the right slots.
     */
    public final void bindFundField(final ColumnType col, final Quote2 quote) {
        final QuoteCellHolder holder = this.viewHolder;
        if (holder == null || quote == null || col == ColumnType.None) {
            return;
        }
        switch (col.ordinal()) {
            case 185:
                this.setText(holder.rightSymbol, PriceFormatter.formatText(QuoteField.FormatSymbol, quote.code));
                break;
            case 251:
                if (this.hasField(col)) {
                    this.setStyledText(holder.rightValue, PriceFormatter.format(QuoteField.VolReview, quote.volReview), ViewStyle.StyleVal);
                    break;
                }
                break;
            case 294:
            case 295:
                if (this.hasField(col)) {
                    this.setChangeText(holder.rightValue, PriceFormatter.format(QuoteField.FormatRSI14, quote.rsi14), ViewStyle.StyleUpDown, quote.rsiGL);
                    this.setChangeText(holder.rightSubValue, PriceFormatter.format(QuoteField.RSIGL, quote.rsiGL), ViewStyle.StyleUpDown, quote.rsiGL);
                    break;
                }
                break;
            case 335:
                if (this.hasField(col)) {
                    this.setChangeText(holder.rightValue, PriceFormatter.format(QuoteField.FormatAFEFF, quote.cumFF5D), ViewStyle.StyleUpDown, quote.cumFF5D);
                    break;
                }
                break;
            case 336:
                if (this.hasField(col)) {
                    this.setChangeText(holder.rightValue, PriceFormatter.format(QuoteField.FormatAFEFF, quote.cumFF10D), ViewStyle.StyleUpDown, quote.cumFF10D);
                    break;
                }
                break;
        }
    }

    @Override
    public final void refresh() {
        // animateUpdates is false while every column is rewritten and set back to true once all
        // three sides are bound.
        this.animateUpdates = false;

        // A missing quote is replaced by an empty Quote2 because the bind methods return early on
        // null. The placeholder makes every cell get rewritten, so a recycled row does not keep
        // its previous quote's values.
        Quote2 primary = (this.symbolData != null) ? this.symbolData : new Quote2("");
        for (ColumnType col : this.primaryFields) {
            this.bindPrimaryField(col, primary);
        }

        Quote2 trade = (this.tradeData != null) ? this.tradeData : new Quote2("");
        // The trade and fund sides both iterate over secondaryFields, so any column bound on one
        // side is also bound on the other.
        for (ColumnType col : this.secondaryFields) {
            this.bindTradeField(col, trade);
        }

        Quote2 fund = (this.fundData != null) ? this.fundData : new Quote2("");
        for (ColumnType col : this.secondaryFields) {
            this.bindFundField(col, fund);
        }

        this.animateUpdates = true;
    }

    // ── Lifecycle ────────────────────────────────────────────────────────────────────

    @Override
    public final void finalize() throws Throwable {
        // Unsubscribes from the left quote, without redrawing, before the object is reclaimed.
        setSymbolData(null, false);
        super.finalize();
    }

    @Override
    public final void onChanged(ObserverRegistry source, ColumnType field) {
        // Routes a notice by matching its source against the three held quotes with equals, in
        // left, middle, right order. If one quote fills two sides, only the first matching side is
        // redrawn, and a source that matches none is ignored.
        if (!(source instanceof Quote2)) {
            return;
        }
        Quote2 quote = (Quote2) source;
        if (quote.equals(this.symbolData)) {
            this.bindPrimaryField(field, quote);
        } else if (quote.equals(this.tradeData)) {
            this.bindTradeField(field, quote);
        } else if (quote.equals(this.fundData)) {
            this.bindFundField(field, quote);
        }
    }

    @Override
    public final void onLanguageChanged(final Language language) {
        // Only the title depends on the language here, so the quote columns are not rebound.
        this.displayMode = language;
        this.refreshSummary();
    }

    @Override
    public final void onThemeChanged(final Theme theme) {
        // Every column is rebound after the base class applies the theme.
        super.onThemeChanged(theme);
        this.animateUpdates = true;
        this.refresh();
    }
}
