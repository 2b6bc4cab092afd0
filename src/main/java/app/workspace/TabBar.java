package app.workspace;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import app.types.WidgetCategory;

/**
 * The category tabs of a WorkspaceOptionsDialog, in a row. Each tab's tag is the index of its
 * category in owner.categories; tapping a tab selects it and shows that category's entries.
 */
public final class TabBar extends LinearLayout implements View.OnClickListener {
    public final WorkspaceOptionsDialog owner;
    public final TabGroup group = new TabGroup();

    public TabBar(WorkspaceOptionsDialog owner, Activity activity) {
        super(activity);
        this.owner = owner;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /** Marks the tab at index as selected and the others not; -1 selects none. */
    public final void select(int index) {
        for (int i = 0; i < group.items.size(); i++) {
            ((View) group.items.get(i)).setSelected(i == index);
        }
    }

    @Override
    public final void onClick(View v) {
        int index = (Integer) v.getTag();
        owner.category = (WidgetCategory) owner.categories.get(index);
        select(index);
        owner.refreshMenus();
    }
}
