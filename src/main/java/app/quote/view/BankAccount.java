package app.quote.view;

import android.widget.TextView;

import app.bratalia.StockNameView;

/**
 * Writes a BrataLia row's symbol column on the UI thread: the formatted code in the symbol cell or
 * the name cell's code label, and the market name in the name cell's market label, shown with the
 * given visibility (INVISIBLE when the market has no name, so the label keeps its space).
 */
public final class BankAccount implements Runnable {
    public final BrataLia row;
    public final String marketName;
    public final int visibility;
    public final String code;

    public BankAccount(BrataLia row, String marketName, int visibility, String code) {
        this.row = row;
        this.marketName = marketName;
        this.visibility = visibility;
        this.code = code;
    }

    @Override
    public final void run() {
        CellViews cells = row.cells;
        if (cells == null) {
            return;
        }
        if (cells.symbolView != null) {
            cells.symbolView.setText(code);
        }
        StockNameView nameView = cells.stockNameView;
        if (nameView != null) {
            TextView codeLabel = (TextView) nameView.nameViews.currentPoints;
            if (codeLabel != null) {
                codeLabel.setText(code);
            }
            TextView marketLabel = (TextView) nameView.nameViews.previousPoints;
            if (marketLabel != null) {
                marketLabel.setText(marketName);
                marketLabel.setVisibility(visibility);
            }
        }
    }
}
