package app.task;

import java.util.ArrayList;

import app.torlazo.OrderListAdapter;

/**
 * Hands a list to an adapter on the UI thread: kind selects the branch and target is the adapter.
 * A kind with no case does nothing.
 */
public final class PostedTask implements Runnable {
    public final Object target;
    public final ArrayList list;
    public final int kind;

    public PostedTask(Object target, ArrayList list, int kind) {
        this.target = target;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 8: {
                // OrderListAdapter: the order keys replace its items.
                OrderListAdapter adapter = (OrderListAdapter) this.target;
                synchronized (adapter.items) {
                    adapter.items.clear();
                    if (this.list != null) {
                        adapter.items.addAll(this.list);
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
