package app.chart4;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.ViewGroup;

import app.annotation.LabelLayoutBuilder;
import app.axis.label.AxisLabelHost;
import chart.options.AxisRenderParams;

/**
 * Interaction of a two-point annotation: grips at pt1 (point 0) and pt2 (point 2, the X2/Y2
 * point of AnnotationView.setPointAt), a selection outline along pt1-pt2, grip drags that move one
 * point and body drags that move the whole annotation. Subclasses change the grips, the outline,
 * the hit test and the placement.
 */
public class BaseAnnotationRenderer extends AnnotationRenderer
{
  /** Whether draw outlines the selection with the path addToPath builds. */
  public final boolean drawsPath;

  public final Path path = new Path();

  public BaseAnnotationRenderer(AnnotationView surface)
  {
    this(surface, true);
  }

  public BaseAnnotationRenderer(AnnotationView surface, boolean drawsPath)
  {
    super(surface);
    this.drawsPath = drawsPath;
  }

  /**
   * Draws the selection: the outline through the annotation's selection drawable, then the grips.
   */
  @Override public void draw(Canvas canvas)
  {
    final AnnotationCoordinates coordinates = surface.geometry;
    if (drawsPath)
    {
      final Path path = this.path;
      path.rewind();
      addToPath(path, coordinates);
      surface.getAnnotationSelectionDrawable().drawPath(canvas, path);
    }
    drawHandle(canvas, coordinates);
  }

  /**
   * Visible while the box of pt1 and pt2 overlaps the surface; an unset (NaN) point is never
   * visible.
   */
  @Override public boolean isHit(AnnotationCoordinates coordinates, LabelOptions surface)
  {
    final PointF pt1 = coordinates.pt1;
    final PointF pt2 = coordinates.pt2;
    final float left = Math.min(pt1.x, pt2.x);
    final float right = Math.max(pt1.x, pt2.x);
    final float top = Math.min(pt1.y, pt2.y);
    final float bottom = Math.max(pt1.y, pt2.y);
    return left <= surface.getLayoutWidth() && right >= 0 && top <= surface.getLayoutHeight() && bottom >= 0;
  }

  /**
   * A touch on a grip drags that point; a touch on the annotation itself moves it whole; any other
   * touch gives null. x and y are in the coordinates of the layer.
   */
  @Override public AnnotationInteraction createDragHandler(float x, float y, TouchListenerHolder layer)
  {
    final AnnotationView annotation = this.surface;
    final AnnotationCoordinates coordinates = annotation.geometry;
    final Rect bounds = coordinates.annotationsSurfaceBounds;

    // Grips are hit-tested in surface-local coordinates.
    final int handle = findHandle(x - bounds.left, y - bounds.top, coordinates);
    if (handle != -1)
    {
      return createHandler(handle, -bounds.left, -bounds.top);
    }
    return annotation.hitTestView(x, y, layer) ? new AnnotationMoveHandler(annotation) : null;
  }

  /**
   * The handler that drags point pointIndex. Its offsets start at (x, y), so the touch-down point
   * it is given then lands in surface-local coordinates.
   */
  public AnnotationInteraction createHandler(int pointIndex, int x, int y)
  {
    return new AnnotationDragHandler(x, y, pointIndex, surface);
  }

  /**
   * Moves the annotation by (dx, dy) pixels, limited to its drag directions.
   */
  @Override public void applyDrag(AnnotationCoordinates coordinates, float dx, float dy, LabelOptions surface)
  {
    final AxisRenderParams directions = this.surface.getDragDirections();
    if (directions == AxisRenderParams.XDirection)
    {
      dy = 0;
    }
    else if (directions == AxisRenderParams.YDirection)
    {
      dx = 0;
    }
    dragPoint(coordinates, dx, dy, surface);
  }

  /**
   * Moves each set point by (dx, dy) pixels.
   */
  public void dragPoint(AnnotationCoordinates coordinates, float dx, float dy, LabelOptions surface)
  {
    final AnnotationView annotation = this.surface;
    final AxisLabelHost xAxis = annotation.getXAxis();
    final AxisLabelHost yAxis = annotation.getYAxis();
    final PointF pt1 = coordinates.pt1;
    final PointF pt2 = coordinates.pt2;
    if (!Float.isNaN(pt1.x) && !Float.isNaN(pt1.y))
    {
      annotation.setPoints(pt1.x + dx, pt1.y + dy, 0, xAxis, yAxis);
    }
    if (!Float.isNaN(pt2.x) && !Float.isNaN(pt2.y))
    {
      annotation.setPoints(pt2.x + dx, pt2.y + dy, 2, xAxis, yAxis);
    }
  }

  /**
   * Puts point pointIndex at the surface-local pixel position (x, y).
   */
  @Override public void moveTo(float x, float y, int pointIndex)
  {
    final AnnotationView annotation = this.surface;
    annotation.setPoints(x, y, pointIndex, annotation.getXAxis(), annotation.getYAxis());
  }

  /**
   * The annotation view covers its whole surface and draws at the surface coordinates.
   */
  @Override public void setAlignment(AnnotationCoordinates coordinates, LabelLayoutBuilder builder)
  {
    builder.width = ViewGroup.LayoutParams.MATCH_PARENT;
    builder.height = ViewGroup.LayoutParams.MATCH_PARENT;
    builder.alignLeft(0);
    builder.alignTop(0);
  }

  /**
   * Draws a grip at pt1 and at pt2, moved into the layer's coordinates by the surface offset.
   */
  public void drawHandle(Canvas canvas, AnnotationCoordinates coordinates)
  {
    final Rect bounds = coordinates.annotationsSurfaceBounds;
    final ResizingGrip grip = surface.getResizingGrip();
    grip.draw(canvas, coordinates.pt1.x + bounds.left, coordinates.pt1.y + bounds.top);
    grip.draw(canvas, coordinates.pt2.x + bounds.left, coordinates.pt2.y + bounds.top);
  }

  /**
   * The point whose grip (x, y) hits, in surface-local coordinates: 0 for pt1, 2 for pt2, -1 for
   * none.
   */
  public int findHandle(float x, float y, AnnotationCoordinates coordinates)
  {
    final ResizingGrip grip = surface.getResizingGrip();
    if (grip.hitTest(x, y, coordinates.pt1.x, coordinates.pt1.y))
    {
      return 0;
    }
    if (grip.hitTest(x, y, coordinates.pt2.x, coordinates.pt2.y))
    {
      return 2;
    }
    return -1;
  }

  /**
   * Adds the line from pt1 to pt2, in the layer's coordinates, to the selection outline.
   */
  public void addToPath(Path path, AnnotationCoordinates coordinates)
  {
    final Rect bounds = coordinates.annotationsSurfaceBounds;
    path.moveTo(coordinates.pt1.x + bounds.left, coordinates.pt1.y + bounds.top);
    path.lineTo(coordinates.pt2.x + bounds.left, coordinates.pt2.y + bounds.top);
  }
}
