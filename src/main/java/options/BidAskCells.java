package options;

import android.view.View;
import android.widget.TextView;

/**
 * Plain holder of view references for BidAskHolder. Every field stays null until the owner assigns
 * it, so readers null-check.
 */
public final class BidAskCells {
    public TextView askPrice;
    public TextView askQty;
    public TextView bidPrice;
    public TextView bidQty;
    public TextView last;
    public TextView lastQty;
    public View leftPanel;
    public TextView openInterest;
    public View rightPanel;
    public TextView turnover;

    public BidAskCells() {
    }
}
