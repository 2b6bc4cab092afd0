package app.render3;

/**
 * Ties a canvas render context to the rendering of a chart view.
 */
public final class RenderContextBinding {
    public final CanvasRenderContext context;

    public RenderContextBinding(CanvasRenderContext context) {
        this.context = context;
    }
}
