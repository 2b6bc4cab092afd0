package app.api;

/**
 * Item filter for MarketUtils.filterList: the list keeps the items accept returns true for.
 */
public interface MinTickLevel {
    boolean accept(Object item);
}
