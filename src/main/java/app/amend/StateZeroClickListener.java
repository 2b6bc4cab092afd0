/*
 * Index 0 forwards the clicked view to the price step handler. Any other index moves the number
 * pad to input mode 0, the price field, when price editing is allowed, clearing the price label's
 * error first.
 */
package app.amend;

import android.view.View;

public final class StateZeroClickListener implements View.OnClickListener
{
    public final MelbeLioFragment panel;
    public final int index;

    public StateZeroClickListener(MelbeLioFragment panel, int index)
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
                if(panel.canEditPrice)
                {
                    panel.showNumPad(true);
                    panel.refreshPriceLabel(true);
                    // Commit comes before the mode change so the previous field keeps its typed
                    // value; reset and load then start the price entry from the stored price.
                    if(panel.inputMode != 0)
                    {
                        panel.commitInput();
                        panel.inputMode = 0;
                        panel.resetInputState();
                        panel.loadNumPadInput();
                    }
                }
                break;
        }
    }
}
