package androidx.emoji2.text;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import app.brokerlist.BrokerListAdapter;

import options.OptionsFragment;

/**
 * Deferred steps with two values, chosen by kind: kind 0 ends the emoji loader's background run,
 * kind 1 shows an option series' product name and expiry, kind 2 hands new order lists to the
 * order history adapter (null lists empty it).
 */
public final class DeferredTwoValueStep implements Runnable {
    public final Object target;
    public final Object first;
    public final Object second;
    public final int kind;

    public DeferredTwoValueStep(Object target, Object first, Object second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            case 0:
                // The app bundles no emoji metadata to load, so the loader's executor is released.
                ((ThreadPoolExecutor) second).shutdown();
                break;
            case 1: {
                OptionsFragment fragment = (OptionsFragment) target;
                if (fragment.views.lblSelProduct != null) {
                    fragment.views.lblSelProduct.setText((String) first);
                }
                if (fragment.views.lblSelDate != null) {
                    fragment.views.lblSelDate.setText((String) second);
                }
                break;
            }
            case 2: {
                BrokerListAdapter adapter = (BrokerListAdapter) target;
                synchronized (adapter.items) {
                    adapter.items.clear();
                    if (first != null) {
                        adapter.items.addAll((ArrayList) first);
                    }
                }
                synchronized (adapter.filteredItems) {
                    adapter.filteredItems.clear();
                    if (second != null) {
                        adapter.filteredItems.addAll((ArrayList) second);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }
}
