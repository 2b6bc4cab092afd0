// Stand-in for AppCompat's AppCompatDelegateImpl as the app's own copies of its internal callbacks
// use it (DispatchTask kind 0, ActionModeWrapper, HideAnimationListener, TransitionListener kind 0,
// ViewCallbackHolder, AppCallbackHub): the action-mode view, its popup and fade, the sub-decor and
// the panel menus. The real class is package-private. Written from those callers.
package app.dialog;

import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.core.view.ViewPropertyAnimatorCompat;

import support.menu.ActionModeWriter;

public class CompatActivityDelegate {
    public Window window;
    public ViewGroup subDecor;
    public boolean subDecorInstalled;
    public boolean actionBarEnabled;
    public boolean destroyed;

    /** The running action mode, its bar and, when the bar floats, the popup it is shown in. */
    public ActionModeWriter actionMode;
    public ActionBarContextView actionModeView;
    public PopupWindow actionModePopup;
    /** Shows actionModePopup; posted to the decor view. */
    public Runnable showActionModePopup;
    /** The fade of actionModeView in progress, or null. */
    public ViewPropertyAnimatorCompat fadeAnimator;
    /** Told when an action mode ends. */
    public ActionModeObserver actionModeObserver;

    /** The menu panels by feature id. */
    public PanelState[] panels;
    /** Feature bits (1 << featureId) whose panel menu must be rebuilt, and whether that is posted. */
    public int pendingFeatures;
    public boolean updatePosted;

    private boolean closingActionMenu;

    /** The window's callback, or null before a window is attached. */
    public final Window.Callback getWindowCallback() {
        return this.window != null ? this.window.getCallback() : null;
    }

    /** Tells the window callback, once, that the action bar's menu closed. */
    public final void checkCloseActionMenu(MenuBuilder menu) {
        if (this.closingActionMenu) {
            return;
        }
        this.closingActionMenu = true;
        Window.Callback callback = getWindowCallback();
        if (callback != null && !this.destroyed) {
            callback.onPanelClosed(108, menu);
        }
        this.closingActionMenu = false;
    }

    /** Tells the window callback that an open panel closed; menu defaults to the panel's. */
    public final void onPanelClosed(int featureId, PanelState panel, Menu menu) {
        if (menu == null && panel != null) {
            menu = panel.menu;
        }
        if (panel != null && !panel.open) {
            return;
        }
        Window.Callback callback = getWindowCallback();
        if (callback != null && !this.destroyed) {
            callback.onPanelClosed(featureId, menu);
        }
    }

    /** Empties the menu of the feature's panel, so it is built again before it next shows. */
    public final void invalidatePanel(int featureId) {
        if (this.panels == null) {
            return;
        }
        for (PanelState panel : this.panels) {
            if (panel != null && panel.featureId == featureId && panel.menu != null) {
                panel.menu.clear();
            }
        }
    }

    /** Marks the panel closed, telling the window callback when asked to. */
    public final void closePanel(PanelState panel, boolean doCallback) {
        if (doCallback) {
            onPanelClosed(panel.featureId, panel, null);
        }
        panel.open = false;
    }
}
