/*
 * Drives the right-subscription ticket. It holds the position chosen through onExtraData and that
 * position's Quote2 detail, shows the symbol, exchange and index-type icon in a header, and places
 * a RightSubExerciseFragment in the frame container. While active (N1 or setSuspended) it listens
 * to the session's client id and to a SymbolList profile, and it releases both in O1 or
 * resetFlags. Requests go out through openDialog, keyed by the position's major value. Replies
 * come back through onItemChosen, which drops any whose clientId differs from pendingTitle and
 * routes the rest by message type to the children.
 */
package app.rightsub2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.AppFragmentManager;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.RequestFactory;
import app.api.ViewStyle;
import app.cache.SessionState;
import app.cashtransfer.ActionClickListener;
import app.config2.DialogUtils;
import app.language.Language;
import app.ui2.ObserverRegistry;
import app.widget.ButtonVisibilityUpdater;
import app.workspace.RowHolder;
import app.workspace.WorkspaceFragment;

import melbelio.ButtonClickRouter;

import com.taltelin.mobilecore.uicomponent.LoadingView;

import java.util.ArrayList;

import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;

import app.quote3.Quote2;
import app.quote3.SymbolList;

import app.message.BuyingPowerInfo;
import app.message.Order;
import app.push.OutboundPushRequest;
import app.event.QuoteEvent;

import app.trade3.RightSubscription;

import app.model7.BaseRecord;
import app.model6.PriceRecord;
import app.model6.SubTicketRecord;

import app.message.TradeMessage;
import app.message.AccountEnum;
import app.message.EnvelopeType;
import app.message.FieldKey;
import app.message.FieldReader;
import app.message.RecordGroup;

import app.types.ColumnType;
import app.types.FlowAction;
import app.types.Market2;
import app.types.Theme;

/**
 * Right-subscription ticket fragment.
 *
 * <p>Shows the selected symbol and exchange and hosts a
 * {@link RightSubExerciseFragment} in its frame container.</p>
 */
public class RightSubTicketRootFragment extends WorkspaceFragment
{
    public static final int DEFAULT_FLAGS =
        (0
        );

    /**
     * Reused as the header's view slots: container is the loading view, labelRow the child frame,
     * label the symbol, headerView the exchange text, bodyView the index-type icon, buttonView the
     * add button, footerView the back button and separator the star icon.
     */
    public final RowHolder views36 = new RowHolder(null);
    /**
     * Fields N1 renders, in this order; updateField for Symbol also writes the exchange row, so N1
     * writes that row twice.
     */
    public final ArrayList<ColumnType> displayFields = new ArrayList<ColumnType>();

    /**
     * Starts at Long.MIN_VALUE; submitOrder copies it into the confirm record and onQueryCommand
     * sends its decimal text.
     */
    public long    quantity     = Long.MIN_VALUE;

    public double  price           = 0;

    /** Child fragments. */
    public  RightSubTicketFragment subscriptionFragment;
    /**
     * The exercise screen. N1 resets it and hands it the position, buying-power replies are
     * forwarded to it, and P1 places it into frame_container.
     */
    public  RightSubExerciseFragment quoteFragment;

    /**
     * Set from the Order's transId when the ordinal-20 reply succeeds.
     */
    public String     subscriptionId = "";
    public String exchangeCode = "";

    /**
     * Price-cache detail for the position's stockCode; it supplies the index-type icon and the
     * code that refreshState checks.
     */
    public Quote2         indexData    = null;
    /**
     * Selected position; while it is null the header is not rewritten and openDetail, submitOrder
     * and onQueryCommand send nothing.
     */
    public RightSubscription                    quote        = null;
    public BuyingPowerInfo                marketDepth   = null;
    /**
     * Profile list fetched in N1 or setSuspended, with this fragment registered on it; O1 and
     * resetFlags remove the listener and null the field.
     */
    public SymbolList       symbolSubscription = null;


    /**
     * Cleared by scheduleRefresh; while true, updateField hides the exchange text and refreshState
     * passes true as the updater's custom flag.
     */
    public boolean  refreshPending = false;


    public int cachedBidRank  = Integer.MIN_VALUE;

    public int cachedAskRank = Integer.MIN_VALUE;

    public RightSubSizeListener infoPanel = null;

    public RightSubTicketRootFragment()
    {
        super();

        mainType  = FlowAction.RightSubTicket;


        displayFields.clear();
        displayFields.add(ColumnType.Symbol);
        displayFields.add(ColumnType.Exchange);
    }

