package app.events;

import app.event.QuoteEvent;
import app.quote3.Bar;

/**
 * Reply to a sample request, with the bar read (null on failure).
 */
public class SampleEvent extends QuoteEvent {
    public Bar sample;

    public SampleEvent(int count, boolean success) {
        super(count, success);
    }
}
