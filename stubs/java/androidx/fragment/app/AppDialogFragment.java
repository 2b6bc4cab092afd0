// Stand-in for androidx.fragment.app.DialogFragment. The app's dialog
// fragments are also its Fragment type (AppFragment), so this is a small working dialog fragment built on
// AppFragment: it creates the dialog (c2) before the view, shows it while started, and removes itself from
// its manager when dismissed. Written from the callers.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.ComponentDialog;

public class AppDialogFragment extends AppFragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    /** The dialog, from onGetLayoutInflater until the view is destroyed. */
    public Dialog h0;

    private boolean cancelable = true;
    private boolean dismissed = true;
    private boolean viewDestroyed;

    public AppDialogFragment() {
        super();
    }

    /** dismiss. */
    public void dismiss() {
        b2(false, false);
    }

    /** Dismisses the dialog and removes this fragment from its manager. */
    public void b2(boolean allowStateLoss, boolean fromOnDismiss) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (h0 != null) {
            h0.setOnDismissListener(null);
            h0.dismiss();
        }
        viewDestroyed = true;
        if (isAdded()) {
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.setReorderingAllowed(true);
            transaction.remove(this);
            if (allowStateLoss) {
                transaction.commitAllowingStateLoss();
            } else {
                transaction.commit();
            }
        }
    }

    /** onCreateDialog. */
    public Dialog c2(Bundle savedInstanceState) {
        return new ComponentDialog(requireContext());
    }

    /** setCancelable. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (h0 != null) {
            h0.setCancelable(cancelable);
        }
    }

    /** show: adds this fragment (without a container) under the tag. */
    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        FragmentTransaction transaction = AppFragmentManager.unwrap(manager).beginTransaction();
        transaction.setReorderingAllowed(true);
        transaction.add(this, tag);
        transaction.commit();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        if (h0 == null) {
            viewDestroyed = false;
            h0 = c2(savedInstanceState);
            h0.setCancelable(cancelable);
            h0.setOnCancelListener(this);
            h0.setOnDismissListener(this);
        }
        return inflater.cloneInContext(h0.getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (h0 != null && view.getParent() == null) {
            h0.setContentView(view);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (h0 != null) {
            viewDestroyed = false;
            h0.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (h0 != null) {
            h0.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (h0 != null) {
            viewDestroyed = true;
            h0.setOnDismissListener(null);
            h0.dismiss();
            if (!dismissed) {
                onDismiss(h0);
            }
            h0 = null;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!viewDestroyed) {
            b2(true, true);
        }
    }
}
