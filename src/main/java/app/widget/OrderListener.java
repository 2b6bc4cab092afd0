package app.widget;

import app.types.Market2;

/**
 * onSubmit carries the symbol together with its market.
 */
public interface OrderListener {
    void onReset();

    void onSubmit(String symbol, Market2 market);

    void onClose2();
}
