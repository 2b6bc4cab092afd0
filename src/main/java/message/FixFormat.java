package message;

/**
 * Delimiters of the trade-channel message text.
 */
public final class FixFormat {

    /** Ends every tag=value field (SOH). */
    public static final String separator = "\u0001";

    /** Ends the header fields (FS). */
    public static final String headerEnd = "\u001C";

    /** Opens the record part that follows the header (STX). */
    public static final String recordStart = "\u0002";

    /** Opens a record group; followed by depth=envelope and a separator (GS). */
    public static final String groupStart = "\u001D";

    /** Opens one record inside a group (RS). */
    public static final String recordMark = "\u001E";

    private FixFormat() {
    }
}
