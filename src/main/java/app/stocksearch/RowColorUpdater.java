/*
 * Applies one set of theme colours to a row's views, as a Runnable posted to the activity. The
 * mode chosen at construction decides how target is read: 0 means a ResultRow from the search
 * list, and any other value means a StockSearchRowHolder. A target of the wrong type fails with
 * ClassCastException when the runnable runs. The background colour goes to separator or container
 * views, textColor to the main texts and textColorAlt to the secondary texts.
 */
package app.stocksearch;

import android.widget.TextView;

import stocksearch.StockSearchRowHolder;

public final class RowColorUpdater implements Runnable
{
    // ======================================================
    // Field(s) 
    // ======================================================
    
    public final  int     mode;
    /**
     * Its type must match mode. The field is typed Object, which lets it hold either kind of row.
     */
    public final  Object  target;
    /**
     * Background for separators and containers; the search adapter passes its panel divider colour
     * here.
     */
    public final  int     bgColor;
    public final  int     textColor;
    public final  int     textColorAlt;
    
    // ======================================================
    // Episode(s)
    // ======================================================
    
    @Override
    public final void run()
    {
        // Each view is null-checked on its own, so a row whose layout lacks some of these views
        // still gets the rest coloured.
        switch (mode)
        {
            case 0:
                ResultRow searchRow = (ResultRow) target;
                if (searchRow.views != null)
                {
                    if (searchRow.views.topSeparator != null)
                    {
                        searchRow.views.topSeparator.setBackgroundColor(bgColor);
                    }
                    if (searchRow.views.middleView != null)
                    {
                        searchRow.views.middleView.setBackgroundColor(bgColor);
                    }
                    if (searchRow.views.sideView != null)
                    {
                        searchRow.views.sideView.setBackgroundColor(bgColor);
                    }
                    
                    // In search rows, the symbol and market texts take textColor.
                    if (searchRow.views.labelView != null)
                    {
                        searchRow.views.labelView.setTextColor(textColor);
                    }
                    if (searchRow.views.valueView != null)
                    {
                        searchRow.views.valueView.setTextColor(textColor);
                    }
                    
                    // The English and local name texts take textColorAlt.
                    if (searchRow.views.subLabelView != null)
                    {
                        searchRow.views.subLabelView.setTextColor(textColorAlt);
                    }
                    if (searchRow.views.detailView != null)
                    {
                        ((TextView) searchRow.views.detailView).setTextColor(textColorAlt);
                    }
                }
                break;
            
            default:
                // Every mode other than 0 lands here, negative values included.
                StockSearchRowHolder quoteRow = (StockSearchRowHolder) target;
                if (quoteRow.rowViews != null)
                {
                    if (quoteRow.rowViews.contentView != null)
                    {
                        quoteRow.rowViews.contentView.setBackgroundColor(bgColor);
                    }
                    if (quoteRow.rowViews.actionView != null)
                    {
                        quoteRow.rowViews.actionView.setBackgroundColor(bgColor);
                    }
                    
                    if (quoteRow.rowViews.titleText != null)
                    {
                        quoteRow.rowViews.titleText.setTextColor(textColor);
                    }
                    if (quoteRow.rowViews.subtitleText!= null)
                    {
                        quoteRow.rowViews.subtitleText.setTextColor(textColorAlt);
                    }
                }
        }
    }
    
    // ======================================================
    // Constructor(s)
    // ======================================================
    
    public RowColorUpdater(Object target, int bgColor, int textColor, int textColorAlt, int mode)
    {
        // All fields are final, so the colours are fixed when the runnable is created, and a later
        // theme change needs a new instance.
        this.mode = mode;
        this.target      = target;
        this.bgColor     = bgColor;
        this.textColor   = textColor;
        this.textColorAlt = textColorAlt;
    }
}
