package app.ui2;

/*
 * defines the shape of a marker
 */
public enum MarkerShape {

    /**
     * Each constant's number equals its ordinal, from 0 here to 7.
     */
    FRAMED_CIRCLE(0), // a circle with its boundary shown
    FILLED_CIRCLE(1), // shapes prefixed with FILLED are drawn filled
    LINE(2),
    FRAMED_TRIANGLE(3),
    FILLED_TRIANGLE_UP(4),
    FILLED_TRIANGLE_DOWN(5),
    FILLED_TRIANGLE_LEFT(6),
    FILLED_TRIANGLE_RIGHT(7);

    MarkerShape(int value) {}

}
