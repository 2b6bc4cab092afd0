package app.ticket.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.trade.equity.EquityDateSelector;
import app.ui2.AnchoredPopupDialog;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * View references of the equity ticket input (UCTicketEquityInputView), bound in its layout
 * setup. Price inputs 1 to 3 are price, trigger and stop; the date selector and its popup are
 * created on first use. The row fields at the end are read by LayoutRefreshTask, which measures
 * and stacks the rows; the input view binds none of them, so they stay null and are skipped.
 */
public final class EquityInputFields {
    public RelativeLayout containerExtra;
    public RelativeLayout containerPrice1;
    public RelativeLayout containerPrice2;
    public RelativeLayout containerPrice3;
    public RelativeLayout containerQty;
    public RelativeLayout containerAmount;
    public RelativeLayout containerMultiplier;
    public RelativeLayout containerGtd;
    public ImageView sepImage;
    public ImageView downArrowImage;
    public Button buyButton;
    public Button sellButton;
    public Button priceUp1Button;
    public Button priceDown1Button;
    public Button price1Button;
    public TextView price1Label;
    public TextView price1Value;
    public TextView specialPrice1Value;
    public Button priceUp2Button;
    public Button priceDown2Button;
    public Button price2Button;
    public TextView price2Label;
    public TextView price2Value;
    public Button priceUp3Button;
    public Button priceDown3Button;
    public Button price3Button;
    public TextView price3Label;
    public TextView price3Value;
    public Button qtyUpButton;
    public Button qtyDownButton;
    public Button qtyButton;
    public TextView qtyLabel;
    public TextView qtyValue;
    public TextView maxQtyLabel;
    public TextView amountLabel;
    public TextView currencyValue;
    public TextView maxQtyValue;
    public TextView amountValue;
    public TextView multiplierLabel;
    public TextView multiplierValue;
    public TextView gtdLabel;
    public TextView gtdValue;
    public ImageButton gtdButton;
    public View separator;
    public View separatorH1;
    public View separatorH2;
    public View separatorH3;
    public View separatorH4;
    public View separatorH5;
    public View separatorH6;
    public View separatorH7;
    public View separatorH8;
    public UCTextSelectView selectView;
    public EquityDateSelector dateSelector;
    public AnchoredPopupDialog popup;

    public View firstRow;
    public View thirdRow;
    public View sixthRow;
    public View seventhRow;
    public View eighthRow;
    public View lastRow;
    public View expiryDivider;
    public Object summaryData;
}
