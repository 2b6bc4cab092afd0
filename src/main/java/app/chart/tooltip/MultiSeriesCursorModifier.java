/*
 * Keeps an axis cursor label for each axis in two projected collections, primary and secondary,
 * with this object as their mapper. map builds a themed AxisLabelView for an axis. On move or
 * down, the point is stored and each primary label is hit-tested; secondary labels are hit-tested
 * only for unitary events. Leave and reset send every label to its secondary state through
 * refreshAll.
 */
package app.chart.tooltip;

import android.content.Context;
import android.graphics.PointF;

import app.axis.label.AxisBinding;
import app.axis.label.AxisCursorLabel;
import app.axis.label.AxisLabelHost;
import app.axis.label.AxisLabelView;
import app.axis.label.CursorLabelElement;
import app.chart.modifiers.PaintedOverlayModifier;
import app.observable.ObservableArrayList;
import app.observable.ProjectedCollection;
import app.theme.ChartTheme;
import app.theme.ThemeManager;
import app.util.Mapper;
import charting.AxisScale;
import util.Checks;

public final class MultiSeriesCursorModifier extends BaseChartModifier implements Mapper {
    public final ProjectedCollection primarySeries;
    public final ProjectedCollection secondarySeries;
    public final AxisLayoutModifier axisLayout;
    /**
     * Reused buffer for the axis-space conversion, so the caller's point is never changed.
     */
    public final PointF scratchPoint = new PointF();

    public ObservableArrayList primaryBinding;
    public ObservableArrayList secondaryBinding;

    public MultiSeriesCursorModifier(Class modifierType) {
        super(modifierType);

        primarySeries = new ProjectedCollection(this);
        secondarySeries = new ProjectedCollection(this);
        axisLayout = new AxisLayoutModifier();
    }

    /**
     * Converts the screen point into the label's axis space and takes one coordinate as the
     * position along the axis. It then checks that the position lies within 0 and the axis length
     * inclusive: width for a horizontal axis, height for a vertical one. Inside, the label shows
     * the scale value there and is laid out through axisLayout. Outside, it is switched to
     * secondary.
     */
    public final void hitTestOne(final CursorLabelElement labelDrawer, PointF point) {
        final AxisLayoutModifier layout = axisLayout;
        boolean inBounds;
        AxisScale scale;
        AxisLabelHost axis = labelDrawer.getAxis();
        scratchPoint.set(point);
        parentSurface.getModifierSurface().toAxisSpace(scratchPoint, axis);
        scale = axis.getScale();
        // The coordinate is chosen by the scale's isLogScale flag, not by orientation: x when it
        // reports true, y otherwise. That value feeds both the bounds check and valueAt.
        float x = scale.isLogScale() ? scratchPoint.x : scratchPoint.y;

        if (axis.isHorizontal()) {
            // Example: for a horizontal axis 400 pixels wide, position 120 or 400 is in bounds,
            // while -1 or 401 is out.
            inBounds = x <= (float) axis.getLayoutWidth() && x >= 0.0f;
        } else {
            inBounds = x <= (float) axis.getLayoutHeight() && x >= 0.0f;
        }

        if (inBounds) {
            double value = scale.valueAt(x);

            // Only a PaintedOverlayModifier parent supplies the showFormatCursorLabel flag; under
            // any other parent the label keeps its current setting.
            if (parentSurface instanceof PaintedOverlayModifier) {
                PaintedOverlayModifier paintedOverlay = (PaintedOverlayModifier) parentSurface;
                labelDrawer.setShowFormatCursorLabel(paintedOverlay.showFormatCursorLabel);
            }

            labelDrawer.updateCursor(value);
            labelDrawer.acceptPrimary(labelDrawer.getAxis().getInfo());

            // One AxisLayoutModifier is shared by all labels. It is filled just for this call and
            // cleared in finally, even when setAnnotationOwner throws, so the next label never
            // sees a stale axis.
            try {
                layout.axis = axis;
                layout.offset = x;
                labelDrawer.setAnnotationOwner(layout);
            } finally {
                layout.reset();
            }
        } else {
            labelDrawer.acceptSecondary(axis.getInfo());
        }
    }

    /**
     * Does nothing until attached and active. With a non-unitary event the secondary labels are
     * left exactly as they were.
     */
    public final void hitTestSeries(PointF point, boolean unitary) {
        if (!modifierServices.attached) {
            return;
        }

        if (!active) {
            return;
        }

        for (CursorLabelElement labelDrawer : (Iterable<CursorLabelElement>) primarySeries) {
            hitTestOne(labelDrawer, point);
        }

        if (unitary) {
            for (CursorLabelElement labelDrawer : (Iterable<CursorLabelElement>) secondarySeries) {
                hitTestOne(labelDrawer, point);
            }
        }
    }

    @Override
    public final void onCursorMove(PointF point, boolean unitary) {
        cursorPoint.set(point);
        hitTestSeries(point, unitary);
    }

    @Override
    public final void onCursorDown(PointF point, boolean unitary) {
        cursorPoint.set(point);
        hitTestSeries(point, unitary);
    }

    @Override
    public final void onCursorLeave(PointF point, boolean unitary) {
        // Leave stores the point but does not clear it; only reset clears the point.
        cursorPoint.set(point);
        refreshAll();
    }

    /**
     * Sends each primary and secondary label its own axis info through acceptSecondary, putting
     * all of them in their secondary state.
     */
    public final void refreshAll() {
        for (CursorLabelElement labelDrawer : (Iterable<CursorLabelElement>) primarySeries) {
            labelDrawer.acceptSecondary(labelDrawer.getAxis().getInfo());
        }

        for (CursorLabelElement labelDrawer : (Iterable<CursorLabelElement>) secondarySeries) {
            labelDrawer.acceptSecondary(labelDrawer.getAxis().getInfo());
        }
    }

    /**
     * The item must be an AxisLabelHost. Its cursor binding's model supplies the axis and context
     * for a new AxisCursorLabel, which is wrapped in an AxisLabelView. The context is checked
     * non-null before the view is built. The view is themed from hostView, so this only works
     * while attached.
     */
    @Override
    public final Object map(Object item) {
        AxisBinding binding = ((AxisLabelHost) item).getCursorModifier();
        Context context = ((AxisLabelHost) binding.model).getContext();
        AxisCursorLabel cursorLabelAnnotation = new AxisCursorLabel((AxisLabelHost) binding.model);
        Checks.requireNonNull(context, "context");
        AxisLabelView cursorLabel = new AxisLabelView(context, cursorLabelAnnotation);
        ChartTheme theme = ThemeManager.getCachedTheme(hostView.getTheme());

        cursorLabel.useTheme(theme);
        return cursorLabel;
    }

    @Override
    public final void reset() {
        resetPoint();
        refreshAll();
    }

    @Override
    public final void useTheme(ChartTheme theme) {
        for (CursorLabelElement labelDrawer : (Iterable<CursorLabelElement>) primarySeries) {
            labelDrawer.useTheme(theme);
        }

        for (CursorLabelElement labelDrawer : (Iterable<CursorLabelElement>) secondarySeries) {
            labelDrawer.useTheme(theme);
        }
    }
}
