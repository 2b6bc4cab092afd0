/*
 * Actions a stock entry pad can request: check, add, go or market.
 */
package app.widget;

public enum StockAction {
    Check,
    Add,
    Go,
    Market;

}
