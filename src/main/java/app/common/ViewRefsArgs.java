package app.common;

/**
 * Marker type for the ViewRefs constructor; only null is passed.
 */
public final class ViewRefsArgs {
    private ViewRefsArgs() {
    }
}
