package app.delegate;

import android.view.View;

/**
 * Click listener whose step is held by ClickHandler, which has the same (kind, target) form and
 * the case of that number for the same target type; a kind with no case consumes the click
 * without effect.
 */
public final class ViewClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 23:
                // PinPeriodSettingFragment's period rows store the period in their tag.
                new ClickHandler(23, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
