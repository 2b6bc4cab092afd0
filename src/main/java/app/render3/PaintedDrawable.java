/*
 * Gives each drawable subclass its own Paint, created once in the constructor and never replaced.
 */
package app.render3;

import android.graphics.Paint;

import app.chart.base.Resettable;

public abstract class PaintedDrawable extends Resettable
{
    public final Paint paint;

    public PaintedDrawable()
    {
        paint = new Paint();
    }
}
