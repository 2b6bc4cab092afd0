/*
 * Applies three flags, fixed at construction, to the watchlist's symbol-entry controls when run;
 * as a Runnable it can be posted and run later. Each control is skipped if its view is null.
 */
package app.quote.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.quote.QuoteTLogViews;
import app.workspace.WorkspaceFragment;

public final class ButtonStateUpdater implements Runnable {
    public final boolean disabled;
    public final boolean loading;
    public final WatchlistFragment owner;
    public final boolean refreshing;

    public ButtonStateUpdater(WatchlistFragment watchlistFragment, boolean z, boolean z2, boolean z3) {
        this.owner = watchlistFragment;
        this.loading = z;
        this.refreshing = z2;
        this.disabled = z3;
    }

    @Override
    public final void run() {
        QuoteTLogViews views = this.owner.viewHolder;
        View inputPanel = (RelativeLayout) views.editContainer;
        if (inputPanel != null) {
            // Loading or refreshing hides the input panel but keeps its layout space, because
            // INVISIBLE is used rather than GONE.
            inputPanel.setVisibility((this.loading || this.refreshing) ? View.INVISIBLE : View.VISIBLE);
        }
        View clearButton = (ImageButton) views.editButton;
        if (clearButton != null) {
            // clearButton depends only on the disabled flag.
            clearButton.setVisibility(this.disabled ? View.INVISIBLE : View.VISIBLE);
        }
        CustEditText inputField = (CustEditText) views.symbolText;
        if (inputField != null) {
            // Typing is allowed only when none of the three flags is set.
            inputField.setEnabled(!this.disabled && !this.loading && !this.refreshing);
        }
        View extraButton = (ImageButton) views.searchButton;
        if (extraButton != null) {
            // The search button is shown only in VN (sHasPendingAction, the VN market flag) while no
            // busy or disabled state is set. Otherwise it is GONE.
            extraButton.setVisibility((!WorkspaceFragment.sHasPendingAction || this.disabled || this.loading || this.refreshing) ? View.GONE : View.VISIBLE);
        }
    }
}
