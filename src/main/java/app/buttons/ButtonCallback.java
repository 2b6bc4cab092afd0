package app.buttons;

import android.view.View;

/**
 * Click listener whose step is held by app.ui.ClickDispatcher, which has the same (kind, target)
 * form and the case of that number for the same target type; a kind with no case consumes the
 * click without effect.
 */
public final class ButtonCallback implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ButtonCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 22:
                // OrderDetailFragment's back button closes the page.
                new app.ui.ClickDispatcher(22, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
