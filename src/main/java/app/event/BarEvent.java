package app.event;

import app.quote3.Bar;

/** A chart reply carrying the latest bar of the symbol. */
public class BarEvent extends QuoteEvent {
    public Bar bar;

    public BarEvent(int count, boolean success) {
        super(count, success);
    }
}
