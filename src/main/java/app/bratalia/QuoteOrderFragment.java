package app.bratalia;

import app.workspace.WorkspaceFragment;

/**
 * Equity order screen whose order dialog opens the equity order detail (UiTaskRunnable mode 1) and
 * the equity amend screen (ViewUpdateRunnable mode 1) through the workspace navigator.
 */
public class QuoteOrderFragment extends WorkspaceFragment {
    public static final int defaultTab = 0;
}
