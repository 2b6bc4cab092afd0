/*
 * Lays out a chart surface's plot rectangle, four side panels and four axis holders inside the
 * surface padding. While attached, measure has all eight holders write their needs into one shared
 * LayoutMeasure, works out the plot rectangle from the reported axis sizes and margins, then gives
 * each holder its bounds, and clears the measure afterwards. attachChild and detachChild send an
 * item to the holder that selectPanel picks from its alignment, axis flag and animated flag.
 * onAttach has to run first, since it looks up the chart that measure and selectPanel read.
 */
package app.layout;

import androidx.lifecycle.SingleValueHolder;

import com.scichart.charting.visuals.RenderableSeriesArea;

import java.util.List;

import app.services.AnnotationServices;
import app.axis.label.AxisLabelHost;
import app.chart3.ChartSurface;
import app.util.Size;

/**
 * Layout that handles hosting layout items
 */
public class ChartLayout implements LayoutProvider {

  public final SingleValueHolder leftAxis;
  public final SingleValueHolder rightAxis;
  public final SingleValueHolder topAxis;
  public final SingleValueHolder bottomAxis;

  public final SingleValueHolder leftPanel;
  public final SingleValueHolder rightPanel;
  public final SingleValueHolder topPanel;
  public final SingleValueHolder bottomPanel;

  /**
   * Set by onAttach and cleared by onDetach; measure returns Size.ZERO while it is false.
   */
  public boolean attached;
  /**
   * Shared scratch that every holder's h call writes into during measure; m.clear() runs in the
   * finally block after each pass, including one that throws.
   */
  public final LayoutMeasure layoutMeasure = new LayoutMeasure();
  public ChartSurface chart;
  public AnnotationServices host;

  public ChartLayout(SingleValueHolder leftPanel, SingleValueHolder rightPanel, SingleValueHolder topPanel, SingleValueHolder bottomPanel, SingleValueHolder leftAxis, SingleValueHolder rightAxis,
                     SingleValueHolder topAxis, SingleValueHolder bottomAxis) {
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.rightAxis = rightAxis;
    this.leftAxis = leftAxis;
    this.topAxis = topAxis;
    this.topPanel = topPanel;
    this.bottomAxis = bottomAxis;
    this.bottomPanel = bottomPanel;
  }

  @Override
  public Size measure(int widthSpec, int heightSpec) {
    // Cache layout items
    final SingleValueHolder bottomAxis = this.bottomAxis;
    final SingleValueHolder topAxis = this.topAxis;
    final SingleValueHolder rightAxis = this.rightAxis;
    final SingleValueHolder leftAxis = this.leftAxis;
    final SingleValueHolder rightPanel = this.rightPanel;
    final SingleValueHolder leftPanel = this.leftPanel;
    final SingleValueHolder bottomPanel = this.bottomPanel;
    final SingleValueHolder topPanel = this.topPanel;
    final LayoutMeasure m = layoutMeasure;

    // Checked before any chart access because onDetach sets chart to null, so the padding reads
    // below would fail while detached.
    if (!attached) {
      return Size.ZERO;
    }

    int rightPadding = chart.getPaddingRight();
    int leftOffset = chart.getPaddingLeft();
    int topOffset = chart.getPaddingTop();
    int bottomPadding = chart.getPaddingBottom();

    // Space left inside the surface padding, e.g. widthSpec 500 with left padding 10 and right
    // padding 20 gives lc 470.
    int lc = widthSpec - leftOffset - rightPadding;
    int rc = heightSpec - topOffset - bottomPadding;
    try {
      // Each holder gets the same inner size and the same measure object, and the plot rectangle
      // below is derived only after all eight have run.
      topPanel.h(lc, rc, m);
      bottomPanel.h(lc, rc, m);
      leftPanel.h(lc, rc, m);
      rightPanel.h(lc, rc, m);
      // Process axis labels for requested size
      leftAxis.h(lc, rc, m);
      rightAxis.h(lc, rc, m);
      topAxis.h(lc, rc, m);
      bottomAxis.h(lc, rc, m);
      // Compute the possible size of the chart
      int minimizeV = Math.max(m.topMargin + m.bottomMargin, 10);// Reserve at least 10 pixels
      int minimizeH = Math.max(m.leftMargin + m.rightMargin, 10);
      int left = m.leftAxisSize;
      int right = m.rightAxisSize;
      // Axis sizes come off the inner space, e.g. lc 470 with left 40 and right 30 leaves a plot
      // width of 400.
      int finalChartWidth = lc - left - right;
      int top = m.topAxisSize;
      int bottom = m.bottomAxisSize;
      int finalChartHeight = rc - top - bottom;

      // Create the constraints for the chart
      int ll = leftOffset + left;
      // When the derived size is below the floor, the floor is used instead, e.g. width 5 against
      // floor 10 gives lr = ll + 10, so the strips can run past the padding.
      int lr = ll + (finalChartWidth >= minimizeH ? finalChartWidth : minimizeH);
      int lt = topOffset + top;
      int lb = lt + (finalChartHeight >= minimizeV ? finalChartHeight : minimizeV);
      // Outer edges of the right and bottom strips, which sit just outside the plot rectangle.
      int rl = lr + right;
      int rb = lb + bottom;

      // Force Layout = Arrange
      RenderableSeriesArea renderableSeriesArea = (RenderableSeriesArea) chart.getRenderableSeriesArea();
      renderableSeriesArea.a(ll, lt, lr, lb);
      chart.getAnnotationSurface().setLayoutBounds(ll, lt, lr, lb);
      chart.getModifierSurface().setLayoutBounds(ll, lt, lr, lb);
      // Panels fill the strips around the plot rectangle: left from the padding edge to ll, right
      // from lr to rl, top from the padding edge to lt, bottom from lb to rb.
      leftPanel.g(leftOffset, lt, ll, lb);
      rightPanel.g(lr, lt, rl, lb);
      topPanel.g(ll, topOffset, lr, lt);
      bottomPanel.g(ll, lb, lr, rb);
      // Axes are placed inside the chart area
      int leftAxisRight = m.leftMargin + ll;
      int rightAxisLeft = lr - m.rightMargin;
      int topAxisBottom = m.topMargin + lt;
      int bottomAxisTop = lb - m.bottomMargin;
      leftAxis.g(ll, lt, leftAxisRight, lb);
      rightAxis.g(rightAxisLeft, lt, lr, lb);
      topAxis.g(ll, lt, lr, topAxisBottom);
      bottomAxis.g(ll, bottomAxisTop, lr, lb);
      // The returned size is only the plot rectangle, not the whole surface.
      return new Size(lr - ll, lb - lt);
    } finally {
      m.clear();
    }
  }

