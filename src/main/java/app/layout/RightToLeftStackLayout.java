package app.layout;

import java.util.List;

import app.axis.label.AxisLabelHost;
import app.axis.label.PooledLayoutState;

/**
 * Places items right to left, starting at the right edge
 */
public final class RightToLeftStackLayout extends StackLayoutBase {

  public RightToLeftStackLayout() {
    super(1);
  }

  @Override
  public final void g(int x1, int y1, int x2, int y2) {
    // Starts at the right edge x2.
    stackRightToLeft(x2, y1, y2, (List) b);
  }

  /**
   * Sums left + top + right per item, the width stackRightToLeft takes, into rightMargin. The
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
    with.rightMargin = Math.max(with.rightMargin, total);
  }
}
