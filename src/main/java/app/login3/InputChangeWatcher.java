/*
 * Text watcher for the current-password field. It calls updateHints(false) on every change, so
 * typing clears the required-field marks on all three fields at once.
 */
package app.login3;

import android.text.Editable;
import android.text.TextWatcher;

public final class InputChangeWatcher implements TextWatcher {
    public final ChangePasswordFragment fragment;

    public InputChangeWatcher(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no-op
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int unusedFlag = ChangePasswordFragment.UNUSED_FLAG;
        fragment.updateHints(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // no-op
    }
}
