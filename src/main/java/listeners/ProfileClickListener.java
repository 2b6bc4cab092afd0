package listeners;

import android.view.View;

/**
 * Click listener whose step is held by app.ui4.ClickDispatcher, which has the same (kind, target)
 * form and the case of that number for the same target type; a kind with no case consumes the
 * click without effect.
 */
public final class ProfileClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ProfileClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 14:
                // WatchlistFragment's profile row opens the watchlist picker.
                new app.ui4.ClickDispatcher(14, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
