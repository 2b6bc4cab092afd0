/*
 * On every focus change, refreshes the owning edit control and then tells its listener, if one is
 * set, whether focus was gained or lost. The listener receives owner.owner, not the view passed
 * in.
 */
package app.ui2;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class EditFocusListener implements View.OnFocusChangeListener {
    public final CustEditText editText;

    public EditFocusListener(CustEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        CustEditText owner = editText.owner;
        owner.refreshView();
        EditTextListener listener = owner.listener;
        if (listener != null) {
            CustEditText target = owner.owner;
            if (hasFocus) {
                listener.onFocusGained(target);
            } else {
                listener.onFocusLost(target);
            }
        }
    }
}
