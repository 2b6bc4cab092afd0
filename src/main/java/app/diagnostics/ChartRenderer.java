package app.diagnostics;

import java.util.ArrayList;

import app.chart.base.InvalidateSink;
import paint.DrawCanvas;
import paint.PaintFactory;
import paint.RenderHandler;
import paint.RenderView;
import paint.Renderable;

/**
 * Renders the parts of a chart in order onto the canvas of its render view. invalidateSink is told
 * when the view changes size; view is the render view it draws for.
 */
public class ChartRenderer implements RenderHandler {
    public final ArrayList<Renderable> parts = new ArrayList<Renderable>();
    public InvalidateSink invalidateSink;
    public RenderView view;

    @Override
    public void renderTo(DrawCanvas canvas, PaintFactory factory) {
        for (int i = 0; i < parts.size(); i++) {
            parts.get(i).renderTo(canvas, factory);
        }
    }
}
