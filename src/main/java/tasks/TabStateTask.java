package tasks;

import android.view.View;

/**
 * A UI update for one tab view: kind selects the branch and target is the object that posted it.
 * A kind with no case does nothing.
 */
public final class TabStateTask implements Runnable {
    public final Object target;
    public final View view;
    public final Object listing;
    public final int kind;

    public TabStateTask(Object target, View view, Object listing, int kind) {
        this.target = target;
        this.view = view;
        this.listing = listing;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 6:
                // NewsFragment.refreshTabs: a tab shows its channel's name in the app's language.
                ((android.widget.TextView) this.view).setText(((app.quote3.Listing) this.listing).title.getText(
                        ((app.workspace.WorkspaceFragment) this.target).appSettings.language));
                return;
            default:
                return;
        }
    }
}
