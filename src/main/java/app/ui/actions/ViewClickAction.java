package app.ui.actions;

import android.view.View;

/**
 * Click listener whose step is held by ClickDispatcher, which has the same (kind, target) form
 * and the case of that number for the same target type; a kind with no case consumes the click
 * without effect.
 */
public final class ViewClickAction implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 8:
                // app.index.IndexFragment's button closes the overlay.
                new ClickDispatcher(8, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
