package app.ui3;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plain holder of view references for ColoredSummaryHolder. Every field stays null until the owner
 * assigns it, so readers null-check.
 */
public final class SummaryLabels {
    public TextView ask;
    public TextView bid;
    public TextView last;
    public RelativeLayout leftPanel;
    public TextView oi;
    public TextView position;
    public RelativeLayout rightPanel;
    public TextView turnover;

    public SummaryLabels(Object unused) {
    }
}
