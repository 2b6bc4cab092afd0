package app.stockview;

import android.view.View;

/**
 * Click listener of SymbolSearchFragment. Kind selects the branch; a kind with no case consumes
 * the click without effect.
 */
public final class SearchViewClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public SearchViewClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The search bar; nothing in the tree names the step.
                return;
            default:
                return;
        }
    }
}
