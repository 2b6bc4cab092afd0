/*
 * Gathers the view references OrderPanel uses into a single object with no behaviour of its own;
 * its fields are public and not final, so any code holding the instance may replace a reference,
 * and later reads see the new one.
 */
package holder;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.bratalia.StockNameView;

/**
 * Plain holder of view references for OrderPanel. Every field stays null until the owner assigns
 * it, so readers null-check.
 */
public final class CancelOrderViews {
    public ImageButton amendButton;
    public TextView avgPriceText;
    public ImageButton cancelButton;
    public TextView cancelledQtyText;
    public ImageButton checkButton;
    public ImageButton detailButton;
    public TextView exchangeText;
    public TextView execPriceText;
    public TextView execQtyText;
    public ImageView indexIcon;
    public TextView inputTimeText;
    public TextView lastInstrTimeText;
    public TextView marketPriceText;
    public TextView nameText;
    /**
     * A separate field from nameText, with its own type; setting one leaves the other as it was.
     */
    public StockNameView nameView;
    public TextView orderIdText;
    public TextView orderTypeText;
    public TextView originText;
    public TextView originalQtyText;
    public TextView outstandingText;
    public TextView qtyText;
    public ImageButton retypeButton;
    public TextView sideText;
    public TextView statusText;
    public TextView stockCodeText;

    public CancelOrderViews() {
    }
}
