/*
 * Routes list item clicks by kind. Kind 0 forwards the clicked view and position to the target
 * table's adapter. Any other kind treats the target as a settings fragment and selects the
 * SettingsItem stored in the clicked row's tag.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

import app.settings.ui.SettingsFragment;
import app.workspace.SettingsItem;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (this.kind) {
            case 0:
                ((CustTableBaseView) this.target).getAdapter().handleItemClick(view, position);
                return;
            default:
                SettingsFragment target = (SettingsFragment) this.target;
                // Rows with no view or no SettingsItem tag are ignored.
                if (view != null && view.getTag() instanceof SettingsItem) {
                    target.selectItem((SettingsItem) view.getTag());
                }
                return;
        }
    }

    public ItemClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
