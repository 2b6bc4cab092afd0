/*
 * Holds a quote row's views. Both constructors ignore their argument, so every field stays null
 * until a caller such as QuoteViewHolder assigns it.
 */
package app.futures2;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the views of a single quote row.
 * **************************************************************** */
public final class RowHolder {

    public View background;
    public TextView nameLabel, priceLabel;
    public TextView changeLabel, percentLabel;
    public TextView lbl_Name, lbl_Price, lbl_Time, lbl_Status;
    public View viewSep;

    public RowHolder(int mode) {}

    public RowHolder(Object owner) {}
}
