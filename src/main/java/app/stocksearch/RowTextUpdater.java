/*
 * Writes the texts prepared by ResultRow.bind into that row's symbol, market, English name and
 * local name views, as a Runnable posted to the activity.
 */
package app.stocksearch;

import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

public final class RowTextUpdater implements Runnable
{
    // ======================================================
    // Field(s)
    // ======================================================
    
    public final ResultRow           row;
    /**
     * This text has already been passed through formatSymbol by bind.
     */
    public final String              symbol;
    public final String              market;
    /**
     * These spannables keep the red match spans set in bind, so setText shows the highlight.
     */
    public final Spannable           nameEn;
    public final Spannable           nameLocal;
    
    // ======================================================
    // Episode(s)
    // ======================================================
    
    @Override
    public final void run()
    {
        // Only the widget holder is null-checked. The four text views must already be set, as
        // getRowView does when it builds a row.
        if (row.views == null)
        {
            return;
        }
        
        row.views.labelView.setText(symbol);
        row.views.valueView.setText(market);
        row.views.subLabelView.setText(nameEn);
        ((TextView) row.views.detailView).setText(nameLocal);
    }
    
    // ======================================================
    // Constructor(s)
    // ======================================================
    
    public RowTextUpdater(ResultRow row, String symbol, String market, SpannableString nameEn, SpannableString nameLocal)
    {
        this.row = row;
        this.symbol = symbol;
        this.market = market;
        this.nameEn = nameEn;
        this.nameLocal = nameLocal;
    }
}
