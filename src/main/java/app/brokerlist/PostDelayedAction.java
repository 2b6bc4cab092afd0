package app.brokerlist;

import android.view.View;

/**
 * Click listener of OrderHistoryFragment. Kind selects the branch; a kind with no case consumes
 * the click without effect.
 */
public final class PostDelayedAction implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public PostDelayedAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The query icon asks for the orders again, as the query button does.
                ((OrderHistoryFragment) this.target).requestRefresh();
                return;
            case 1:
                // The compact layout's container; nothing in the tree names the step.
                return;
            default:
                return;
        }
    }
}
