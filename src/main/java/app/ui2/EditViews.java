/*
 * Holder for an edit control's views: text, label, root and button views, plus a key callback.
 * Only the CustEditText constructor sets anything, placing the control itself as the text view.
 * The other constructors leave every field null.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.ChangeActions;

import app.chart.core.ViewSource;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class EditViews {
    
    public View textView;

    public View labelView;

    public View rootView;

    public View buttonView;

    public KeyEvent.Callback callback;

    public EditViews() {
    }

    public EditViews(int value) {
    }

    public EditViews(ViewSource source) {
    }

    public EditViews(ChangeActions source) {
    }

    public EditViews(Object source) {
    }

    public EditViews(CustEditText editText) {
        this.textView = editText;
        this.labelView = null;
        this.rootView = null;
        this.buttonView = null;
        this.callback = null;
    }

}
