/*
 * A view with a lifecycle that can be invalidated. It reports whether it is ready and takes a
 * renderer and a bitmap.
 */
package paint;

import android.graphics.Bitmap;

import app.chart.base.InvalidateSink;
import app.chart.base.Lifecycle;

public interface RenderView extends Lifecycle, InvalidateSink {
    boolean isReady();

    void setRenderer(final RenderHandler renderer);

    void setBitmap(final Bitmap bitmap);
}
