/*
 * Applies pan and zoom deltas to one axis, using the negated X delta when the axis is reversed and
 * the negated Y delta otherwise. Zoom shifts a copy of the current range through the axis's scale
 * and moves one edge of the current range. When the axis update mode is not Always and clipMode is
 * not None, that edge is checked against a reference range chosen by rangeMode and may be
 * replaced. Under StretchAtExtents the range is also widened by the axis's current range and
 * shifted again. getAxes supplies the X axes.
 */
package app.chart.modifiers;

import java.util.List;

import charting.AxisScale;
import app.axis.label.AxisLabelHost;
import app.axis.label.UpdateMode;
import app.util.ValidityChecker;
import app.data2.Range;
import data.RangeFactory;
import chart.options.ClipMode;
import app.data2.RangeMode;

public final class AxisRangeClipModifier extends AxisDragModifierBase {

  public ClipMode clipMode = ClipMode.ClipAtExtents;
  public final RangeMode rangeMode = RangeMode.MaximumRange;

  @Override public final void applyPan(float deltaX, float deltaY, AxisLabelHost axis) {
    // Example: deltaX 10 and deltaY 4 on a non-reversed axis pan by -4; on a reversed axis they
    // pan by -10.
    float delta = axis.isReversed() ? -deltaX : -deltaY;
    axis.pan(delta, clipMode);
  }

  @Override public final void applyZoom(Range current,
                                float offsetX, float offsetY, boolean preserveDelta,
                                AxisLabelHost axis) {
    ValidityChecker handler = axis.getCoordinateCache();

    float delta = axis.isReversed() ? -offsetX : -offsetY;

    Range dstReused;
    Range srcReused;
    double tmp;

    // Keeps the current minimum and takes the maximum from the shifted copy. offset runs only when
    // the minimum is strictly below that maximum: with min 2 and shifted max 8 it runs with (2,
    // 8), but with shifted max 1 the range is left unchanged.
    if (preserveDelta) { // constrain top

      /* shift maximum */
      srcReused = RangeFactory.copy(current);

      ((AxisScale) handler.target).shift(srcReused, delta);

      tmp = current.getMinValue();
      if (Double.compare(tmp, srcReused.getMaxValue()) < 0) {
        current.offset(tmp, srcReused.getMaxValue());
      }
    } else { // constrain bottom

      /* shift minimum */
      srcReused = RangeFactory.copy(current);

      ((AxisScale) handler.target).shift(srcReused, delta);

      // Takes the minimum from the shifted copy and keeps the current maximum, with the same
      // strict check. Example: shifted min 3 and max 10 give offset(3, 10), while shifted min 12
      // is skipped.
      tmp = srcReused.getMinValue();
      if (Double.compare(tmp, current.getMaxValue()) < 0) {
        current.offset(tmp, current.getMaxValue());
      }
    }

    if (axis.getUpdateMode() != UpdateMode.Always) {
      int ordinal = rangeMode.ordinal();
      // An ordinal of 1 picks the visible range, 2 picks the data range, and any other value picks
      // the default range.
      Range dst = ordinal != 1 ? ordinal != 2 ? axis.getDefaultRange() : axis.getDataRange() : axis.getVisibleRange();

      Range range = axis.getCurrentRange();

      if (clipMode != ClipMode.None) {
        dstReused = RangeFactory.copy(current);
        // The reference copy is built from current and then given dst's values, so its edges can
        // be compared with current's edges.
        dstReused.assign(dst);

        // Each flag is true when the reference edge differs from the zoomed edge; only the edge
        // that the zoom moved is then checked.
        boolean modifiedMax = dstReused.getMax().compareTo(current.getMax()) != 0;
        boolean modifiedMid = dstReused.getMin().compareTo(current.getMin()) != 0;
        if (preserveDelta) { // constrain top
          if (modifiedMax) {
            // ClipAtMin leaves the maximum alone, and every other clipping mode replaces it with
            // the reference maximum.
            if (clipMode != ClipMode.ClipAtMin) {
              current.setMax(dstReused.getMax());
            }
            if (clipMode == ClipMode.StretchAtExtents) {
              // The widened range is shifted again by the same delta, and the same strict
              // minimum-below-maximum check guards the offset.
              current.union(range);

              /* shift by delta relative to maximum range */

              srcReused = RangeFactory.copy(current);
              ((AxisScale) handler.target).shift(srcReused, delta);

              tmp = current.getMinValue();
              if (Double.compare(tmp, srcReused.getMaxValue()) < 0) {
                current.offset(tmp, srcReused.getMaxValue());
              }
            }
          }
        } else if (modifiedMid) { // constrain bottom
          // ClipAtMax keeps the current min. Otherwise min is taken from the reference copy's
          // getMin().
          if (clipMode != ClipMode.ClipAtMax) {
            current.setMin(dstReused.getMin());
          }
          if (clipMode == ClipMode.StretchAtExtents) {
            // As in the top case, the range is widened by the current range and then re-shifted
            // from its minimum.
            current.union(range);

            /* shift by delta relative to maximum range */

            srcReused = RangeFactory.copy(current);
            ((AxisScale) handler.target).shift(srcReused, delta);

            tmp = srcReused.getMinValue();
            if (Double.compare(tmp, current.getMaxValue()) < 0) {
              current.offset(tmp, current.getMaxValue());
            }
          }
        }
      }
    }
  }

  @Override public final List getAxes() {
    // The axes this modifier works on are the X axes.
    return getXAxes();
  }
}
