/*
 * Callbacks for a pick that is cancelled, chosen as text or chosen as a timestamp.
 */
package app.widget;

public interface ResultListener {
    void onCancel();

    void onSelect(String value);

    void onTimestamp(long date);
}
