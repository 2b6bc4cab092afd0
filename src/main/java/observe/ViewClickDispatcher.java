package observe;

import android.view.View;

import app.order.click.PortfolioDerivativesFragment;

/**
 * Click listener of the portfolio screens. Kind selects the branch and fixes the runtime type the
 * target must have; a kind with no case consumes the click without effect.
 */
public final class ViewClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 6:
                // PortfolioDerivativesFragment's position button shows page 0 (pages: 0 positions,
                // 1 order book, 2 trade book).
                PortfolioDerivativesFragment fragment = (PortfolioDerivativesFragment) this.target;
                if (fragment.views.pager != null) {
                    fragment.views.pager.setCurrentItem(0);
                }
                return;
            case 8:
                // PortfolioEquityFragment's search button: app.ui2.ClickDispatcher holds this step
                // as its case 8, used by no other listener.
                new app.ui2.ClickDispatcher(8, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
