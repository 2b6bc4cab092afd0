package app.delegate;

import android.view.View;

/**
 * Click listener whose steps are held by the shared dispatchers: each kind runs the case of the
 * same number that is written there for the same target type and that no other listener uses.
 */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 11:
                // OrderBookSettingView's "to" date row opens the date picker.
                new app.ui4.ClickDispatcher(11, this.target).onClick(view);
                return;
            case 12:
                // CompactRowHolder's mode button.
                new app.quote2.ClickHandler(12, this.target).onClick(view);
                return;
            case 28:
                // PortfolioRow's icon button forwards a BtnDetail action.
                new ClickHandler(28, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
