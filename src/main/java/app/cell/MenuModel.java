package app.cell;

import androidx.fragment.app.f1_2;

/**
 * The root activity's side-menu model, created once against the activity's fragment manager.
 * UiUpdateTask creates it with no parent menu.
 */
public final class MenuModel {
    public final f1_2 fragmentManager;
    public final MenuModel parent;

    public MenuModel(f1_2 fragmentManager, MenuModel parent) {
        this.fragmentManager = fragmentManager;
        this.parent = parent;
    }
}
