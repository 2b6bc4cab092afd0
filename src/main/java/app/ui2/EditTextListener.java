/*
 * Callbacks a custom edit control uses to report focus, Enter presses, text changes and the end of
 * editing to its client.
 */
package app.ui2;

import com.taltelin.mobilecore.customctrl.CustEditText;

public interface EditTextListener {
    
    void onFocusGained(CustEditText editText);

    void onFocusLost(CustEditText editText);
    
    void onEnterPressed(CustEditText editText);

    void onTextChanged(CustEditText editText, String value);
    
    void onEditFinished(CustEditText editText);
}
