/*
 * A touch listener with four behaviors chosen by kind. Kind 0 forwards down, up and cancel events
 * to the view's own onTouchEvent and consumes all events. Kind 1 blocks touches when a
 * VelnoTorFragment's item for its defaultText is disabled. Kind 2 lets the history list's parent
 * intercept touches again. Any other kind recolors a TextView while it is pressed.
 */
package app.delegate;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.velnotor.VelnoTorFragment;
import app.info.TestInfoReqFragment;
import app.model4.ListingEntry;
import table.scroll.CellLayout;

public final class TouchColorListener
        implements View.OnTouchListener
{
    public final int kind;
    public final Object target;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent)
    {
        switch(this.kind)
        {
            default:
                // The view must be a TextView for down, up and cancel, or the cast throws.
                int action = motionEvent.getAction();
                TextView textView;
                String colorHex;
                // A press lightens the text to #FF888888, and release or cancel restores #FF555555. Other actions change
                // nothing, and false is returned so the view still gets the event.
                if (action != MotionEvent.ACTION_DOWN)
                {
                    if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)
                    {
                        return false;
                    }
                    textView = (TextView)view;
                    colorHex = "#FF555555";
                }
                else
                {
                    textView = (TextView)view;
                    colorHex = "#FF888888";
                }

                textView.setTextColor(Color.parseColor(colorHex));
                break;
            // Passing false lets the parent of historyList intercept the gesture again; the event
            // itself is not consumed.
            case 2:
                ((TestInfoReqFragment)target).historyList.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            case 1:
                VelnoTorFragment constituentFragment = (VelnoTorFragment)this.target;
                // The lookup uses the fragment's defaultText with false as the second argument.
                String code = constituentFragment.defaultText;
                CellLayout compactColumns = VelnoTorFragment.compactColumns;
                ListingEntry entry = constituentFragment.findItem(code, false);
                // The touch is consumed only when an item exists and is not enabled. Example: a
                // found enabled item gives false, a found disabled item gives true, and no item
                // gives false.
                return entry != null ? !entry.enabled : false;
            case 0:
                ((RootActivity)this.target).getClass();
                int eventAction = motionEvent.getAction();
                // Moves are not forwarded but are still consumed by the true below.
                if ((eventAction == MotionEvent.ACTION_DOWN || eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_CANCEL) && view != null)
                {
                    view.onTouchEvent(motionEvent);
                }
                return true;
        }
        return false;
    }

    /**
     * kind comes first, then target; nothing checks that the two match.
     */
    public TouchColorListener(int kind,Object target)
    {
        super();
        this.kind = kind;
        this.target = target;
    }
}
