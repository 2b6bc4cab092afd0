package app.search;

/**
 * How a value is looked up in sorted data: Exact finds an equal value only, Nearest the closest
 * one, RoundDown and RoundUp the closest one below or above.
 */
public enum SearchMode {
    Exact,
    Nearest,
    RoundDown,
    RoundUp
}
