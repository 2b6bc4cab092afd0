package android.support.v4.media;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import java.util.Collection;
import java.util.Date;

/**
 * Value conversions for chart axes (dates and numbers as doubles) and view hit-testing helpers.
 */
public final class ChartValueUtils {
    /** Latest supported date, in milliseconds. */
    private static final long MAX_DATE_MILLIS = 315555177599999L;

    private ChartValueUtils() {
    }

    /** A date or number as a Date (numbers are milliseconds since the epoch). */
    public static Date toDate(Object value) {
        if (value instanceof Date) {
            return (Date) value;
        }
        return new Date((long) ((Number) value).doubleValue());
    }

    /** A date (its milliseconds) or number as a double. */
    public static double toDouble(Object value) {
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return ((Number) value).doubleValue();
    }

    /** Whether a value is a real number (neither NaN nor infinite). */
    public static boolean isRealNumber(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    /** Whether a coordinate is a real number (neither NaN nor infinite). */
    public static boolean isRealCoordinate(float value) {
        return !Float.isNaN(value) && !Float.isInfinite(value);
    }

    /** Whether a date is set. */
    public static boolean isDateSet(Date date) {
        return date != null;
    }

    /** Whether a date is set and inside the supported range (epoch to the latest date). */
    public static boolean isDateInRange(Date date) {
        return date != null && date.getTime() >= 0L && date.getTime() <= MAX_DATE_MILLIS;
    }

    /** Whether a collection is null or empty. */
    public static boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /** Whether a point in the view's own coordinates lies inside it. */
    public static boolean containsPoint(View view, float x, float y) {
        return x >= 0.0f && y >= 0.0f && x <= view.getWidth() && y <= view.getHeight();
    }

    /**
     * Whether a point given in ref's coordinates lies inside view. A ref that is not a view is
     * taken to share view's coordinates.
     */
    public static boolean containsPointFrom(View view, float x, float y, Object ref) {
        PointF point = new PointF(x, y);
        if (ref instanceof View) {
            convertPoint((View) ref, point, view);
        }
        return containsPoint(view, point.x, point.y);
    }

    /** The view's bounds in the coordinates of relativeTo (a view). */
    public static void getBoundsRelativeTo(View view, Object relativeTo, RectF bounds) {
        int[] viewLocation = new int[2];
        int[] parentLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        ((View) relativeTo).getLocationInWindow(parentLocation);
        float left = viewLocation[0] - parentLocation[0];
        float top = viewLocation[1] - parentLocation[1];
        bounds.set(left, top, left + view.getWidth(), top + view.getHeight());
    }

    /** Converts a point from one view's coordinates to another's, in place. */
    public static void convertPoint(View from, PointF point, View to) {
        int[] fromLocation = new int[2];
        int[] toLocation = new int[2];
        from.getLocationInWindow(fromLocation);
        to.getLocationInWindow(toLocation);
        point.offset(fromLocation[0] - toLocation[0], fromLocation[1] - toLocation[1]);
    }
}
