/*
 * Adjusts one view's layout when run; kind chooses the target type, and value serves as a line
 * count, a height or a visibility. Kind 0 gives a TicketRowHolder's title label value lines in
 * multi-line mode. Kind 1 sets a StockHoldingFragment footer's height to value, or to 0 while the
 * footer is hidden. Any other kind sets an OrderTicketFragment's pin input visibility to value.
 */
package app.rightsub2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import app.holding.StockHoldingFragment;
import app.ticket.OrderTicketFragment;

/**
 * To modify UI layout.
 */
public final class ViewVisibilityTask
        implements Runnable
{
    public final int       kind;

    public final Object    target;
    public final int       value;

    public
    ViewVisibilityTask (int idVisibility, int id, Object object)
    {
        // The constructor takes value first and kind second, the reverse of the field order.
        kind = id; target = object;
        value = idVisibility;
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
            default:
            {
                OrderTicketFragment fragment = (OrderTicketFragment) target;

                View view = fragment.views.pinInput;
                if (view != null)
                    view.setVisibility(value);
            }
                break;

            case 1:
            {
                StockHoldingFragment fragment = (StockHoldingFragment) target;
                View footerView = fragment.footerView;
                if (footerView != null)
                {
                    //Set footer view layout height.
                    ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();

                    // New AbsListView.LayoutParams copy the current width and height, and then
                    // only the height is replaced.
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(layoutParams.width,
                                                                                   layoutParams.height);
                                             // A hidden footer collapses to height 0; a visible
                                             // one takes value.
                                             params.height = fragment.isFooterVisible()? value: 0;
                    fragment.footerView.setLayoutParams(params);
                }
                break;
            }

            case 0:
            {
                TicketRowHolder holder = (TicketRowHolder) target;

                TextView textView = ((TextView)holder.views.context);
                if (textView != null)
                {
                    // Multi-line mode follows so the title can wrap across the lines set here.
                    textView.setLines(value);
                    ((TextView)holder.views.context).setSingleLine(false);
                }
            }
                break;
        }
    }
}
