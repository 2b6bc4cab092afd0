package app.ui.tasks;

import android.view.View;

/**
 * Click listener whose step is held by ClickHandler, which has the same (kind, target) form and
 * the case of that number for the same target type; a kind with no case consumes the click
 * without effect.
 */
public final class TaskClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public TaskClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 9:
                // IndexFragment's footer opens the full index.
                new ClickHandler(9, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
