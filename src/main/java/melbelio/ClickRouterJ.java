package melbelio;

import android.view.View;

/**
 * Kind 0 steps the quantity; any other kind calls onAmendClick.
 */
public final class ClickRouterJ implements View.OnClickListener {

    public final int kind;
    public final MelbeLioFragment2 target;

    public ClickRouterJ(MelbeLioFragment2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0 -> MelbeLioFragment2.stepQty(target, view);
            default -> MelbeLioFragment2.onAmendClick(target, view);
        }
    }
}
