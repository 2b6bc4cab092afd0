package app.login4;

import app.quote.list.RowViews;
import app.workspace.WorkspaceFragment;

/**
 * Settings page with the show-data-usage switch. Its click (app.ui4.ClickDispatcher case 15) flips
 * showDataUsage, writes it to the session and posts ViewUpdateTask 13, which redraws the switch
 * held in rowViews.otherView.
 */
public class DataUsageFragment extends WorkspaceFragment {
    public final RowViews rowViews = new RowViews(0);
    public boolean showDataUsage;
}
