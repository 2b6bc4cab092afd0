package hittest;

/**
 * The result of hit testing a series at a touch point: whether a data point was hit, whether the
 * touch lies within reach of it along x and y, and the point's index, pixel position, values and
 * distance to the touch.
 */
public final class HitTestResult {
    /** The touch point that was tested. */
    public float touchX;
    public float touchY;
    public boolean isHit;
    public boolean xHit;
    public boolean yHit;
    /** Set when the series must not show this result. */
    public boolean excluded;
    /** Row index of the data point, -1 when none was found. */
    public int index = -1;
    public float x;
    public float y;
    public double xValue;
    public double yValue;
    public double distance;

    public final void clear() {
        touchX = 0;
        touchY = 0;
        isHit = false;
        xHit = false;
        yHit = false;
        excluded = false;
        index = -1;
        x = 0;
        y = 0;
        xValue = Double.NaN;
        yValue = Double.NaN;
        distance = Double.NaN;
    }
}
