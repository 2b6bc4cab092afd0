package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.delegate.ColorKey;
import app.language.Language;
import app.quote3.Quote2;
import app.types.ColumnType;
import app.types.Theme;
import app.ui.tasks.ViewUpdateRunnable;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.ui4.BaseView;
import app.ui4.QuoteBasicViews;

/**
 * One-line quote summary: a change arrow, the nominal price, the net change and the percentage
 * change of the bound quote. The labels follow the quote's changes; the arrow picks its image from
 * the sign of the net change (ViewUpdateRunnable mode 2).
 */
public class UCQuoteBasicView extends BaseView implements DataObserver {
    public final QuoteBasicViews views = new QuoteBasicViews();
    /** The quote shown; this view observes it while it is set. */
    public Quote2 dataContext = null;
    /** While set, the t-log mini view replaces the basic panel. */
    public boolean expanded = false;
    public final ArrayList fields = new ArrayList();

    public UCQuoteBasicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER_VERTICAL);
        this.views.arrowView = new ImageView(context);
        this.views.priceLabel = new TextView(context);
        this.views.netChgLabel = new TextView(context);
        this.views.pctChgLabel = new TextView(context);
        panel.addView(this.views.arrowView);
        panel.addView(this.views.priceLabel);
        panel.addView(this.views.netChgLabel);
        panel.addView(this.views.pctChgLabel);
        this.views.basicPanel = panel;
        this.addView(panel, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.fields.add(ColumnType.Nominal);
        this.fields.add(ColumnType.NetChg);
        this.fields.add(ColumnType.PctChg);
    }

    /** The old quote stops reporting to this view before the new one is observed and shown. */
    public final void setDataContext(Quote2 quote) {
        if (this.dataContext != null) {
            this.dataContext.removeListener(this);
            this.dataContext = null;
        }
        if (quote != null) {
            this.dataContext = quote;
            quote.registerAll(this, this.fields);
        }
        this.refreshData();
    }

    /** Redraws every label without animation; with no quote the labels are cleared. */
    public final void refreshData() {
        this.animateText = false;
        Quote2 quote = this.dataContext != null ? this.dataContext : new Quote2("");
        this.updateField(ColumnType.Nominal, quote);
        this.updateField(ColumnType.NetChg, quote);
        this.updateField(ColumnType.PctChg, quote);
        this.animateText = true;
    }

    public final void updateField(ColumnType column, Quote2 quote) {
        switch (column) {
            case Nominal:
                setTextWithState(this.views.priceLabel, PriceFormatter.format(QuoteField.Nominal, quote.nominal), ViewStyle.StyleUpDown, quote.netChg);
                return;
            case NetChg:
                setTextWithState(this.views.netChgLabel, PriceFormatter.format(QuoteField.NetChg, quote.netChg), ViewStyle.StyleUpDown, quote.netChg);
                MarketUtils.postToUi(new ViewUpdateRunnable(this, quote, 2));
                return;
            case PctChg:
                setTextWithState(this.views.pctChgLabel, PriceFormatter.format(QuoteField.PctChg, quote.pctChg), ViewStyle.StyleUpDown, quote.pctChg);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onChanged(ObserverRegistry registry, ColumnType column) {
        if (registry instanceof Quote2 && registry == this.dataContext) {
            this.updateField(column, (Quote2) registry);
        }
    }

    /** The labels carry no captions, so a language change only redraws them. */
    public final void applyLanguage(Language language) {
        this.refreshData();
    }

    public final void applyTheme(Theme theme) {
        this.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
        this.refreshData();
    }
}
