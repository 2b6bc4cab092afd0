/*
 * A circular grip drawn as a filled disc with an anti-aliased outline on top. A point hits it when
 * it falls strictly inside the same radius.
 */
package app.chart4;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class CircleResizingGrip implements ResizingGrip
{
  @Override public void draw(Canvas canvas, float x, float y)
  {
    // The fill is drawn first and the outline second, so the stroke stays visible over the fill.
    canvas.drawCircle(x, y, radius, fillPaint);
    canvas.drawCircle(x, y, radius, outlinePaint);
  }

  @Override public boolean hitTest(float hotPointX, float hotPointY, float handleX, float handleY)
  {
    float dx = (handleX - hotPointX);
    float dy = (handleY - hotPointY);
    // Strictly less than the radius: with radius 10, a touch 6 across and 8 down is exactly 10
    // away and misses.
    return ((float)Math.sqrt((dx * dx) + (dy * dy)) < radius);
  }

  public final float radius;
  public final Paint outlinePaint = new Paint();
  public final Paint fillPaint = new Paint();

  public CircleResizingGrip(float strokeThickness, float radius, int strokeColor, int fillColor)
  {
    outlinePaint.setColor(strokeColor);
    outlinePaint.setStrokeWidth(strokeThickness);
    outlinePaint.setAntiAlias(true);
    outlinePaint.setStyle(Paint.Style.STROKE);

    fillPaint.setColor(fillColor);
    fillPaint.setStyle(Paint.Style.FILL);

    // Also used as the hit test radius
    this.radius = radius;
  }
}
