package protocol;

import java.util.Date;

/** One trade-log row of an info reply: its sort key, trade flag and time, and the volume and price when given. */
public final class TimedEntry {
    public final int sortKey;
    public final String flagCode;
    public final Date tradeTime;
    public long volume = Long.MIN_VALUE;
    public double price = Double.NaN;

    public TimedEntry(int sortKey, String flagCode, Date tradeTime) {
        this.sortKey = sortKey;
        this.flagCode = flagCode;
        this.tradeTime = tradeTime;
    }
}
