/*
 * WebSocket error for an oversized message, always carrying close code 1009 and the size limit.
 */
package app.ws;

public final class MessageTooBigException extends WebSocketException {
    public final int maxSize;

    public MessageTooBigException(int i) {
        super(1009);
        this.maxSize = i;
    }

    public MessageTooBigException(String str) {
        // Without a given limit, maxSize becomes Integer.MAX_VALUE.
        this(str, Integer.MAX_VALUE);
    }

    public MessageTooBigException(String str, int i) {
        super(str, 1009);
        this.maxSize = i;
    }
}
