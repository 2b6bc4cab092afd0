/*
 * Handles animation start and end for two kinds of owner, fixed by kind at construction. For kind
 * 0, start makes the action-mode view visible and refreshes its parent's insets, and end sets
 * alpha to 1 and releases fadeAnimator. For other kinds, start does nothing. Their end resets
 * translations, hides the container, clears the running show animation, runs and clears any
 * deferred action-mode destroy, then requests insets on the overlay layout.
 */
package app.dialog;

import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

import support.menu.ActionModeCallback;

/**
 * Animation callbacks chosen by kind. Kind 0 ends the action-mode fade-in on a
 * CompatActivityDelegate; any other kind ends the hide of an ActionBarHost container.
 */
public final class TransitionListener extends ViewPropertyAnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public TransitionListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onAnimationEnd(View view) {
        int currentKind = this.kind;
        Object obj = this.target;
        switch (currentKind) {
            case 0:
                CompatActivityDelegate delegate = (CompatActivityDelegate) obj;
                delegate.actionModeView.setAlpha(1.0f);
                delegate.fadeAnimator.setListener(null);
                delegate.fadeAnimator = null;
                return;
            default:
                ActionBarHost actionBar = (ActionBarHost) obj;
                // Translations are reset only when content animations are on and a content view
                // exists; the container's translation is reset together with the content's.
                if (actionBar.contentAnimations) {
                    View contentView = actionBar.contentView;
                    if (contentView != null) {
                        contentView.setTranslationY(0.0f);
                        actionBar.containerView.setTranslationY(0.0f);
                    }
                }
                actionBar.containerView.setVisibility(View.GONE);
                actionBar.containerView.setTransitioning(false);
                actionBar.currentShowAnim = null;
                // The destroy callback held back until the hide ended runs now with its mode; both
                // fields are then cleared so it runs only once.
                ActionModeCallback deferredCallback = actionBar.deferredCallback;
                if (deferredCallback != null) {
                    deferredCallback.onDestroyActionMode(actionBar.deferredMode);
                    actionBar.deferredMode = null;
                    actionBar.deferredCallback = null;
                }
                ActionBarOverlayLayout overlayLayout = actionBar.overlayLayout;
                if (overlayLayout != null) {
                    ViewCompat.requestApplyInsets(overlayLayout);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onAnimationStart(View view) {
        switch (this.kind) {
            case 0:
                CompatActivityDelegate delegate = (CompatActivityDelegate) this.target;
                // Made visible as the animation starts, so the fade up from the alpha 0 set by
                // DispatchTask kind 0 can be seen.
                delegate.actionModeView.setVisibility(View.VISIBLE);
                if (delegate.actionModeView.getParent() instanceof View) {
                    View parent = (View) delegate.actionModeView.getParent();
                    ViewCompat.requestApplyInsets(parent);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
