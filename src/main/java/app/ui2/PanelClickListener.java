package app.ui2;

import android.view.View;

/**
 * Click listener whose step is held by ClickDispatcher, which has the same (kind, target) form
 * and the case of that number for the same target type; a kind with no case consumes the click
 * without effect.
 */
public final class PanelClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public PanelClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 20:
                // VelnoTorFragment's expand tag opens or closes the drawer.
                new ClickDispatcher(20, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
