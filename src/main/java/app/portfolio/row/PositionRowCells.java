package app.portfolio.row;

import android.view.View;
import android.widget.TextView;

/**
 * Plain holder of view references for BidAskPositionHolder. Every field stays null until the owner
 * assigns it, so readers null-check.
 */
public final class PositionRowCells {
    public TextView askPrice;
    public TextView askQty;
    public TextView bidPrice;
    public TextView bidQty;
    public TextView last;
    public TextView lastQty;
    public View leftPanel;
    public TextView openInterest;
    public TextView position;
    public View rightPanel;
    public TextView turnover;

    public PositionRowCells(Object unused) {
    }
}
