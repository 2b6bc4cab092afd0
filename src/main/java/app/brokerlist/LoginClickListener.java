package app.brokerlist;

import android.view.View;

/**
 * Click listener of OrderHistoryFragment. Kind selects the branch; a kind with no case consumes
 * the click without effect.
 */
public final class LoginClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public LoginClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The query button asks for the orders again.
                ((OrderHistoryFragment) this.target).requestRefresh();
                return;
            case 1:
                // The compact layout's setting button opens the filter panel below it.
                OrderHistoryFragment.showFilterPanel((OrderHistoryFragment) this.target, view);
                return;
            default:
                return;
        }
    }
}
