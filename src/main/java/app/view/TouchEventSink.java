package app.view;

/**
 * A surface that touch points are dispatched in.
 */
public interface TouchEventSink {
}
