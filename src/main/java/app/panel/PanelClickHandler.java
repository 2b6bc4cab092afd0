package app.panel;

import android.view.View;

/**
 * Click listener of OtpFragment. Kind selects the branch; a kind with no case consumes the click
 * without effect.
 */
public final class PanelClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public PanelClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 18:
                // The open button; nothing in the tree names the step.
                return;
            default:
                return;
        }
    }
}
