/*
 * Strokes any given path with one paint built in the constructor: 20 pixels wide, with its colour
 * derived from 0xFFFF0000 and 0.4 through withOpacity.
 */
package app.chart4;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public final class HighlightPathRenderer implements SelectionDrawable
{
  public final Paint strokePaint = new Paint();

  public HighlightPathRenderer()
  {
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setColor(android.support.v4.media.session.g_2.withOpacity(0xFFFF0000, 0.4f));
    strokePaint.setStrokeWidth(20);
  }

  @Override public void drawPath(Canvas canvas, Path path)
  {
    canvas.drawPath(path, strokePaint);
  }
}
