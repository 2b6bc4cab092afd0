/*
 * A row is built in three steps. The constructor keeps the activity and the parent container,
 * inflateRow picks a plain or panel layout and fills rowViews, and a bind call registers the row
 * as a listener on one data source and can paint it at once. Later notifications arrive in
 * onChanged, which picks the show method by the runtime type of the source. The show methods map a
 * ColumnType ordinal to one field, format it with PriceFormatter and hand the text, style and raw
 * number to showValue. showValue, like showTitle, posts the update through the activity instead of
 * writing to the views here. finalize drops the listeners according to the layout kind.
 */
package app.milavan.view;

import android.app.Activity;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import java.util.Locale;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.cache.DisplaySettings;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiTaskRunnable;
import resources.ViewIds;
import app.ticket.ui.RowViews;
import app.trade3.AccountSummary;
import app.trade3.CurrencyPosition;
import app.trade3.TradeAccount;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;

import app.types.ColumnType;
import app.types.Market;
import app.types.Theme;

/**
 * Controller for one cash or holding row. It shows a title and a value taken from a CurrencyPosition,
 * TradeAccount or AccountSummary, and redraws when that source notifies it through onChanged.
 */
public final class MilaVanRowHolder implements DataObserver {
    /**
     * Filled by inflateRow. applyColors reads titleView and the separators from it, so inflateRow
     * has to run before applyColors or titleView is still unset.
     */
    public final RowViews rowViews = new RowViews(null);
    /**
     * Read only by showTitle, for regionCode.
     */
    public final DisplaySettings settings = DisplaySettings.getInstance();
    /**
     * Starts at 1 and is overwritten by inflateRow. applyColors and finalize branch on
     * IntEnums.ordinal of this value, not on the raw number.
     */
    public int viewType = 1;
    /**
     * inflateRow takes the layout inflater from it directly, and every title and value update is
     * posted with it.
     */
    public Activity activity = null;
    /**
     * Each of the three source fields is null when unbound. The bind methods keep at most one
     * source of each kind, and different kinds can be bound at the same time.
     */
    public TradeAccount accountData = null;
    public CurrencyPosition holdingData = null;
    public AccountSummary summaryData = null;
    /**
     * Kept so that onChanged can repaint the title. All three bind methods overwrite it, so the
     * last bind call wins.
     */
    public String title = null;
    /**
     * Every bind call sets this, but onChanged does not read it. A repaint uses the column type
     * the source sends with its notification.
     */
    public ColumnType category = null;
    /**
     * Passed as root with attachToRoot false. The inflated row then gets layout params generated
     * by this parent but is not added to it, so adding the row stays the caller's job.
     */
    public ViewGroup container = null;

