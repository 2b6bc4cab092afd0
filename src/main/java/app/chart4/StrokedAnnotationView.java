package app.chart4;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import paint.StrokeStyle;

/**
 * A line annotation drawn as one stroked segment from pt1 to pt2 with its stroke style.
 */
public abstract class StrokedAnnotationView extends LineAnnotationView
{
  public final Paint linePaint = new Paint();

  public StrokedAnnotationView(Context context)
  {
    super(context);
  }

  @Override public void applyStroke(StrokeStyle stroke)
  {
    // A null stroke keeps the paint as it was.
    if (stroke != null)
    {
      stroke.applyToPaint(this.linePaint);
    }
    this.invalidate();
  }

  @Override public void drawShape(Canvas canvas, PointF pt1, PointF pt2)
  {
    canvas.drawLine(pt1.x, pt1.y, pt2.x, pt2.y, this.linePaint);
  }
}
