/*
 * Click listener for MelbeLioFormFragment. Kind 0 applies the quote price and every other kind
 * goes to the pad-button handler, each with the clicked view.
 */
package melbelio;

import android.view.View;

public final class ClickRouterL implements View.OnClickListener {

    public final int kind;
    public final MelbeLioFormFragment target;

    public ClickRouterL(MelbeLioFormFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0 -> MelbeLioFormFragment.applyQuotePrice(target, view);
            default -> MelbeLioFormFragment.onPadButtonClick(target, view);
        }
    }
}
