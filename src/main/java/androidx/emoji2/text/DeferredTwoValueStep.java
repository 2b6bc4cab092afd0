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
    public final Object a;
    public final Object b;
    public final Object c;
    public final int d;

    public DeferredTwoValueStep(Object target, Object first, Object second, int kind) {
        this.a = target;
        this.b = first;
        this.c = second;
        this.d = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (d) {
            case 0:
                // The app bundles no emoji metadata to load, so the loader's executor is released.
                ((ThreadPoolExecutor) c).shutdown();
                break;
            case 1: {
                OptionsFragment fragment = (OptionsFragment) a;
                if (fragment.views.lblSelProduct != null) {
                    fragment.views.lblSelProduct.setText((String) b);
                }
                if (fragment.views.lblSelDate != null) {
                    fragment.views.lblSelDate.setText((String) c);
                }
                break;
            }
            case 2: {
                BrokerListAdapter adapter = (BrokerListAdapter) a;
                synchronized (adapter.items) {
                    adapter.items.clear();
                    if (b != null) {
                        adapter.items.addAll((ArrayList) b);
                    }
                }
                synchronized (adapter.filteredItems) {
                    adapter.filteredItems.clear();
                    if (c != null) {
                        adapter.filteredItems.addAll((ArrayList) c);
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
