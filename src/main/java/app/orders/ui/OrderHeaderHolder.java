/*
 * Binds the header row of the order list: the constructor looks up the name, price, time and
 * status labels and the separator, onAction fills the labels with localized captions, and onData
 * recolors the separator from the current theme.
 */
package app.orders.ui;

import android.view.View;
import android.widget.TextView;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import resources.ViewIds;
import app.types.Theme;
import app.futures2.RowHolder;
import app.language.Language;
import app.table2.ThemedTextHolder;

public final class OrderHeaderHolder extends ThemedTextHolder {
    public final RowHolder views = new RowHolder(null);

    public OrderHeaderHolder(final View rowView) {
        super(rowView);

        // findViewById returns null when the layout lacks an id, which is why both callbacks
        // null-check every view before using it.
        views.lbl_Name = (TextView) rowView.findViewById(ViewIds.lbl_Name);
        views.lbl_Price = (TextView) rowView.findViewById(ViewIds.lbl_Price);
        views.lbl_Time = (TextView) rowView.findViewById(ViewIds.lbl_Time);
        views.lbl_Status = (TextView) rowView.findViewById(ViewIds.lbl_Status);

        views.viewSep = rowView.findViewById(ViewIds.viewSep);
    }

    @Override
    public final void onAction(Language locale) {
        if (views.lbl_Name != null) views.lbl_Name.setText(MarketUtils.getStringRes(StringRes.LBL_NAME));
        if (views.lbl_Price != null) views.lbl_Price.setText(MarketUtils.getStringRes(StringRes.LBL_QTY_PRICE));
        if (views.lbl_Time != null) views.lbl_Time.setText(MarketUtils.getStringRes(StringRes.LBL_INPUT_TIME));
        if (views.lbl_Status != null) views.lbl_Status.setText(MarketUtils.getStringRes(StringRes.LBL_STATUS));
    }

    @Override
    public final void onData(Theme theme) {
        if (views.viewSep != null) views.viewSep.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
    }
}
