package paint;


/**
 * A fill made by PaintFactory from a shader, for drawing rectangles and points.
 */
public interface Pen extends Measurable {
    void clear();
}
