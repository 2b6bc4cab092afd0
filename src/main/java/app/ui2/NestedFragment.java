/*
 * Forwards start, pause, resume and stop dispatches down a tree of child fragments. Each dispatch
 * first runs this fragment's own hook, then recurses into every child that is a NestedFragment,
 * holding the lock on childFragments throughout. The started flag is set before children start and
 * cleared only after they have run their pause dispatch.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.AppFragment;

import java.util.ArrayList;

public class NestedFragment extends AppFragment {

    /**
     * Raw list of child fragments, locked on itself while dispatching. Every entry must be a AppFragment
     * or the cast throws. Only NestedFragment children receive dispatches.
     */
    public final ArrayList childFragments = new ArrayList();
    /**
     * Indicates if this fragment is already started or not.
     */
    public boolean started = false;

    @Override
    public void D1(Context ctx) {
        super.D1(ctx);
    }

    @Override
    public View F1(LayoutInflater inflater, ViewGroup container) {
        // No view is created for this fragment.
        return null;
    }

    /**
     * Each of the hooks H1, K1, L1, N1 and O1 only sets E, without calling super.
     */
    @Override
    public void H1() {
        E = true;
    }

    @Override
    public void K1() {
        E = true;
    }

    @Override
    public void L1() {
        E = true;
    }

    @Override
    public void N1() {
        E = true;
    }

    @Override
    public void O1() {
        E = true;
    }

    @Override
    public void P1(View view, Bundle savedInstanceState) {}

    public final void dispatchStart() {
        started = true;
        K1();

        // Each level locks its own list and keeps the parent's lock while its children run, so
        // locks nest from parent to child. Code that changes a list must take the same lock. Even
        // then, a change made by a hook during its own dispatch makes the for-each iterator throw.
        synchronized (childFragments) {
            if (childFragments.size() > 0) {
                for (final Object childFragment : childFragments) {
                    final AppFragment f = (AppFragment) childFragment;
                    if (f instanceof NestedFragment) {
                        ((NestedFragment) f).dispatchStart();
                    }
                }
            }
        }
    }

    public final void dispatchPause() {
        L1();
        synchronized (childFragments) {
            if (childFragments.size() > 0) {
                for (final Object childFragment : childFragments) {
                    final AppFragment f = (AppFragment) childFragment;
                    if (f instanceof NestedFragment) {
                        ((NestedFragment) f).dispatchPause();
                    }
                }
            }
        }
        // Cleared last, so started stays true while this fragment and its children run their pause
        // hooks.
        started = false;
    }

    public final void dispatchResume() {
        N1();
        synchronized (childFragments) {
            if (childFragments.size() > 0) {
                for (final Object childFragment : childFragments) {
                    final AppFragment f = (AppFragment) childFragment;
                    if (f instanceof NestedFragment) {
                        ((NestedFragment) f).dispatchResume();
                    }
                }
            }
        }
    }

    public final void dispatchStop() {
        O1();

        synchronized (childFragments) {
            if (childFragments.size() > 0) {
                for (final Object childFragment : childFragments) {
                    final AppFragment f = (AppFragment) childFragment;
                    if (f instanceof NestedFragment) {
                        ((NestedFragment) f).dispatchStop();
                    }
                }
            }
        }
    }

}
