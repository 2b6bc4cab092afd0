/*
 * Callbacks for a picked code and for closing the picker popup.
 */
package app.equity.hk;

public interface QuoteSearchListener {
    void onCodeSelected(String code);

    void dismissPopup();
}
