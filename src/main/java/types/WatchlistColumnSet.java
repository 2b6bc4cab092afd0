package types;

/**
 * Column set of a watchlist. WatchlistFragment labels ordinal 0 "price" and 1 "analytic".
 */
public enum WatchlistColumnSet {
	Price,
	Analytic;
}
