/*
 * Renderer for AxisMarkerAnnotation. It places the marker's layout from pt1 and its anchor points,
 * then pins one direction to the edge given by the axis alignment ordinal. It draws and hit-tests
 * a single grip on that edge, and it turns drags into a new X1 or Y1 value kept inside the layout.
 * Every switch on the alignment handles ordinals 0 to 4 and throws IllegalArgumentException for
 * any other value.
 */
package app.chart4;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;

import androidx.fragment.app.IntEnums;

import app.annotation.LabelLayoutBuilder;
import app.axis.label.AxisLabelHost;

public final class AxisMarkerRenderer extends BaseAnnotationRenderer
{
  @Override public AnnotationInteraction createHandler(int pointIndex, int x, int y)
  {
    // Returns a move handler for the whole annotation, whatever point index or position is given.
    return new AnnotationMoveHandler(surface);
  }

  @Override public boolean isHit(AnnotationCoordinates coordinates, LabelOptions surface)
  {
    // A hit means pt1 lies within the layout along the axis direction, bounds included: x in [0,
    // width] for a horizontal axis, y in [0, height] otherwise. The other coordinate is not
    // checked.
    AxisMarkerAnnotation annotation = (AxisMarkerAnnotation)this.surface;
    final AxisLabelHost axis = annotation.getAxis();
    PointF pt1 = coordinates.pt1;
    if (axis.isHorizontal())
      return (pt1.x >= 0 && pt1.x <= surface.getLayoutWidth());
    else return (pt1.y >= 0 && pt1.y <= surface.getLayoutHeight());
  }

  @Override public void setAlignment(AnnotationCoordinates coordinates, LabelLayoutBuilder builder)
  {
    // leftValue holds pt1.x and rightValue holds pt1.y; the anchor points decide how each is
    // passed to the builder.
    int leftValue = (int)coordinates.pt1.x;
    int rightValue = (int)coordinates.pt1.y;
    AnchorPointAnnotation annotation = (AnchorPointAnnotation)surface;
    int markerLeft = 0;
    switch (annotation.getHorizontalAnchorPoint()) {
      case Left:
        builder.alignLeft(leftValue);
        break;
      case Center:
        builder.alignHorizontal(leftValue, 1);
        break;
      case Right:
        builder.alignHorizontal(leftValue, 2);
        break;
      default:
        break;
    }
    int markerTop = 0;
    switch (annotation.getVerticalAnchorPoint()) {
      case Top:
        builder.alignTop(rightValue);
        break;
      case Center:
        builder.alignVertical(rightValue, 4);
        break;
      case Bottom:
        builder.alignVertical(rightValue, 8);
        break;
      default:
        break;
    }

    AxisMarkerAnnotation markerAnnotation = (AxisMarkerAnnotation)surface;
    final AxisLabelHost axis = markerAnnotation.getAxis();

    // The axis alignment then overrides one direction with 0, since markerLeft and markerTop stay
    // 0. Ordinal 0 aligns left and 3 aligns top, while 4 picks between them by isAnimated.
    // Ordinals 1 and 2 write x or y directly and adjust the builder's flags and gravity bits.
    switch (IntEnums.ordinal(axis.getAxisAlignment())) {
      case 0:
        builder.alignLeft(markerLeft);
        break;
      case 1:
        builder.x = markerLeft;
        builder.flags &= 2;
        builder.gravity = builder.gravity & 0xc | 2;
        break;
      case 2:
        builder.y = markerTop;
        builder.flags &= 1;
        builder.gravity = builder.gravity & 3 | 8;
        break;
      case 3:
        builder.alignTop(markerTop);
        break;
      case 4:
        if (axis.isAnimated()) {
          builder.alignTop(markerTop);
        } else {
          builder.alignLeft(markerLeft);
        }
        break;
      default:
        throw new IllegalArgumentException();
    }
  }

