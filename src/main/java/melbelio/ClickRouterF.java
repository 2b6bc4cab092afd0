package melbelio;

import android.view.View;

/**
 * Routes clicks to MelbeLioFragment2 by kind: 0 resets inputs, 1 applies the opposite quote
 * price, 2 confirms. Any other value is treated as a pad button.
 */
public final class ClickRouterF implements View.OnClickListener {

    public final int kind;
    public final MelbeLioFragment2 target;

    public ClickRouterF(MelbeLioFragment2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0 -> MelbeLioFragment2.resetInputs(target);
            case 1 -> MelbeLioFragment2.applyOppositeQuotePrice(target, view);
            case 2 -> MelbeLioFragment2.onConfirmClick(target, view);
            default -> MelbeLioFragment2.onPadButtonClick(target, view);
        }
    }
}
