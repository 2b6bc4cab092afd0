package delegate;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

/**
 * A UI step: kind selects the branch and target is the object it was made for. A kind with no
 * case does nothing.
 */
public final class CompositeRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public CompositeRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 9: {
                // PortfolioEquityFragment hides its overlay: the composite control's
                // pull-to-refresh state ends, as EquityUsFragment sets it from its flag
                // (app.ui2.UiUpdateTask case 9).
                CompositeCtrl ctrl = (CompositeCtrl) this.target;
                if (ctrl != null) {
                    ctrl.setRefreshState(false);
                }
                return;
            }
            default:
                return;
        }
    }
}
