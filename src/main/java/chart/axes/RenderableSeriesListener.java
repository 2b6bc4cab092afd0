/*
 * Forwards each DiagnosticsEvent to the owning group's onListenerAdded; owner must be set before
 * any event arrives.
 */
package chart.axes;

import app.diagnostics.DiagnosticsEvent;
import app.util.ItemListener;

public final class RenderableSeriesListener implements ItemListener<DiagnosticsEvent> {
    public ChartModifierGroup owner;

    @Override
    public final void onItem(DiagnosticsEvent object) {
        owner.onListenerAdded(object);
    }
}
