package dispatch;

import android.view.View;

/**
 * Click listener whose step is held by app.dispatch.ClickDispatcher, which has the same (kind,
 * target) form and the case of that number for the same target type; a kind with no case consumes
 * the click without effect.
 */
public final class KeypadClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public KeypadClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 10:
                // StockPadView's character keys append their tag text.
                new app.dispatch.ClickDispatcher(10, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
