package preview;

import app.render3.ChartView;
import paint.DrawCanvas;
import paint.PaintFactory;
import paint.Renderable;

/**
 * Drives a chart view in a layout preview: draws it through its renderer, when it has one.
 */
public final class PreviewSurface implements Renderable {
    public final ChartView view;

    public PreviewSurface(ChartView view) {
        this.view = view;
    }

    @Override
    public void renderTo(DrawCanvas canvas, PaintFactory factory) {
        if (view.renderer != null) {
            view.renderer.renderTo(canvas, factory);
        }
    }
}
