/*
 * Action mode callback for an inner edit field. It stores the active action mode on the field
 * while the mode exists and clears it when the mode ends. Item clicks are not consumed, and
 * creation and preparation both return true, so the mode is shown.
 */
package app.ui2;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class EditActionCallback implements ActionMode.Callback {

    public final CustEditText.InnerEditText editText;

    public EditActionCallback(CustEditText.InnerEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        this.editText.actionMode = mode;
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        this.editText.actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

}
