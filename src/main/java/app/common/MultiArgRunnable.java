package app.common;

import java.util.ArrayList;

import app.brokers.BrokerListAdapter;

/**
 * Hands two lists to an adapter on the UI thread: kind selects the branch and target is the
 * adapter. A kind with no case does nothing.
 */
public final class MultiArgRunnable implements Runnable {
    public final Object target;
    public final ArrayList first;
    public final ArrayList second;
    public final int kind;

    public MultiArgRunnable(Object target, ArrayList first, ArrayList second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                // BrokerListFragment: the split broker rows replace the adapter's main and
                // right-hand rows.
                BrokerListAdapter adapter = (BrokerListAdapter) this.target;
                synchronized (adapter.brokers) {
                    adapter.brokers.clear();
                    adapter.brokers.addAll(this.first);
                }
                synchronized (adapter.altRows) {
                    adapter.altRows.clear();
                    adapter.altRows.addAll(this.second);
                }
                adapter.notifyDataSetChanged();
                return;
            }
            default:
                return;
        }
    }
}
