package app.dispatch;

import android.widget.TextView;

/**
 * Plain holder of view references for TradebookRow. Every field stays null until the owner assigns
 * it, so readers null-check.
 */
public final class TradebookViews {
    public TextView date;
    public TextView exchange;
    public TextView name;
    public TextView price;
    public TextView qty;
    public TextView symbol;
    public TextView time;

    public TradebookViews() {
    }
}
