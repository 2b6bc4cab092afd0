package app.quote.view;

import app.workspace.WorkspaceFragment;

/**
 * Workspace page with an active and an idle view; UiRunnable kind 4 switches between them on the
 * UI thread.
 */
public class StatusPanelFragment extends WorkspaceFragment {
    public final StatusPanelViews viewHolder = new StatusPanelViews();
}
