/*
 * Draws a four-row fund-flow bar chart: each row has a bar scaled against a shared maximum and a
 * label with the formatted amount, plus a title and a total label. setValues copies the caller's
 * list into values, stores maxValue and calls onRefresh. onRefresh walks the rows, formats each
 * value, works out a bar fraction, sets the row label and posts a FundFlowBarResizer to the UI
 * thread for the row's bar. It then writes the sum of the positive values into the total label.
 * applyColors picks one of two colour sets by isFundIn and gives each row's bar and label the same
 * colour.
 */
package com.taltelin.mobilecore.mxuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;

import app.ui.FundFlowBarResizer;
import app.ui.RowViews;

import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import resources.ViewIds;

import app.ui4.BaseView;

import app.types.Theme;

import java.util.ArrayList;

public class UCFundFlowBarView extends BaseView {
    public static final int INITIAL_VALUE;

    static {
        INITIAL_VALUE = 0;
    }

    /**
     * Holds the inflated child views; onRefresh pairs them as rows 0 to 3: leftIcon with arrow,
     * rightIcon with selectedMarker, badge with background, divider with footer.
     */
    public final RowViews barViews;
    /**
     * Raw list whose elements onRefresh casts to Double; up to four rows are shown, and a missing
     * entry is treated as NaN.
     */
    public final ArrayList values;
    /**
     * NaN until setValues supplies a maximum; while it is NaN every bar gets the minimum fraction
     * of 0.01.
     */
    public double maxValue;
    /**
     * Selects the FUNDIN or the FUNDOUT colour keys in applyColors.
     */
    public boolean isFundIn;

