package app.widget;

import app.types.Market2;

/**
 * onSubmit carries the symbol together with its market.
 */
public interface OrderListener {
    void onReset();

    void onSubmit(String symbol, Market2 market);

    void onClose2();

    /** A key was typed on the stock pad; the pad has already shown it. No listener reacts by default. */
    default void onInputChanged() {
    }
}
