/*
 * Groups the order-cancel screen's views in one object that the screen and its deferred steps
 * share; it holds only public, mutable references, with no logic of its own.
 */
package app.amend;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * Plain holder of view references for CancelOrderFragment, PanelLayoutRunnable, TextUpdateRunnable,
 * ViewStateTask. Every field stays null until the owner assigns it, so readers null-check.
 */
public final class CancelOrderViews {
    public CustImageButton backButton;
    public Button confirmButton;
    public TextView exchangeLabel;
    public View firstDetail;
    public View firstRow;
    public View footerRow;
    public View headerRow;
    public TextView infoText;
    public TextView nameLabel;
    public TextView orderNameLabel;
    /**
     * Most captions pair with the value field of the same stem (orderType, price1 to price3, qty,
     * status, validity); ornCaption has no value field here.
     */
    public TextView orderTypeCaption;
    public TextView orderTypeValue;
    public TextView ornCaption;
    public TextView price1Caption;
    public TextView price1Value;
    public TextView price2Caption;
    public TextView price2Value;
    public TextView price3Caption;
    public TextView price3Value;
    public TextView qtyCaption;
    public TextView qtyValue;
    public View secondDetail;
    public View secondRow;
    public TextView statusCaption;
    public TextView statusValue;
    public TextView symbolLabel;
    public TextView titleLabel;
    public ImageView titleTopImage;
    public RelativeLayout titleView;
    public TextView validityCaption;
    public TextView validityValue;

    /**
     * Takes no arguments and sets nothing, so a new holder has every field null.
     */
    public CancelOrderViews() {
    }
}
