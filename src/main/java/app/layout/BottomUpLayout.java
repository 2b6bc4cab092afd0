package app.layout;

import java.util.List;

import app.axis.label.AxisLabelHost;
import app.axis.label.PooledLayoutState;

/**
 * Used to place items bottom up from an axis
 */
public final class BottomUpLayout extends StackLayoutBase {

  public BottomUpLayout() {
    super(0);
  }

  @Override
  public final void h(int available_width, int available_height, LayoutMeasure with) {

    int size = ((List) b).size();
    int total = 0;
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
    with.bottomMargin = Math.max(with.bottomMargin, total);
  }

  @Override
  public final void g(int x1, int y1, int x2, int y2) {
    // Stacks upward from y2 using the states h refreshed, so h must run first.
    stackBottomUp(x1, y2, x2, (List) b);
  }

}
