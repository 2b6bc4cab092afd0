package app.popup;

import android.view.View;

/**
 * Click listener whose step is held by app.ui.ClickHandler, which has the same (kind, target)
 * form and the case of that number for the same target type; a kind with no case consumes the
 * click without effect.
 */
public final class OpenPopupOnClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public OpenPopupOnClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 9:
                // app.quote.equity.QuoteRowHolder's sort button moves to the next sort column.
                new app.ui.ClickHandler(9, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