  /**
   * The child joins a holder only when selectPanel finds one, but onAttach and setAnimated run in
   * either case.
   */
  public final void attachChild(AxisLabelHost child, boolean animated) {
    SingleValueHolder lc = selectPanel(child.getAxisAlignment(), child.isAxis(), animated);
    if (lc != null) {
      lc.a(child);
    }
    child.onAttach(host);
    child.setAnimated(animated);
  }

  public final void detachChild(AxisLabelHost child) {
    // Using the child's stored animated flag picks the same holder as attachChild did, as long as
    // its alignment and axis flag have not changed since.
    SingleValueHolder lc = selectPanel(child.getAxisAlignment(), child.isAxis(), child.isAnimated());
    if (lc != null) {
      ((List) lc.b).remove(child);
    }
    child.onDetach();
  }

  @Override
  public final boolean isAttached() {
    return attached;
  }

  /**
   * Picks the axis or panel layout that hosts an item with the given alignment
   */
  public final SingleValueHolder selectPanel(int edge, boolean axis, boolean slide) {
    // Before onAttach, or after onDetach, no holder is chosen and callers skip adding or removing.
    if (chart == null) {
      return null;
    }

    SingleValueHolder layout = null;
    if (axis) {
      switch (edge) {
        // Edge 0 throws a NullPointerException through throw null; edges outside 0 to 5 leave
        // layout null.
        case 0:
          throw null;
        case 1:
          layout = rightAxis;
          break;
        case 2:
          layout = leftAxis;
          break;
        case 3:
          layout = topAxis;
          break;
        case 4:
          layout = bottomAxis;
          break;
        // Edge 5 depends on slide: the bottom holder when true, the right one when false.
        case 5:
          layout = slide ? bottomAxis : rightAxis;
      }
    } else {
      switch (edge) {
        case 0:
          throw null;
        case 1:
          layout = rightPanel;
          break;
        case 2:
          layout = leftPanel;
          break;
        case 3:
          layout = topPanel;
          break;
        case 4:
          layout = bottomPanel;
          break;
        case 5:
          layout = slide ? bottomPanel : rightPanel;
      }
    }

    return layout;
  }

  @Override
  public final void onDetach() {
    attached = false;
    host = null;
    chart = null;
  }

  @Override
  public final void onAttach(AnnotationServices parent) {
    this.host = parent;
    // The chart comes from the parent's services and is stored before attached becomes true.
    chart = parent.getService(ChartSurface.class);
    attached = true;
  }

}
