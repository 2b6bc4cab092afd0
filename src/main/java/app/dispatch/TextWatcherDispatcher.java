package app.dispatch;

import android.text.Editable;
import android.text.TextWatcher;

import app.login3.ChangePasswordFragment;

/**
 * Text watcher of input fields. Kind selects the branch and fixes the runtime type the target
 * must have; a kind with no case ignores the edit.
 */
public final class TextWatcherDispatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public TextWatcherDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (this.kind) {
            case 1:
                // ChangePasswordFragment's new password: the hints are refreshed with false on
                // every keystroke, as for the other two password fields.
                ((ChangePasswordFragment) this.target).updateHints(false);
                return;
            default:
                return;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
