/*
 * Draws up to two filled rectangles: a vertical bar at the left edge in topColor and a line one dp
 * tall along the bottom edge in bottomColor. The constructor's kind chooses the bar style and
 * whether the bottom line is drawn. A color of Integer.MIN_VALUE skips that part. setAlpha and
 * setColorFilter have no effect, and getOpacity reports TRANSLUCENT.
 */
package app.ui2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class DividerDrawable
  extends Drawable
{
  public final Paint paint = new Paint();
  /**
   * Integer.MIN_VALUE is the sentinel for "draw nothing", so the half-transparent black ARGB value
   * 0x80000000 cannot be drawn as a color.
   */
  public int topColor = Integer.MIN_VALUE;
  public int bottomColor = Integer.MIN_VALUE;
  public boolean inset = false;
  public int style = 1;
  public float density = 1.0F;
  
  /**
   * Kind 0 is rejected with a NullPointerException. Kinds 2 and 4 give style 2, kind 5 gives style
   * 5, and all other kinds give style 1. Kinds 3 and 4 also set inset, which suppresses the bottom
   * line. For example, kind 3 gives a full-height bar and no line, and kind 5 gives only a line
   * starting at x = 0.
   */
  public DividerDrawable(int kind, int topColor, int bottomColor, DisplayMetrics metrics)
  {
    if (kind == 0) {
      throw null;
    }
    switch (kind - 1)
    {
    case 1: 
    case 3: 
      this.style = 2;
      break;
    case 4: 
      this.style = 5;
      break;
    default: 
      this.style = 1;
    }
    this.inset = (kind == 4) || (kind == 3);
    this.topColor = topColor;
    this.bottomColor = bottomColor;
    // Pixels per dp; without metrics it is 1, so the sizes below are taken as raw pixels.
    this.density = metrics != null ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, metrics) : 1.0F;
  }
  
  /**
   * Only the width and height of the bounds are used, and rectangles start at the canvas origin.
   * For example, with density 2, height 100 and style 2, the bar is the rectangle from (0, 8) to
   * (2, 92); with style 1 it is 16 px wide and full height.
   */
  public final void draw(Canvas canvas)
  {
    Rect bounds = getBounds();
    int width = bounds.right - bounds.left;
    int height = bounds.bottom - bounds.top;
    Paint paint = this.paint;
    float density = this.density;
    int style = this.style;
    // bar along the left edge; style 5 draws none
    if (style != 5)
    {
      int color = this.topColor;
      if (color != Integer.MIN_VALUE)
      {
        float top = style == 1 ? 0.0F : 4.0F * density;
        float right = (style == 1 ? 8 : 1) * density;
        // Reset before each rectangle so that no state from earlier drawing carries over.
        paint.reset();
        paint.setColor(color);
        canvas.drawRect(0.0F, top, right, height - top, paint);
      }
    }
    // one-pixel line along the bottom edge
    if (!this.inset)
    {
      int color = this.bottomColor;
      if (color != Integer.MIN_VALUE)
      {
        float left = style == 1 ? 13.0F * density : 0.0F;
        float right = width;
        float lineHeight = density * 1.0F;
        paint.reset();
        paint.setColor(color);
        float bottom = height;
        canvas.drawRect(left, bottom - lineHeight, right, bottom, paint);
      }
    }
  }
  
  public final int getOpacity()
  {
    return PixelFormat.TRANSLUCENT;
  }
  
  public final void setAlpha(int alpha) {}
  
  public final void setColorFilter(ColorFilter filter) {}
}
