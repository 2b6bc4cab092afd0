package dispatch;

import android.view.View;
import android.view.ViewGroup;

import app.pelvavio.BrokerFragment;

/**
 * A UI update posted with one view group: kind selects the branch and target is the object that
 * posted it. A kind with no case does nothing.
 */
public final class ContainerAction implements Runnable {
    public final Object target;
    public final ViewGroup container;
    public final int kind;

    public ContainerAction(Object target, ViewGroup container, int kind) {
        this.target = target;
        this.container = container;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 10: {
                // BrokerFragment.refreshWebContainer picks the web container after loadWebPage and
                // the broker list before it: the picked one is shown and the other hidden.
                BrokerFragment fragment = (BrokerFragment) this.target;
                show(fragment.views22.webContainer, fragment.views22.webContainer == this.container);
                show(fragment.views22.brokerListContainer, fragment.views22.brokerListContainer == this.container);
                return;
            }
            default:
                return;
        }
    }

    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
