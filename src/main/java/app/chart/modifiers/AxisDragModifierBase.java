/*
 * Turns a drag that starts on a chart axis into a zoom or a pan of that axis. onDown runs inside
 * GestureModifierBase.onTouch and hit-tests the touch against the axes from getAxes(). The first
 * axis that contains the touch becomes activeAxis, and which half of the axis was touched sets
 * isInvertedDrag. onScroll then applies either applyAxisZoom or applyPan to activeAxis inside an
 * edit transaction. onUp and onCancel clear activeAxis, so each drag has to be hit-tested again.
 */
package app.chart.modifiers;

import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

import java.util.Iterator;
import java.util.List;

import app.axis.label.AxisLabelHost;
import app.axis.label.UpdateMode;
import app.data2.Range;
import data.RangeFactory;
import app.touch.TouchInfo;
import app.chart.core.EditTransaction;
import util.Checks;

public abstract class AxisDragModifierBase extends GestureModifierBase {
    // Member Fields
    public AxisLabelHost activeAxis;
    /**
     * True when the drag started outside the first half of the axis area; it is passed to
     * applyZoom so the subclass can reverse the zoom direction.
     */
    public boolean isInvertedDrag;
    @NonNull
    public GestureMode mode = GestureMode.Scale;
    /**
     * Scratch rectangle that onDown overwrites for each axis it tests; it holds the bounds of the
     * last axis tested.
     */
    public final RectF axisBounds = new RectF();

    /**
     * Subclass hooks: getAxes lists the axes to hit-test, applyZoom zooms starting from the range
     * it receives, and applyPan shifts the axis by the scroll distances.
     */
    public abstract List getAxes();
    public abstract void applyZoom(Range range, float dx, float dy, boolean invertedDrag, AxisLabelHost axis);
    public abstract void applyPan(float dx, float dy, AxisLabelHost axis);

    /**
     * Zooms the axis; when its update mode is Always the target range is corrected
     * by the change of the visible range as well.
     */
    public final void applyAxisZoom(float dx, float dy, boolean invertedDrag, AxisLabelHost axis)
    {
        // With UpdateMode.Always, the grow-by range of the axis is also corrected after the zoom.
        // Every other mode zooms straight from the current visible range.
        if (axis.getUpdateMode() == UpdateMode.Always) {
            Range initActualRange = RangeFactory.copy(axis.getVisibleRange());

            applyZoom(initActualRange, dx, dy, invertedDrag, axis);

            Range targetRange = axis.getGrowBy();

            double initResolvedMin = initActualRange.getMinValue();
            double initResolvedMax = initActualRange.getMaxValue();
            Range finalRange = axis.getVisibleRange();
            double finalResolvedMin = finalRange.getMinValue();
            double finalResolvedMax = finalRange.getMaxValue();
            Range target = axis.getGrowBy();
            double mid;
            double max;
            if (target != null) {
                mid = (Double) target.getMid();
                max = (Double) target.getMax();
            } else {
                mid = 0.0;
                max = 0.0;
            }
            // Uses the grow-by range's mid and max as fractions (0 when there is no grow-by range)
            // to turn the post-zoom visible bounds into correctedMin and correctedMax.
            double scaledMin = finalResolvedMin * mid;
            double correctedMin = (finalResolvedMax * max + (finalResolvedMin + scaledMin)) / (max + 1.0 + mid);
            double correctedMax = (finalResolvedMax + scaledMin) / (mid + 1.0);

            if (targetRange != null) {
                // Shifts the grow-by range by the gap between the pre-zoom bounds and the
                // corrected bounds, each gap divided by the corrected span. With no grow-by range,
                // only the zoom itself is applied.
                targetRange.offset((initResolvedMin - correctedMin) / (-correctedMax + correctedMin), (initResolvedMax - correctedMax) / (correctedMax - correctedMin));
            }
        } else {
            applyZoom(axis.getVisibleRange(), dx, dy, invertedDrag, axis);
        }
    }

    @Override
    public final void onCancel() {
        this.activeAxis = null;
    }

