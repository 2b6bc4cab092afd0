package app.ui4;

import android.view.KeyEvent;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

/**
 * Editor action of TCUCNumPadView's input field: the keyboard's action key finishes entry as the
 * pad's Done key does.
 */
public final class NumPadEditorActionListener implements TextView.OnEditorActionListener {
    public final TCUCNumPadView target;

    public NumPadEditorActionListener(TCUCNumPadView target) {
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        this.target.hideAndNotify();
        return true;
    }
}
