package app.ui6;

import android.view.View;
import android.view.ViewGroup;

/**
 * Attaches a page view to its container on the UI thread. Kind selects the branch; a kind with no
 * case does nothing.
 */
public final class ViewAttachTask implements Runnable {
    public final Object owner;
    public final View view;
    public final ViewGroup container;
    public final int kind;

    public ViewAttachTask(Object owner, View view, ViewGroup container, int kind) {
        this.owner = owner;
        this.view = view;
        this.container = container;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                // RecycledViewPagerAdapter.instantiateItem: the cached page joins the pager.
                this.container.addView(this.view);
                return;
            default:
                return;
        }
    }
}