    @Override
    public final void E1(Bundle export)
    {
        super.E1(export);
    }

    @Override
    public final void D1(Context context)
    {
        // Children are created only when missing, so a repeated call keeps the existing ones.
        // After I1 nulls them, the next call builds fresh instances, each linked back to this
        // root.
        super.D1(context);

        // create child
        if (quoteFragment == null) {

            this.quoteFragment = new RightSubExerciseFragment();
            this.quoteFragment.orderFragment = this;
        }
        if (subscriptionFragment == null) {

            this.subscriptionFragment = new RightSubTicketFragment();
            this.subscriptionFragment.parentFragment = this;
        }
    }

    @Override
    public final void I1()
    {
        // Sets E and drops both child references; D1 recreates them on its next run.
        E = true;
        this.quoteFragment = null;
        this.subscriptionFragment = null;
    }

    @Override
    public final View F1(LayoutInflater inflater, ViewGroup container)
    {
        // 1. Prepare the Layout
        View view = inflater.inflate(LayoutRes.rightsubticket_root_view_ctrl, container, false);

        this.views36.container = (LoadingView) view.findViewById(ViewIds.view_Loading);

        this.views36.labelRow = (FrameLayout) view.findViewById(ViewIds.frame_container);

        // Setup views
        this.views36.label        = (TextView) view.findViewById(ViewIds.lblVal_Symbol);
        this.views36.headerView = (TextView) view.findViewById(ViewIds.lblVal_Exchange);
        this.views36.bodyView = (ImageView) view.findViewById(ViewIds.img_IndexType);
        this.views36.buttonView   = (ImageButton) view.findViewById(ViewIds.btn_AddToMyQuote);
        // Listeners are attached only when the layout supplies each button.
        if (this.views36.buttonView   != null) {
            this.views36.buttonView  .setOnClickListener(
                new ActionClickListener(this, 3));

        }

        this.views36.footerView = (Button) view.findViewById(ViewIds.btn_Back);
        if (this.views36.footerView != null) {
            this.views36.footerView.setOnClickListener(
                new ButtonClickRouter(this, 7));

        }

        //  my quote icon
        this.views36.separator = (ImageView) view.findViewById(ViewIds.img_myquote);

        return view;
    }

    @Override
    public final void N1()
    {
        super.N1();

        // The exercise child is reset and handed the current position first. Deferred step 26 is
        // posted to its activity only when a position is selected.
        if (this.quoteFragment != null) {
            this.quoteFragment.resetState();
            this.quoteFragment.setEntitlement(this.quote);


            if (this.quote != null) {
                MarketUtils.postToActivity(
                    new androidx.activity.DeferredUiStep(26,  this.quoteFragment), this.quoteFragment.activity);
            }
        }

        if (this.subscriptionFragment != null) {
            this.subscriptionFragment.selectedTicket = null;
        }


        // allowAnimation is false only while this loop runs, so the header fields are written with
        // it off; it is then set back to true.
        allowAnimation = false;
        {
            for (ColumnType field : this.displayFields) {
                this.updateField(field, this.quote);
            }
        }
        allowAnimation = true;

        // subscribe
        this.connectionState.register(this, ColumnType.CurrClientID);

        this.symbolSubscription = this.host.profileManager.getProfile("LocalProfileID", 4, true);
        this.symbolSubscription.register(this, ColumnType.SymbolList);

        // Runs after registering, so the button state reflects the list just fetched.
        this.refreshState();
    }

    @Override
    public final void O1()
    {
        // unsubscribe fragment
        this.connectionState.unregister(this, ColumnType.CurrClientID);
        // Guarded because resetFlags may already have released the list.
        if (this.symbolSubscription != null) {

            this.symbolSubscription.removeListener(this);
            this.symbolSubscription = null;
        }


        if (this.quoteFragment != null) {
            // The exercise child holds no position while this fragment is inactive; N1 hands the
            // position back.
            this.quoteFragment.setEntitlement(null);
        }

        super.O1();
    }

    @Override
    public final void P1(View view, Bundle export)
    {
        super.P1(view, export);


        if (quoteFragment != null) {

            // update status after data changed
            this.scheduleRefresh(false);
        }


        AppFragmentManager fm = this.getAppChildFragmentManager();
        {
            androidx.fragment.app.AppFragmentTransaction tx = new androidx.fragment.app.AppFragmentTransaction(fm);
            {
                tx.allowReordering();
                {
                    // 1. Load the child fragment
                    tx.replace(ViewIds.frame_container, this.quoteFragment);
                }
                tx.commit(false);
            }
        }
    }

