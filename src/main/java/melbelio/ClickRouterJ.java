/*
 * Click listener for MelbeLioFormFragment. Kind 0 steps the quantity and any other kind calls
 * onAmendClick; both receive the target and the clicked view.
 */
package melbelio;

import android.view.View;

public final class ClickRouterJ implements View.OnClickListener {

    public final int kind;
    public final MelbeLioFormFragment target;

    public ClickRouterJ(MelbeLioFormFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0 -> MelbeLioFormFragment.stepQty(target, view);
            default -> MelbeLioFormFragment.onAmendClick(target, view);
        }
    }
}
