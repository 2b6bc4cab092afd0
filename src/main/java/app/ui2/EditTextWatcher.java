/*
 * Text watcher whose kind picks the target. Kind 0 marks an inner edit field as changed after each
 * edit, kind 1 refreshes the change-password hints, and any other kind refreshes the
 * forgot-password hints. Hints are refreshed in onTextChanged, which runs before afterTextChanged.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import app.login3.ChangePasswordFragment;
import app.login3.ForgotPwdFragment;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class EditTextWatcher implements TextWatcher {
    public final int kind;

    public final Object target;

    public EditTextWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (kind){
        case 0:
            ((CustEditText.InnerEditText) target).textChanged = true;
            break;
        default:
            // Kinds other than 0 have no after-change step.
            return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before,
            int count) {
        switch (kind){
        case 0:
            break;
        case 1: {
            ChangePasswordFragment fragment = ((ChangePasswordFragment) target);
            fragment.updateHints(false);
            break;
        }
        default: {
            ForgotPwdFragment fragment = ((ForgotPwdFragment) target);
            fragment.refreshHints(false);
            return;
        }
        }
    }

}
