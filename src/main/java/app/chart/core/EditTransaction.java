package app.chart.core;

import android.view.View;

import java.util.WeakHashMap;

import app.chart.base.InvalidateSink;

/**
 * Suspends the redraws of a chart part while it is changed. Transactions on one target nest; when
 * the last one ends the target is redrawn once, unless changed was cleared.
 */
public final class EditTransaction {
    private static final WeakHashMap<Object, int[]> openCounts = new WeakHashMap<Object, int[]>();

    public final Object target;
    /** Whether ending the last transaction redraws the target. */
    public boolean changed = true;
    private boolean ended;

    public EditTransaction(Object target) {
        this.target = target;
        synchronized (openCounts) {
            int[] count = openCounts.get(target);
            if (count == null) {
                count = new int[1];
                openCounts.put(target, count);
            }
            count[0]++;
        }
    }

    /** Ends this transaction; ending it twice has no further effect. */
    public final void end() {
        boolean last;
        synchronized (openCounts) {
            if (ended) {
                return;
            }
            ended = true;
            int[] count = openCounts.get(target);
            last = count == null || --count[0] <= 0;
            if (last) {
                openCounts.remove(target);
            }
        }
        if (last && changed) {
            if (target instanceof InvalidateSink) {
                ((InvalidateSink) target).invalidate();
            } else if (target instanceof View) {
                ((View) target).invalidate();
            }
        }
    }

    /** Whether a transaction on target is open. */
    public static boolean isSuspended(Object target) {
        synchronized (openCounts) {
            int[] count = openCounts.get(target);
            return count != null && count[0] > 0;
        }
    }

    /** Runs action once view has been laid out: now if it already was, else after its next layout. */
    public static void runOnLayout(final View view, final Runnable action) {
        if (view.isLaidOut()) {
            action.run();
            return;
        }
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                action.run();
            }
        });
    }
}
