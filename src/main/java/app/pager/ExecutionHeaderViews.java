package app.pager;

import android.widget.TextView;

/**
 * Plain holder of view references for ExecutionHeaderRow. Every field stays null until the owner
 * assigns it, so readers null-check.
 */
public final class ExecutionHeaderViews {
    public TextView name;
    public TextView qty;
    public TextView time;

    public ExecutionHeaderViews(Object unused) {
    }
}
