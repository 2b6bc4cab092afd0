package app.dialog;

import java.util.ArrayList;

import app.velvobex.TransactionListAdapter;

/**
 * Applies new lists to an adapter on the UI thread. Kind selects the branch; a kind with no case
 * does nothing.
 */
public final class ListRefreshTask implements Runnable {
    public final Object target;
    public final ArrayList items;
    public final ArrayList filters;
    public final int kind;

    public ListRefreshTask(Object target, ArrayList items, ArrayList filters, int kind) {
        this.target = target;
        this.items = items;
        this.filters = filters;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4: {
                // TransactionListAdapter.refreshLists leaves both lists to this task.
                TransactionListAdapter adapter = (TransactionListAdapter) this.target;
                synchronized (adapter.items) {
                    adapter.items.clear();
                    if (this.items != null) {
                        adapter.items.addAll(this.items);
                    }
                }
                synchronized (adapter.filters) {
                    adapter.filters.clear();
                    if (this.filters != null) {
                        adapter.filters.addAll(this.filters);
                    }
                }
                adapter.notifyDataSetChanged();
                return;
            }
            default:
                return;
        }
    }
}
