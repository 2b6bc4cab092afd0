/*
 * Index 0 moves the number pad to input mode 2 when price editing is allowed and marks the label
 * valid; MelbeLioClickListener refreshes that same label with the stop price check. Any other
 * index forwards to the stop step handler.
 */
package app.amend;

import android.view.View;

public final class StateTwoClickListener implements View.OnClickListener
{
    public final MelbeLioFragment panel;
    public final int index;

    public StateTwoClickListener(MelbeLioFragment panel, int index)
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
                if(panel.canEditPrice)
                {
                    panel.showNumPad(true);
                    panel.refreshLowerLabel(true);
                    // A repeat click on mode 2 skips the commit and reload, so digits already
                    // typed on the pad are kept.
                    if(panel.inputMode != 2)
                    {
                        panel.commitInput();
                        panel.inputMode = 2;
                        panel.resetInputState();
                        panel.loadNumPadInput();
                    }
                }
                break;

            default:
                panel.onStopStep(view);
                break;
        }
    }
}
