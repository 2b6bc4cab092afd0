/*
 * Something that draws itself onto a canvas using paint objects from a factory.
 */
package paint;

public interface Renderable {
    void renderTo(final DrawCanvas canvas, final PaintFactory factory);
}