    /**
     * Builds the row's views for viewType 1 (plain row) or 2 (panel row) and records the choice
     * for applyColors and finalize.
     */
    public final void inflateRow(int viewType) {
        // Only four references are cleared up front. imageSeparator is reset in both branches,
        // while topSeparator is assigned only in the panel branch.
        rowViews.unitView = null;
        rowViews.bottomSeparator = null;
        rowViews.titleView = null;
        rowViews.valueView = null;
        this.viewType = viewType;

        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        // 0 is not a valid row type
        if (viewType == 0) {
            throw new NullPointerException();
        }

        // Subtracting one maps viewType 1 to case 0 and viewType 2 to case 1. Any other value
        // inflates nothing.
        switch (viewType - 1) {
            case 0: {
                // The plain layout supplies only the title and value texts, so both separators are
                // null for this kind.
                View rowView = (ViewGroup) layoutInflater.inflate(LayoutRes.milavan_row_ctrl, this.container, false);
                rowViews.unitView = rowView;
                rowViews.bottomSeparator = null;
                rowViews.imageSeparator = null;
                rowViews.titleView = (TextView) rowView.findViewById(ViewIds.lblCap_Key);
                rowViews.valueView = (TextView) rowView.findViewById(ViewIds.lblVal_Val);
                break;
            }
            case 1: {
                // The panel layout also holds a background, a pair separator and an indicator
                // view, which applyColors colours.
                View rowView = (ViewGroup) layoutInflater.inflate(LayoutRes.milavan_panel_row_ctrl, this.container, false);
                rowViews.unitView = rowView;
                rowViews.topSeparator = rowView.findViewById(ViewIds.view_background);
                rowViews.bottomSeparator = rowView.findViewById(ViewIds.view_Pair_sep);
                rowViews.imageSeparator = rowView.findViewById(ViewIds.view_indicator);
                rowViews.titleView = (TextView) rowView.findViewById(ViewIds.lblCap_Key);
                rowViews.valueView = (TextView) rowView.findViewById(ViewIds.lblVal_Val);
                // The params exist only because the container was passed as root. A null container
                // yields none, and the height override is then skipped.
                ViewGroup.LayoutParams layoutParams = ((ViewGroup) rowViews.unitView).getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = MarketUtils.getSettingIndex(35);
                    break;
                }
                break;
            }
        }
        ((ViewGroup) rowViews.unitView).setTag(this);
    }

    // Columns are identified by the ordinal of the column type.
    public final void showHoldingValue(ColumnType columnType, CurrencyPosition holdingData) {
        // Paints one CurrencyPosition field chosen by the column ordinal.
        Double value;
        // A missing column or holding posts an empty default-styled value instead of leaving stale
        // text.
        boolean noData = columnType == ColumnType.None || holdingData == null;
        if (noData) {
            this.showValue("", ViewStyle.StyleDef, null);
            return;
        }
        // The case labels are ColumnType ordinals, so inserting or reordering enum constants
        // silently remaps them. An ordinal with no case posts nothing, and the row keeps its
        // previous text.
        switch (columnType.ordinal()) {

            // Ordinals 537, 549, 671, 730 and 731 also appear in showAccountValue but read other
            // fields there. The runtime type of the source decides which mapping applies.
            case 537:
                value = holdingData.marginMr;
                // Except for 643, 684 and 847, every listed case formats a cash amount with
                // StyleDownOnly and also passes the raw value as the number.
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 549:
                value = holdingData.marginMaintenanceExcessDeficit;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 643:
                // The exchange rate is the one holding field formatted as a rate rather than as
                // cash.
                value = holdingData.exchangeRate;
                showValue(PriceFormatter.format(QuoteField.FormatExchgRate, value), ViewStyle.StyleDownOnly, value);
                break;
            case 644:
                value = holdingData.cashTfSellF2B;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 645:
                value = holdingData.splPurchasePayableF;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 646:
                value = holdingData.splPurchasePayable;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 647:
                value = holdingData.splPaymentPayable;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 649:
                value = holdingData.cashBalance;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 650:
                value = holdingData.cutOffPayable;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 651:
                value = holdingData.interestPayable;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 652:
                value = holdingData.hkAudFeePayable;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 653:
                value = holdingData.totalPayable;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 654:
                value = holdingData.opBuyAgg;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 656:
                value = holdingData.opSellAgg;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 657:
                value = holdingData.splPurchasePayableT1;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 658:
                value = holdingData.splPurchasePayableT2;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 659:
                value = holdingData.totalAccPurchasePayable;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 660:
                value = holdingData.splPaymentReceivableT1;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 664:
                value = holdingData.opBuy;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 665:
                value = holdingData.totalAccCollectable;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 666:
                value = holdingData.splPaymentReceivableT2;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 667:
                value = holdingData.settleAdjustment;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            // For a TradeAccount the same ordinal 671 shows pendingCost instead.
            case 671:
                value = holdingData.opBuyPenalty;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 672:
                value = holdingData.opSellPenalty;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 673:
                value = holdingData.splPurchasePayableT4;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 674:
                value = holdingData.totalAccPurchasePayableT;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 676:
                value = holdingData.cashPurchased;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 677:
                value = holdingData.totalCashTf;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 678:
                value = holdingData.marginBal;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 681:
                value = holdingData.frozenCredit;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 682:
                value = holdingData.eodLiability;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 683:
                value = holdingData.eodBalance;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 684:
                // Here the margin ratio keeps StyleDownOnly and passes its raw value. The
                // account's margin ratios at 739 to 741 use StyleVal with a null number.
                value = holdingData.marginRatio;
                showValue(PriceFormatter.format(QuoteField.MarginRatio, value), ViewStyle.StyleDownOnly, value);
                break;

            case 689:
                value = holdingData.totalHdAssetValue;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 690:
                value = holdingData.accrualAuction;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 691:
                value = holdingData.accrualBoucher;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 692:
                value = holdingData.accrualOther;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 693:
                value = holdingData.accrualT1;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 694:
                value = holdingData.accrualT2;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 697:
                value = holdingData.accrualCoupon;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 698:
                value = holdingData.accrualRebate;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 699:
                value = holdingData.accrualTax;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 700:
                value = holdingData.accrualOtherFee;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 702:
                value = holdingData.accruedOi;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 703:
                value = holdingData.accrualBrokerMembershipFee;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 706:
                value = holdingData.accrualBrokerCommission;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 707:
                value = holdingData.accrualBrokerHandlingFee;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 708:
                value = holdingData.accrualClearingFee;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 709:
                value = holdingData.accrualStamp;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 710:
                value = holdingData.accrualVat;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 712:
                value = holdingData.marginTotalAssetT1;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 713:
                value = holdingData.marginTotalAssetT2;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 730:
                value = holdingData.marginOpinion;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 731:
                value = holdingData.marginary;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 751:
                value = holdingData.totalAccPaymentReceivable;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 752:
                value = holdingData.interestReceivable;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 753:
                value = holdingData.cashTransfer;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 839:
                value = holdingData.marginTotalAsset;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 841:
                value = holdingData.marginFee;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 842:
                value = holdingData.totalAsset;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 843:
                value = holdingData.totalLiability;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            case 844:
                value = holdingData.totalAccPayable;
                showValue(PriceFormatter.format(QuoteField.FormatCashAmount, value), ViewStyle.StyleDownOnly, value);
                break;
            // Margin status is shown as a localized label instead of a number.
            case 847: {
                int titleID;

                // The result of IntEnums.ordinal on the margin status chooses the label. Results 1 to 3 have
                // labels, and anything else gives an empty value.
                switch (IntEnums.ordinal(holdingData.marginStatus)) {
                    case 1:
                        titleID = StringRes.LBL_MARGIN_STATUS_NORMAL;
                        break;
                    case 2:
                        titleID = StringRes.LBL_MARGIN_STATUS_MARGINCALL;
                        break;
                    case 3:
                        titleID = StringRes.LBL_MARGIN_STATUS_FSELL;
                        break;
                    default:
                        // Integer.MIN_VALUE marks "no label", so an unmatched status ends up as an
                        // empty value rather than a resource lookup.
                        titleID = Integer.MIN_VALUE;
                        break;
                }
                // This local shadows the title field. The row's stored title is left unchanged.
                String title = "";
                if (titleID != Integer.MIN_VALUE)
                    title = MarketUtils.getStringRes(titleID);

                // A label result still passes the number 0, not null, together with the label
                // text.
                showValue(title, ViewStyle.StyleDownOnly, 0);
            }
            break;

        }
    }

    /**
     * Inflates nothing. inflateRow has to be called before the views exist.
     */
    public MilaVanRowHolder(Activity activity, ViewGroup container) {
        this.activity = activity;

        this.container = container;
    }


    /**
     * Replaces the holding this row listens to. The old listener is removed before the new one is
     * added, so at most one CurrencyPosition is observed. Account or summary bindings are left as they
     * are, although category and title are shared with them.
     */
    public final void bindHolding(CurrencyPosition position2, String title, ColumnType columnType, boolean update) {
        // Category and title are stored even when the position is null, so a later onChanged or
        // showTitle uses them.
        this.category = columnType;
        this.title = title;
        // Removing first means that rebinding the same position does not register this row on it a
        // second time through this method.
        if (this.holdingData != null) {
            this.holdingData.removeListener(this);
            this.holdingData = null;
        }
        // A null position or a None column leaves holdingData null. An update then paints a blank
        // value.
        if ((position2 != null) && (this.category != ColumnType.None)) {
            this.holdingData = position2;
            this.holdingData.register(this, columnType);
        }
        // With update false nothing is posted until the source notifies. finalize relies on this
        // to unbind quietly.
        if (update) {
            this.showTitle(this.category, this.title);
            this.showHoldingValue(this.category, this.holdingData);
        }
    }

    /**
     * Same pattern as bindHolding, for a TradeAccount. The holding and summary bindings are not
     * touched.
     */
    public final void bindAccount(TradeAccount tradeAccount, String title, ColumnType cTypeOL, boolean update) {
        this.category = cTypeOL;
        this.title = title;
        if (this.accountData != null) {
            this.accountData.removeListener(this);
            this.accountData = null;
        }
        // A None column is never registered, so clearing a row is done by passing ColumnType.None.
        if ((tradeAccount != null) && (this.category != ColumnType.None)) {
            this.accountData = tradeAccount;
            this.accountData.register(this, cTypeOL);
        }
        if (update) {
            this.showTitle(this.category, this.title);
            this.showAccountValue(this.category, this.accountData);
        }
    }

    /**
     * Same pattern again, for an AccountSummary.
     */
    public final void bindSummary(AccountSummary arUsBalance, String title, ColumnType cTypeOL, boolean update) {
        this.category = cTypeOL;
        this.title = title;
        if (this.summaryData != null) {
            this.summaryData.removeListener(this);
            this.summaryData = null;
        }

        // Only a non-null summary with a real column becomes the observed source.
        if ((arUsBalance != null) && (this.category != ColumnType.None)) {
            this.summaryData = arUsBalance;
            this.summaryData.register(this, cTypeOL);
        }

        if (update) {
            this.showTitle(this.category, this.title);
            this.showSummaryValue(this.category, this.summaryData);
        }
    }

    /**
     * Paints one AccountSummary field. Unknown ordinals post nothing.
     */
    public final void showSummaryValue(ColumnType cTypeOL, AccountSummary aRAccountSummary) {
        Double dVal;

        boolean noData = (cTypeOL == ColumnType.None || aRAccountSummary == null);
        if (noData) {
            this.showValue("", ViewStyle.StyleDef, null);
            return;
        }

        // Apart from 553, each ordinal from 554 to 562 has its own QuoteField, so the formatting
        // differs per metric rather than using one cash format.
        switch (cTypeOL.ordinal()) {
            // Locale.US keeps the separator fixed whatever the device locale is. A label L and a
            // date D become "L: D".
            case 553: {
                // the starting date text is shown as text, with no number
                this.showValue(String.format(Locale.US, "%s: %s", MarketUtils.getStringRes(StringRes.LBL_STARTING_DATE), PriceFormatter.formatDate(QuoteField.Date, aRAccountSummary.startingDate)), ViewStyle.StyleVal, null);
            }
            break;

            case 554:
                dVal = aRAccountSummary.totalUnrealizedPL;
                this.showValue(PriceFormatter.format(QuoteField.TotalUnrealizedPL, dVal), ViewStyle.StyleDownOnly, dVal);
                break;

            case 555:
                dVal = aRAccountSummary.totalRealizedPL;
                this.showValue(PriceFormatter.format(QuoteField.TotalRealizedPL, dVal), ViewStyle.StyleDownOnly, dVal);
                break;

            case 556:
                dVal = aRAccountSummary.totalPL;
                this.showValue(PriceFormatter.format(QuoteField.TotalPL, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 557:
                dVal = aRAccountSummary.totalPLPct;
                this.showValue(PriceFormatter.format(QuoteField.TotalPLPct, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 558:
                dVal = aRAccountSummary.accruedFee;
                this.showValue(PriceFormatter.format(QuoteField.TotalFee, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 559:
                dVal = aRAccountSummary.accruedCost;
                this.showValue(PriceFormatter.format(QuoteField.TotalCost, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 560:
                dVal = aRAccountSummary.totalAsset;
                this.showValue(PriceFormatter.format(QuoteField.TotalAsset, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 561:
                dVal = aRAccountSummary.totalCashBal;
                this.showValue(PriceFormatter.format(QuoteField.TotalCashBalance, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 562:
                dVal = aRAccountSummary.totalMarketValue;
                this.showValue(PriceFormatter.format(QuoteField.TotalMarketValue, dVal), ViewStyle.StyleDownOnly, dVal);
                break;

        }
    }

    /**
     * Paints one TradeAccount field.
     */
    public final void showAccountValue(ColumnType cTypeOL, TradeAccount tAccount) {
        Double dVal;
        String strVal;

        // The same blanking as the other show methods applies when the column is None or the
        // account is null.
        boolean canUpdate = (cTypeOL != ColumnType.None && tAccount != null);
        if (!canUpdate) {
            this.showValue("", ViewStyle.StyleDef, null);
            return;
        }

        // The account's available balance, withdrawable balances, daily transfer amounts, buying
        // power and stock market value are read from the fields the account pushes fill and notify these columns.
        switch (cTypeOL.ordinal()) {
            case 537:
                dVal = tAccount.accInterest;
                this.showValue(PriceFormatter.format(QuoteField.FormatCashAmount, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 549:
                dVal = tAccount.accBoucher;
                this.showValue(PriceFormatter.format(QuoteField.FormatCashAmount, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 661:
                dVal = tAccount.availBalance;
                this.showValue(PriceFormatter.format(QuoteField.FormatCashAmount, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 668:
                dVal = tAccount.maxWithdrawBalance;
                this.showValue(PriceFormatter.format(QuoteField.FormatCashAmount, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 670:
                dVal = tAccount.withdrawBalance;
                this.showValue(PriceFormatter.format(QuoteField.FormatCashAmount, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 671:
                dVal = tAccount.pendingCost;
                this.showValue(PriceFormatter.format(QuoteField.FormatCashAmount, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            // Ordinals 685 and 686 show the account's own strings unformatted. showValue turns a
            // string for which g_2.n is true into an empty one.
            case 685:
                strVal = tAccount.bwPercentage;
                this.showValue(strVal, ViewStyle.StyleVal, null);
                break;
            case 686:
                strVal = tAccount.statusText;
                this.showValue(strVal, ViewStyle.StyleVal, null);
                break;
            case 716:
                dVal = tAccount.exposureBal;
                this.showValue(PriceFormatter.format(QuoteField.FormatCashAmount, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 717:
                dVal = tAccount.payableBal;
                this.showValue(PriceFormatter.format(QuoteField.FormatCashAmount, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            // These two buying-power columns use FormatBuyPower, and in the HK region showTitle
            // also adds a currency to their titles.
            case 720:
                dVal = tAccount.buyingPower;
                this.showValue(PriceFormatter.format(QuoteField.FormatBuyPower, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 721:
                dVal = tAccount.buyPowerRmb;
                this.showValue(PriceFormatter.format(QuoteField.FormatBuyPower, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 726:
                dVal = tAccount.availStockMarketValue;
                this.showValue(PriceFormatter.format(QuoteField.FormatCashAmount, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 729:
                dVal = tAccount.hiload;
                this.showValue(PriceFormatter.format(QuoteField.FormatCashAmount, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 730:
                dVal = tAccount.hiloadF1;
                this.showValue(PriceFormatter.format(QuoteField.FormatCashAmount, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 731:
                dVal = tAccount.hiloadF2;
                this.showValue(PriceFormatter.format(QuoteField.FormatCashAmount, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 732:
                dVal = tAccount.minDailyTranAmt;
                this.showValue(PriceFormatter.format(QuoteField.FormatCashAmount, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 733:
                dVal = tAccount.usedDailyTranAmt;
                this.showValue(PriceFormatter.format(QuoteField.FormatCashAmount, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 734:
                dVal = tAccount.maxDailyTranAmt;
                this.showValue(PriceFormatter.format(QuoteField.FormatCashAmount, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 736:
                dVal = tAccount.hiloadF3;
                this.showValue(PriceFormatter.format(QuoteField.FormatCashAmount, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 737:
                dVal = tAccount.hiloadF4;
                this.showValue(PriceFormatter.format(QuoteField.FormatCashAmount, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 738:
                dVal = tAccount.hiloadF5;
                this.showValue(PriceFormatter.format(QuoteField.FormatCashAmount, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            // Ordinals 739 to 741 are formatted as margin ratios but shown with StyleVal and a
            // null number.
            case 739:
                strVal = PriceFormatter.format(QuoteField.MarginRatio, tAccount.mgHrMst);
                this.showValue(strVal, ViewStyle.StyleVal, null);
                break;
            case 740:
                strVal = PriceFormatter.format(QuoteField.MarginRatio, tAccount.mgHrBc);
                this.showValue(strVal, ViewStyle.StyleVal, null);
                break;
            case 741:
                strVal = PriceFormatter.format(QuoteField.MarginRatio, tAccount.mgHrPbp);
                this.showValue(strVal, ViewStyle.StyleVal, null);
                break;
            case 754:
                dVal = tAccount.accAuction;
                this.showValue(PriceFormatter.format(QuoteField.FormatCashAmount, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
            case 755:
                dVal = tAccount.accClearingFee;
                this.showValue(PriceFormatter.format(QuoteField.FormatCashAmount, dVal), ViewStyle.StyleDownOnly, dVal);
                break;
        }
    }

    /**
     * Builds the title text for a column and posts it.
     */
    public final void showTitle(ColumnType cTypeOL, String title) {

        // When g_2.n holds for the title, an empty string is used, and the currency suffix below
        // is skipped.
        String formattedTitle = g_2.n(title) ? "" : title;
        if (!(g_2.n(formattedTitle))) {

            // in the HK region the buying power titles carry their currency
            if (this.settings.regionCode == Market.HK) {
                switch (cTypeOL.ordinal()) {
                    // For example, a title "Buying Power" on ordinal 720 becomes "Buying Power
                    // (HKD)", and on ordinal 721 "Buying Power (CNY)".
                    case 720:
                        formattedTitle = String.format(Locale.US, "%s (HKD)", formattedTitle);
                        break;
                    case 721:
                        formattedTitle = String.format(Locale.US, "%s (CNY)", formattedTitle);
                        break;
                }
            }
        }
        // The title is not written to the view here. It goes out as a UiTaskRunnable through
        // MarketUtils.postToActivity, the same route showValue uses.
        MarketUtils.postToActivity(new UiTaskRunnable(this, formattedTitle, 7), activity);
    }

    /**
     * Colours the row for a theme. The theme argument is not read, and every colour comes from
     * MarketUtils.getThemeColor.
     */
    public final void applyColors(Theme theme) {
        // Branches on the result of IntEnums.ordinal on viewType: case 0 clears the row background, and case
        // 1 colours the panel parts.
        switch (IntEnums.ordinal(this.viewType)) {
            case 0: {
                ((ViewGroup) this.rowViews.unitView).setBackgroundColor(MarketUtils.getThemeColor(ColorKey.TRANSPARANT));
                break;
            }
            case 1: {
                // findViewById yields null when an id is missing from the layout, so each panel
                // part is checked before colouring.
                if (this.rowViews.topSeparator != null)
                    this.rowViews.topSeparator.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL));
                if (this.rowViews.imageSeparator != null)
                    ((View) this.rowViews.imageSeparator).setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_BAR));
                if (this.rowViews.bottomSeparator != null)
                    this.rowViews.bottomSeparator.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_SEP));
                break;
            }
        }
        // This runs after either branch, so the title colour is always set. It fails if titleView
        // was never filled.
        this.rowViews.titleView.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP));
    }

    /**
     * Normalises the text and posts a CashTextUpdater carrying text, style and raw number. A null
     * number means there is no numeric value.
     */
    public final void showValue(String str, ViewStyle viewStyle, Number number) {
        String value = (g_2.n(str)) ? "" : str;
        MarketUtils.postToActivity(new CashTextUpdater(this, value, viewStyle, number), activity);
    }

    /**
     * Called by a registered source. The column type comes from the notifier, and the stored title
     * is reused.
     */
    @Override
    public final void onChanged(ObserverRegistry observerRegistry, ColumnType columnType) {
        // Dispatch is by the runtime type of the source. Any other registry type is ignored.
        if (observerRegistry instanceof CurrencyPosition) {
            CurrencyPosition position2 = (CurrencyPosition) observerRegistry;
            this.showTitle(columnType, this.title);
            this.showHoldingValue(columnType, position2);
        } else if (observerRegistry instanceof TradeAccount) {
            TradeAccount tradeAccount = (TradeAccount) observerRegistry;
            this.showTitle(columnType, this.title);
            this.showAccountValue(columnType, tradeAccount);
        } else if (observerRegistry instanceof AccountSummary) {
            AccountSummary aRAccountSummary = (AccountSummary) observerRegistry;
            this.showTitle(columnType, this.title);
            this.showSummaryValue(columnType, aRAccountSummary);
        }
    }

    /**
     * Drops the listeners when the holder is collected. The JVM decides when this runs, if it runs
     * at all.
     */
    @Override
    public final void finalize() throws Throwable {
        // One IntEnums.ordinal result unbinds account and summary, the other unbinds the holding.
        // Every unbind passes update false, so nothing is posted during finalization.
        switch (IntEnums.ordinal(this.viewType)) {
            case 1: {
                ColumnType none = ColumnType.None;
                this.bindAccount(null, "", none, false);
                this.bindSummary(null, "", none, false);
                break;
            }
            case 0:
                this.bindHolding(null, "", ColumnType.None, false);
                break;
        }

        // The superclass finalizer still runs after the unbinding.
        super.finalize();
    }
}