    @Override
    public final void onDataChanged(Language editor)
    {
        // On a language change the title, the symbol and exchange text and the index-type icon are
        // redrawn from the current position and detail.
        this.updateTitle();
        this.updateField(ColumnType.Symbol,          this.quote);
        this.updateIndexType(ColumnType.IndexType, this.indexData);
    }

    public final void updateIndexType(ColumnType                field,
                                      Quote2 quote)
    {
        if (quote != null) {
            this.postStyle((ImageView)this.views36.bodyView, ViewStyle.IndexType, quote.indexType, false);
        }
    }


    @Override
    public final void setSuspended()
    {
        // Does the same subscriptions as N1, but first copies the session's client id into
        // pendingTitle, which filters replies in onItemChosen. That id is also passed to the
        // exercise child before its deferred step 26 is posted.
        this.isSuspended = true;
        {
            // get ID with Quote ID
            this.pendingTitle = this.connectionState.currClientId;

            // set for child
            if (this.quoteFragment != null) {
                this.quoteFragment.pendingTitle = this.pendingTitle;
                MarketUtils.postToActivity(
                    new androidx.activity.DeferredUiStep(26,  this.quoteFragment), this.quoteFragment.activity);
            }

            // subscribe
            this.connectionState.register(this, ColumnType.CurrClientID);

            this.symbolSubscription = this.host.profileManager.getProfile("LocalProfileID", 4, true);
            this.symbolSubscription.register(this, ColumnType.SymbolList);

            this.refreshState();
            // the account's buying power, which the ticket shows loading until it arrives
            this.openDetail();
        }
    }

    @Override
    public final void resetFlags(boolean clearPassword)
    {
        // After the parent reset, both listeners are removed and pendingTitle is cleared, so
        // replies carrying the old client id no longer match.
        super.resetFlags(clearPassword);

        // unsubscribe
        this.connectionState.unregister(this, ColumnType.CurrClientID);
        if (this.symbolSubscription != null) {

            this.symbolSubscription.removeListener(this);
            this.symbolSubscription = null;
        }

        this.pendingTitle = "";
    }

    @Override
    public final void onItemChosen(QuoteEvent update)
    {
        // A reply is handled only when g_2.n is false for its clientId and that id equals
        // pendingTitle. For example, with pendingTitle "C1", a reply for "C2" returns here and the
        // overlay is left as it is.
        OutboundPushRequest response = (OutboundPushRequest)update;
        if (response != null && !android.support.v4.media.session.g_2.n(response.clientId))
        {
            if (!response.clientId.equals(this.pendingTitle)) {
                return;
            }

        } else {
            return;
        }


        // Cases that break go on to hide the overlay below; the default case and a successful 48
        // return before that.
        switch (response.messageType.ordinal())
        {
        case 20:
            Order request = (Order)response;
            // On success the transaction id is kept and the Order is passed to the subscription
            // child. On failure the server's code and message are shown under the
            // right-subscription title.
            if (response.success) {

                this.subscriptionId = request.transId;


                RightSubTicketFragment fragment = this.subscriptionFragment;
                if (fragment!= null) {
                    fragment  .onItemChosen(request);
                }
            } else {

                DialogUtils.showTitledMessage(
                    MarketUtils.getStringRes(StringRes.TT_RIGHT_SUBSCRIPTION), response.errorCode, response.errorMessage, true);
            }
            break;

        case 38:
            // Kept in marketDepth and forwarded to the exercise child.
            this.marketDepth = (BuyingPowerInfo)response;
            if (this.quoteFragment != null) {
                this.quoteFragment.onItemChosen(response);
            }
            break;

        // On success the position is cleared and the ticket closes, as a placed order's does. On
        // failure the server's reason shows, then it refreshes and hides the overlay.
        case 48:
            if (response.success) {

                // With quote cleared, openDetail, submitOrder and onQueryCommand return early
                // until onExtraData selects a new position.
                this.quote = null;
                closeOverlay();
                return;
            }
            DialogUtils.showTitledMessage(
                MarketUtils.getStringRes(StringRes.TT_RIGHT_SUBSCRIPTION), response.errorCode, response.errorMessage, true);

            // schedule refresh
            this.scheduleRefresh(false);
            break;

        default:
            return;
        }


        this.setOverlayVisible(false);
    }


