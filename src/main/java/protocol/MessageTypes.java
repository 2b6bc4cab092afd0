package protocol;

/**
 * Message types of the info stream that a subscription counts under (FreeInfoStream.callbacks).
 * alertId is the type's number on the stream; the news headline request "C7=100," asks for
 * type 100.
 */
public enum MessageTypes {
    News(100);

    public final int alertId;

    MessageTypes(int alertId) {
        this.alertId = alertId;
    }
}
