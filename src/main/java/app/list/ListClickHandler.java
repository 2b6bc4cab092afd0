package app.list;

import android.view.View;

/**
 * Click listener whose step is held by app.ui.ClickHandler, which has the same (kind, target)
 * form and the case of that number for the same target type; a kind with no case consumes the
 * click without effect.
 */
public final class ListClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ListClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 17:
                // OtpFragment's button hands an empty value to its callback.
                new app.ui.ClickHandler(17, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
