package app.browser;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.d0_2;

import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.delegate.AppBaseDelegate;
import app.ui2.NestedFragment;
import app.model6.ModelBase;
import app.workspace.WorkspaceFragment;
import app.types.ScreenType;

import com.taltelin.mobilecore.AppCoreDelegate;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

import java.util.ArrayList;

/**
 * Base for screens. It caches shared singletons, queues child fragments and signals once its root
 * view has a real size.
 */
public class BaseFragment extends NestedFragment {
    // Root View Controller
    public RootTCViewCtrl             rootCtrl;
    // Quick Access State
    public final    SessionState      sharedState;
    public final    DisplaySettings   appState;
    // Convenience Classes
    public          AppCoreDelegate   appDelegate;
    // Transition handler
    public final    ViewTransitionHandler transitionHandler = new ViewTransitionHandler();
    // Micro Queue
    public final    ArrayList<d0_2> pendingFragments      = new ArrayList<>();
    // Activity placeholders
    public          Activity          activity              = null;
    public          boolean           paused                = false;

    public BaseFragment() {
        super();
        // Quick access to shared state
        this.sharedState = SessionState.getInstance();
        // Quick access to app display settings configuration
        this.appState = DisplaySettings.getInstance();
        // Shared app delegate
        this.appDelegate = (AppCoreDelegate) AppBaseDelegate.appContext;
    }

    /**
     * Does nothing until rootCtrl is set.
     */
    public final void forwardToRoot(final ScreenType type, final ModelBase model) {
        if (this.rootCtrl != null) {
            this.rootCtrl.navigate(type, model);
        }
    }

    @Override
    public void D1(final Context context) {
        super.D1(context);

        // Only an Activity context is kept. The shared metrics are copied into its resources so
        // that they match DisplaySettings.
        if (context instanceof Activity) {
            this.activity = (Activity) context;

            this.activity.getResources().getDisplayMetrics()
                    .setTo(DisplaySettings.getInstance().metrics);
        }
    }

    @Override
    public void E1(final Bundle state) {
        super.E1(state);
    }

    @Override
    public View F1(final LayoutInflater inflater, final ViewGroup container) {
        // No view is built here. Subclasses that show content override this.
        return null;
    }

    @Override
    public void G1() {
        this.E = true;
    }

    @Override
    public void H1() {
        this.E = true;
    }

    @Override
    public void I1() {
        this.E = true;
    }

    @Override
    public void K1() {
        this.E = true;
    }

    @Override
    public void L1() {
        this.E = true;
    }

    @Override
    public void N1() {
        this.E = true;
    }

    @Override
    public void O1() {
        this.E = true;
    }

    @Override
    public void P1(final View v, final Bundle savedInstanceState) {
        // The LayoutWaiter calls onLayoutReady after the first layout with a nonzero size.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWaiter(this, v));
    }

    /**
     * flush is unboxed, so null throws NullPointerException. When flush is true, queued
     * WorkspaceFragments are released to the registry before the list is emptied. A null fragment
     * with flush true only clears the list.
     */
    public final void queueFragment(final d0_2 fragment, final Boolean flush) {
        synchronized (this.pendingFragments) {
            if (flush && this.pendingFragments.size() > 0) {
                for (d0_2 pending : this.pendingFragments) {
                    if (pending instanceof WorkspaceFragment) {
                        this.appDelegate.workspaceRegistry.release((WorkspaceFragment) pending);
                    }
                }

                this.pendingFragments.clear();
            }

            if (fragment != null) {
                this.pendingFragments.add(fragment);
            }
        }
    }

    /**
     * Same effect as queueFragment(null, true).
     */
    public final void flushPending() {
        synchronized (this.pendingFragments) {
            if (this.pendingFragments.size() > 0) {
                for (d0_2 pending : this.pendingFragments) {
                    if (pending instanceof WorkspaceFragment) {
                        this.appDelegate.workspaceRegistry.release((WorkspaceFragment) pending);
                    }
                }

                this.pendingFragments.clear();
            }
        }
    }

    public void onDataReady() {}

    public void onEvent(final Object model) {}

    public void onLayoutReady() {}

    public final WorkspaceFragment getFragment(final Integer tag) {
        // tag is unboxed, so null throws. -1 or an index past the end returns null. Other negative
        // values make get throw IndexOutOfBoundsException, and a non-WorkspaceFragment entry fails
        // the cast.
        return tag != -1 && tag < this.pendingFragments.size() ? (WorkspaceFragment) this.pendingFragments.get(tag) : null;
    }
}
