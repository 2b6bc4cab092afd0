package app.panel;

import android.view.View;

import app.login4.ClickAction;
import app.ui2.NestedFragment;

/**
 * Click listener whose step is held by app.login4.ClickAction, which has the same (target, kind)
 * form and the case of that number for the same target type; a kind with no case consumes the
 * click without effect.
 */
public final class PanelClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public PanelClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 13:
                // OrderDetailsFragment's summary row flips the market shown in the drawer.
                new ClickAction((NestedFragment) this.target, 13).onClick(view);
                return;
            default:
                return;
        }
    }
}
