/*
 * Sized area created by `PaintFactory.createRegion` and used for canvas clipping.
 */
package paint;

public interface SizedRegion extends Sized {
}
