/*
 * Header row of the executions table that binds five localized column titles and applies theme
 * colors. The constructor stores the layout's labels in ViewHolder slots, and refresh maps each
 * slot to a fixed column through headerTitle. A language change re-runs refresh, and a theme
 * change recolors the background, the labels and the separator view.
 */
package app.orderdetail;

import android.view.View;
import android.widget.TextView;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import resources.ViewIds;
import app.types.ColumnType;
import app.types.Theme;
import app.language.Language;
import app.stockview.ViewHolder;
import app.table2.ThemedTextHolder;

public final class OrderExecHeader extends ThemedTextHolder {

    /**
     * Holds the header's views; only the slots assigned in the constructor are used.
     */
    public final ViewHolder cells = new ViewHolder(1);


    public OrderExecHeader(View view) {
        super(view);
        // The slot names are used as they stand: lbl_MatchID goes to addedLabel, lbl_Qty to
        // exchangeLabel, lbl_Price to nameLabel, lbl_BrokerID to symbolLabel and lbl_Date to
        // addButton. Both refresh and onData depend on this mapping.
        View t = view.findViewById(ViewIds.lbl_MatchID);
        cells.addedLabel = (TextView) t;
        View p = view.findViewById(ViewIds.lbl_Qty);
        cells.exchangeLabel = (TextView) p;
        View b = view.findViewById(ViewIds.lbl_Price);
        cells.nameLabel = (TextView) b;
        View s = view.findViewById(ViewIds.lbl_BrokerID);
        cells.symbolLabel = (TextView) s;
        View c = view.findViewById(ViewIds.lbl_Date);
        cells.addButton = (TextView) c;
        View l = view.findViewById(ViewIds.viewSep);
        cells.extraView = l;
    }

    /**
     * Returns the localized title for the five execution columns. It returns an empty string for
     * None, for any column without a case, and when the string lookup yields null.
     */
    public final String headerTitle(ColumnType column) {
        if (column == ColumnType.None) {
            return "";
        }
        String t = null;
        // Columns are matched by their ordinal
        switch (column.ordinal()) {
            // The case labels are ordinal values, so they match the named columns only while
            // ColumnType's declaration order keeps those constants at these positions.
            case 511: // ExecQty
                t = MarketUtils.getStringRes(StringRes.LBL_EXEC_QTY);
                break;
            case 853: // MatchNum
                t = MarketUtils.getStringRes(StringRes.LBL_MATCH_ID);
                break;
            case 24: // BrokerID
                t = MarketUtils.getStringRes(StringRes.LBL_COUNTER_BROKER);
                break;
            case 512: // ExecTime
                t = MarketUtils.getStringRes(StringRes.LBL_EXEC_TIME);
                break;
            case 188: // ExecutedPrice
                t = MarketUtils.getStringRes(StringRes.LBL_EXEC_PRICE);
                break;

        }
        if (t != null) {
            return t;
        } else {
            return "";
        }
    }

    /**
     * Pairs each slot with its column in a fixed order. The price slot gets the ExecutedPrice
     * title, and the date slot gets the ExecTime title.
     */
    public final void refresh() {
        ColumnType col = ColumnType.MatchNum;
        TextView t = cells.addedLabel;
        String s = headerTitle(col);
        bindPlainText(t, s);
        col = ColumnType.ExecQty;
        t = cells.exchangeLabel;
        s = headerTitle(col);
        bindPlainText(t, s);
        col = ColumnType.ExecutedPrice;
        t = (TextView) cells.nameLabel;
        s = headerTitle(col);
        bindPlainText(t, s);
        col = ColumnType.BrokerID;
        t = (TextView) cells.symbolLabel;
        s = headerTitle(col);
        bindPlainText(t, s);
        col = ColumnType.ExecTime;
        t = (TextView) cells.addButton;
        s = headerTitle(col);
        bindPlainText(t, s);
    }

    @Override
    public final void onAction(Language
            lang) {
        // Re-reads every title so the header follows the newly selected language.
        refresh();
    }

    @Override
    public final void onData(Theme
            theme) {

        if (itemView != null) {
            int colorKey;
            int color;
            // With enabledGlobally set, the header uses the header-top background key; otherwise
            // it uses the application background key.
            if (ThemedTextHolder.enabledGlobally) {
                colorKey = ColorKey.BGCOLOR_HEADER_TOP;
            } else {
                colorKey = ColorKey.BGCOLOR_APPLICATION;

            }
            color = MarketUtils.getThemeColor(colorKey);
            itemView.setBackgroundColor(color);
        }

        // All five labels share one text color. The separator view is colored through its
        // background instead.
        int themedTextColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
        if (cells.addedLabel != null) {
            cells.addedLabel.setTextColor(themedTextColor);
        }
        if (cells.exchangeLabel != null) {
            cells.exchangeLabel.setTextColor(themedTextColor);
        }
        if (cells.nameLabel != null) {
            ((TextView) cells.nameLabel).setTextColor(themedTextColor);
        }
        if (cells.symbolLabel != null) {
            ((TextView) cells.symbolLabel).setTextColor(themedTextColor);
        }
        if (cells.addButton != null) {
            ((TextView) cells.addButton).setTextColor(themedTextColor);
        }
        if (cells.extraView != null) {
            cells.extraView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
        }

    }


}
