/*
 * Renderer for a labelled annotation view that keeps its axis labels in a subComponents list. Drag
 * handling asks the base renderer first and, if that finds nothing, hit-tests each label. Grips
 * are drawn and found according to the surface's masked gravity, and addToPath leaves the path
 * unchanged.
 */
package app.chart4;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import app.annotation.LabelLayoutBuilder;
import app.dialog.RefreshCallback;

public final class AxisLabelRenderer extends BaseAnnotationRenderer
{
  @Override public AnnotationInteraction createDragHandler(float x, float y, TouchListenerHolder login)
  {
    AnnotationInteraction dragHandler = super.createDragHandler(x, y, login);
    // The labels are checked only when the base renderer returns no handler. They are checked in
    // list order, and the first label that contains the point wins.
    if (dragHandler == null)
    {
      // This cast requires the surface to be a LabeledAnnotationView; the same holds in
      // setAlignment.
      final LabeledAnnotationView axesLabelSurface = (LabeledAnnotationView)surface;
      AxisLabelList labels = axesLabelSurface.subComponents;
      for (int i = 0; i < labels.size(); i++)
      {
        AxisLabelAnnotation label = labels.get(i);
        if (android.support.v4.media.ChartValueUtils.containsPointFrom(label, x, y, login))
        {
          return new RefreshCallback(15, this);
        }
      }
      dragHandler = null;
    }
    return dragHandler;
  }

  @Override public void setAlignment(AnnotationCoordinates coordinates,
      LabelLayoutBuilder builder)
  {
    // The base alignment runs first. Only the first label's placement is then used; an empty list
    // leaves the base alignment as it is.
    super.setAlignment(coordinates, builder);

    final LabeledAnnotationView axesLabelSurface = (LabeledAnnotationView)surface;
    final AxisLabelList labels = axesLabelSurface.subComponents;

    if (labels.size() > 0)
    {
      final AxisLabelAnnotation label = labels.get(0);
      LabelStyle placement = label.getLabelPlacement();
      // The surface turns Auto into a concrete placement.
      if (placement == LabelStyle.Auto) placement = axesLabelSurface.createLabelStyle();

      PointF pt1 = coordinates.pt1;
      float y = pt1.y;
      float x = pt1.x;
      float otherX = coordinates.pt2.x;
      int left;
      int right;

      // left and right are the two x positions put in order and truncated to int. For example,
      // pt1.x 80.6 and pt2.x 20.2 give left 20 and right 80.
      if (x < otherX)
      {
        left = (int)x;
        right = (int)otherX;
      }
      else
      {
        left = (int)otherX;
        right = (int)x;
      }

      switch (placement.ordinal())
      {
        case 0:
          throw null;
        case 1:
          throw null;
        case 2:
          throw null;
        case 3:
        {
          // Integer midpoint of the span: left 20 and right 80 give 50.
          int center = (right + left) / 2;
          throw null;
        }
        case 4:
          throw null;
        case 5:
          throw null;
        case 6:
          throw null;
        case 7:
        {
          int center = (right + left) / 2;
          throw null;
        }
        case 8:
          throw null;
        // Any placement ordinal not matched above raises UnsupportedOperationException.
        default:
          throw new UnsupportedOperationException("There was unsupported label placement");
      }
    }
  }

  public AxisLabelRenderer(GravityAxisRenderer annotation)
  {
    super(annotation);
  }

  @Override public void drawHandle(Canvas canvas, AnnotationCoordinates coordinates)
  {
    // Masked gravities 1 and 7 use the base handle drawing. Any other value draws the surface's
    // resizing grip at pt1, moved into canvas coordinates by the surface bounds' left and top.
    int degree = GravityAxisRenderer.maskedGravity((GravityAxisRenderer)surface);

    switch (degree)
    {
      case 1:
      case 7:
        super.drawHandle(canvas, coordinates);
        break;
      default:
        PointF pt1 = coordinates.pt1;
        Rect bounds = coordinates.annotationsSurfaceBounds;
        float x = pt1.x + bounds.left;
        float y = pt1.y + bounds.top;
        ((GravityAxisRenderer)surface).getResizingGrip().draw(canvas, x, y);
    }
  }

  @Override public int findHandle(float x, float y, AnnotationCoordinates coordinates)
  {
    GravityAxisRenderer annotation = (GravityAxisRenderer)surface;
    int degree = GravityAxisRenderer.maskedGravity(annotation);
    // A result of -1 means no handle. Gravity 1 passes the base result through, 3 and 5 test the
    // resizing grip at pt1 in surface-relative coordinates, 7 turns any base hit into handle 0,
    // and every other gravity never hits.
    int handle = -1;

    switch (degree)
    {
      case 1:
        handle = super.findHandle(x, y, coordinates);
        break;
      case 3:
      case 5:
        PointF pt1 = coordinates.pt1;
        handle = (annotation.getResizingGrip().hitTest(x, y, pt1.x, pt1.y) ? 0 : -1);
        break;
      case 7:
        if (super.findHandle(x, y, coordinates) != -1) handle = 0;
        break;
      default:
        break;
    }
    return handle;
  }

  @Override public void addToPath(Path path, AnnotationCoordinates coordinates)
  {
    // do nothing.
  }
}
