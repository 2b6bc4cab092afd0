/*
 * Kinds of value a numeric entry can take: price, quantity or PIN.
 */
package app.widget;

public enum InputMode {
    Price,
    Qty,
    PIN;

}
