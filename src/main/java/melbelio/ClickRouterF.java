package melbelio;

import android.view.View;

/**
 * Routes clicks to MelbeLioFormFragment by kind: 0 resets inputs, 1 applies the opposite quote
 * price, 2 confirms. Any other value is treated as a pad button.
 */
public final class ClickRouterF implements View.OnClickListener {

    public final int kind;
    public final MelbeLioFormFragment target;

    public ClickRouterF(MelbeLioFormFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0 -> MelbeLioFormFragment.resetInputs(target);
            case 1 -> MelbeLioFormFragment.applyOppositeQuotePrice(target, view);
            case 2 -> MelbeLioFormFragment.onConfirmClick(target, view);
            default -> MelbeLioFormFragment.onPadButtonClick(target, view);
        }
    }
}
