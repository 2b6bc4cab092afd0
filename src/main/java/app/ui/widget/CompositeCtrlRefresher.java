package app.ui.widget;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

import app.dispatch.RunnableDispatcher;

import app.ui2.NestedFragment;

import app.refresh.IdleListener;

/**
 * Callback to refresh {@link CompositeCtrl} state.
 */
public final class CompositeCtrlRefresher implements IdleListener
{
    /** The control. */
    public final CompositeCtrl control;

    /**
     * Creates a {@link CompositeCtrlRefresher} instance.
     * @param control the control.
     */
    public CompositeCtrlRefresher(final CompositeCtrl control)
    {
        this.control = control;
    }

    /**
     * Shows the scroll listener's skin views, then, only when pull-to-refresh is on, posts
     * dispatcher task 11 to the control one second later.
     */
    @Override
    public void onRefresh()
    {
        // The scroll listener must also implement WidgetStateCallback, or the cast below throws.
        NestedFragment scrollChanged = control.scrollCallback;
        if (scrollChanged != null) ((WidgetStateCallback) scrollChanged).setVisibleState(true);

        /* Posts the control's follow-up task after one second */
        if (control.refreshEnabled)
            control.postDelayed(new RunnableDispatcher(11, control), 1000L);
    }
}
