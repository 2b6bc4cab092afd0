/*
 * Finishes the action-mode fade-out started in ActionModeWrapper.onDestroyActionMode. When the
 * alpha animation ends, it hides the view and then either dismisses its popup or refreshes insets
 * on its parent. It then ends the mode on the view, detaches itself from fadeAnimator, clears that
 * field and requests insets on the sub-decor.
 */
package app.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;
import androidx.core.view.ViewCompat;

import java.util.WeakHashMap;

public final class HideAnimationListener extends ViewPropertyAnimatorListenerAdapter {
    public final ActionModeWrapper owner;

    public HideAnimationListener(ActionModeWrapper actionModeWrapper) {
        this.owner = actionModeWrapper;
    }

    @Override
    public final void onAnimationEnd(View view) {
        ActionModeWrapper actionModeWrapper = this.owner;
        actionModeWrapper.host.actionModeView.setVisibility(View.GONE);
        PopupWindow popupWindow = actionModeWrapper.host.actionModePopup;
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else if (actionModeWrapper.host.actionModeView.getParent() instanceof View) {
            View parent = (View) actionModeWrapper.host.actionModeView.getParent();
            ViewCompat.requestApplyInsets(parent);
        }
        actionModeWrapper.host.actionModeView.killMode();
        // Relies on fadeAnimator still holding the animator that invoked this listener.
        actionModeWrapper.host.fadeAnimator.setListener(null);
        CompatActivityDelegate delegate = actionModeWrapper.host;
        delegate.fadeAnimator = null;
        ViewGroup subDecor = delegate.subDecor;
        ViewCompat.requestApplyInsets(subDecor);
    }
}
