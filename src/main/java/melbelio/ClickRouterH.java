/*
 * Click listener for MelbeLioFormFragment. Kind 0 steps the price, and every other kind goes to
 * the pad-button handler; both receive the clicked view.
 */
package melbelio;

import android.view.View;

public final class ClickRouterH implements View.OnClickListener {

    public final int kind;
    public final MelbeLioFormFragment target;

    public ClickRouterH(MelbeLioFormFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0 -> MelbeLioFormFragment.stepPrice(target, view);
            default -> MelbeLioFormFragment.onPadButtonClick(target, view);
        }
    }
}
