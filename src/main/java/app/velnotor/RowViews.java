/*
 * Holds the cell views of one QuoteDetailRow as createCell fills them; a field stays null when the
 * layout has no matching cell.
 */
package app.velnotor;

import android.widget.TextView;

import app.bratalia.StockNameView;

public final class RowViews {
    public TextView symbolView;
    public TextView nameView;

    public TextView upDownView;
    public TextView netChgView;
    public TextView pctChgView;

    public TextView volumeView;
    public TextView turnoverView;
    public TextView valueView;

    public StockNameView styleHolder;
}
