// Stand-in for the SciChart library's axis layout, written from the project's callers. It keeps
// its attach state and lays out nothing: the axis shows no ticks or labels.
package com.scichart.charting.visuals.axes;

import app.axis.label.AnnotationLayer;
import app.services.AnnotationServices;

public class AxisPainterLayout implements AnnotationLayer {
    /** Whether this layout is attached. */
    public boolean b;
    /** The services it is attached to. */
    public AnnotationServices c;

    public AxisPainterLayout() {
    }

    public void onAttach(AnnotationServices services) {
        c = services;
        b = true;
    }

    public void onDetach() {
        c = null;
        b = false;
    }

    public boolean isAttached() {
        return b;
    }

    /** Detaches and attaches again to services. */
    public void e(AnnotationServices services) {
        onDetach();
        onAttach(services);
    }

    /** Measures the axis with its painters (nothing to measure here). */
    public void a(Object primaryPainter, Object secondaryPainter, Object dataBuffer) {
    }

    /** Lays out the axis with its painters (nothing to lay out here). */
    public void b(Object primaryPainter, Object secondaryPainter) {
    }
}
