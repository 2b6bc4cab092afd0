package app.ui;

import android.view.View;

/**
 * Click listener whose steps are held by the shared dispatchers: each kind runs the case of the
 * same number that is written there for the same target type and that no other listener uses.
 */
public final class ActionClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 4:
                // PortfolioDerivativesFragment's menu button opens the side layout.
                new app.ui5.ClickHandler(4, this.target).onClick(view);
                return;
            case 8:
                // QuoteRow's sort button moves to the next sort column.
                new ClickHandler(8, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
