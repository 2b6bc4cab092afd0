package app.fundamental;

import android.widget.TextView;

/**
 * Plain holder of view references for OrderInstrView. Every field stays null until the owner
 * assigns it, so readers null-check.
 */
public final class CellViews {
    public TextView descriptionView;
    public TextView execQtyView;
    public TextView inputTimeView;
    public TextView instrTypeView;
    public TextView originView;
    public TextView priceView;
    public TextView remarkView;
    public TextView resultView;
    public TextView statusView;
    public TextView submitTimeView;

    public CellViews() {
    }
}
