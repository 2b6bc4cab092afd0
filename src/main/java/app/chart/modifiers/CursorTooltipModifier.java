/*
 * Shows a crosshair and tooltip cursor that follows the touch. computeTouchPoint picks the touch
 * position and maps it onto the modifier surface. The Start callbacks, used for direct touches,
 * feed the point to the CrosshairOverlay as is, each time with true. The End callbacks, used for
 * touches routed through a group, first shift the point down by the modifier surface height and
 * pass false. The overlay is attached after the base attach, detached before the base detach, and
 * reset on cancel.
 */
package app.chart.modifiers;

import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.NonNull;

import app.chart.tooltip.BaseChartModifier;
import app.chart.tooltip.CrosshairOverlay;
import app.chart.tooltip.MultiSeriesCursorModifier;
import app.chart.tooltip.TooltipCursorModifier;
import app.resources.ResourceIds;
import app.services.AnnotationServices;
import app.theme.ChartTheme;
import app.touch.TouchInfo;
import display.DimensionConverter;

public final class CursorTooltipModifier extends AxisModifierBase
{
    /**
     * The radius and threshold are passed unchanged to LogAndJsonUtils.offsetTouchPoint together
     * with the DimensionConverter service.
     */
    public final float threshold;
    public final int radius;

    public final Paint paint;
    public final CrosshairOverlay overlay;

    public CursorTooltipModifier()
    {
        super(new TooltipCursorModifier(ResourceIds.scichart_default_cursor_modifier_tooltip_container), new MultiSeriesCursorModifier(CursorTooltipModifier.class));

        this.threshold = 50.0F;
        this.radius = 2;
        this.paint = new Paint();
        this.overlay = new CrosshairOverlay();
    }

    @Override
    public final void computeTouchPoint(PointF output, TouchInfo info) {
        PointF result;
        // With exactly two pointers, the cursor sits at their midpoint: pointers at (100,200) and
        // (300,400) give (200,300). Any other pointer count uses the primary pointer.
        if (info.event.getPointerCount() == 2) {
            float x1 = info.event.getX(0);
            float y1 = info.event.getY(0);
            float x2 = info.event.getX(1);
            float y2 = info.event.getY(1);
            result = new PointF((x1 + x2) / 2.0F, (y1 + y2) / 2.0F);
        } else {
            result = new PointF(info.event.getX(), info.event.getY());
            // Only the single-pointer path goes through LogAndJsonUtils.offsetTouchPoint with radius and threshold. The
            // two-pointer midpoint is used as computed.
            android.support.v4.media.LogAndJsonUtils.offsetTouchPoint(result, this.services.getService(DimensionConverter.class), this.radius, this.threshold);
        }

        output.set(result.x, result.y);
        // Maps the chosen point through the parent surface into the modifier surface;
        // dispatchTouch then range-checks the result in output.
        this.dispatchPoint(output, this.getModifierSurface());
    }

    @Override
    public final void onCancel() {
        super.onCancel();
        this.overlay.reset();
    }

    @Override
    public final void useTheme(ChartTheme theme) {
        super.useTheme(theme);
        // The theme's cursor line border style is applied to paint, which is set up here but read
        // nowhere in this class.
        theme.getCursorLineBorderStyle().applyToPaint(this.paint);
    }

    @Override
    public final void onDetach() {
        this.overlay.onDetach();
        super.onDetach();
    }

    @Override
    public final void onAttach(@NonNull AnnotationServices context) {
        super.onAttach(context);
        // The overlay is attached only after super.onAttach, so the modifier's services are
        // attached before the overlay is.
        BaseChartModifier.attachModifier(this.overlay, this, true);
    }

    @Override
    public final void onDragStart(PointF output) {
        super.onDragStart(output);
        this.overlay.onCursorDown(output, true);
    }

    @Override
    public final void onMoveStart(PointF output) {
        super.onMoveStart(output);
        this.overlay.onCursorMove(output, true);
    }

    @Override
    public final void onReleaseStart(PointF output) {
        super.onReleaseStart(output);
        this.overlay.onCursorLeave(output, true);
    }

    @Override
    public final void onDragEnd(PointF output) {
        super.onDragEnd(output);
        // output is the tempPoint that TouchDispatchModifierBase recomputes on every dispatch, so
        // this in-place shift by the surface height does not build up across events.
        output.offset(0.0F, this.getModifierSurface().getHeight());
        this.overlay.onCursorDown(output, false);
    }

    @Override
    public final void onMoveEnd(PointF output) {
        super.onMoveEnd(output);
        output.offset(0.0F, this.getModifierSurface().getHeight());
        this.overlay.onCursorMove(output, false);
    }

    @Override
    public final void onReleaseEnd(PointF output) {
        super.onReleaseEnd(output);
        output.offset(0.0F, this.getModifierSurface().getHeight());
        this.overlay.onCursorLeave(output, false);
    }
}
