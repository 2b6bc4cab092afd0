/*
 * Displays a balance box for one bound quote: its name, remaining amount, percent remaining and a
 * used or excess value. setDataContext swaps the observed quote, rebuilds the column list and
 * registers for those columns. onChanged then redraws only the label tied to the changed column.
 * onRefresh redraws every listed column from the bound quote, or from a blank placeholder quote
 * when none is bound.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.support.v4.media.session.g_2;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.DeferredRefreshStep;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.types.ColumnType;
import app.ui2.DataObserver;
import app.ui2.EditViews;
import app.ui2.ObserverRegistry;
import app.quote3.Quote2;
import app.ui4.BaseView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Shows one quote's name, remaining amount, percent remaining and used value, updating only for
 * the quote bound through setDataContext. A Stock Connect quota's stream carries the amount left
 * as its volume and the amount used as its value (FIDs 372, 373), as the WS info bar reads them.
 */
public class UCBalanceBoxView extends BaseView implements DataObserver {

    public static final int DEFAULT_INDEX = 0;

    /**
     * The EditViews field names don't match their roles here: rootView holds the name, labelView
     * the remaining amount, buttonView the percent, callback the used value and textView the
     * background.
     */
    public final EditViews views = new EditViews(0);
    /**
     * Columns that onRefresh draws and that are registered with the bound quote. initColumns
     * rebuilds the list under a lock.
     */
    public final ArrayList columns = new ArrayList();
    /**
     * The quote currently observed. When it is null, onRefresh draws a blank placeholder instead.
     */
    public Quote2 quote;

    public UCBalanceBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(BaseView.initialized ? LayoutRes.uc_mx_balancebox_view : LayoutRes.uc_balancebox_view, this, true);
        this.views.rootView = (TextView) rootView.findViewById(ViewIds.lblVal_Name);
        this.views.labelView = (TextView) rootView.findViewById(ViewIds.lblVal_Remain);
        this.views.buttonView = (TextView) rootView.findViewById(ViewIds.lblVal_PctRemain);
        this.views.callback = (TextView) rootView.findViewById(ViewIds.lblVal_Used);
        this.views.textView = (RelativeLayout) rootView.findViewById(ViewIds.viewBG);

        // initColumns has to run before onRefresh, because onRefresh draws only the listed
        // columns.
        initColumns();
        onRefresh();
    }

    /**
     * Symbol and LongName both write the name label. LongName comes after Symbol, so a long name
     * overwrites the symbol during a full refresh.
     */
    public final void initColumns() {
        synchronized (this.columns) {
            this.columns.clear();
            this.columns.add(ColumnType.Symbol);
            this.columns.add(ColumnType.LongName);
            this.columns.add(ColumnType.Volume);
            this.columns.add(ColumnType.PctRemain);
            this.columns.add(ColumnType.Value);
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
    }

    public final void updateColumn(ColumnType column, Quote2 quote) {
        if (quote == null || column == ColumnType.None) {
            return;
        }

        int columnIndex = column.ordinal();
        // The branches match raw ordinals 185, 189, 373, 246 and 252, so they depend on ColumnType
        // keeping its order. Any other column is ignored.
        if (columnIndex != 185) {
            if (columnIndex != 189) {
                if (columnIndex != 373) {
                    if (columnIndex != 246) {
                        if (columnIndex != 252) {
                            return;
                        }

                        // The sign picks the label. For example, -2500 shows the excess label with
                        // 2500 formatted, and 1200 shows the used label with 1200. NaN keeps the
                        // used label.
                        double usedValue = quote.value;
                        int labelResId = StringRes.LBL_INFOBAR_USED;
                        if (!Double.isNaN(usedValue) && usedValue < 0.0d) {
                            labelResId = StringRes.LBL_INFOBAR_EXCESS;
                        }

                        String localizedTypeValue = String.format(Locale.US, "%s %s", MarketUtils.getStringRes(labelResId), PriceFormatter.format(QuoteField.FmtTypeValue, Double.valueOf(Math.abs(usedValue))));
                        setText2((TextView) this.views.callback, localizedTypeValue);
                    } else {
                        setText2((TextView) this.views.labelView, PriceFormatter.format(QuoteField.Volume, quote.volume));
                    }
                } else {
                    // With BaseView.initialized the percent label gets no state style. Otherwise
                    // it gets PctRemain style, driven by the same pctRemain value.
                    ViewStyle viewStyle = BaseView.initialized ? ViewStyle.None : ViewStyle.PctRemain;
                    setTextWithState((TextView) this.views.buttonView, PriceFormatter.format(QuoteField.PctRemain, quote.pctRemain), viewStyle, quote.pctRemain);
                }
            } else {
                // Falls back to the symbol when no long name is available
                String localName = quote.getLongName(this.settingsStore.language);
                if (g_2.n(localName)) {
                    updateColumn(ColumnType.Symbol, quote);
                } else {
                    setText2((TextView) this.views.rootView, localName);
                }
            }
        } else {
            String paddedSymbol = PriceFormatter.formatText(QuoteField.FormatIndexRic, quote.code);
            setText2((TextView) this.views.rootView, paddedSymbol);
        }
    }

    @Override
    public final void onRefresh() {
        this.animateText = false;
        Quote2 quote2 = this.quote;
        if (quote2 == null) {
            // The placeholder lets every label be written even when no quote is bound.
            quote2 = new Quote2("");
        }

        Iterator iterator = this.columns.iterator();
        while (iterator.hasNext()) {
            updateColumn((ColumnType) iterator.next(), quote2);
        }

        MarketUtils.postToUi(new DeferredRefreshStep(13, this));
    }

    @Override
    public final void onChanged(ObserverRegistry registry, ColumnType column) {
        if (registry instanceof Quote2) {
            Quote2 updatedQuote = (Quote2) registry;
            // Notifications from any quote other than the bound one are ignored.
            if (updatedQuote.equals(this.quote)) {
                updateColumn(column, updatedQuote);
            }
        }
    }

    public void setDataContext(Quote2 quote) {
        // This view is removed from the old quote before it registers on the new one, so updates
        // from a replaced quote stop. Passing null unbinds the view and refreshes the labels to
        // the blank placeholder.
        ObserverRegistry currentQuote = this.quote;
        if (currentQuote != null) {
            currentQuote.removeListener(this);
            this.quote = null;
        }

        if (quote != null) {
            this.quote = quote;
            initColumns();
            this.quote.registerAll(this, this.columns);
        }

        onRefresh();
    }
}
