package app.styles;

import android.support.annotation.NonNull;

import app.axis.label.AxisLabelHost;
import app.chart.style.AxisStyleInfo;
import app.services.AnnotationServices;
import app.style.StyleSet;

/**
 * Keeps the style of the axis it is attached to; update() refreshes it from the axis before the
 * axis is measured.
 */
public abstract class StyleSetBase implements StyleSet {
    public final AxisStyleInfo style = new AxisStyleInfo();
    public AxisLabelHost axis;

    @Override
    public final AxisStyleInfo getStyle() {
        return style;
    }

    /** Labels run against the axis direction on a flipped axis. */
    public void update() {
        style.layout.reversed = axis != null && axis.isFlipped();
    }

    @Override
    public final boolean isAttached() {
        return axis != null;
    }

    @Override
    public final void onAttach(@NonNull AnnotationServices services) {
        axis = services.getService(AxisLabelHost.class);
    }

    @Override
    public final void onDetach() {
        axis = null;
    }
}
