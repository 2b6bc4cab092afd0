/*
 * Same measuring as the left-to-right row, but the summed widths go into leftAxisSize, and g packs
 * items leftward from x2 through stackRightToLeft.
 */
package app.layout;

import java.util.List;

import app.axis.label.AxisLabelHost;
import app.axis.label.PooledLayoutState;

/**
 * Arranges items from right to left
 */
public class RightToLeftLayout extends StackLayoutBase {

  @Override
  public final void g(int x1, int y1, int x2, int y2) {
    // x2 goes in as the start edge, so the first item sits against the right side.
    stackRightToLeft(x2, y1, y2, (List) b);
  }

  @Override
  public void h(int available_width, int available_height, LayoutMeasure with) {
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
    with.leftAxisSize = Math.max(with.leftAxisSize, total);
  }

  public RightToLeftLayout() {
    super(1);

  }

}
