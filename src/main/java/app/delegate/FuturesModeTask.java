package app.delegate;

import android.view.View;

import app.ticket.OrderTicketFragment;

/**
 * A UI update posted with one flag: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
 */
public final class FuturesModeTask implements Runnable {
    public final Object target;
    public final boolean futures;
    public final int kind;

    public FuturesModeTask(Object target, boolean futures, int kind) {
        this.target = target;
        this.futures = futures;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 8: {
                // OrderTicketFragment, when the product switches between futures and not: the
                // futures buy, sell and clear buttons replace the confirm and clear buttons, and
                // back.
                OrderTicketFragment fragment = (OrderTicketFragment) this.target;
                int futuresVisibility = this.futures ? View.VISIBLE : View.GONE;
                int otherVisibility = this.futures ? View.GONE : View.VISIBLE;
                show(fragment.views.futuresBuyButton, futuresVisibility);
                show(fragment.views.futuresSellButton, futuresVisibility);
                show(fragment.views.futuresClearButton, futuresVisibility);
                show(fragment.views.confirmButton, otherVisibility);
                show(fragment.views.clearButton, otherVisibility);
                return;
            }
            default:
                return;
        }
    }

    private static void show(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
