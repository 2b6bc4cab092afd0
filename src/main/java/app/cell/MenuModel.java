package app.cell;

import androidx.fragment.app.ActivityFragmentManager;

/**
 * The root activity's side-menu model, created once against the activity's fragment manager.
 * UiUpdateTask creates it with no parent menu.
 */
public final class MenuModel {
    public final ActivityFragmentManager fragmentManager;
    public final MenuModel parent;

    public MenuModel(ActivityFragmentManager fragmentManager, MenuModel parent) {
        this.fragmentManager = fragmentManager;
        this.parent = parent;
    }
}
