/*
 * Shows one live futures quote in a row: symbol, name, nominal price and one extra figure picked
 * by displayMode. bindSource registers the holder with a Quote2 for every entry in columns, then
 * refresh pushes each column through updateField. After that, onChanged feeds single-field updates
 * from the current source into the same method. The columns and headerColumns lists are locked on
 * themselves whenever they are rebuilt or walked. A language change triggers a full refresh, while
 * a theme change does nothing here.
 */
package app.futures.hkex;

import android.support.v4.media.session.g_2;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ui.actions.ClickDispatcher;

import app.api.QuoteField;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.ViewStyle;

import app.cache.DisplaySettings;

import com.taltelin.mobilecore.customctrl.CustButton;

import app.types.ColumnType;
import app.types.Theme;

import app.delegate.UiActionTask;
import resources.ViewIds;

import java.util.ArrayList;

import app.language.Language;

import app.marketwatch.ViewHolder;

import app.model4.Holding;

import app.ui2.ObserverRegistry;

import app.quote3.Quote2;

import app.table2.ThemedTextHolder;

import app.ui.ViewActionListener;

public final class FullQuoteHolder extends ThemedTextHolder {
    public static final int DEFAULT_STATE = 0;

    public final ViewHolder views = new ViewHolder((Object) null);

    /**
     * Chooses which value fills otherLabel; with None, updateField never writes otherLabel because
     * no column id equals None past the early return.
     */
    public ColumnType displayMode = ColumnType.None;
    /**
     * Columns subscribed on the quote and redrawn by refresh, in order Symbol, LongName, Nominal,
     * PctChg, NetChg, Volume, OpenInterest.
     */
    public final ArrayList columns = new ArrayList();
    /**
     * The four choices for the extra figure, the same set the second switch in updateField
     * formats.
     */
    public final ArrayList headerColumns = new ArrayList();

    public Quote2 source = null;
    /**
     * Holding that supplies a fallback name for the LongName column.
     */
    public Holding sourceFilter = null;

    public FullQuoteHolder(View itemView) {
        super(itemView);
        this.views.priceButton = (Button) itemView.findViewById(ViewIds.btn_Price);
        this.views.otherButton = (CustButton) itemView.findViewById(ViewIds.btn_Other);
        this.views.exchgLabel = (TextView) itemView.findViewById(ViewIds.lbl_Exchg);
        this.views.nameLabel = (TextView) itemView.findViewById(ViewIds.lbl_Name);
        this.views.symbolLabel = (TextView) itemView.findViewById(ViewIds.lbl_Symbol);
        this.views.otherLabel = (TextView) itemView.findViewById(ViewIds.lbl_Other);
        this.views.priceLabel = (TextView) itemView.findViewById(ViewIds.lbl_Price);
        this.views.separator = itemView.findViewById(ViewIds.viewSep);
        // Either button may be absent from the layout; each listener gets this holder so it can
        // act on the bound quote.
        Button btn = (Button) this.views.priceButton;
        if (btn != null) {
            btn.setOnClickListener(new ViewActionListener(14, this));
        }
        CustButton cbtn = (CustButton) this.views.otherButton;
        if (cbtn != null) {
            cbtn.setOnClickListener(new ClickDispatcher(7, this));
        }
        // Filled here so refresh can run before any quote is bound.
        this.buildColumnList();
        ArrayList hc = this.headerColumns;
        // Locks the list itself, the same monitor other methods use for their lists, so a
        // concurrent reader never sees it half rebuilt.
        synchronized (hc) {
            if (this.headerColumns.size() > 0) {
                this.headerColumns.clear();
            }
            ColumnType columnType = ColumnType.PctChg;
            this.headerColumns.add(columnType);
            this.headerColumns.add(ColumnType.NetChg);
            ArrayList list = this.headerColumns;
            list.add(ColumnType.Volume);
            list = this.headerColumns;
            list.add(ColumnType.OpenInterest);
        }
    }

    public void buildColumnList() {
        ArrayList arrayList = this.columns;
        synchronized (arrayList) {
            if (this.columns.size() > 0) {
                this.columns.clear();
            }
            ColumnType columnType = ColumnType.Symbol;
            arrayList.add(columnType);
            columnType = ColumnType.LongName;
            arrayList.add(columnType);
            columnType = ColumnType.Nominal;
            arrayList.add(columnType);
            columnType = ColumnType.PctChg;
            arrayList.add(columnType);
            columnType = ColumnType.NetChg;
            arrayList.add(columnType);
            columnType = ColumnType.Volume;
            arrayList.add(columnType);
            columnType = ColumnType.OpenInterest;
            arrayList.add(columnType);
        }
    }

