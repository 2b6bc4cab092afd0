package modes;

/**
 * A UI update posted with one flag: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
 */
public final class ViewModeTask implements Runnable {
    public final Object target;
    public final boolean state;
    public final int kind;

    public ViewModeTask(Object target, boolean state, int kind) {
        this.target = target;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4: {
                // WatchlistFragment.refreshView posts whether the editing view is shown: the edit
                // header (selected count, check all, delete, confirm, cancel) shows in it only,
                // the normal header (search, profile, edit) outside it.
                app.quote.QuoteTLogViews v = ((app.quote.view.WatchlistFragment) this.target).viewHolder;
                int edit = this.state ? android.view.View.VISIBLE : android.view.View.GONE;
                int normal = this.state ? android.view.View.GONE : android.view.View.VISIBLE;
                for (android.view.View view : new android.view.View[] {v.editHeader, v.editHeaderSep}) {
                    if (view != null) {
                        view.setVisibility(edit);
                    }
                }
                for (android.view.View view : new android.view.View[] {v.normalHeader, v.normalHeaderSep}) {
                    if (view != null) {
                        view.setVisibility(normal);
                    }
                }
                return;
            }
            default:
                return;
        }
    }
}
