package widgets;

import android.view.View;

import app.login4.ClickAction;
import app.ui2.NestedFragment;

/**
 * Click listener whose step is held by app.login4.ClickAction, which has the same (target, kind)
 * form and the case of that number for the same target type; a kind with no case consumes the
 * click without effect.
 */
public final class ButtonListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ButtonListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 6:
                // MelbeLioFragment's button starts the amendment.
                new ClickAction((NestedFragment) this.target, 6).onClick(view);
                return;
            default:
                return;
        }
    }
}
