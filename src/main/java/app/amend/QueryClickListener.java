/*
 * Handles two amend-fragment clicks: index 0 closes the fragment's overlay, and any other index
 * passes the clicked view to the quantity step handler.
 */
package app.amend;

import android.view.View;

public final class QueryClickListener implements View.OnClickListener
{
    public final MelbeLioFragment panel;
    public final int index;

    public QueryClickListener(MelbeLioFragment panel, int index)
    {
        this.index = index;
        this.panel = panel;
    }

    @Override
    public final void onClick(View view)
    {
        MelbeLioFragment panel = this.panel;
        switch(this.index)
        {
            case 0:
                panel.closeOverlay();
                break;

            default:
                panel.onQtyStep(view);
                break;
        }
    }
}
