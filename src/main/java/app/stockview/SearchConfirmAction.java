package app.stockview;

import android.view.View;

import java.util.ArrayList;

/**
 * Positive button of a confirmation shown by SymbolSearchFragment. Kind selects the branch; a
 * kind with no case consumes the click without effect.
 */
public final class SearchConfirmAction implements View.OnClickListener {
    public final SymbolSearchFragment target;
    public final int kind;

    public SearchConfirmAction(SymbolSearchFragment target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1: {
                // "Clear" confirmed: the recent list that an empty keyword shows is emptied (the
                // list is picked as setKeywordAndReload picks it), then the list is reloaded.
                SymbolSearchFragment fragment = this.target;
                ArrayList<String> keys = fragment.connectionState.recentCodes;
                if (fragment.isDerivativesMode()) {
                    keys = fragment.connectionState.recentItems;
                } else if (fragment.isStockOptionsMode()) {
                    keys = fragment.connectionState.reservedListF;
                }
                keys.clear();
                fragment.setKeywordAndReload(fragment.keyword, true);
                return;
            }
            default:
                return;
        }
    }
}
