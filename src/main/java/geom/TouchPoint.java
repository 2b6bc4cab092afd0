package geom;

/**
 * A touch position, or the offset between two of them. The tracker changes x and y in place as a
 * pointer moves.
 */
public final class TouchPoint {
    public float x;
    public float y;

    public TouchPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The offset from start to end, or null when either point is missing (a pointer that is not
     * down).
     */
    public static TouchPoint between(TouchPoint start, TouchPoint end) {
        if (start == null || end == null) {
            return null;
        }
        return new TouchPoint(end.x - start.x, end.y - start.y);
    }

    /**
     * Length of the point taken as a vector from the origin.
     */
    public final float getDistance() {
        return (float) Math.sqrt(this.x * this.x + this.y * this.y);
    }
}
