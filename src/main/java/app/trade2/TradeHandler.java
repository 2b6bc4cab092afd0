package app.trade2;

/**
 * Type of AppBaseDelegate's primary and secondary trade handler slots. Nothing fills or reads
 * them, so it has no members.
 */
public final class TradeHandler {
}
