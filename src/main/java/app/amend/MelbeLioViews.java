/*
 * Groups the amend-order screen's views as public, non-final fields with no behaviour of their
 * own, so the fragment that binds them and any code that reads them share one mutable holder. Each
 * input row has the same shape: up and down buttons, a tappable button, a caption and a value
 * label.
 */
package app.amend;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * View references of the amend-order screen (MelbeLioFragment), bound in onCreateView. The three
 * price rows are price, trigger and stop; the fourth input is the quantity. Fields stay null
 * until bound, so callers null-check them.
 */
public final class MelbeLioViews {
    public ViewGroup root;
    public TextView titleLabel;
    public ImageView titleTopImage;
    public RelativeLayout titleView;
    public CustImageButton backButton;
    public TextView orderNameLabel;
    public TextView nameLabel;
    public TextView symbolLabel;
    public TextView exchangeLabel;
    public Button confirmButton;
    public TextView statusCaption;
    public TextView statusValue;
    public TextView orderTypeCaption;
    public TextView orderTypeValue;
    public TextView validityCaption;
    public TextView validityValue;
    public RelativeLayout priceInput1Container;
    public RelativeLayout priceInput2Container;
    public RelativeLayout priceInput3Container;
    public RelativeLayout qtyContainer;
    public Button priceUp1;
    public Button priceDown1;
    public Button price1Button;
    public TextView price1Caption;
    public TextView price1Value;
    /**
     * Only the first price row has this extra value label; the second and third price rows and the
     * quantity row have none.
     */
    public TextView specialPrice1Value;
    public Button priceUp2;
    public Button priceDown2;
    public Button price2Button;
    public TextView price2Caption;
    public TextView price2Value;
    public Button priceUp3;
    public Button priceDown3;
    public Button price3Button;
    public TextView price3Caption;
    public TextView price3Value;
    public Button qtyUp;
    public Button qtyDown;
    public Button qtyButton;
    public TextView qtyCaption;
    public TextView qtyValue;
    /**
     * A caption with no matching value field in this holder.
     */
    public TextView ornCaption;
}
