package app.dispatch;

import android.view.View;

/**
 * Click listener whose steps are held by the shared dispatchers: each kind runs the case of the
 * same number that is written there for the same target type and that no other listener uses.
 */
public final class ForwardingClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ForwardingClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 12:
                // BottomAreaFragment's settings button.
                new app.ui4.ClickDispatcher(12, this.target).onClick(view);
                return;
            case 20:
                // LoginFragment's web page button.
                new ClickDispatcher2(20, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
