package messaging;

/**
 * Holds the data or the error of a response.
 */
public final class ResponseData {
    /** Application request id. */
    public int requestId = Integer.MIN_VALUE;
    /** True if the response carries data, false for an error. */
    public boolean binary = false;
    /** Binary data. */
    public byte[] data = null;
    /** Reponse error code. */
    public int code = Integer.MIN_VALUE;
    /** Response error message. */
    public String message = "";

    /** Initializes an instance of this class with the specified request id and boolean value.
     * @param id The application request id.
     * @param binary True if the response carries data.
     */
    public ResponseData(int id, boolean binary) {
        // The code, message and data fields keep their defaults (Integer.MIN_VALUE, empty, null)
        // until the caller sets them.
        this.requestId = id;
        this.binary = binary;
    }

    /** Initializes an instance of this class. */
    public ResponseData() {
    }
}
