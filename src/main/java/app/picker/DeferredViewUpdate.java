/*
 * Runs one of four deferred UI updates chosen by taskId, and each branch casts target to the type
 * it expects, so an id paired with the wrong target fails with a ClassCastException when run. Id 0
 * redraws a QuoteListAdapter and id 1 reveals a SystemInfoFragment's report button and separator.
 * Id 2 clears three CustEditText inputs of a ChangePasswordFragment, and any other id moves a
 * CashTransferFragment on to its status fragment.
 */
package app.picker;

import android.view.View;

import androidx.fragment.app.AppFragmentTransaction;
import androidx.fragment.app.AppFragmentManager;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.auth.screens.ChangePasswordFragment;
import app.cashtransfer.CashTransferConfirmFragment;
import app.cashtransfer.CashTransferFragment;
import app.cashtransfer.CashTransferViews;
import app.delegate.AnimRes;
import app.ui.tasks.RowViewHolder;
import app.settings.ui.SystemInfoFragment;

public final class DeferredViewUpdate implements Runnable {
    /**
     * Selects the branch in run(). Only 0, 1 and 2 have their own branches, and every other value,
     * negatives included, falls to the cash transfer branch.
     */
    public final int taskId;
    /**
     * Its runtime type must match the branch that taskId selects. It is held until run() executes.
     */
    public final Object target;

    public DeferredViewUpdate(int id, Object target) {
        this.taskId = id;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0: {
                ((QuoteListAdapter) this.target).notifyDataSetChanged();
                break;
            }
            case 1: {
                final SystemInfoFragment fragment = (SystemInfoFragment) this.target;
                if (fragment.reportButton != null) {
                    fragment.reportButton.setVisibility(View.VISIBLE);
                }
                if (fragment.reportSeparator != null) {
                    fragment.reportSeparator.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 2: {
                // The three inputs come from the views4 holder. Each is null-checked on its own,
                // so a missing one does not stop the others from being cleared.
                final RowViewHolder inputs = ((ChangePasswordFragment) this.target).views4;
                final CustEditText currentInput = (CustEditText) inputs.rightView;
                if (currentInput != null) {
                    currentInput.setText("");
                }
                final CustEditText newInput = (CustEditText) inputs.topLayout;
                if (newInput != null) {
                    newInput.setText("");
                }
                final CustEditText confirmInput = (CustEditText) inputs.bottomLayout;
                if (confirmInput != null) {
                    confirmInput.setText("");
                }
                break;
            }
            default: {
                final CashTransferFragment fragment = (CashTransferFragment) this.target;
                final CashTransferViews panel = fragment.views16;
                // Nothing happens without a container, because its id is the target of the
                // fragment replace below.
                if (panel.containerLayout != null) {
                    if (panel.scrollView != null) {
                        panel.scrollView.smoothScrollTo(0, 0);
                    }
                    final CashTransferConfirmFragment statusFragment = fragment.statusFragment;
                    if (statusFragment != null) {
                        // The flag is pushed into the status fragment before the replace is
                        // committed. It uses canTransfer() as it stands when this task runs, not
                        // when the task was created.
                        statusFragment.setSecKeyRequired(fragment.canTransfer());
                        AppFragmentManager fm = fragment.getAppChildFragmentManager();
                        AppFragmentTransaction ft = new AppFragmentTransaction(fm);
                        // The status fragment slides in from the right while the current content
                        // slides out to the left, and it then replaces whatever occupies
                        // containerLayout.
                        ft.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
                        ft.allowReordering();
                        ft.replace(panel.containerLayout.getId(), fragment.statusFragment);
                        ft.commit(false);
                    }
                }
                break;
            }
        }
    }
}
