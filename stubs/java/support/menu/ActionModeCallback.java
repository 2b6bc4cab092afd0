// Stand-in for AppCompat's ActionMode.Callback as the app's own action-mode copies use it: the mode
// is the app's ActionModeWriter (its merged ActionMode) and menus are MenuBuilder. Written from the
// callers (ActionModeImpl, ActionModeCallbackWrapper, app.dialog.ActionModeWrapper).
package support.menu;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public interface ActionModeCallback {
    boolean onCreateActionMode(ActionModeWriter mode, MenuBuilder menu);

    boolean onPrepareActionMode(ActionModeWriter mode, MenuBuilder menu);

    boolean onActionItemClicked(ActionModeWriter mode, MenuItem item);

    void onDestroyActionMode(ActionModeWriter mode);
}
