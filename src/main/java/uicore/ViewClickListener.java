package uicore;

import android.view.View;

import app.trading.ui.StockOptionsFragment;

/**
 * Click listener of StockOptionsFragment. Kind selects the branch; a kind with no case consumes
 * the click without effect.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 3:
                // The edit button flips edit mode, as DerivativesFragment's edit button does
                // (app.ui4.ClickDispatcher case 1).
                StockOptionsFragment fragment = (StockOptionsFragment) this.target;
                fragment.updateEditMode(!fragment.drawerOpen, false);
                return;
            default:
                return;
        }
    }
}
