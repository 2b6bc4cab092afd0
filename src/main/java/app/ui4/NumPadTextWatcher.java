package app.ui4;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.login3.ForgotPwdFragment;
import app.login4.LoginFragment;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

/**
 * Text watcher for several input fields. Kind selects the branch and fixes the runtime type the
 * target must have; a kind with no case ignores the edit.
 */
public final class NumPadTextWatcher implements TextWatcher {
    public final Object target;
    public final int kind;

    public NumPadTextWatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0: {
                // Text typed into the keypad's field becomes the buffer that submitValue sends.
                StringBuilder buffer = ((TCUCNumPadView) this.target).inputBuffer;
                buffer.setLength(0);
                buffer.append(editable.toString());
                return;
            }
            case 2: {
                // The login id's clear button is VISIBLE while there is text and GONE once the
                // field is empty, as FieldTextWatcher does for the password's.
                View button = ((LoginFragment) this.target).clearLoginIdButton;
                if (button != null) {
                    button.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
                }
                return;
            }
            case 3:
                // DemoModeFragment's password field; nothing in the tree names the step.
                return;
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (this.kind) {
            case 1:
                // An edit of the email field drops the red "required" hints, as an edit of the
                // SSID field does (FieldTextWatcher mode 0).
                ((ForgotPwdFragment) this.target).refreshHints(false);
                return;
            default:
                return;
        }
    }
}
