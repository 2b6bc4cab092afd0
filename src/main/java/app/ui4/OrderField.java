package app.ui4;

/**
 * The order field a TCUCNumPadView types into. The pad pins the first two ordinals: ordinal 0
 * (Price) turns a leading "." into "0.", and ordinal 1 (Qty) ignores zero keys on an empty
 * buffer. The displayType attribute picks PIN (1), Qty (2) or Price; MKT is set by the symbol
 * search screen.
 */
public enum OrderField {
    Price,
    Qty,
    PIN,
    MKT;
}
