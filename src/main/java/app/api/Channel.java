package app.api;

/**
 * The channel a request is placed through, sent as its two-letter id (the codes G2ffClient and
 * LoginSession send as channelID): VP and VT by phone, IA and IH over the internet.
 */
public enum Channel {
    VP,
    VT,
    IA,
    IH;

    public String getId() {
        return name();
    }
}
