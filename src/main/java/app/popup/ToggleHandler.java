package app.popup;

import android.view.View;

/**
 * Click listener whose step is held by app.quote2.ClickHandler, which has the same (kind, target)
 * form and the case of that number for the same target type; a kind with no case consumes the
 * click without effect.
 */
public final class ToggleHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ToggleHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 13:
                // app.quote.list.WatchlistFragment's top bar button.
                new app.quote2.ClickHandler(13, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
