/*
 * Deferred view update, posted as a Runnable, whose mode decides how target is cast. Mode 0 treats
 * target as a QuoteRowHolder and puts the image resource value on its check box. Any other mode
 * treats target as a ChangePasswordFragment and sets input types on its three fields. A target of
 * the wrong type for the mode throws ClassCastException when the task runs.
 */
package app.quote.list;

import android.text.InputType;
import android.widget.ImageView;

import app.auth.screens.ChangePasswordFragment;
import app.ui.tasks.RowViewHolder;
import app.ui2.DataObserver;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class InputUpdateTask implements Runnable {
    public final int mode, value;
    public final DataObserver target;

    /*
    Modes

    0- sets the check box image of a QuoteRowHolder, value = image resource
    other- sets the input types of the password fields, value = input type
     */
    public InputUpdateTask(DataObserver observer, int value0, int mode0) {
        mode = mode0;
        target = observer;
        value = value0;
    }

    @Override
    public final void run() {
        QuoteRowHolder qr;
        RowViewHolder passwordViews;
        ImageView imgCheckBox;
        switch (mode) {
            case 0:
                qr = (QuoteRowHolder) target;
                imgCheckBox = (ImageView) qr.rowViews.checkBoxView;
                if (imgCheckBox != null) {
                    // value is a drawable resource id, such as the themed button image that
                    // QuoteRowHolder.onData posts.
                    imgCheckBox.setImageResource(value);
                }
                break;
            // The right field is always set to masked text-password input whatever value holds;
            // only the top and bottom fields take value, so a caller can switch masking on those
            // two alone.
            default:
                passwordViews = ((ChangePasswordFragment) target).views4;
                if (passwordViews.rightView != null) {
                    CustEditText lbl = (CustEditText) passwordViews.rightView;
                    lbl.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                if (passwordViews.topLayout != null) {
                    CustEditText lbl = (CustEditText) passwordViews.topLayout;
                    lbl.setInputType(value);
                }
                if (passwordViews.bottomLayout != null) {
                    CustEditText lbl = (CustEditText) passwordViews.bottomLayout;
                    lbl.setInputType(value);
                }
                break;
        }
    }
}