  @Override public void drawHandle(Canvas canvas, AnnotationCoordinates coordinates)
  {
    AxisMarkerAnnotation annotation = (AxisMarkerAnnotation)surface;
    final AxisLabelHost axis = annotation.getAxis();
    ResizingGrip resizingGrip = annotation.getResizingGrip();

    Rect surfaceBounds = coordinates.annotationsSurfaceBounds;
    final PointF pt1 = coordinates.pt1;
    float x = pt1.x + surfaceBounds.left;
    float y = pt1.y + surfaceBounds.top;
    // The grip starts at pt1 in canvas coordinates, and one coordinate moves onto a surface edge.
    // Example: bounds left 50 and top 10 with pt1 (30, 70) at ordinal 0 gives a grip at (50, 80).
    switch (IntEnums.ordinal(axis.getAxisAlignment())) {
      case 0:
        x = surfaceBounds.left;
        break;
      case 1:
        x = surfaceBounds.right;
        break;
      case 2:
        y = surfaceBounds.bottom;
        break;
      case 3:
        y = surfaceBounds.top;
        break;
      case 4:
        if (!axis.isAnimated()) {
          x = surfaceBounds.left;
        } else {
          y = surfaceBounds.top;
        }
        break;
      default:
        throw new IllegalArgumentException();
    }
    resizingGrip.draw(canvas, x, y);
  }

  @Override public int findHandle(float x, float y, AnnotationCoordinates coordinates)
  {
    AxisMarkerAnnotation annotation = (AxisMarkerAnnotation)surface;
    final AxisLabelHost axis = annotation.getAxis();
    ResizingGrip resizingGrip = annotation.getResizingGrip();

    final PointF pt1 = coordinates.pt1;
    float hitTestX = pt1.x;
    float hitTestY = pt1.y;
    // The edges are chosen as in drawHandle but in surface-relative terms: left and top are 0,
    // right is the bounds width and bottom is the height. The touch x and y are tested against
    // that point, giving handle 0 on a hit and -1 otherwise.
    switch (IntEnums.ordinal(axis.getAxisAlignment())) {
      case 0:
        hitTestX = 0;
        break;
      case 1:
        hitTestX = coordinates.annotationsSurfaceBounds.width();
        break;
      case 2:
        hitTestY = coordinates.annotationsSurfaceBounds.height();
        break;
      case 3:
        hitTestY = 0;
        break;
      case 4:
        if (!axis.isAnimated()) {
          hitTestX = 0;
        } else {
          hitTestY = 0;
        }
        break;
      default:
        throw new IllegalArgumentException();
    }
    boolean hit = resizingGrip.hitTest(x, y, hitTestX, hitTestY);
    return (hit ? 0 : -1);
  }

  @Override public void dragPoint(AnnotationCoordinates coordinates, float dx, float dy,
      LabelOptions surface)
  {
    AxisMarkerAnnotation markerAnnotation = (AxisMarkerAnnotation)this.surface;
    final AxisLabelHost axis = markerAnnotation.getAxis();
    float position;

    // The position moves along the axis by the matching delta only; the other delta is ignored.
    if (axis.isHorizontal()) {
      float xOut = coordinates.pt1.x;
      int layoutWidth = surface.getLayoutWidth();
      float xTrial = xOut + dx;
      // Example: width 200, pt1.x 190 and dx 15 give 205, clamped to 199; dx -200 gives -10,
      // clamped to 0.
      if (!(xTrial >= 0 && xTrial < layoutWidth)) {
        // Clamp into [0, layoutWidth - 1]
        float maxX = layoutWidth - 1;
        if (xTrial < 0) {
          xTrial = 0;
        } else if (xTrial > maxX) {
          xTrial = maxX;
        }
      }
      position = xTrial;
    } else {
      float yOut = coordinates.pt1.y;
      int layoutHeight = surface.getLayoutHeight();
      float yTrial = yOut + dy;
      if (!(yTrial >= 0 && yTrial < layoutHeight)) {
        // Clamp into [0, layoutHeight - 1]
        float maxY = layoutHeight - 1;
        if (yTrial < 0) {
          yTrial = 0;
        } else if (yTrial > maxY) {
          yTrial = maxY;
        }
      }
      position = yTrial;
    }

    // The clamped pixel becomes an axis value and is stored in X1 for an animated axis, otherwise
    // in Y1.
    Comparable value = markerAnnotation.toCoordinate(position, axis);
    if (axis.isAnimated()) {
      markerAnnotation.setX1(value);
    } else {
      markerAnnotation.setY1(value);
    }
  }

  public AxisMarkerRenderer(AxisMarkerAnnotation annotation)
  {
    super(annotation, false);
  }
}
