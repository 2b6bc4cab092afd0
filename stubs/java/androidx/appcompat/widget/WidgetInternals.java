// Stand-in giving the app's copies of two AppCompat widget tasks (UpdateRunnable kinds 1 and 2) the
// package-private members they used: SearchView's focused-state refresh, and ActionBarOverlayLayout's
// "remove the action bar hide offset" step.
package androidx.appcompat.widget;

public final class WidgetInternals {
    private WidgetInternals() {
    }

    /** Refreshes the drawable state of the search plate for the current focus. */
    public static void updateFocusedState(SearchView view) {
        view.updateFocusedState();
    }

    /** Stops any running hide-offset animation and slides the top action bar back to 0. */
    public static void removeActionBarHideOffset(ActionBarOverlayLayout layout) {
        layout.haltActionBarHideOffsetAnimations();
        layout.mCurrentActionBarTopAnimator = layout.mActionBarTop.animate().translationY(0.0f).setListener(layout.mTopAnimatorListener);
    }
}
