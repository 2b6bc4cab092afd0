package app.quote.hk;

/**
 * Tick-level class of the HK quote on screen: a CBBC, a warrant, or any other security (Stock).
 * QuoteHKFragment picks it from Quote2.isCbbc and isWarrant when it redraws.
 */
public enum MinTickLevel {
    Stock,
    CBBC,
    Warrant
}
