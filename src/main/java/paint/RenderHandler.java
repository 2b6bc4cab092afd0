/*
 * Renderable that a `RenderView` accepts through `setRenderer`.
 */
package paint;

public interface RenderHandler extends Renderable {
}
