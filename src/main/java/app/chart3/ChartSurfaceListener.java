/*
 * Receives callbacks from a chart surface. They cover the start, end and cancel of actions, the
 * pre-draw and post-draw phases, axis changes and added diagnostics listeners, plus surface
 * attach, change, detach and resize, which all pass the ChartSurface itself.
 */
package app.chart3;

import app.diagnostics.DiagnosticsEvent;
import app.observable.CollectionChangedEventArgs;

import display.ObjectState;

public interface ChartSurfaceListener {

    void onActionCancel(CollectionChangedEventArgs event);

    void onActionEnd(CollectionChangedEventArgs event);

    void onActionStart(CollectionChangedEventArgs event);

    void onAxisChanged(ObjectState state);

    void onListenerAdded(DiagnosticsEvent event);

    void onPostDraw(CollectionChangedEventArgs event);

    void onPreDraw(CollectionChangedEventArgs event);

    void onSurfaceAttached(ChartSurface child);

    void onSurfaceChanged(ChartSurface child);

    void onSurfaceDetached(ChartSurface child);

    void onSurfaceResized(ChartSurface child);
}
