package app.ui.tasks;

import android.view.View;

/**
 * Click listener whose step is held by ClickHandler, which has the same (kind, target) form and
 * the case of that number for the same target type; a kind with no case consumes the click
 * without effect.
 */
public final class TaskClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public TaskClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 3:
                // app.quote2.QuoteFragment's search button opens the search for the active profile's
                // market.
                new ClickHandler(3, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
