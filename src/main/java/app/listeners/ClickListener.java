package app.listeners;

import android.view.View;

/**
 * Click listener whose step is held by app.ui.ClickHandler, which has the same (kind, target)
 * form and the case of that number for the same target type; a kind with no case consumes the
 * click without effect.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 7:
                // app.chartsettings.ChartFragment's button releases the chart container and closes the
                // overlay.
                new app.ui.ClickHandler(7, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
