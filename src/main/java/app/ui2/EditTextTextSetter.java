/*
 * Applies new text to the owning edit control and notifies its listener only when the text differs
 * from the stored value. A null field or null text is ignored; otherwise the view is refreshed
 * even when the text is unchanged.
 */
package app.ui2;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class EditTextTextSetter {
    public final CustEditText editText;

    public EditTextTextSetter(CustEditText editText) {
        this.editText = editText;
    }

    public final void applyText(CustEditText.InnerEditText edit, String text) {
        CustEditText owner = editText.owner;
        if (edit != null && text != null) {
            if (!owner.currentText.equals(text)) {
                owner.currentText = text;
                EditTextListener listener = owner.listener;
                if (listener != null) {
                    listener.onTextChanged(owner.owner, text);
                }
            }
            owner.refreshView();
        }
    }
}
