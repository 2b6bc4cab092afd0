/*
 * Zooms the axes with a two-finger pinch. onTouch feeds each event to a ScaleGestureDetector,
 * which is created in onAttach. onScale turns the change in span and scale factor into a per-axis
 * velocity stored in ScaleVelocity. It then applies that velocity, times zoomSensitivity, to the X
 * and/or Y axes chosen by direction. applyScale splits the zoom between an axis's two ends
 * according to where the focus point lies.
 */
package app.chart.modifiers;

import android.graphics.PointF;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.Collections;
import java.util.List;

import app.axis.label.AxisLabelHost;
import chart.options.AxisRenderParams;
import app.services.AnnotationServices;
import app.touch.TouchInfo;

public final class PinchZoomModifier extends ChartModifierBase implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * XyDirection makes onScale zoom both the X axes and the Y axes.
     */
    public final AxisRenderParams direction = AxisRenderParams.XyDirection;
    public final float zoomSensitivity = 2.0f;
    public final ScaleVelocity velocity = new ScaleVelocity();
    public final PointF focusPoint = new PointF();
    /**
     * Built from the attached context in onAttach and cleared in onDetach; onTouch depends on it
     * existing.
     */
    public ScaleGestureDetector scaleDetector;

    @Override
    public final void onTouch(TouchInfo event) {
        event.handled |= scaleDetector.onTouchEvent(event.event);
    }

    @Override
    public final void onDetach() {
        this.scaleDetector = null;
        this.parentSurface = null;
        this.services.detach();
    }

    @Override
    public final void onAttach(AnnotationServices context) {
        super.onAttach(context);
        scaleDetector = new ScaleGestureDetector(getContext(), this);
    }

    public final void applyScale(double scale, PointF focusPoint, List axes) {
        for (Object xAxisObj : axes) {
            AxisLabelHost axis = (AxisLabelHost) xAxisObj;
            int size = axis.isHorizontal() ? axis.getLayoutWidth() : axis.getLayoutHeight();
            // a hidden axis has no layout size of its own, so the surface size is used
            if (axis.getVisibility() == View.GONE && this.parentSurface != null) {
                size = axis.isHorizontal() ? parentSurface.getWidth() : parentSurface.getHeight();
            }
            // The focus is measured from the left for horizontal axes and from the bottom for
            // vertical ones. On a 400-pixel-high Y axis, a touch at y = 100 gives focus 300.
            float focus = axis.isHorizontal() ? focusPoint.x : size - focusPoint.y;
            // flip is true for a non-reversed horizontal or a reversed vertical axis, and
            // isFlipped inverts it again. When set, the min and max shares are swapped.
            boolean flip = (axis.isHorizontal() && !axis.isReversed()) || (!axis.isHorizontal() && axis.isReversed());
            flip = flip != axis.isFlipped();
            float focusRatio = focus / size;
            // The scale is split by the focus position. Width 400, focus x 100 and scale 0.2 give
            // focusRatio 0.25, minRatio 0.05 and maxRatio 0.15. For an unflipped horizontal axis
            // these are swapped, so zoom(0.15, 0.05) is called.
            double minRatio = focusRatio * scale;
            double maxRatio = (1.0f - focusRatio) * scale;

            if (flip) {
                double tmp = minRatio;
                minRatio = maxRatio;
                maxRatio = tmp;
            }

            axis.zoom(minRatio, maxRatio);
        }
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        focusPoint.set(detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleDetector) {
        PointF focus = focusPoint;
        focus.set(scaleDetector.getFocusX(), scaleDetector.getFocusY());
        ScaleVelocity vel = velocity;

        long dT = scaleDetector.getTimeDelta();
        // When the time delta is 0, the velocity from the previous event is reused unchanged.
        if (dT != 0L) {
            float scaleDX = 1f - scaleDetector.getScaleFactor();
            float dx = Math.abs(scaleDetector.getCurrentSpanX() - scaleDetector.getPreviousSpanX());
            float dy = Math.abs(scaleDetector.getCurrentSpanY() - scaleDetector.getPreviousSpanY());
            float time = dT;
            double rateX = dx / time;
            double rateY = dy / time;
            double hypot = Math.hypot(rateX, rateY);
            // The scale change is spread over the X and Y span rates by their share of the
            // combined rate. Scale factor 0.9, span changes 30 and 40 over 10 ms give rates 3 and
            // 4 and a hypot of 5. velocityX is then 0.06 and velocityY 0.08, so X axes get
            // applyScale(0.12).
            double scaleVelocity = hypot == 0.0 ? 0.0 : scaleDX / hypot;
            vel.velocityX = rateX * scaleVelocity;
            vel.velocityY = rateY * scaleVelocity;
        }

        double velX = vel.velocityX;
        double velY = vel.velocityY;
        AxisRenderParams xDirection = AxisRenderParams.XDirection;
        AxisRenderParams xyDirection = AxisRenderParams.XyDirection;
        float sensitivity = this.zoomSensitivity;
        AxisRenderParams dir = this.direction;

        if (dir == xDirection || dir == xyDirection) {
            List xAxes = this.getXAxes();
            applyScale(sensitivity * velX, focus, xAxes);
        }

        if (dir == AxisRenderParams.YDirection || dir == xyDirection) {
            // Y axes are read straight from the surface when attached, and an empty list is used
            // otherwise.
            List yAxes = this.services.attached ? this.parentSurface.getYAxes() : Collections.<AxisLabelHost>emptyList();
            applyScale(sensitivity * velY, focus, yAxes);
        }

        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
    }
}
