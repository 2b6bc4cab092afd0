package androidx.emoji2.text;

import app.login2.PeriodicTask;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.uicomponent.wsview.TLogTableView.UCTLogTableView;

/**
 * Deferred step; kind 24 redraws the trade-log rows its periodic task scheduled and allows the
 * next scheduling; kind 12 shows an index list's new codes (IndexFragment.updateLists): its table
 * (the header with the mode's columns) and its compact grid are built again.
 */
public final class ActionRunnable implements Runnable {
    public final int a;
    public final Object b;

    public ActionRunnable(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public void run() {
        if (a == 24) {
            UCTLogTableView table = (UCTLogTableView) ((PeriodicTask) b).target;
            table.suspended = false;
            ((UITableView) table.tableHolder.target).refreshVisibleRows();
        } else if (a == 12) {
            app.index.ToolbarViews views = ((app.index.IndexFragment) b).views12;
            if (views.tableView != null) {
                views.tableView.reloadData();
            }
            if (views.collectionView != null) {
                views.collectionView.reloadData();
            }
        }
    }
}