    @Override
    public final void onChanged(ObserverRegistry subject, ColumnType field)
    {
        // After the parent's handling, a SymbolList change refreshes button state only when it is
        // the list this fragment holds. A SessionState change matters only for field ordinal 8.
        super.onChanged(subject, field);

        if (subject instanceof SymbolList)
        {
            final SymbolList subscription = (SymbolList)subject;
            if (subscription.equals(this.symbolSubscription))
            {
                this.refreshState();
            }
            return;
        }

        if (subject instanceof SessionState)
        {
            final SessionState state = (SessionState)subject;
            if (field.ordinal() == 8)
            {
                final String strID = state.currClientId;
                // Every ordinal-8 change refreshes, even when the id is unchanged.
                this.scheduleRefresh(false);

                if (!android.support.v4.media.session.g_2.n(strID))
                {
                    // Only a different id is stored, copied to the exercise child and followed by
                    // a new buying-power request; the same id again causes only the refresh above.
                    if (!this.pendingTitle.equals(strID))
                    {
                        // update Quote ID
                        this.pendingTitle = strID;

                        // sync order screen
                        if (this.quoteFragment != null) {
                            this.quoteFragment.pendingTitle = this.pendingTitle;
                        }


                        this.openDetail();
                    }
                } else {

                    // clear Quote ID
                    this.pendingTitle = "";
                }
            }
            return;
        }
    }



    @Override
    public final void onTitleUpdate(Theme theme)
    {
        // After the parent applies the theme, the star icon, the back-button background and both
        // header text colours are set from theme keys, and the header content is written again.
        super.onTitleUpdate(theme);


        this.setImageRes(  ((ImageView)this.views36.separator), ColorKey.DRAW_STAR);
        this.setBackgroundResourceOf(   ((Button)this.views36.footerView),    ColorKey.DRAW_BTN_UDRLY);
        this.setTextColorRes(                          this.views36.label,   ColorKey.FGCOLOR_TEXT_DEF_WHITE);
        this.setTextColorRes(    ((TextView) this.views36.headerView), ColorKey.FGCOLOR_TEXT_DEF_WHITE);

        // bg
        if (((TextView) this.views36.headerView) != null) {
            ((TextView) this.views36.headerView).setBackgroundResource(DrawableIds.border_val_b);
        }

        this.updateField(ColumnType.Symbol,          this.quote);
        this.updateIndexType(ColumnType.IndexType, this.indexData);
    }

    @Override
    public final void onReady()
    {
        // empty
    }


    @Override
    public final void onRefresh2()
    {
    }




    @Override
    public final void onExtraData(Object extraData)
    {
        // Anything other than a SubTicketRecord is ignored. The detail is looked up only for a
        // non-null position, so a record without one sets quote to null and leaves indexData as it
        // was.
        if (!(extraData instanceof SubTicketRecord)) {
            return;
        }


        SubTicketRecord record = (SubTicketRecord)extraData;
        if (record != null)
        {
            this.quote = record.position;
            if (this.quote != null)
            {

                // find Quote info
                this.indexData =
                    this.priceCache.getOrCreateDetail(this.quote.stockCode, false);
            }
        }
    }


    @Override
    public final void H1()
    {
        super.H1();
    }




    @Override
    public final void K1()
    {
        super.K1();
    }



    @Override
    public final void L1()
    {
        super.L1();
    }

    @Override
    public final void G1()
    {
        // Unlike I1, this sets E but keeps the child references.
        E = true;
    }

    /**
     * Schedule a state refresh.
     * @param force  true to also reset the child fragment
     */
    public final void scheduleRefresh(boolean force)
    {
        // refreshPending is cleared before refreshState runs, so the posted button update sees
        // false. The child reset for force comes next, and deferred step 25 for this fragment is
        // posted last.
        this.refreshPending = false;

        this.refreshState();

        if (force)
        {
            if (this.quoteFragment!= null) {

                this.quoteFragment.resetState();
            }
        }


        MarketUtils.postToActivity(new androidx.activity.DeferredUiStep(25,  this), this.activity);
    }




    /**
     * Requests buying power for the selected position.
     */
    public final void openDetail()
    {
        // Needs a selected position whose major gives false from g_2.n. The request pairs major
        // with the app's region code, and nothing is sent if the factory returns null.
        if (this.quote == null || android.support.v4.media.session.g_2.n(this.quote.major)) {
            return;
        }


        final TradeMessage   request = RequestFactory.buildBuyingPowerRequest(
            this.quote.major, this.appSettings.regionCode);

        if (request != null)
        {
            this.openDialog(request,
                new BaseRecord(
                    this.quote.major));
        }
    }



