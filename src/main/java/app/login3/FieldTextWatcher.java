package app.login3;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.login4.LoginFragment;
import app.login4.LoginFormFragment;
import app.ui2.NestedFragment;

/**
 * The mode selects how target is cast. Mode 0 needs a ForgotPwdFragment, mode 1 a LoginFragment,
 * and any other value a LoginFormFragment. A mismatched pair throws ClassCastException.
 */
public final class FieldTextWatcher implements TextWatcher {
    public final int mode;
    public final NestedFragment target;

    public FieldTextWatcher(NestedFragment target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int mode = this.mode;
        int visibility = View.VISIBLE;
        NestedFragment target = this.target;
        switch (mode) {
            // Mode 0 reacts in onTextChanged instead.
            case 0:
                break;
            case 1: {
                // The clear button is VISIBLE while there is text and GONE once the field
                // is empty.
                if (editable.length() <= 0) {
                    visibility = View.GONE;
                }
                View view3 = ((LoginFragment) target).clearPasswordButton;
                if (view3 != null) {
                    view3.setVisibility(visibility);
                }
                break;
            }
            default:
                if (editable.length() <= 0) {
                    visibility = View.GONE;
                }
                View view = ((LoginFormFragment) target).views.clearButton;
                if (view != null) {
                    view.setVisibility(visibility);
                }
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence txtChar, int start, int before, int count) {
        // Any edit resets the hints with false, dropping the red "required" state while the user
        // types.
        switch (mode) {
            case 0:
                ForgotPwdFragment forgotpwdfrag = (ForgotPwdFragment) target;
                int defaultMode = ForgotPwdFragment.defaultMode;
                forgotpwdfrag.refreshHints(false);
                break;
        }
    }
}
