/*
 * Row holder showing one trade log entry in five labels. setQuote swaps the observed
 * TradeLogEntry, unregistering from the old one and registering this holder for five columns on
 * the new one, then binds every column at once and posts a task that makes four labels visible.
 * Afterwards the entry reports each changed column through onChanged, which goes through
 * bindField: each handled case formats one field of the entry and posts a task that writes the
 * text through MarketUtils.postToUi.
 */
package quotes;

import android.view.View;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.cell.UiTextTask;
import resources.ViewIds;
import app.language.Language;
import app.quote3.TradeLogEntry;
import app.table2.ThemedTextHolder;
import app.ui.tasks.UiTaskRunnable;
import app.ui.tasks.ViewUpdateRunnable;
import app.ui2.ObserverRegistry;
import app.ui2.UiUpdateTask3;
import app.ui3.ViewRefs;

import app.types.ColumnType;
import app.types.Theme;

import java.util.ArrayList;

/**
 * Row holder for one quote with five labels. It observes its TradeLogEntry and rebinds a label whenever
 * the quote reports a changed column.
 */
public final class QuoteRowHolder extends ThemedTextHolder {

    public static final int ROW_TYPE = 0;
    /**
     * Label slots: the constructor stores lblTime in skipButton, lblPrice in nextButton, lblVolume
     * in viewPager, lblFlag in pageChangeListener and lblNetChg in pageIndicator.
     */
    public final ViewRefs views = new ViewRefs(null);
    /**
     * The columns registered with quote; filled while holding a lock on the list itself.
     */
    public final ArrayList fields = new ArrayList();
    /**
     * The observed entry; null when no quote is set.
     */
    public TradeLogEntry quote = null;

    public final void setQuote(TradeLogEntry quote) {
        ObserverRegistry current = this.quote;
        // Setting the same entry again skips re-registration but still rebinds all fields below.
        if (quote != current) {
            if (current != null) {
                // The listener is removed from the old entry before switching, so that entry stops
                // reporting changes to this holder.
                current.removeListener(this);
                this.quote = null;
            }
            if (quote != null) {
                this.quote = quote;
                synchronized (this.fields) {
                    if (this.fields.size() > 0) {
                        // The list is rebuilt from scratch so repeated setQuote calls never
                        // register a column twice.
                        this.fields.clear();
                    }
                    this.fields.add(ColumnType.TradeTime);
                    this.fields.add(ColumnType.Flag);
                    this.fields.add(ColumnType.Volume);
                    this.fields.add(ColumnType.Price);
                    this.fields.add(ColumnType.NetChg);
                }
                // Registers this holder with the new entry for exactly these five columns.
                this.quote.registerAll(this, this.fields);
            }
        }
        // With no quote, the current fields are bound against a fresh TradeLogEntry(-1) instead of being
        // skipped. After setQuote(null), fields still holds the last column list.
        TradeLogEntry obj = this.quote;
        if (obj == null) {
            obj = new TradeLogEntry(-1);
        }
        this.useAnimation = false;
        int size = this.fields.size();

        for(int index = 0; index < size; ++index) {
            ColumnType col = (ColumnType)this.fields.get(index);
            this.bindField(col, obj);
        }

        // Makes the price, time, volume and net change labels visible; the flag label in
        // pageChangeListener is left as it is.
        MarketUtils.postToUi((Runnable)(new Runnable() {
            public final void run() {
                TextView label = views.nextButton;
                if (label != null) {
                    label.setVisibility(View.VISIBLE);
                }

                label = views.skipButton;
                if (label != null) {
                    label.setVisibility(View.VISIBLE);
                }

                label = (TextView) views.viewPager;
                if (label != null) {
                    label.setVisibility(View.VISIBLE);
                }

                label = (TextView) views.pageIndicator;
                if (label != null) {
                    label.setVisibility(View.VISIBLE);
                }

            }
        }));
    }

    @Override
    public final void onAction(Language language) {
    }

    @Override
    public final void onData(Theme th) {
    }

    public final void bindField(ColumnType col, TradeLogEntry data) {
        // None columns and a null entry are ignored; columns with no case do nothing either.
        if (col != ColumnType.None && data != null) {
            String quoteText;
            // cases are ColumnType ordinals
            switch(col.ordinal()) {
                case 181:
                    // This case hands the whole entry, not a formatted string, to a
                    // UiTaskRunnable.
                    MarketUtils.postToUi((Runnable)(new UiTaskRunnable(this, data, 10)));
                    break;
                case 187:
                    // The next cases each format one field of data (price, tradeTime with HrMin,
                    // eventTime with FormatTLVol) and post the text through MarketUtils.postToUi
                    // in their own task type.
                    quoteText = PriceFormatter.format(QuoteField.Price, data.price);
                    MarketUtils.postToUi((Runnable)(new UiUpdateTask3(this, quoteText, 6)));
                    break;
                case 197:
                    quoteText = PriceFormatter.formatDate(QuoteField.HrMin, data.tradeTime);
                    MarketUtils.postToUi((Runnable)(new UiTextTask(this, quoteText, 10)));
                    break;
                case 246:
                    quoteText = PriceFormatter.format(QuoteField.FormatTLVol, data.eventTime);
                    MarketUtils.postToUi((Runnable)(new ViewUpdateRunnable(this, quoteText, 8)));
                    break;
                case 227:
                    final String netChg = PriceFormatter.format(QuoteField.NetChg, data.netChange);
                    // The net change text is written straight into pageIndicator, which holds
                    // lblNetChg, instead of through a numbered task.
                    MarketUtils.postToUi(() -> ((TextView) views.pageIndicator).setText(netChg));
                    break;
                default:
            }

        }
    }

    /**
     * Only TradeLogEntry sources trigger a rebind. Changes from any other registry are dropped.
     */
    @Override
    public final void onChanged(ObserverRegistry wr, ColumnType field) {
        // A change from an entry rebinds only the one column it reports.
        if (wr instanceof TradeLogEntry) {
            this.bindField(field, (TradeLogEntry)wr);
        }

    }

    public QuoteRowHolder(View view) {
        super(view);
        views.skipButton = (TextView)view.findViewById(ViewIds.lblTime);
        views.nextButton = (TextView)view.findViewById(ViewIds.lblPrice);
        views.viewPager = (TextView)view.findViewById(ViewIds.lblVolume);
        views.pageChangeListener = (TextView)view.findViewById(ViewIds.lblFlag);
        views.pageIndicator = (TextView)view.findViewById(ViewIds.lblNetChg);
    }

}
