package melbelio;

import android.view.View;

/**
 * Kind 0 steps the quantity. Kind 1 and default both call onAmendClick, so every kind except 0
 * behaves the same.
 */
public final class ClickRouterI implements View.OnClickListener {

    public final int kind;
    public final MelbeLioFragment2 target;

    public ClickRouterI(MelbeLioFragment2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0 -> MelbeLioFragment2.stepQty(target, view);
            case 1 -> MelbeLioFragment2.onAmendClick(target, view);
            default -> MelbeLioFragment2.onAmendClick(target, view);
        }
    }
}
