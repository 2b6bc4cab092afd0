/*
 * Index 0 forwards to the trigger step handler. Any other index moves the number pad to input mode
 * 1 when price editing is allowed and marks the label valid; MelbeLioClickListener refreshes that
 * same label with the trigger price check.
 */
package app.amend;

import android.view.View;

public final class StateOneClickListener implements View.OnClickListener
{
    public final MelbeLioFragment panel;
    public final int index;

    public StateOneClickListener(MelbeLioFragment panel, int index)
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
                panel.onTriggerStep(view);
                break;

            default:
                if(panel.canEditPrice)
                {
                    panel.showNumPad(true);
                    panel.refreshStopLabel(true);
                    // Switching modes first commits the pending input of the old mode, then resets
                    // the entry state and loads the new field into the pad. Clicking the mode that
                    // is already active only shows the pad and clears the label's error.
                    if(panel.inputMode != 1)
                    {
                        panel.commitInput();
                        panel.inputMode = 1;
                        panel.resetInputState();
                        panel.loadNumPadInput();
                    }
                }
                break;
        }
    }
}
