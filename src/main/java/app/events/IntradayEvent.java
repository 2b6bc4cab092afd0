package app.events;

import java.util.ArrayList;

import app.event.QuoteEvent;
import app.quote3.TradeLogEntry;

/**
 * Reply to an intraday request: the ticks read, and whether the request timed out.
 */
public class IntradayEvent extends QuoteEvent {
    public boolean timedOut;
    public final ArrayList<TradeLogEntry> ticks = new ArrayList<>();

    public IntradayEvent(int count, boolean success) {
        super(count, success);
    }
}
