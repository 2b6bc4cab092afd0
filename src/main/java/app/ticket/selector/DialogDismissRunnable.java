/*
 * Runnable bound to a TLogFragment: mode 0 dismisses the fragment's popup dialog when it is
 * showing, and any other mode stops the refresh indicator on its tlogTable. SingleChoiceSelector
 * posts mode 0 through MarketUtils.postToActivity. Each branch checks for null first, so it does
 * nothing before those views exist.
 */
package app.ticket.selector;

import android.app.Dialog;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public final class DialogDismissRunnable implements Runnable {
    public final int mode;
    public final TLogFragment host;

    public DialogDismissRunnable(TLogFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        TLogFragment tLogFragment = this.host;

        switch (this.mode) {
            case 0: {
                Dialog dialog = tLogFragment.popupDialog;
                if (dialog != null && dialog.isShowing()) {
                    tLogFragment.popupDialog.dismiss();
                }
                return;
            }
            default: {
                TableBaseView tableBaseView = tLogFragment.tlogTable;
                if (tableBaseView != null) {
                    tableBaseView.setRefreshing(false);
                }
                return;
            }
        }
    }
}
