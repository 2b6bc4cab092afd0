package app.quote.view;

import android.view.View;

/**
 * Views of StatusPanelFragment: the one shown while the panel is active and the one shown while it
 * is idle. UiRunnable kind 4 keeps them in opposite states.
 */
public final class StatusPanelViews {
    public View activeView;
    public View idleView;
}
