/*
 * Click listener for MelbeLioFormFragment. Kind 0 steps the quantity, while kind 1 and every other
 * value both reach onAmendClick, so only kind 0 behaves differently.
 */
package melbelio;

import android.view.View;

public final class ClickRouterI implements View.OnClickListener {

    public final int kind;
    public final MelbeLioFormFragment target;

    public ClickRouterI(MelbeLioFormFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0 -> MelbeLioFormFragment.stepQty(target, view);
            case 1 -> MelbeLioFormFragment.onAmendClick(target, view);
            default -> MelbeLioFormFragment.onAmendClick(target, view);
        }
    }
}
