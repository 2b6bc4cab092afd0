/*
 * Abstract fill source that configures a `Paint` for an area with origin x, y and a given width
 * and height.
 */
package paint;

import android.graphics.Paint;

import androidx.fragment.app.SharedBase;

public abstract class PaintShader extends SharedBase {
    public abstract int getColor();

    public abstract void applyToPaint(final Paint paint, final int x, final int y, final int width, final int height);
}