    public UCFundFlowBarView(final Context context, final AttributeSet set) {
        super(context, set);
        this.barViews = new RowViews(0);
        this.isFundIn = true;
        new ArrayList<>();
        this.values = new ArrayList();
        this.maxValue = Double.NaN;
        // attachToRoot is true, so the layout's views become children of this view and the lookups
        // below search that tree.
        final View inflate = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(LayoutRes.uc_fundflow_bar_view, this, true);
        // The XL, L, M and S ids map in that order to rows 0, 1, 2 and 3 in onRefresh's switch.
        this.barViews.titleText = (TextView)inflate.findViewById(ViewIds.lblCapFund);
        this.barViews.valueText = (TextView)inflate.findViewById(ViewIds.lblValFund);
        this.barViews.arrow = inflate.findViewById(ViewIds.viewBarXL);
        this.barViews.selectedMarker = inflate.findViewById(ViewIds.viewBarL);
        this.barViews.background = inflate.findViewById(ViewIds.viewBarM);
        this.barViews.footer = inflate.findViewById(ViewIds.viewBarS);
        this.barViews.leftIcon = (TextView)inflate.findViewById(ViewIds.lblBarXL);
        this.barViews.rightIcon = (TextView)inflate.findViewById(ViewIds.lblBarL);
        this.barViews.badge = (TextView)inflate.findViewById(ViewIds.lblBarM);
        this.barViews.divider = (TextView)inflate.findViewById(ViewIds.lblBarS);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Each view is null-checked before use because findViewById returns null for an id the layout
     * does not contain.
     */
    public final void applyColors(final Theme theme) {
        int themeColor = 0;
        int themeColor2 = 0;
        int themeColor3 = 0;
        int themeColor4 = 0;
        if (this.isFundIn) {
            themeColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_FUNDIN_XL);
            themeColor2 = MarketUtils.getThemeColor(ColorKey.BGCOLOR_FUNDIN_L);
            themeColor3 = MarketUtils.getThemeColor(ColorKey.BGCOLOR_FUNDIN_M);
            themeColor4 = MarketUtils.getThemeColor(ColorKey.BGCOLOR_FUNDIN_S);
        }
        else {
            themeColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_FUNDOUT_XL);
            themeColor2 = MarketUtils.getThemeColor(ColorKey.BGCOLOR_FUNDOUT_L);
            themeColor3 = MarketUtils.getThemeColor(ColorKey.BGCOLOR_FUNDOUT_M);
            themeColor4 = MarketUtils.getThemeColor(ColorKey.BGCOLOR_FUNDOUT_S);
        }
        // The title alone uses the caption colour; every other view takes one of the four row
        // colours.
        final int themeColor5 = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
        if (this.barViews.titleText != null) {
            this.barViews.titleText.setTextColor(themeColor5);
        }
        if (this.barViews.valueText != null) {
            // The total label shares row 0's colour (XL) with the first bar.
            this.barViews.valueText.setTextColor(themeColor);
        }
        if (this.barViews.arrow != null) {
            this.barViews.arrow.setBackgroundColor(themeColor);
        }
        if (this.barViews.selectedMarker != null) {
            this.barViews.selectedMarker.setBackgroundColor(themeColor2);
        }
        if (this.barViews.background != null) {
            this.barViews.background.setBackgroundColor(themeColor3);
        }
        if (this.barViews.footer != null) {
            this.barViews.footer.setBackgroundColor(themeColor4);
        }
        // Row labels take the colour of the bar in the same row, so label i and bar i always
        // match.
        if (this.barViews.leftIcon != null) {
            ((TextView)this.barViews.leftIcon).setTextColor(themeColor);
        }
        if (this.barViews.rightIcon != null) {
            ((TextView)this.barViews.rightIcon).setTextColor(themeColor2);
        }
        if (this.barViews.badge != null) {
            ((TextView)this.barViews.badge).setTextColor(themeColor3);
        }
        if (this.barViews.divider != null) {
            ((TextView)this.barViews.divider).setTextColor(themeColor4);
        }
    }

    @Override
    public final void onRefresh() {
        int n;
        // An empty list still runs four rows, so every label is cleared to "" and every bar
        // shrinks to the minimum fraction.
        if ((n = this.values.size()) == 0) {
            n = 4;
        }
        double total = 0.0;
        // A list longer than four keeps looping; rows past index 3 match no case in the switch, so
        // textView and view stay null, yet their values still count in the total.
        for (int i = 0; i < n; ++i) {
            double doubleValue = Double.NaN;
            if (i < this.values.size()) {
                // Elements must be Double; any other type throws ClassCastException here.
                doubleValue = (Double)this.values.get(i);
            }
            String formatValue;
            if (!Double.isNaN(doubleValue)) {
                formatValue = PriceFormatter.format(QuoteField.Turnover, doubleValue);
            }
            else {
                // A missing or NaN value shows an empty label rather than formatted text.
                formatValue = "";
            }
            double n4 = doubleValue;
            if (Double.isNaN(doubleValue)) {
                n4 = 0.0;
            }
            double n2;
            // The fraction is computed only for 0 <= value <= maxValue; a negative value, a value
            // above maxValue or a NaN maximum leaves NaN. For example 250 against a maximum of
            // 1000 gives 0.25, while 0 against a maximum of 0 gives 0/0 = NaN.
            if (!Double.isNaN(n4) && !Double.isNaN(this.maxValue) && n4 >= 0.0 && n4 <= this.maxValue) {
                n2 = n4 / this.maxValue;
            }
            else {
                n2 = Double.NaN;
            }
            // NaN or tiny fractions are raised to 0.01, so a bar never collapses to nothing; 5
            // against 1000 gives 0.005, which becomes 0.01.
            if (Double.isNaN(n2) || n2 < 0.01) {
                n2 = 0.01;
            }
            TextView textView = null;
            View view = null;
            switch (i) {
                case 0: {
                    textView = (TextView)this.barViews.leftIcon;
                    view = this.barViews.arrow;
                    break;
                }
                case 1: {
                    textView = (TextView)this.barViews.rightIcon;
                    view = this.barViews.selectedMarker;
                    break;
                }
                case 2: {
                    textView = (TextView)this.barViews.badge;
                    view = this.barViews.background;
                    break;
                }
                case 3: {
                    textView = (TextView)this.barViews.divider;
                    view = this.barViews.footer;
                    break;
                }
            }
            this.setText2(textView, formatValue);
            final int n6 = MarketUtils.getSettingIndex(3);
            // The resize runs later on the UI thread with the fraction, the value
            // MarketUtils.getSettingIndex returns for 3, and the row's bar view.
            MarketUtils.postToUi(new FundFlowBarResizer(this, n2, n6, view));
            // Negative values still appear in their row label but add nothing to the total; values
            // 100, -40, 60 and NaN give a total of 160.
            if (Double.isNaN(n4) || n4 <= 0.0) {
                n4 = 0.0;
            }
            total += n4;
        }
        this.setText2(this.barViews.valueText, PriceFormatter.format(QuoteField.Turnover, total));
    }

    /**
     * The caller's list is copied into values under its lock, so later changes to that list do not
     * affect the view. A null or empty list leaves values empty, and the refresh then clears every
     * row.
     */
    public final void setValues(final ArrayList list, final double maxValue) {
        synchronized (this.values) {
            if (this.values.size() > 0) {
                this.values.clear();
            }
            if (list != null && list.size() > 0) {
                this.values.addAll(list);
            }
        }
        this.maxValue = maxValue;
        this.onRefresh();
    }
}
