/*
 * Shared placement routines plus the orientation given to added children. Each static method walks
 * the list in order, reads each item's cached layout state without refreshing it, sets its bounds
 * and moves a cursor by the item's full extent. They therefore rely on h having called
 * updateLayoutState first. Vertical stacks use left as the size with bottom and gap as pads;
 * horizontal ones use left with top and right.
 */
package app.layout;

import androidx.lifecycle.SingleValueHolder;

import java.util.List;

import app.axis.label.AxisLabelHost;
import app.axis.label.PooledLayoutState;

public abstract class StackLayoutBase extends SingleValueHolder {
  public static void stackBottomUp(int x1, int y2, int x2, List<AxisLabelHost> src) {
    int count = src.size();
    for (int idx = 0; idx < count; idx++) {
      AxisLabelHost lab = src.get(idx);
      // Get size of label
      PooledLayoutState l = lab.getLayoutState();
      // E.g. y2 100, left 20, gap 2, bottom 3: bottom becomes 75, top 98, bounds run from 78 to
      // 98, and the next item starts at 75.
      int bottom = y2 - l.left - l.gap - l.bottom;
      int top = y2 - l.gap;
      lab.setLayoutBounds(x1, l.bottom + bottom, x2, top);
      y2 = bottom;
    }
  }

  public static void stackLeftToRight(int x1, int y1, int y2, List<AxisLabelHost> src) {
    int left = x1;
    int right = left;
    for (int idx = 0; idx < src.size(); ++idx) {
      AxisLabelHost label = src.get(idx);
      // Get size of label
      PooledLayoutState l = label.getLayoutState();
      int top = y1;
      int bottom = y2;
      // Process Label
      left = right + l.left + l.top + l.right;
      int labelLeft = right + l.top;
      int labelRight = left - l.right;
      label.setLayoutBounds(labelLeft, top, labelRight, bottom);
      right = left;
    }
  }

  public static void stackRightToLeft(int x1, int y1, int y2, List<AxisLabelHost> src) {
    int left = x1;
    int right = left;
    for (int idx = 0; idx < src.size(); ++idx) {
      AxisLabelHost label = src.get(idx);
      // Get size of label
      PooledLayoutState l = label.getLayoutState();
      int top = y1;
      int bottom = y2;
      // Process Label
      left = right - l.left - l.top - l.right;
      int labelLeft = left + l.top;
      int labelRight = right - l.right;
      label.setLayoutBounds(labelLeft, top, labelRight, bottom);
      right = left;
    }
  }

  public static void stackTopDown(int x1, int y1, int x2, List<AxisLabelHost> src) {
    int top = y1;
    int bottom = top;
    int count = src.size();
    for (int idx = 0; idx < count; idx++) {
      AxisLabelHost lab = src.get(idx);
      // Get size of label
      PooledLayoutState l = lab.getLayoutState();
      // E.g. bottom 0, left 20, bottom 3, gap 2: top becomes 25, bounds 3 to 23, and the next item
      // starts at 25.
      top = bottom + l.left + l.bottom + l.gap;
      int bLeft = x1;// start next label at edge
      int bBottom = bottom + l.bottom;// add margin
      int bRight = x2;// finish at edge
      int bTop = top - l.gap;// add margin
      lab.setLayoutBounds(bLeft, bBottom, bRight, bTop);
      bottom = top;
    }
  }

  /** The orientation of the stack for this base */
  public final int orientation;

  public StackLayoutBase(int orientation) {
    // Passes a fixed 2 to the holder constructor, whatever the orientation.
    super(2);
    this.orientation = orientation;
  }

  @Override
  public final void a(AxisLabelHost child) {
    // Both branches add the child the same way; only the orientation set on it differs, 0 for
    // orientation 0 and 1 otherwise.
    switch (orientation) {
      case 0:
        super.a(child);
        child.setOrientation(0);
        break;
      default:
        super.a(child);
        child.setOrientation(1);
        break;
    }
  }
}
