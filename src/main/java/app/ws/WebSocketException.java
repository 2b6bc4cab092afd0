/*
 * Checked WebSocket error that carries a close code chosen by the caller, or 1007 for character
 * decoding failures.
 */
package app.ws;

import java.nio.charset.CharacterCodingException;

public class WebSocketException extends Exception {
    public final int code;

    public WebSocketException(int i) {
        this.code = i;
    }

    public WebSocketException(String str, int i) {
        super(str);
        this.code = i;
    }

    public WebSocketException(CharacterCodingException characterCodingException) {
        super(characterCodingException);
        // 1007 is the WebSocket close code for payload data that does not fit the message type,
        // such as undecodable text.
        this.code = 1007;
    }
}
