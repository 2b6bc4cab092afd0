/*
 * Checked exception that carries a protocol status code.
 */
package app.ws;

public final class ProtocolException extends Exception {
    public final int code;

    public ProtocolException(int i) {
        this.code = i;
    }
}
