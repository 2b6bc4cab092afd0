package app.layout;

import java.util.List;

import app.axis.label.AxisLabelHost;
import app.axis.label.PooledLayoutState;

/**
 * Places items left to right, starting at the left edge
 */
public final class TopDownLayout extends StackLayoutBase {

  @Override
  public final void g(int x1, int y1, int x2, int y2) {
    // Items run left to right from x1; x2 is unused.
    stackLeftToRight(x1, y1, y2, (List) b);
  }

  /**
   * Sums left + top + right per item, the width stackLeftToRight takes, into leftMargin. The
   * largest bottom and gap set the top and bottom axis sizes.
   */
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
      total += l.left + l.top + l.right;
      with.topAxisSize = Math.max(with.topAxisSize, l.bottom);
      with.bottomAxisSize = Math.max(with.bottomAxisSize, l.gap);
    }
    with.leftMargin = Math.max(with.leftMargin, total);
  }

  public TopDownLayout() {
    super(1);
  }

}
