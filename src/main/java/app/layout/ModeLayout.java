/*
 * Stacks items vertically; mode only changes which measure field gets the summed height. Both
 * branches of h refresh each item and add left, bottom and gap per item, keeping the largest top
 * and right as left and right axis sizes. Mode 0 stores the total in bottomAxisSize, and any other
 * mode stores it in topMargin. g stacks from y1 downward for every mode.
 */
package app.layout;

import java.util.List;

import app.axis.label.AxisLabelHost;
import app.axis.label.PooledLayoutState;

/**
 * Modal layout used to handle different layout scenarios
 */
public final class ModeLayout extends StackLayoutBase {

  private static final int TOP_DOWN_MODE = 0;

  /**
   * Fixed at construction, so the target field stays the same for the life of the layout.
   */
  public final int mode;

  public ModeLayout(int mode) {
    super(0);
    this.mode = mode;
  }

  @Override
  public final void g(int x1, int y1, int x2, int y2) {
    switch (mode) {
      case TOP_DOWN_MODE:
        stackTopDown(x1, y1, x2, (List) b);
        break;
      default:
        stackTopDown(x1, y1, x2, (List) b);
        break;
    }
  }

  @Override
  public final void h(int available_width, int available_height, LayoutMeasure with) {
    int size = ((List) b).size();
    int total = 0;
    switch (mode) {
      case TOP_DOWN_MODE:
        for (int i = 0; i < size; i++) {
          AxisLabelHost lab = (AxisLabelHost) ((List) b).get(i);
          // Refresh the item's layout state before reading it
          lab.updateLayoutState();
          PooledLayoutState l = lab.getLayoutState();
          // Get size of label
          total += l.left + l.bottom + l.gap;

          with.leftAxisSize = Math.max(with.leftAxisSize, l.top);
          with.rightAxisSize = Math.max(with.rightAxisSize, l.right);
        }
        with.bottomAxisSize = Math.max(with.bottomAxisSize, total);
        break;
      default:
        for (int i = 0; i < size; i++) {
          AxisLabelHost lab = (AxisLabelHost) ((List) b).get(i);
          // Refresh the item's layout state before reading it
          lab.updateLayoutState();
          PooledLayoutState l = lab.getLayoutState();
          // Get size of label
          total += l.left + l.bottom + l.gap;
          with.leftAxisSize = Math.max(with.leftAxisSize, l.top);
          with.rightAxisSize = Math.max(with.rightAxisSize, l.right);
        }
        // In ChartLayout, topMargin feeds the plot height floor and the depth of the top axis
        // strip.
        with.topMargin = Math.max(with.topMargin, total);
        break;
    }
  }
}
