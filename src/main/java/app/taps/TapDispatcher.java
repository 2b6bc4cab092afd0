package app.taps;

import android.view.View;

/**
 * Click listener whose step is held by app.ui.tasks.ClickHandler, which has the same (kind,
 * target) form and the case of that number for the same target type; a kind with no case consumes
 * the click without effect.
 */
public final class TapDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public TapDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 18:
                // OrderDetailFragment's instruction row shows the second page.
                new app.ui.tasks.ClickHandler(18, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
