// Stand-in for androidx.viewpager2.adapter.FragmentStateAdapter: the real adapter on the app's
// manager wrapper and the fragment's lifecycle, with the short-named members the app calls.
// Written from the callers.
package androidx.viewpager2.adapter;

import androidx.fragment.app.AppFragmentManager;
import androidx.lifecycle.Lifecycle;

public abstract class AppFragmentStateAdapter extends FragmentStateAdapter {
    /** Item-change notifications (d: range changed). */
    public final Notifier a = new Notifier();
    /** Whether the adapter is in its grace period before unused fragments are dropped. */
    public boolean i;

    public AppFragmentStateAdapter(AppFragmentManager manager, Lifecycle lifecycle) {
        super(manager.realManager, lifecycle);
    }

    /** getItemCount. */
    public abstract int c();

    @Override
    public int getItemCount() {
        return c();
    }

    /** notifyDataSetChanged. */
    public final void f() {
        notifyDataSetChanged();
    }

    /** Drops fragments no longer in the data; the real adapter does this by itself. */
    public final void q() {
    }

    /** Range notifications on this adapter. */
    public final class Notifier {
        /** notifyItemRangeChanged. */
        public void d(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }
    }
}
