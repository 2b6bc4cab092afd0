/*
 * Shows or hides the two optional price rows of the MelbeLioFragment order views, then anchors the
 * quantity container below the last visible row of a RelativeLayout. The anchor starts at the
 * first price row's id. Each optional row that is shown moves the anchor forward, so the stop row
 * wins when both rows are visible.
 */
package app.amend;

import android.view.View;
import android.widget.RelativeLayout;

public final class ContentLayoutRunnable implements Runnable
{
    public final MelbeLioFragment panel;
    public final boolean           showTriggerRow;
    public final boolean           showStopRow;

    public ContentLayoutRunnable( MelbeLioFragment panel,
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
        MelbeLioFragment panel          = this.panel;
        MelbeLioViews    views41        = panel.orderViews;
        boolean            showTriggerRow = this.showTriggerRow;
        boolean            showStopRow    = this.showStopRow;
        // Example: trigger row shown and stop row hidden ends with priceInput2Container's id; both
        // hidden keeps priceInput1Container's id.
        int                anchorId       = views41.priceInput1Container.getId();
        View               trigger        = views41.priceInput2Container;

        if( trigger != null )
        {
            trigger.setVisibility( showTriggerRow ? View.VISIBLE : View.GONE );
                    // A hidden row leaves the anchor unchanged, so the footer is never placed
                    // below a view this method set to GONE.
                    anchorId = (showTriggerRow ? views41.priceInput2Container.getId() : anchorId);
        }

        View stop = views41.priceInput3Container;

        if( stop != null )
        {
            stop.setVisibility( showStopRow ? View.VISIBLE : View.GONE );
                    anchorId = (showStopRow ? views41.priceInput3Container.getId() : anchorId);
        }

        // Place the footer below the last visible row
        View footer = views41.qtyContainer;

        if( footer != null )
        {
            // The cast requires the footer's parent to be a RelativeLayout; addRule changes the
            // existing params object in place.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) footer.getLayoutParams();
            params.addRule( RelativeLayout.BELOW, anchorId );
        }
    }
}
