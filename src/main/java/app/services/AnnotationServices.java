package app.services;

/**
 * Looks up the services of a chart part by their class.
 */
public interface AnnotationServices {
    /** The service registered under type, or null when there is none. */
    <T> T getService(Class<T> type);
}
