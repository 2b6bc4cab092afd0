// Stand-in for androidx.viewpager2.adapter.FragmentStateAdapter under the app's short name f_2: the
// real adapter on the app's manager and lifecycle wrappers, with the short-named members the app
// calls. Written from the callers.
package androidx.viewpager2.adapter;

import androidx.fragment.app.AppFragmentManager;
import androidx.lifecycle.t_2;

public abstract class f_2 extends FragmentStateAdapter {
    /** Item-change notifications (d: range changed). */
    public final Notifier a = new Notifier();
    /** Whether the adapter is in its grace period before unused fragments are dropped. */
    public boolean i;

    public f_2(AppFragmentManager manager, t_2 lifecycle) {
        super(manager.realManager, lifecycle.a);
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
