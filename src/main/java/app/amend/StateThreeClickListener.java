/*
 * Index 0 moves the number pad to input mode 3, the quantity field, but only when quantity editing
 * is allowed. Any other index forwards the clicked view to the stop step handler.
 */
package app.amend;

import android.view.View;

public final class StateThreeClickListener implements View.OnClickListener
{
    public final MelbeLioFragment panel;
    public final int index;

    public StateThreeClickListener(MelbeLioFragment panel, int index)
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
                if(panel.canEditQty)
                {
                    panel.showNumPad(true);
                    panel.refreshQtyLabel(true);
                    // The order matters: the old mode's input is committed before inputMode
                    // changes, so it is saved to the right field. Only then is the entry state
                    // reset and the quantity loaded into the pad.
                    if(panel.inputMode != 3)
                    {
                        panel.commitInput();
                        panel.inputMode = 3;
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
