package app.quote.view;

import android.content.DialogInterface;

/**
 * Positive button of a confirmation shown for WatchlistFragment. Kind selects the branch; a kind
 * with no case does nothing.
 */
public final class WatchlistAction implements DialogInterface.OnClickListener {
    public final WatchlistFragment target;
    public final int kind;

    public WatchlistAction(WatchlistFragment target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                // Clearing every symbol was confirmed: the selection is committed as it is
                // without the confirmation.
                this.target.onSubmitClick();
                return;
            default:
                return;
        }
    }
}
