/*
 * Binds one charges row of an order ticket. onData paints the row with colors fetched through
 * MarketUtils. bindCharges stores a TradeUpdate and side, sets the visibility of the title, value,
 * unit and bottom separator, and fills title, value and unit text from the ticket. Both methods
 * read the RowViews holder that the constructor fills by id lookups, so construction must come
 * first, and every view is null-checked before they touch it directly. After each bind, a
 * DeferredUiStep carrying this row is posted to the UI.
 */
package app.ticket.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import resources.ViewIds;
import app.language.Language;
import app.types.ColumnType;
import app.types.Theme;
import app.order.TradeUpdate;
import app.table2.ThemedTextHolder;

public final class OrderChargesRow extends ThemedTextHolder {

    /**
     * 0 is View.VISIBLE; bindCharges switches to 4 (View.INVISIBLE) when the row is hidden, so the
     * views keep their layout space.
     */
    public static final int DEFAULT_FLAG = 0;
    public final RowViews views = new RowViews();
    /**
     * Read only by bindCharges; set it before binding to blank the row.
     */
    public boolean hidden = false;
    public TradeUpdate ticket = null;
    /**
     * Starts as None, which keeps text from being bound until bindCharges receives a non-null
     * ticket along with a side.
     */
    public ColumnType side = ColumnType.None;

    public OrderChargesRow(View view) {
        super(view);
        views.titleView = (TextView) view.findViewById(ViewIds.lbl_Title);
        views.valueView = (TextView) view.findViewById(ViewIds.lbl_Value);
        views.unitView = (TextView) view.findViewById(ViewIds.lbl_Unit);
        views.topSeparator = view.findViewById(ViewIds.viewSepH1);
        views.bottomSeparator = view.findViewById(ViewIds.viewSepH2);
        views.imageSeparator = (ImageView) view.findViewById(ViewIds.imgView_imgSep);
    }

    @Override
    public final void onData(Theme theme) {
        final View view = this.itemView;
        if (view != null)
            view.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
        final int colValLabel = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
        // The unit shares the value color, so changing FGCOLOR_TEXT_VAL recolors title, value and
        // unit together.
        final int colUnitLabel = colValLabel;
        final RowViews views = this.views;
        final TextView val_title = views.titleView;
        if (val_title != null)
            val_title.setTextColor(colValLabel);
        final TextView val_value = views.valueView;
        if (val_value != null)
            val_value.setTextColor(colValLabel);
        final TextView val_unit = (TextView) views.unitView;
        if (val_unit != null)
            val_unit.setTextColor(colUnitLabel);
        final View val_topSeparator = views.topSeparator;
        if (val_topSeparator != null)
            val_topSeparator.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
        final View val_bottomSeparator = views.bottomSeparator;
        if (val_bottomSeparator != null)
            val_bottomSeparator.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
        final ImageView val_separator = (ImageView) views.imageSeparator;
        if (val_separator != null)
            val_separator.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.IMG_BG_SEP_HEAD));
    }

    @Override
    public final void onAction(Language language) {
    }

    public final void bindCharges(ColumnType side, TradeUpdate value) {
        final TradeUpdate prev_value = this.ticket;
        String l = null;
        // The stored ticket is dropped first, so a null value leaves the row with no ticket while
        // the side from the previous bind is kept.
        if (prev_value != null)
            this.ticket = null;
        if (value instanceof TradeUpdate && value != null) {
            this.ticket = value;
            this.side = side;
        }

        int defFlag = OrderChargesRow.DEFAULT_FLAG;
        this.useAnimation = false;
        final boolean disabled = this.hidden;
        if (disabled)
            defFlag = 4;
        final TextView valLabel = views.titleView;
        if (valLabel != null)
            valLabel.setVisibility(defFlag);
        final TextView val_value = views.valueView;
        if (val_value != null)
            val_value.setVisibility(defFlag);
        final TextView val_unit = (TextView) views.unitView;
        if (val_unit != null)
            val_unit.setVisibility(defFlag);
        final View val_bottomSeparator = views.bottomSeparator;
        if (val_bottomSeparator != null)
            val_bottomSeparator.setVisibility(defFlag);

        final ColumnType side15 = this.side;
        final TradeUpdate ticket = this.ticket;
        // Text is rebound only when both a ticket and a side are present; otherwise the text views
        // keep what they showed before, though the visibility above has already been applied.
        if (!(ticket == null || side15 == ColumnType.None)) {
            // we render for the order detail item...
            String r;
            // The branch is chosen by the side's enum ordinal, so reordering ColumnType changes
            // which label a row shows; an ordinal outside the three cases leaves both title and
            // value null.
            switch (side15.ordinal()) {
                case 828: {
                    l = MarketUtils.getStringRes(StringRes.LBL_EST_CHARGES);
                    r = PriceFormatter.format(QuoteField.TicketCharges,
                            ticket.totalCharges);
                    break;
                }
                // This ordinal shows the ticket price with an empty title.
                case 187:
                    r = PriceFormatter.format(QuoteField.TicketCharges,
                            ticket.price);
                    l = "";
                    break;
                case 822: {
                    l = MarketUtils
                            .getStringRes(StringRes.LBL_EST_CONSIDERATION);
                    r = PriceFormatter.format(QuoteField.TicketCharges,
                            ticket.netAmount);
                    break;
                }
                default:
                    r = null;
                    break;
            }
            bindPlainText(valLabel, l);
            bindPlainText(val_value, r);
            // The unit is fixed text, the same for every ordinal, including the default.
            bindPlainText(val_unit, "HKD");
        }
        // Posted after every call, including calls that bound no text.
        MarketUtils.postToUi(new androidx.emoji2.text.DeferredUiStep(18, this));
    }
}
