/*
 * Holds the pixel positions worked out for one annotation: two points, an integer offset and the
 * bounds of the surface it is drawn on. Renderers read pt1 and add the bounds' left and top to get
 * canvas coordinates when they draw grips. Equality and hashing cover all four fields, and clear
 * resets the instance so it can be reused.
 */
package app.chart4;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import app.property.Clearable;

public final class AnnotationCoordinates implements Clearable
{
  /**
   * Coordinates, in pixels, of this annotation.
   */
  public final PointF pt1 = new PointF();
  public final PointF pt2 = new PointF();
  public final Point offset = new Point();
  /**
   * Bounds of the annotations surface.
   */
  public final Rect annotationsSurfaceBounds = new Rect();

  @Override public void clear()
  {
    // The points are reset to NaN rather than zero, so a cleared point is not mistaken for the
    // origin.
    pt1.set(Float.NaN, Float.NaN);
    pt2.set(Float.NaN, Float.NaN);
    offset.set(0, 0);
    annotationsSurfaceBounds.setEmpty();
  }

  @Override public boolean equals(Object obj)
  {
    if (this == obj) return true;
    if (obj == null || AnnotationCoordinates.class != obj.getClass()) return false;

    AnnotationCoordinates that = (AnnotationCoordinates)obj;

    return (pt1.equals(that.pt1) &&
        pt2.equals(that.pt2) &&
        offset.equals(that.offset) &&
        annotationsSurfaceBounds.equals(that.annotationsSurfaceBounds));
  }

  @Override public int hashCode()
  {
    // Combines the four field hashes with the multiplier 31, in the same order that equals
    // compares them.
    int result = pt1.hashCode();
    result = 31 * result + pt2.hashCode();
    result = 31 * result + offset.hashCode();
    result = 31 * result + annotationsSurfaceBounds.hashCode();
    return result;
  }

  @Override public String toString()
  {
    final StringBuilder sb = new StringBuilder("AnnotationCoordinates{");
    sb.append("pt1=").append(pt1);
    sb.append(", pt2=").append(pt2);
    sb.append(", offset=").append(offset);
    sb.append(", annotationsSurfaceBounds=").append(annotationsSurfaceBounds);
    sb.append('}');
    return sb.toString();
  }
}
