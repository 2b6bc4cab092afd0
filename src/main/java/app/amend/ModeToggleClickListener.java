/*
 * Routes clicks to the amend fragment's step handlers: index 0 goes to the price step and any
 * other index to the trigger step, each receiving the clicked view.
 */
package app.amend;

import android.view.View;

public final class ModeToggleClickListener implements View.OnClickListener
{
    public final MelbeLioFragment panel;
    public final int index;

    public ModeToggleClickListener(MelbeLioFragment panel, int index)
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
                panel.onPriceStep(view);
                break;

            default:
                panel.onTriggerStep(view);
                break;
        }
    }
}
