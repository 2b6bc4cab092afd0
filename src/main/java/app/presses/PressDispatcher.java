package app.presses;

import android.view.View;

/**
 * Click listener of OrderDetailFragment. Kind selects the branch; a kind with no case consumes
 * the click without effect.
 */
public final class PressDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public PressDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 22:
                // The instruction button shows page 1, as the instruction row does in the popup layout
                // (app.ui.tasks.ClickHandler case 18).
                new app.ui.tasks.ClickHandler(18, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
