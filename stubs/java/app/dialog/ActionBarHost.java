// Stand-in for AppCompat's WindowDecorActionBar as the app's own copies of its internal classes use
// it (ActionModeImpl, TransitionListener's hide): the context bar that hosts an action mode, the
// container and content it animates, and the mode whose destruction waits for the animation.
// Written from those callers.
package app.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.ActionBarContainer;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionBarOverlayLayout;

import support.menu.ActionModeCallback;
import support.menu.ActionModeWriter;

public class ActionBarHost {
    public Context context;
    public ActionBarOverlayLayout overlayLayout;
    public ActionBarContainer containerView;
    public ActionBarContextView contextView;
    public View contentView;
    public boolean contentAnimations;
    public boolean hideOnScroll;
    /** Whether the bar is being shown or hidden; a mode that finishes meanwhile is deferred. */
    public boolean animating;
    /** The running show or hide animation, or null. */
    public Object currentShowAnim;
    /** The action mode shown in contextView, or null. */
    public ActionModeWriter activeMode;
    /** A finished mode whose destroy callback runs once the hide animation ends. */
    public ActionModeWriter deferredMode;
    public ActionModeCallback deferredCallback;

    /** Shows the context bar in place of the action bar, or hides it again. */
    public final void setModeVisible(boolean visible) {
        if (this.contextView != null) {
            this.contextView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
