package handlers;

import android.view.View;

/**
 * Click listener whose step is held by app.ui.ViewActionListener, which has the same (kind,
 * target) form and the case of that number for the same target type; a kind with no case consumes
 * the click without effect.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 7:
                // UCWatchlistSelectView's second button.
                new app.ui.ViewActionListener(7, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
