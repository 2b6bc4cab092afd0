/*
 * Callbacks for a value that is cleared, entered as a price or entered as text.
 */
package app.widget;

public interface ValueListener {
    void onClear();

    void onPrice(double price);

    void onText(String value);
}
