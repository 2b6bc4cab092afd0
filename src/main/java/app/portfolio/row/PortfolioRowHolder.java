/*
 * Header row for the portfolio table: it finds four column-title TextViews, paints them and the
 * row background from the theme in onData, and sets their text from string resources in
 * refreshLabels, which onAction calls on each language change. The views are kept in fields of an
 * ActionModeCallbackWrapper and cast back to TextView on each use, and any view missing from the
 * layout is skipped by the null checks.
 */
package app.portfolio.row;

import android.view.View;
import android.widget.TextView;

import app.api.MarketUtils;

import app.delegate.ColorKey;
import app.delegate.StringRes;
import resources.ViewIds;

import app.language.Language;

import app.table2.ThemedTextHolder;

import support.menu.ActionModeCallbackWrapper;

import app.types.Theme;

/**
 * Row holder that shows the column labels of the portfolio table.
 */
public final class PortfolioRowHolder extends ThemedTextHolder
{
    /** The children views to view data in the portfolio table. */
    public final ActionModeCallbackWrapper labels;

    /**
     * Instantiate a {@link PortfolioRowHolder} instance.
     * @param convertView to be used to create {@link PortfolioRowHolder}.
     */
    public PortfolioRowHolder(final View convertView)
    {
        super(convertView);

        labels = new ActionModeCallbackWrapper(1);
        // Field-to-view mapping used throughout: callback holds the name label, context the price
        // label, wrappers the quantity label and menuMap the status label.
        labels.callback = (TextView)convertView.findViewById(ViewIds.lbl_Name);
        labels.context = (TextView)convertView.findViewById(ViewIds.lbl_Price);
        labels.wrappers = (TextView)convertView.findViewById(ViewIds.lbl_Qty);
        labels.menuMap = (TextView)convertView.findViewById(ViewIds.lbl_Status);
    }

    @Override
    public void finalize() throws Throwable
    {
        super.finalize();
    }

    @Override
    public void onData(final Theme data)
    {
        // The background comes from the application colour, not the table-row colour used by order
        // rows.
        View rowView = this.itemView;
        if (rowView != null)
            rowView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));

        int fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);

        if (labels.wrappers != null)
            ((TextView)labels.wrappers).setTextColor(fgColor);
        if (labels.menuMap != null)
            ((TextView)labels.menuMap).setTextColor(fgColor);
        if (labels.callback != null)
            ((TextView)labels.callback).setTextColor(fgColor);
        if (labels.context != null)
            ((TextView)labels.context).setTextColor(fgColor);
    }

    @Override
    public void onAction(final Language data)
    { refreshLabels(); }

    /** Updates labels. */
    public void refreshLabels()
    {
        // The constructor sets no text, so the labels keep their layout text until this runs; for
        // example wrappers, the quantity label, receives LBL_EXECQTY_QTY.
        if (labels.wrappers != null)
            ((TextView)labels.wrappers).setText(MarketUtils.getStringRes(StringRes.LBL_EXECQTY_QTY));
        if (labels.callback != null)
            ((TextView)labels.callback).setText(MarketUtils.getStringRes(StringRes.LBL_NAME));
        if (labels.context != null)
            ((TextView)labels.context).setText(MarketUtils.getStringRes(StringRes.LBL_PRICE_ORDERTYPE));
        if (labels.menuMap != null)
            ((TextView)labels.menuMap).setText(MarketUtils.getStringRes(StringRes.LBL_STATUS));
    }
}
