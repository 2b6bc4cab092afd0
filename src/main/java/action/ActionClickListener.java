package action;

import android.view.View;

/**
 * Click listener whose steps are held by the shared dispatchers: each kind runs the case of the
 * same number that is written there for the same target type and that no other listener uses.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 8:
                // QtyPadView's confirm and cancel keys.
                new app.ui4.ClickDispatcher(8, this.target).onClick(view);
                return;
            case 9:
                // StockPadView's Go key: submits with the market in the button's tag.
                new app.ui5.ClickHandler(9, this.target).onClick(view);
                return;
            case 17:
                // QuoteHKFragment's add-to-my-quote button.
                new app.dispatch.ClickDispatcher(17, this.target).onClick(view);
                return;
            case 22:
                // TLogFragment's underlying stock button.
                new app.ui2.ClickDispatcher(22, this.target).onClick(view);
                return;
            case 23:
                // WatchlistFragment's edit button.
                new app.ui2.ClickDispatcher(23, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
