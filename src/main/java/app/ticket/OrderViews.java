package app.ticket;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.PricePadView;
import com.taltelin.mobilecore.uicomponent.QtyPadView;
import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

/**
 * Plain holder of view references for BuySellStyleUpdater, DispatchRunnable, EditHighlightUpdater,
 * LayoutHeightUpdater, OrderTicketFragment, TextUpdater, UiUpdateTask, UpdateRunnable,
 * ViewRefreshTask, ViewStateTask, ViewVisibilityTask, VisibilityUpdater, VisibilityUpdater2. Every
 * field stays null until the owner assigns it, so readers null-check. The screen assigns none of
 * accountLabel, accountRow, altHint, confirmPanel, container, extraInfoDivider, extraInfoPanel,
 * extraInfoRow, hintView, infoPanel, limitPriceLabel, limitPriceRow, limitView, orderTypeLabel,
 * orderTypeRow, priceLabel, priceRow, qtyTitle, quantityLabel, quantityRow, sidePanel, stepUpHint,
 * stopPriceRow, validityRow, volumeLabel and volumeRow: their readers name them, but which view of
 * the ticket layout each stands for is not known.
 */
public final class OrderViews {
    public TextView accountLabel;
    public View accountRow;
    public ViewGroup advancePad;
    public Button advancePadButton;
    public View advancePadLine;
    public View altHint;
    public TextView askValue;
    public TextView availBalCaption;
    public TextView availBalUnit;
    public TextView availBalValue;
    public ViewGroup availBalView;
    public View bidAskSep;
    public CustLinearLayout bidLayout;
    public View bidOfferBar;
    public Button bidOfferButton;
    public ViewGroup bidOfferPad;
    public TextView bidValue;
    public ViewGroup bpCnyView;
    public ViewGroup bpView;
    public TextView buyCaption;
    public TextView buyPowerCaption;
    public TextView buyPowerCnyValue;
    public TextView buyPowerUnit;
    public TextView buyPowerValue;
    public TextView ceilingValue;
    public Button clearButton;
    public Button confirmButton;
    public View confirmPanel;
    public ViewGroup confirmView;
    public View container;
    public CustImageButton dayTradingButton;
    public TextView dayTradingLabel;
    public RelativeLayout dayTradingView;
    public TextView debtRatioCaption;
    public TextView debtRatioUnit;
    public TextView debtRatioValue;
    public CustLinearLayout directBuyLayout;
    public CustLinearLayout directSellLayout;
    public View extraInfoDivider;
    public View extraInfoPanel;
    public View extraInfoRow;
    public RelativeLayout fcContainer;
    public TextView floorValue;
    public Button futuresBuyButton;
    public Button futuresClearButton;
    public Button futuresSellButton;
    public View hintView;
    public View infoPanel;
    public TextView limitPriceLabel;
    public View limitPriceRow;
    public View limitView;
    public ProgressBar loadingBpBar;
    public View loadingBpView;
    public UCFlexiblePadView lotPad;
    public Button lotPadButton;
    public ViewGroup lotPadContainer;
    public TextView lotSizeCaption;
    public ViewGroup lotSizeContainer;
    public TextView lotSizePadCaption;
    public TextView lotSizePadValue;
    public TextView lotSizeValue;
    public TextView lotValue;
    public Button maxQtyButton;
    public TextView maxQtyValue;
    public NumPadView numPad;
    public Button numPadButton;
    public ViewGroup numPadContainer;
    public RelativeLayout numPadLayout;
    public CustLinearLayout offerLayout;
    public TextView orderAmountCaption;
    public TextView orderAmountValue;
    public UCOrderQueueView orderAskQueue;
    public TextView orderBidCaption;
    public View orderBidQSep;
    public UCOrderQueueView orderBidQueue;
    public TextView orderBidVolCaption;
    public TextView orderOfferCaption;
    public TextView orderOfferVolCaption;
    public LinearLayout orderTypeContainer;
    public TextView orderTypeEdit;
    public TextView orderTypeLabel;
    public View orderTypeRow;
    public TextView orderTypeValue;
    public CustEditText pinInput;
    public TextView positionCaption;
    public TextView positionValue;
    public ViewGroup price2Container;
    public CustImageButton price2DownButton;
    public CustEditText price2Input;
    public CustImageButton price2UpButton;
    public ViewGroup price3Container;
    public CustImageButton price3DownButton;
    public CustEditText price3Input;
    public CustImageButton price3UpButton;
    public CustImageButton priceDownButton;
    public CustEditText priceInput;
    public TextView priceLabel;
    public PricePadView pricePad;
    public View priceRow;
    public CustImageButton priceUpButton;
    public CustImageButton qtyDownButton;
    public CustEditText qtyInput;
    public QtyPadView qtyPad;
    public ViewGroup qtyPadInfoContainer;
    public View qtyTitle;
    public CustImageButton qtyUpButton;
    public TextView quantityLabel;
    public View quantityRow;
    public TextView sellCaption;
    public TextView sellableQtyCaption;
    public TextView sellableQtyValue;
    public View sep1;
    public View sep9;
    public View sidePanel;
    public View stepUpHint;
    public View stopPriceRow;
    public TextView tpCaption;
    public TextView tpValue;
    public ViewGroup tpView;
    public View validityRow;
    public TextView volumeLabel;
    public View volumeRow;

    public OrderViews() {
    }
}
