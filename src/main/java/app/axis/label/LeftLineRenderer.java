/*
 * Draw callback that receives a canvas and a paint factory. It draws the renderer's tickValues as
 * scaled line segments using the host's x-axis stroke.
 */
package app.axis.label;

import com.scichart.core.model.FloatValues;
import app.util.PairConsumer;
import paint.DrawCanvas;
import paint.PaintFactory;
import paint.StrokeStyle;

public final class LeftLineRenderer implements PairConsumer {

    public final TickLabelRenderer renderer;

    public LeftLineRenderer(TickLabelRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void accept(Object t, Object r) {
        DrawCanvas canvas = (DrawCanvas) t;
        PaintFactory factory = (PaintFactory) r;

        TickLabelRenderer outer = this.renderer;

        StrokeStyle stroke = outer.host.getXAxisStroke();

        FloatValues values = outer.tickValues;

        // Nothing is drawn when the buffer is empty or stroke.d() is false. The raw items array is
        // passed with size() as the count, so capacity beyond size is not drawn.
        if (values.size() > 0 && stroke.d()) {
            canvas.drawLinesScaled(
                    values.getItemsArray(), 0, values.size(),
                    factory.obtainDefaultScalable(stroke));
        }
    }
}
