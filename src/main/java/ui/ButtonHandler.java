package ui;

import android.view.View;

/**
 * Click listener whose steps are held by the shared dispatchers: each kind runs the case of the
 * same number that is written there for the same target type and that no other listener uses.
 */
public final class ButtonHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ButtonHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 13:
                // app.quote.list.WatchlistFragment's delete button removes the selected symbols.
                new app.ui.ClickHandler(13, this.target).onClick(view);
                return;
            case 27:
                // OneTimePasswordFragment's cancel: the code is cleared and the listener gets no result.
                new app.ui2.ClickDispatcher(27, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