    public void bindSource(Quote2 quote, Holding filter) {
        // Re-subscribes only when the quote object changes; rebinding the same quote keeps its
        // registration but still takes the new filter and refreshes.
        if (this.source != quote) {
            Quote2 quote2 = this.source;
            if (quote2 != null) {
                // Detaches from the old quote first so its later changes no longer reach this row.
                quote2.removeListener(this);
                this.source = null;
            }
            if (quote != null) {
                this.source = quote;
                // Rebuilds columns before registerAll, so the subscription covers the full current
                // list.
                this.buildColumnList();
                this.source.registerAll(this, this.columns);
            }
        }
        this.sourceFilter = filter;
        // Runs even when quote is null, which redraws the row from an empty placeholder quote.
        this.refresh();
    }

    /**
     * Works in two stages: the switch fills the fixed labels, then the block below writes
     * otherLabel only when id equals displayMode. With displayMode PctChg and id PctChg, stage one
     * styles pctChg into otherLabel and redraws Nominal, and stage two overwrites otherLabel with
     * plain formatted text.
     */
    public void updateField(ColumnType id, Quote2 obj) {
        if (id == ColumnType.None || obj == null) {
            return;
        }
        Quote2 quote2 = obj;
        TextView label;
        switch (id) {
            case Symbol:
                label = (TextView) this.views.symbolLabel;
                bindPlainText(label, quote2.code);
                break;
            case LongName:
                DisplaySettings settings = ThemedTextHolder.defaultStyle;
                String name = quote2.getLongName(settings.language);
                // Fall back to the holding's own text when the quote has no name
                if (g_2.n(name)) {
                    Holding holding = this.sourceFilter;
                    if (holding != null) {
                        name = holding.name.getText(settings.language);
                    }
                }
                label = (TextView) this.views.nameLabel;
                bindPlainText(label, name);
                break;
            case Nominal:
                label = (TextView) this.views.priceLabel;
                String formatValue = PriceFormatter.format(QuoteField.FuturesNominal, quote2.nominal);
                // The price is styled up or down from pctChg rather than from the price value
                // itself.
                bindValueAnimated(label, formatValue, ViewStyle.StyleUpDown, quote2.pctChg, true);
                break;
            case PctChg:
                if (this.displayMode == ColumnType.PctChg) {
                    label = (TextView) this.views.otherLabel;
                    bindNumber(label, ViewStyle.PctChg, quote2.pctChg, false);
                }
                // Because the nominal styling depends on pctChg, each PctChg update also redraws
                // the price; the nested call skips stage two unless displayMode is Nominal.
                this.updateField(ColumnType.Nominal, quote2);
                break;
            default:
                break;
        }
        // Second stage: formats only the field picked by displayMode.
        if (id == this.displayMode) {
            String str;
            switch (id) {
                case NetChg:
                    str = PriceFormatter.format(QuoteField.NetChg, quote2.netChg);
                    break;
                case PctChg:
                    str = PriceFormatter.format(QuoteField.PctChg, quote2.pctChg);
                    break;
                case Volume:
                    str = PriceFormatter.format(QuoteField.Volume, quote2.volume);
                    break;
                case OpenInterest:
                    str = PriceFormatter.format(QuoteField.FuturesQty, quote2.openInterest);
                    break;
                default:
                    // A displayMode outside the four header columns yields null here, which clears
                    // otherLabel.
                    str = null;
                    break;
            }
            label = (TextView) this.views.otherLabel;
            bindPlainText(label, str == null ? "" : str);
        }
    }

    public void refresh() {
        // Clears useAnimation before redrawing every column, so this full pass is not drawn as a
        // live tick.
        this.useAnimation = false;
        Quote2 quote = this.source;
        if (quote == null) {
            // Placeholder quote so each label is drawn with empty values when nothing is bound.
            quote = new Quote2("");
        }
        ArrayList arrayList = this.columns;
        synchronized (arrayList) {
            // Walks the list while holding its lock, so buildColumnList cannot clear it halfway
            // through the loop.
            for (Object columnType : this.columns) {
                this.updateField((ColumnType) columnType, quote);
            }
        }
        MarketUtils.postToUi(new UiActionTask(10, this));
    }

    @Override // app.table2.ThemedTextHolder
    public void onChanged(ObserverRegistry registry, ColumnType column) {
        if (registry instanceof Quote2) {
            Quote2 quote = (Quote2) registry;
            // Drops notifications from any quote that is no longer the bound source.
            if (quote.equals(this.source)) {
                this.updateField(column, quote);
            }
        }
    }

    @Override // app.table2.ThemedTextHolder
    public void onAction(Language lang) {
        this.refresh();
    }

    /**
     * Theme changes need no work in this holder.
     */
    @Override // app.table2.ThemedTextHolder
    public void onData(Theme t) {
    }
}
