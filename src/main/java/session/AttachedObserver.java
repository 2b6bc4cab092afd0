/*
 * Observer that records whether it is attached and, on attach, looks up the chart surface service.
 * `process` runs inside an edit transaction on an axis label host. If the host's update mode
 * allows it, it replaces the host's current range with the host's calculated maximum range. The
 * transaction is always ended, both on success and on failure. Exceptions are logged rather than
 * passed to the caller.
 */
package session;

import android.util.Log;

import app.services.AnnotationServices;
import app.axis.label.AxisLabelHost;
import app.axis.label.UpdateMode;
import app.chart.core.EditTransaction;
import app.chart3.ChartSurface;
import app.data2.Range;

public final class AttachedObserver implements Observer {
    /**
     * Set on each attach and kept after detach; only `attached` changes in `onDetach`.
     */
    public ChartSurface provider;
    public boolean attached;

    @Override
    public final void onUpdated() {
    }

    @Override
    public final EditTransaction newTransaction() {
        return new EditTransaction(this);
    }

    @Override
    public final boolean isAttached() {
        return this.attached;
    }

    @Override
    public final void onInvalidate() {
    }

    @Override
    public final void onDetach() {
        this.attached = false;
    }

    /**
     * Does nothing when edit transactions are suspended for this observer.
     */
    public final void process(final AxisLabelHost axisLabelHost) {
        if (EditTransaction.isSuspended(this)) {
            return;
        }
        try {
            final EditTransaction editTransaction = axisLabelHost.edit();
            try {
                editTransaction.changed = false;
                final UpdateMode updateMode = axisLabelHost.getUpdateMode();
                final UpdateMode always = UpdateMode.Always;
                final UpdateMode once = UpdateMode.Once;
                // "Once" only applies while the host is not frozen or still has a pending update
                if ((updateMode == always || updateMode == once && (!axisLabelHost.isCurrentRangeValid() || axisLabelHost.isAtInputRange()))
                        && (axisLabelHost.getUpdateMode() == always || axisLabelHost.getUpdateMode() == once)) {
                    // Reached for `Always`. It is also reached for `Once` when the current range
                    // is invalid or the host is at its input range. Any other mode skips the
                    // update.
                    final Range findRange = axisLabelHost.calculateMaximumRange(true);
                    // A null or invalid calculated range leaves the current range as it was.
                    if (findRange != null && findRange.isValid()) {
                        axisLabelHost.getCurrentRange().setRange(findRange.getMinValue(), findRange.getMaxValue());
                    }
                }
            } catch (final Throwable t) {
                // Ends the transaction before rethrowing. A failure inside `end` is attached as
                // suppressed, so the original error is the one that surfaces.
                if (editTransaction != null) {
                    try {
                        editTransaction.end();
                    } catch (final Throwable suppressed) {
                        t.addSuppressed(suppressed);
                    }
                }
                throw t;
            }
            // The success path ends the transaction exactly once; the catch above covers every
            // failure path.
            editTransaction.end();
        } catch (final Exception ex) {
            // Catches `Exception` only, so a failure that is an `Error` still propagates after the
            // transaction is ended.
            Log.e("Exception", (String) null, (Throwable) ex);
        }
    }

    /**
     * Resolves the chart surface from the services before marking the observer attached.
     */
    @Override
    public final void onAttach(final AnnotationServices annotationServices) {
        this.provider = annotationServices.getService(ChartSurface.class);
        this.attached = true;
    }
}
