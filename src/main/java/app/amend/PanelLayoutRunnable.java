/*
 * Shows or hides the two optional rows of the cancel fragment, each together with its detail view,
 * and anchors the footer below the last visible row of a RelativeLayout. The anchor starts at the
 * header row's id. The first row and then the second replace it when shown, so the second row wins
 * when both are visible.
 */
package app.amend;

import android.view.View;
import android.widget.RelativeLayout;

public final class PanelLayoutRunnable implements Runnable
{
    public final CancelOrderFragment panel;
    public final boolean           showTriggerRow;
    public final boolean           showStopRow;

    public PanelLayoutRunnable( CancelOrderFragment panel,
                                boolean            showTriggerRow,
                                boolean            showStopRow )
    {
        this.panel          = panel;
        this.showTriggerRow = showTriggerRow;
        this.showStopRow    = showStopRow;
    }

    @Override
    public final void run()
    {
        CancelOrderFragment panel          = this.panel;
        CancelOrderViews    views42        = panel.views42;
        boolean             showTriggerRow = this.showTriggerRow;
        boolean             showStopRow    = this.showStopRow;
        // Example: first row shown and second hidden puts the footer below firstRow; both hidden
        // keeps it below headerRow.
        int                 anchorId       = views42.headerRow.getId();
        View                trigger        = views42.firstRow;

        if( trigger != null )
        {
            trigger.setVisibility( showTriggerRow ? View.VISIBLE : View.GONE );
            // The detail view takes the same visibility as its row, so a row and its detail view
            // are never split.
            views42.firstDetail.setVisibility( showTriggerRow ? View.VISIBLE : View.GONE );
                    anchorId = (showTriggerRow ? views42.firstRow.getId() : anchorId);
        }

        View stop = views42.secondRow;

        if( stop != null )
        {
            stop.setVisibility( showStopRow ? View.VISIBLE : View.GONE );
            views42.secondDetail.setVisibility( showStopRow ? View.VISIBLE : View.GONE );
                    anchorId = (showStopRow ? views42.secondRow.getId() : anchorId);
        }

        // Place the footer below the last visible row
        View footer = views42.footerRow;

        if( footer != null )
        {
            // The cast requires a RelativeLayout parent; the rule is added to the footer's
            // existing params object.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) footer.getLayoutParams();
            params.addRule( RelativeLayout.BELOW, anchorId );
        }
    }
}
