package app.events;

import app.event.QuoteEvent;

/**
 * Reply to a news or headings request; the page reloads what the store now holds.
 */
public class HeadingsEvent extends QuoteEvent {

    public HeadingsEvent(int count, boolean success) {
        super(count, success);
    }
}
