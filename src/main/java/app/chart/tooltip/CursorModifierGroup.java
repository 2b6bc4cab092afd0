/*
 * Combines the grouped tooltip behaviour of its superclass with an AxisCursorLine child. Move and
 * down events are copied into the shared ModifierGroupState point, handled by the superclass, and
 * then forwarded to the line. The line is attached after this modifier, using the parent's
 * overlayEnabled flag as its active state. It is detached before this modifier.
 */
package app.chart.tooltip;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import app.chart.modifiers.PaintedOverlayModifier;
import app.services.AnnotationServices;

public final class CursorModifierGroup extends GroupedTooltipModifier {
    public final ModifierGroupState state;
    public final AxisCursorLine axisLine;

    public CursorModifierGroup() {
        state = new ModifierGroupState(this);
        axisLine = new AxisCursorLine();
        renderGroups.add(state);
    }

    @Override
    public final void onAttach(@NonNull AnnotationServices services) {
        super.onAttach(services);
        // Must run after super.onAttach so parentSurface is set; the cast requires the parent to
        // be a PaintedOverlayModifier.
        BaseChartModifier.attachModifier(axisLine, parentSurface, ((PaintedOverlayModifier) parentSurface).overlayEnabled);
    }

    @Override
    public final void onDetach() {
        axisLine.onDetach();
        super.onDetach();
    }

    @Override
    public final void onCursorMove(PointF point, boolean unitary) {
        PointF cursorPoint1 = state.point;
        cursorPoint1.set(point);
        super.onCursorMove(cursorPoint1, unitary);
        axisLine.onCursorMove(cursorPoint1, unitary);
    }

    @Override
    public final void onCursorDown(PointF point, boolean unitary) {
        PointF cursorPoint1 = state.point;
        cursorPoint1.set(point);
        // The superclass receives the caller's point while the line receives state.point; both
        // hold the same coordinates after the set above.
        super.onCursorDown(point, unitary);
        axisLine.onCursorDown(cursorPoint1, unitary);
    }

    @Override
    public final void onCursorLeave(PointF point, boolean unitary) {
        super.onCursorLeave(point, unitary);
        axisLine.onCursorLeave(point, unitary);
    }

    @Override
    public final void reset() {
        // Clears this modifier's point and series first, then the child line's state.
        resetPoint();
        resetSeries();
        axisLine.reset();
    }
}
