/*
 * Forwards a click to a static MelbeLioFormFragment handler chosen by kind: 0 steps the price, 1
 * applies the opposite quote price, and any other value goes to the pad-button handler.
 */
package melbelio;

import android.view.View;

public final class ClickRouterG implements View.OnClickListener {

    public final int kind;
    public final MelbeLioFormFragment target;

    public ClickRouterG(MelbeLioFormFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0 -> MelbeLioFormFragment.stepPrice(target, view);
            case 1 -> MelbeLioFormFragment.applyOppositeQuotePrice(target, view);
            default -> MelbeLioFormFragment.onPadButtonClick(target, view);
        }
    }
}
