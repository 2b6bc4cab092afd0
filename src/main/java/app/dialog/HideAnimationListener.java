package app.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import compat.ViewAnimationListener;
import compat.ViewCompat;
import compat.ViewInsets;

import java.util.WeakHashMap;

/**
 * Finishes the action-mode fade-out for the wrapper's host.
 */
public final class HideAnimationListener extends ViewAnimationListener {
    public final ActionModeWrapper owner;

    public HideAnimationListener(ActionModeWrapper actionModeWrapper) {
        this.owner = actionModeWrapper;
    }

    @Override
    public final void onAnimationEnd() {
        ActionModeWrapper actionModeWrapper = this.owner;
        actionModeWrapper.host.actionModeView.setVisibility(8);
        PopupWindow popupWindow = actionModeWrapper.host.actionModePopup;
        // With a popup, dismissing it is enough. Without one, the parent is asked to reapply
        // insets because the view is now GONE.
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else if (actionModeWrapper.host.actionModeView.getParent() instanceof View) {
            View parent = (View) actionModeWrapper.host.actionModeView.getParent();
            WeakHashMap animatorMap = ViewCompat.sViewPropertyAnimatorMap;
            ViewInsets.requestApplyInsets(parent);
        }
        actionModeWrapper.host.actionModeView.h();
        // The animator is detached and cleared so a later show does not cancel a finished fade.
        // The sub-decor then reapplies insets.
        actionModeWrapper.host.fadeAnimator.setListener(null);
        CompatActivityDelegate delegate = actionModeWrapper.host;
        delegate.fadeAnimator = null;
        ViewGroup subDecor = delegate.subDecor;
        WeakHashMap animatorMap2 = ViewCompat.sViewPropertyAnimatorMap;
        ViewInsets.requestApplyInsets(subDecor);
    }
}
