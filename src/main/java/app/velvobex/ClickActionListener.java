/*
 * Click handler shared by two controls of PendingTransactionFragment, told apart by the kind given
 * at construction. Kind 0 fills and opens the type picker dialog; any other kind puts the fragment
 * into its busy state unless its overlay is showing.
 */
package app.velvobex;

import android.view.View;

import java.util.ArrayList;

import table.scroll.CellLayout;

public final class ClickActionListener implements View.OnClickListener {

    /**
     * 0 selects the picker path, and every other value takes the default branch.
     */
    public final int kind;
    public final PendingTransactionFragment owner;

    @Override
    public final void onClick(View button) {
        switch (kind) {
            case 0:
                final PendingTransactionFragment frag = owner;
                if (frag.contentView3 != null && frag.loadingDialog != null) {
                    final ArrayList accounts = frag.availableTypes;

                    // The height grows 35 per type plus 12, e.g. 4 types give 4*35+12 = 152, while
                    // the width stays fixed at 310.
                    int dialogHeight = accounts.size() * 35 + 12;
                    frag.contentView3.setItems(accounts);
                    frag.contentView3.setSelectedItem(frag.selectedType);
                    frag.loadingDialog.setSize(310, dialogHeight);
                    frag.loadingDialog.show();
                }
                break;
            default:
                CellLayout octTable = PendingTransactionFragment.octTable;
                final PendingTransactionFragment pendingTransactionFragment = owner;
                // While the overlay is shown, this click does nothing.
                if (!pendingTransactionFragment.overlayVisible)
                    pendingTransactionFragment.setBusy(true);
                break;
        }
    }

    public ClickActionListener(PendingTransactionFragment ownerFragment, int mode) {
        kind = mode;
        owner = ownerFragment;
    }
}