    @Override
    public final void onUp() {
        this.activeAxis = null;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        boolean handled = false;

        // currentEvent is set only while GestureModifierBase.onTouch runs the detector, so onDown
        // relies on being called from inside that call.
        TouchInfo modifierEvent = this.currentEvent;
        boolean isDirectEvent = modifierEvent.direct;

        float x = e.getX();
        float y = e.getY();

        AxisDragModifierBase currentMod;
        // Indirect touches reach this modifier through ModifierActionListener, which sets the
        // owner to the dispatching target; here that owner is expected to be a ModifierGroup.
        if (!isDirectEvent) {
            //
            // If this is not a direct event, then we need to find the drag modifier associated with this one and use that
            //
            Object owner = modifierEvent.owner;
            ModifierGroup modifierGroup = (ModifierGroup) Checks.castOrNull(ModifierGroup.class, owner);

            XAxisModifier dragModifier = null;

            if (modifierGroup != null) {
                XAxisModifier match = null;
                Iterator iterator = modifierGroup.modifiers.iterator();
                while (iterator.hasNext()) {
                    XAxisModifier modifier = (XAxisModifier) iterator.next();
                    if (modifier.getId().compareTo(modifierId) == 0) {
                        match = modifier;
                        break;
                    }
                }

                // The matching id alone is not enough: the match must also be the same runtime
                // class as this modifier. Otherwise currentMod stays null and the touch is not
                // handled.
                if (match != null && match.getClass() == getClass()) {
                    dragModifier = match;
                }
            }
            currentMod = (AxisDragModifierBase) dragModifier;
        }
        else {
            currentMod = this;
        }

        if (currentMod != null) {
            Iterator iterator = currentMod.getAxes().iterator();
            boolean isHoveringAxis = false;
            while (iterator.hasNext()) {
                AxisLabelHost axis = (AxisLabelHost) iterator.next();
                RectF bounds = currentMod.axisBounds;
                // Writes the axis bounds, in the coordinates of currentMod's parent surface, into
                // the shared axisBounds rectangle.
                axis.getBoundsRelativeTo(bounds, currentMod.parentSurface);

                boolean isXAxis = axis.isHorizontal();
                float height = bounds.height();
                // A negative extent across the axis is collapsed to zero height (or, in the next
                // block, zero width), so contains() cannot match such an axis.
                if (isXAxis && height < 0.0f) {
                    bounds.top -= (0.0f - height) / 2.0f;
                    bounds.bottom = bounds.top + 0.0f;
                }
                float width = bounds.width();
                if (!isXAxis && width < 0.0f) {
                    bounds.left -= (0.0f - width) / 2.0f;
                    bounds.right = bounds.left + 0.0f;
                }

                // Axes are tested in list order; the first one that contains the point wins and
                // the loop stops. If none matches, isHoveringAxis stays false and onDown returns
                // false.
                isHoveringAxis = bounds.contains(x, y);
                if (!isHoveringAxis) {
                    continue;
                }
                currentMod.activeAxis = axis;

                // first half of the axis area: along its length for an X axis, across it for a Y axis
                float left;
                float top;
                float right;
                float bottom;
                if (isXAxis) {
                    left = bounds.left;
                    top = bounds.top;
                    right = bounds.width() / 2.0f + left;
                    bottom = bounds.bottom;
                } else {
                    left = bounds.left;
                    top = bounds.top;
                    right = bounds.right;
                    bottom = bounds.height() / 2.0f + top;
                }

                // isInvertedDrag is the negation of isInsideRect for the first-half rectangle
                // built just above.
                currentMod.isInvertedDrag = !android.support.v4.media.CacheKey.isInsideRect(x, y, left, top, right, bottom);
                break;
            }
            if (isHoveringAxis) {
                handled = true;
            }
        }

        // For a handled indirect touch, this modifier copies the inverted flag from the matched
        // modifier and takes the first of its own axes as activeAxis.
        if (!isDirectEvent && handled) {
            this.isInvertedDrag = currentMod.isInvertedDrag;
            this.activeAxis = (AxisLabelHost) getAxes().iterator().next();
        }

        return handled;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (this.activeAxis == null) {
            return false;
        }

        // The zoom or pan runs inside an edit transaction on the axis; the finally block ends the
        // transaction even if the zoom or pan throws.
        EditTransaction transaction = this.activeAxis.edit();
        try {
            if (this.mode == GestureMode.Scale) {
                applyAxisZoom(distanceX, distanceY, this.isInvertedDrag, this.activeAxis);
            } else {
                applyPan(distanceX, distanceY, this.activeAxis);
            }
        } finally {
            transaction.end();
        }

        return true;
    }
}
