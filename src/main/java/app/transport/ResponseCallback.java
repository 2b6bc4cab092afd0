package app.transport;

/**
 * Receives what a Transmitter's request brings back. Every callback carries the id that the
 * Transmitter returned for the request, which is the id of the worker thread running it (a stream
 * reader reports frames with Thread.currentThread().getId() for the same reason).
 */
public interface ResponseCallback {

    /** The request went out (its body, if any, is written). */
    default void onSent(long requestId) {
    }

    /**
     * The request failed: code is the HTTP status for a non-2xx answer, -1001 for a timeout and
     * 700 for any other I/O failure; a stream reader adds 600/601 (stream ended without/after
     * data) and 602 (bad frame length).
     */
    void onError(long requestId, int code, String message);

    /** The whole response body of a request. */
    void onData(long requestId, byte[] data);

    /** A stream reader queued one more frame. */
    default void onFrame(long requestId) {
    }

    /** The request timed out; onError with -1001 follows right after. */
    default void onTimeout(long requestId) {
    }
}
