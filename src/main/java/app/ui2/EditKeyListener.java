/*
 * Key handler for an inner edit field that applies key releases itself. Enter goes to the owning
 * control's listener, Delete removes text, and any key that yields a Unicode character inserts
 * that character. After an edit, the field's text is applied again through updateText.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.View;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class EditKeyListener implements View.OnKeyListener {
    
    public final CustEditText.InnerEditText editText;
    
    public EditKeyListener(CustEditText.InnerEditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Tab is left to the field's own handling and to focus navigation.
        if (keyCode == KeyEvent.KEYCODE_TAB) {
            return false;
        }
        // Set only when the text changed, so Enter alone never triggers updateText.
        boolean gotChar = false;
        CustEditText.InnerEditText inner = this.editText;
        // Only ACTION_UP is handled. Both actions of Enter, Delete and character keys are consumed;
        // other keys reach other handlers.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER: {
                    EditTextTextSetter setter = inner.textSetter;
                    // Without a text setter, Enter is still consumed but no listener is told.
                    if (setter != null) {
                        CustEditText owner = setter.editText.owner;
                        if (keyCode >= 0) {
                            EditTextListener listener = owner.listener;
                            if (listener != null) {
                                listener.onEnterPressed(owner.owner);
                            }
                        }
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DEL:
                    CustEditText.InnerEditText.deleteText(inner, inner.getEditableText(), 1, 0);
                    gotChar = true;
                    break;
                default:
                    // getUnicodeChar returns 0 for keys with no printable character, such as
                    // arrows, so those insert nothing.
                    char ch = (char) event.getUnicodeChar();
                    if (ch != '\0') {
                        inner.insertText(inner.getEditableText(), String.valueOf(ch), 1, false);
                        gotChar = true;
                    }
                    break;
            }
        }
        if (gotChar) {
            inner.updateText(inner.getEditableText());
        }
        // The result depends on the key alone: the 'a' key returns true, while an arrow key with
        // no character returns false and passes on.
        return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DEL
                || event.getUnicodeChar() != 0;
    }
}
