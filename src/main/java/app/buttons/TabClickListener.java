package app.buttons;

import android.view.View;

/**
 * Click listener whose step is held by app.ui5.ClickHandler, which has the same (kind, target)
 * form and the case of that number for the same target type; a kind with no case consumes the
 * click without effect.
 */
public final class TabClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public TabClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 16:
                // QuoteVnFragment's sell button switches to layout mode 3.
                new app.ui5.ClickHandler(16, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
