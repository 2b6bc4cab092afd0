package app.buttons;

import android.view.View;

/**
 * Click listener of OrderDetailFragment. Kind selects the branch; a kind with no case consumes
 * the click without effect.
 */
public final class ButtonDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ButtonDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 22:
                // The execution button shows page 0, as the execution row does in the popup layout
                // (app.ui.actions.ClickDispatcher case 17).
                new app.ui.actions.ClickDispatcher(17, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
