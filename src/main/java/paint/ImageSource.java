package paint;

/**
 * A Sized image produced by PaintFactory from a bitmap.
 */
public interface ImageSource extends Sized {
}
