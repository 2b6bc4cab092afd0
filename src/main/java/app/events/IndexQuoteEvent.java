package app.events;

import java.util.ArrayList;

import app.event.QuoteEvent;

/**
 * Reply to an index chart request: the price and volume data sets, the largest value among them
 * and the symbols they are for.
 */
public class IndexQuoteEvent extends QuoteEvent {
    public double maxValue;
    public final ArrayList<Double> prices = new ArrayList<>();
    public final ArrayList<Double> volumes = new ArrayList<>();
    public final ArrayList<String> symbols = new ArrayList<>();

    public IndexQuoteEvent(int count, boolean success) {
        super(count, success);
    }
}
