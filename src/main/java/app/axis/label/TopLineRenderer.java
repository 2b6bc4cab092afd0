/*
 * Draw callback that receives a canvas and a paint factory. It plots the renderer's bottomTicks
 * values as points, using a primitive effect built from the host's band fill.
 */
package app.axis.label;

import com.scichart.core.model.FloatValues;
import app.util.PairConsumer;
import paint.DrawCanvas;
import paint.PaintFactory;
import paint.PaintShader;

public final class TopLineRenderer implements PairConsumer {

    public final TickLabelRenderer renderer;

    public TopLineRenderer(TickLabelRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void accept(Object t, Object r) {
        DrawCanvas canvas = (DrawCanvas) t;
        PaintFactory factory = (PaintFactory) r;

        TickLabelRenderer outer = this.renderer;

        PaintShader fill = outer.host.getBandFill();

        FloatValues values = outer.bottomTicks;

        // Nothing is drawn when the buffer is empty or fill.d() is false. Only the first size()
        // entries of the items array are used.
        if (values.size() > 0 && fill.d()) {
            canvas.drawPointsEffect(
                    values.getItemsArray(), 0, values.size(),
                    factory.obtainPrimitiveEffect(fill));
        }
    }
}
