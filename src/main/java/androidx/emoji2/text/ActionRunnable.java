package androidx.emoji2.text;

import app.login2.PeriodicTask;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.uicomponent.wsview.TLogTableView.UCTLogTableView;

/**
 * Deferred step; kind 24 redraws the trade-log rows its periodic task scheduled and allows the
 * next scheduling.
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
        }
    }
}
