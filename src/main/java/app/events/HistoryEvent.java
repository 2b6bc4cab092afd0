package app.events;

import java.util.ArrayList;

import app.event.QuoteEvent;
import app.quote3.PriceBar;
import app.types.Period;

/**
 * Reply to a history request: the bars read, the period asked for (the request's tag) and whether
 * the request timed out.
 */
public class HistoryEvent extends QuoteEvent {
    public boolean timedOut;
    public final ArrayList<PriceBar> bars = new ArrayList<>();
    public Period period;

    public HistoryEvent(int count, boolean success) {
        super(count, success);
    }
}
