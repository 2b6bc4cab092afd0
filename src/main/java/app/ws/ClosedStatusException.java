/*
 * Unchecked exception carrying a closed-status code, 0 when none is given.
 */
package app.ws;

public final class ClosedStatusException extends RuntimeException {
    public final int code;

    public ClosedStatusException() {
        this.code = 0;
    }

    public ClosedStatusException(int i) {
        this.code = i;
    }
}