    /**
     * The confirm ticket's Confirm: sends the subscription of the typed quantity of the selected
     * right, with the key when one was typed. The reply is handled as case 48.
     */
    public final void onQueryCommand(boolean fromSubscription, String secKey)
    {
        // Sends nothing unless fromSubscription is true and a position is selected whose major
        // gives false from g_2.n.
        if (!fromSubscription || this.quote == null || android.support.v4.media.session.g_2.n(this.quote.major)) {
            return;
        }
        // The record carries major as CLIENT_ID, minor as ENTITLEMENT_ID, the stock code, and the
        // quantity as text; quantity 1500 gives ORDER_QTY "1500".
        FieldReader record = new FieldReader();
        record.putString(FieldKey.CLIENT_ID, this.quote.major);
        record.putString(FieldKey.ENTITLEMENT_ID, this.quote.minor);
        record.putString(FieldKey.STOCK_CODE, this.quote.stockCode);
        record.putString(FieldKey.ORDER_QTY, String.valueOf(this.quantity));
        if (!android.support.v4.media.session.g_2.n(secKey)) {
            record.putString(FieldKey.TODO_KEY, secKey);
        }
        RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
        group.addRecord(record, false);
        TradeMessage msg = new TradeMessage(AccountEnum.RightSubscription);
        msg.addGroup(group);
        // The overlay is shown before sending, and onItemChosen later hides or closes it.
        this.setOverlayVisible(true);
        this.openDialog(msg, new BaseRecord(this.quote.major));
    }

    /**
     * Opens the subscription request for the selected position.
     */
    public final boolean submitOrder()
    {
        // Returns false, opening nothing, when no usable position is selected or the request
        // builder returns null.
        if (this.quote == null || android.support.v4.media.session.g_2.n(this.quote.major)) {
            return false;
        }


        final TradeMessage request = RequestFactory.buildQueryOtpRequest(
            this.quote.major,
            1,
            1);
        if (request == null) {
            return false;
        }


        // Copies the position's ids, stock code, rate range, price (as refPrice) and exercisable
        // quantity, then adds this fragment's own quantity and price.
        final PriceRecord record = new PriceRecord(this.quote.major);
        {
            record.minor = this.quote.minor;
            record.stockCode = this.quote.stockCode;
            record.rateFrom = this.quote.rateFrom;
            record.rateTo   = this.quote.rateTo;
            record.refPrice = this.quote.price;
            record.exercisableQty = this.quote.exercisableQty;
            record.quantity = this.quantity;

            record.price = this.price;
        }
        this.openDialog(request, record);

        return true;
    }

    /**
     * Update display field for subscription row.
     */
    public final void updateField(ColumnType type, RightSubscription handle)
    {
        // Ordinal 185 writes stockCode to the symbol label, then writes the exchange row through
        // the recursive call and again in the code below. Ordinal 206 writes only the exchange
        // row, and any other type returns.
        if (handle == null || type == ColumnType.None) {
            return;
        }

        int ordinal = type.ordinal();
        if (ordinal == 185) {
            this.showMessage(this.views36.label, handle.stockCode);
            this.updateField(ColumnType.Exchange, handle);
        } else if (ordinal != 206) {
            return;
        }

        // the exchange row is also refreshed after the symbol row
        String value = PriceFormatter.exchangeName(handle.exchange);

        // The text is always written. It is visible only when the name is non-empty and no refresh
        // is pending; otherwise INVISIBLE keeps its space in the layout.
        this.showMessage((TextView) this.views36.headerView, value);

        // show exchange if exist
        if (value.length() > 0 && !this.refreshPending) {

            ((TextView) this.views36.headerView).setVisibility(View.VISIBLE);
        } else {

            ((TextView) this.views36.headerView).setVisibility(View.INVISIBLE);
        }
    }





    /** Updates the quote buttons for the selected symbol. */
    public final void refreshState()
    {
        // The code stays null when no detail is loaded; otherwise the detail's code is normalized
        // with Market2.None and 4.
        String code = null;
        if (this.indexData != null) {

            code = MarketUtils.normalizeSymbol(this.indexData.code, Market2.None, 4);
        }

        // added requires a held list that contains the code, and custom mirrors refreshPending.
        // The flags go to ButtonVisibilityUpdater, which is posted to the activity rather than run
        // here.
        final boolean added         = (this.symbolSubscription   != null) && this.symbolSubscription.containsSymbol(code);
        final boolean custom = this.refreshPending;
        final boolean blocked      = MarketUtils.isBlockedSymbol(code);

        MarketUtils.postToActivity(
            new ButtonVisibilityUpdater(this, blocked, added, custom, 1),
            this.activity);
    }


}
