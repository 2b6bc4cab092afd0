/*
 * Header row for an execution list: the constructor looks up the name, quantity and time labels
 * once, onData recolours the row background and the three labels from the current theme, and
 * onAction fills the labels with their captions. Each label is touched only when its lookup found
 * a view, so a layout without one of the labels still works.
 */
package app.order.click;

import android.view.View;
import android.widget.TextView;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import resources.ViewIds;
import app.language.Language;
import app.types.Theme;
import app.pager.ExecutionHeaderViews;
import app.table2.ThemedTextHolder;

public final class ExecutionHeaderRow extends ThemedTextHolder
{
    public final ExecutionHeaderViews views = new ExecutionHeaderViews(null);

    public ExecutionHeaderRow(View itemView) {
        super(itemView);

        views.name = (TextView) itemView.findViewById(ViewIds.lbl_Name);
        views.qty = (TextView) itemView.findViewById(ViewIds.lbl_Qty);
        views.time = (TextView) itemView.findViewById(ViewIds.lbl_Time);
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void onData(Theme theme) {
        if (itemView != null)
            itemView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));

        // One theme colour is read once and shared by all three labels.
        int textColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);

        if (views.qty != null)
            views.qty.setTextColor(textColor);

        if (views.time != null)
            views.time.setTextColor(textColor);

        if (views.name != null)
            views.name.setTextColor(textColor);
    }

    @Override
    public final void onAction(Language action) {
        final ExecutionHeaderViews views = this.views;

        if (views.name != null)
            views.name.setText(StringRes.LBL_NAME);

        if (views.qty != null)
            views.qty.setText(StringRes.LBL_EXECQTY_PRICE);

        if (views.time != null)
            views.time.setText(StringRes.LBL_EXEC_TIME);
    }
}
