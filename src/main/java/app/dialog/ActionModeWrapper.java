/*
 * Wraps an action-mode callback so that each event still reaches the delegate while the owning
 * CompatActivityDelegate's action-mode view is kept in step. Creation and item clicks pass
 * straight through. Prepare first requests fresh window insets on the sub-decor. Destroy forwards
 * first, then cancels any pending popup show, and fades the view out with a HideAnimationListener
 * that hides it once the fade ends. It then notifies the observer and clears the delegate's
 * actionMode.
 */
package app.dialog;

import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import java.util.WeakHashMap;

import androidx.appcompat.view.menu.MenuBuilder;
import support.menu.ActionModeCallback;
import support.menu.ActionModeCallbackWrapper;
import support.menu.ActionModeWriter;

public final class ActionModeWrapper implements ActionModeCallback {
    public final ActionModeCallback delegate;
    public final CompatActivityDelegate host;

    public ActionModeWrapper(CompatActivityDelegate activityDelegate, ActionModeCallbackWrapper wrapper) {
        this.host = activityDelegate;
        this.delegate = wrapper;
    }

    @Override
    public final boolean onActionItemClicked(ActionModeWriter mode, MenuItem item) {
        return this.delegate.onActionItemClicked(mode, item);
    }

    @Override
    public final boolean onCreateActionMode(ActionModeWriter mode, MenuBuilder menu) {
        return this.delegate.onCreateActionMode(mode, menu);
    }

    @Override
    public final void onDestroyActionMode(ActionModeWriter mode) {
        HideAnimationListener hideListener;
        ActionModeCallback callback = this.delegate;
        callback.onDestroyActionMode(mode);
        CompatActivityDelegate activityDelegate = this.host;
        if (activityDelegate.actionModePopup != null) {
            // Drops the posted popup-show task so that a popup queued before destroy is not shown
            // after it.
            activityDelegate.window.getDecorView().removeCallbacks(activityDelegate.showActionModePopup);
        }
        if (activityDelegate.actionModeView != null) {
            // Any running fade-in is cancelled so the two animations don't compete over alpha; the
            // new fade-out replaces it in fadeAnimator, where HideAnimationListener clears it
            // later.
            ViewPropertyAnimatorCompat currentAnimator = activityDelegate.fadeAnimator;
            if (currentAnimator != null) {
                currentAnimator.cancel();
            }
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(activityDelegate.actionModeView);
            animator.alpha(0.0f);
            activityDelegate.fadeAnimator = animator;
            hideListener = new HideAnimationListener(this);
            animator.setListener(hideListener);
        }
        ActionModeObserver observer = activityDelegate.actionModeObserver;
        if (observer != null) {
            observer.onActionModeFinished();
        }
        // Cleared on every destroy, whether or not an action-mode view or popup existed.
        activityDelegate.actionMode = null;
        ViewGroup subDecor = activityDelegate.subDecor;
        ViewCompat.requestApplyInsets(subDecor);
    }

    @Override
    public final boolean onPrepareActionMode(ActionModeWriter mode, MenuBuilder menu) {
        // Insets are requested on every prepare call, before the delegate prepares the menu.
        ViewGroup subDecor = this.host.subDecor;
        ViewCompat.requestApplyInsets(subDecor);
        return this.delegate.onPrepareActionMode(mode, menu);
    }
}
