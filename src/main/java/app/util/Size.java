/*
 * Immutable pair of integer width and height with value equality; ZERO is a shared 0 by 0
 * instance.
 */
package app.util;

public final class Size {
    public static final Size ZERO = new Size(0, 0);
    public final int width;
    public final int height;

    public Size(int width, int height) {
        super();
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if (this == other) {
            result = true;
        } else if (other != null && this.getClass() == other.getClass()) {
            Size size = (Size)other;
            if (this.height != size.height) {
                return false;
            }

            if (this.width != size.width) {
                return false;
            }

            result = true;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // For example, (1, 2) hashes to 33 and (2, 1) to 63, and equal sizes always hash the same;
        // overflow wraps silently.
        return this.width * 31 + this.height;
    }

    @Override
    public String toString() {
        return "Size{width=" + this.width + ", height=" + this.height + "}";
    }
}
