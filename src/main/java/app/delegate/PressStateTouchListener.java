/*
 * A touch listener with three behaviors chosen by kind. Kind 0 forwards down, up and cancel events
 * back to the view's own onTouchEvent and consumes every event. Kind 1 mirrors a press on one view
 * of a ClearCacheFragment's PinViewHolder as the pressed state of another view. Any other kind
 * recolors a TextView's text while it is pressed. Only kind 0 returns true.
 */
package app.delegate;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.dispatch.PinViewHolder;
import app.settings.ui.ClearCacheFragment;

public final class PressStateTouchListener
        implements View.OnTouchListener
{
    public final int kind;
    public final Object target;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent)
    {
        boolean pressed = false;
        switch(this.kind)
        {
            default:

                // For down, up and cancel the view must be a TextView, or the cast throws.
                int action = motionEvent.getAction();
                TextView textView;
                String colorHex;
                // Down sets #FF888888, and up or cancel sets #FF555555. Any other
                // action returns without a change.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                        return false;
                    }
                    textView = (TextView) view;
                    colorHex = "#FF555555";
                } else {
                    textView = (TextView) view;
                    colorHex = "#FF888888";
                }
                textView.setTextColor(Color.parseColor(colorHex));
                break;
            case 1:
                // views.second is the view whose pressed state changes; only a touch on
                // views.first can set it.
                PinViewHolder views = ((ClearCacheFragment)target).views;
                View imageView = views.second;
                if (imageView != null)
                {
                    // The state is pressed only while a down lands on views.first; any other
                    // event, including a move or a touch on another view, clears it. Example: a
                    // down on first sets true, and the following up sets false.
                    if (view == views.first && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        pressed = true;
                    }
                    imageView.setPressed(pressed);
                }
                // Returning false leaves the event to the view's normal handling.
                return false;
            case 0:
                ((RootActivity)target).getClass();
                int eventAction = motionEvent.getAction();
                // Move events are not forwarded but are still consumed by the true below, so the
                // view receives only down, up and cancel.
                if ((eventAction == MotionEvent.ACTION_DOWN || eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_CANCEL) && view != null)
                {
                    view.onTouchEvent(motionEvent);
                }
                return true;
        }
        return false;
    }

    /**
     * kind comes first, then target, and target's type must match what kind expects.
     */
    public PressStateTouchListener(int kind, Object target)
    {
        super();
        this.kind = kind;
        this.target = target;
    }
}
