package androidx.fragment.app;

import android.view.View;

/**
 * Holder for a row's label views: the separator, the name, the price and the detail label.
 */
public final class RowLabelViews {
    public View separator;
    public View nameLabel;
    public View priceLabel;
    public View detailLabel;
}
