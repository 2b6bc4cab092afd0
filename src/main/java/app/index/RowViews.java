/*
 * Holds a stock row's button, labels and separator views; all three constructors ignore their
 * arguments.
 */
package app.index;

import android.view.View;

public final class RowViews {

    public View button;
    public View nameLabel;
    public View otherLabel;
    public View priceLabel;
    public View separator;

    public RowViews() {
    }

    public RowViews(int ignored) {
    }

    public RowViews(Object ignored) {
    }
}
