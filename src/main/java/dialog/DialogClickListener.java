package dialog;

import android.view.View;

import app.trading.ui.StockOptionsFragment;

/**
 * Click listener of StockOptionsFragment. Kind selects the branch; a kind with no case consumes
 * the click without effect.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 3:
                // The back button leaves edit mode, forced, as DerivativesFragment's back button does
                // (app.ui5.ClickHandler case 1).
                ((StockOptionsFragment) this.target).updateEditMode(false, true);
                return;
            default:
                return;
        }
    }
}
