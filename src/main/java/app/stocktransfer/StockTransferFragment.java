/*
 * Shows a stock-transfer confirmation: a table describing the current transfer ticket, a
 * security-key field, a refresh button and a confirm button. A qualifying TicketData push replaces
 * transferOrder, rebuilds the two label rows and hands the ticket to the TicketListAdapter;
 * onResume repeats these steps for the stored ticket. Pressing Enter in the key field runs
 * submitTransfer. It checks the ticket and key, copies the values into pending fields of
 * parentFragment, and builds a StockTransfer TradeMessage for the parent's dialog. requireSecKey
 * decides whether a key must be typed and is mirrored into the parent's skipRefresh.
 */
package app.stocktransfer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.api.MarketUtils;
import app.api.RequestFactory;
import app.auth.screens.UiActionTask;
import app.cache.SessionState;
import app.util.DateUtils;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.cashtransfer.ClickDispatcher;
import app.language.Language;
import app.model3.MarketInfo;
import app.trade3.Contract;
import app.trade3.StockPosition;
import app.push.OutboundPushRequest;
import app.event.QuoteEvent;
import app.push.TicketData;
import app.model7.BaseRecord;
import app.message.AccountEnum;
import app.message.EnvelopeType;
import app.message.FieldKey;
import app.message.FieldReader;
import app.message.TradeMessage;
import app.message.RecordGroup;
import melbelio.ButtonClickRouter;
import app.stockview.ViewHolder;
import app.types.ColumnType;
import app.types.Market;
import app.types.Theme;
import app.ui2.EditTextListener;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Date;

public class StockTransferFragment extends WorkspaceFragment implements EditTextListener {
    public static final int NO_FLAG = 0;

    /**
     * Set by the owner; without it submitTransfer does nothing and applyRequireSecKey leaves
     * skipRefresh alone.
     */
    public StockTransferRootFragment parentFragment = null;

    public final ViewHolder viewHolder = new ViewHolder(this);
    public TableBaseView tableView = null;

    public TicketListAdapter adapter = null;
    /**
     * Label rows rebuilt by rebuildFormRows and passed to the adapter; they are rewritten under
     * this list's own monitor.
     */
    public final ArrayList<ArrayList<RowItem>> sections = new ArrayList<ArrayList<RowItem>>();
    /**
     * Ticket being confirmed; while null, submitTransfer returns at once.
     */
    public TicketData transferOrder = null;

    /**
     * Assigned only through applyRequireSecKey; when true, submitTransfer shows the required error
     * instead of sending if g_2.n holds for secKey.
     */
    public boolean requireSecKey = false;
    /**
     * Follows the key field's text via onTextChanged and is reset when editing finishes or the key
     * stops being required.
     */
    public String secKey = "";
    /**
     * The focused edit field; onFocusLost clears it only when that same control loses focus.
     */
    public CustEditText secKeyEdit = null;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void N1() {
        super.N1();
    }

    @Override
    public final void K1() {
        super.K1();
    }

    @Override
    public final void resetFlags(boolean force) {
        super.resetFlags(force);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(LayoutRes.stocktransfer_confirm_view_ctrl, container, false);

        // The holder's generic slots hold this screen's views: addButton is the confirm button,
        // addedLabel the key caption, exchangeLabel the refresh button and nameLabel the key
        // field.
        viewHolder.addButton = (CustButton) view.findViewById(ViewIds.btn_Confirm);
        viewHolder.addedLabel = (TextView) view.findViewById(ViewIds.lblCap_SecKey);
        viewHolder.exchangeLabel = (CustButton) view.findViewById(ViewIds.btn_Refresh);
        viewHolder.nameLabel = (CustEditText) view.findViewById(ViewIds.edit_SecKey);
        viewHolder.extraView = view.findViewById(ViewIds.view_sep6);
        tableView = (TableBaseView) view.findViewById(ViewIds.view_TableContent);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (tableView != null) {
            // The adapter is created once and kept across view recreation, so its ticket and
            // sections survive; only the table binding is redone.
            if (adapter == null) {
                adapter = new TicketListAdapter(activity, (CustListView) tableView.viewHolder.listView);
            }
            tableView.setAdapter(adapter);
        }

        CustEditText editNumber = (CustEditText) viewHolder.nameLabel;
        if (editNumber != null) {
            // The key field reports focus, text and Enter back to this fragment through
            // EditTextListener.
            editNumber.listener = this;
        }
        CustButton btnRefresh = (CustButton) viewHolder.exchangeLabel;
        if (btnRefresh != null) {
            // Refresh and confirm are wired through routers with codes 10 and 8.
            btnRefresh.setOnClickListener(new ButtonClickRouter(this, 10));
        }
        CustButton btnAdd = (CustButton) viewHolder.addButton;
        if (btnAdd != null) {
            btnAdd.setOnClickListener(new ClickDispatcher(this, 8));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Reapplying the current flag also posts UiActionTask 3 and, when no key is required,
        // clears the key.
        rebuildFormRows();
        applyRequireSecKey(requireSecKey);

        // The adapter refreshes only when its ticket differs from transferOrder by reference, so a
        // repeated resume with the same ticket skips the redraw.
        if (adapter != null && adapter.ticket != transferOrder) {
            adapter.ticket = transferOrder;
            adapter.refresh();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Any required-key error is cleared when the fragment stops, as it is when suspended.
        showSecKeyError(false);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void setSuspended() {
        super.setSuspended();

        showSecKeyError(false);
    }

    @Override
    public final void onDataChanged(Language bundleData) {
        updateTitle();

        CustButton btn = (CustButton) viewHolder.addButton;
        // The confirm button shows the transfer caption in the current language.
        setTextRes(btn, StringRes.BTN_TRANSFER);

        if (tableView != null) {
            tableView.onLanguageChanged(bundleData);
        }
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);

        // STATE COLORS
        int mainColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF);
        int bgHighlight = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF_HIGHLIGHT);
        int bgDisable = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF_DISABLE);
        int fgDisable = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_WHITE);

        // Enabled state uses the default button background and highlight; disabled state uses the
        // disable background with white text.
        CustButton btnAdd = (CustButton) viewHolder.addButton;
        if (btnAdd != null) {
            btnAdd.setColors(mainColor, bgHighlight);
            btnAdd.setDisabledColors(bgDisable, fgDisable);
        }
        if (tableView != null) {
            tableView.onThemeChanged(theme);
        }
    }

    @Override
    public final void onItemChosen(QuoteEvent item) {
        // Only TicketData pushes whose message type ordinal is 20 (QueryOTP) replace the ticket;
        // anything else leaves it untouched. The check depends on the enum's declaration order.
        if (!(item instanceof OutboundPushRequest)) return;
        OutboundPushRequest request = (OutboundPushRequest) item;
        if (request.messageType.ordinal() != 20) return;
        if (!(request instanceof TicketData)) return;

        // The same refresh steps as onResume, so a pushed ticket appears without waiting for a
        // resume.
        transferOrder = (TicketData) request;
        rebuildFormRows();
        applyRequireSecKey(requireSecKey);

        if (adapter != null && adapter.ticket != transferOrder) {
            adapter.ticket = transferOrder;
            adapter.refresh();
        }
    }

    @Override
    public final void onEnterPressed(CustEditText theControl) {
        if (theControl == null) return;
        // The field is committed and any error cleared before deciding; only Enter from the key
        // field submits.
        onEditorAction(theControl, false);
        showSecKeyError(false);

        if (theControl == (CustEditText) viewHolder.nameLabel) {
            submitTransfer();
        }
    }

    @Override
    public final void onFocusGained(CustEditText theControl) {
        // Gaining focus clears a shown error and starts highlighted editing on the new field.
        WorkspaceFragment.setActiveEditText(theControl);
        showSecKeyError(false);

        if (theControl != null) {
            secKeyEdit = theControl;
            secKeyEdit.setHighlight(true);
            secKeyEdit.beginEdit();
        }
    }

    @Override
    public final void onFocusLost(CustEditText theControl) {
        if (theControl != null) {
            if (secKeyEdit == theControl) {
                // Commits the value before the control is released, so text typed before focus
                // moves is kept.
                onEditorAction(theControl, false);
                secKeyEdit = null;
            }
            theControl.setHighlight(false);
            theControl.endEdit();
        }
    }

    @Override
    public final void onTextChanged(CustEditText theControl, String newValue) {
        if (theControl == (CustEditText) viewHolder.nameLabel) {
            // Only the key field feeds secKey; other controls are ignored.
            secKey = newValue;
        }
    }

    @Override
    public final void onEditFinished(CustEditText theControl) {
        if (theControl == (CustEditText) viewHolder.nameLabel) {
            // secKey is discarded when editing finishes, and beginEdit reopens the field for a new
            // key.
            secKey = "";
            theControl.beginEdit();
        }
    }

    public final void submitTransfer() {
        if (transferOrder == null) return;

        boolean sent = true;
        // A required key that fails the g_2.n check shows only the error; nothing is sent and no
        // overlay appears.
        if (requireSecKey && g_2.n(secKey)) {
            showSecKeyError(true);
        } else {
            StockTransferRootFragment parent = parentFragment;
            if (parent != null) {
                TicketData order = transferOrder;
                String payee = order.payee;
                long qty = order.quantity;
                String locationId = order.locationId;
                String todoKey = secKey;
                // Payee and location must pass g_2.n and quantity must be positive; when the
                // parent reports permission the key must pass too. Any failure returns silently
                // without an overlay.
                if (!g_2.n(payee) && !g_2.n(locationId) && qty > 0L
                        && (!parent.hasPermission() || !g_2.n(todoKey))) {
                    // The holding is found by the ticket's location id; if none is found, nothing
                    // happens.
                    Contract position = parent.findHolding(locationId);
                    if (position != null) {
                        // The ticket's values are copied into the parent before the overlay is
                        // shown. Each failure path below hides the overlay again, so it stays up
                        // only when openDialog was called.
                        parent.pendingCode = payee;
                        parent.selectedItem = position;
                        parent.pendingValue = qty;
                        parent.pendingExtra = todoKey;
                        parent.setOverlayVisible(true);
                        // The same key rule is checked again on the parent's copy, together with
                        // its pendingTitle.
                        if (!g_2.n(parent.pendingTitle) && parent.selectedItem != null
                                && (!parent.hasPermission() || !g_2.n(parent.pendingExtra))) {
                            SessionState session = parent.connectionState;
                            MarketInfo marketInfo = session.getMarketInfo("SI_G2Trade");
                            // The business date comes from the SI_G2Trade market info when
                            // present, else today for the session offset; that offset is also
                            // passed to formatDate.
                            Date date = marketInfo != null ? marketInfo.dateWithTime : DateUtils.today(session.timeZoneOffset);
                            String clientId = parent.pendingTitle;
                            Market region = parent.appSettings.regionCode;
                            Contract contract = parent.selectedItem;
                            String stockCode = contract.key.name;
                            String payeeId = parent.pendingCode;
                            long transferQty = parent.pendingValue;
                            String settleLocationId = parent.selectedItem.currency;
                            int businessDay = session.timeZoneOffset;
                            boolean withKey = parent.hasPermission();
                            TradeMessage message = null;
                            String key;
                            if (withKey) {
                                key = parent.pendingExtra;
                            } else {
                                key = null;
                            }
                            boolean debug = RequestFactory.legacyMode;
                            // The message is built only when client id, stock code, market id,
                            // payee and settle location all pass g_2.n; otherwise message stays
                            // null and the overlay is hidden.
                            if (!g_2.n(clientId) && !g_2.n(stockCode)) {
                                String marketId = contract.key.tag;
                                if (!g_2.n(marketId) && !g_2.n(payeeId) && !g_2.n(settleLocationId)) {
                                    String businessDate = RequestFactory.formatDate(businessDay, date, false);
                                    FieldReader fields = new FieldReader();
                                    fields.putString(FieldKey.COUNTRY, RequestFactory.getCountryCode(region));
                                    fields.putString(FieldKey.CLIENT_ID, clientId);
                                    fields.putString(FieldKey.STOCK_CODE, stockCode);
                                    fields.putString(FieldKey.MARKET_ID, marketId);
                                    // The holding's currency field supplies both the settle and
                                    // the transfer-to location ids.
                                    fields.putString(FieldKey.SETTLE_LOCATION_ID, settleLocationId);
                                    fields.putString(FieldKey.TRAN_TO_LOCATION_ID, settleLocationId);
                                    fields.putLong(FieldKey.MV_TRANSFER_QTY, transferQty);
                                    fields.putString(FieldKey.MV_PAYEE, payeeId);
                                    fields.putString(FieldKey.BUSINESS_DATE, businessDate);
                                    if (key != null) {
                                        fields.putString(FieldKey.TODO_KEY, key);
                                    }
                                    // One record in a default envelope, wrapped in a single
                                    // StockTransfer message.
                                    RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
                                    group.addRecord(fields, false);
                                    message = new TradeMessage(AccountEnum.StockTransfer);
                                    message.addGroup(group);
                                }
                            }
                            if (message != null) {
                                // The dialog receives the message and a record built from the
                                // parent's pendingTitle.
                                parent.openDialog(message, new BaseRecord(parent.pendingTitle));
                            } else {
                                sent = false;
                            }
                        } else {
                            sent = false;
                        }
                        if (!sent) {
                            parent.setOverlayVisible(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds two fixed rows of ColumnType and localized caption pairs: From and To, then Stock,
     * Type and Qty. They replace the sections under lock and go to the adapter if one exists.
     */
    public final void rebuildFormRows() {
        ArrayList<RowItem> row1 = new ArrayList<RowItem>();
        ArrayList<RowItem> row2 = new ArrayList<RowItem>();

        row1.add(new RowItem(ColumnType.ClientID, MarketUtils.getStringRes(StringRes.LBL_FROM)));
        row1.add(new RowItem(ColumnType.Payee, MarketUtils.getStringRes(StringRes.LBL_TO)));
        row2.add(new RowItem(ColumnType.Symbol, MarketUtils.getStringRes(StringRes.LBL_STOCK)));
        row2.add(new RowItem(ColumnType.LocationID, MarketUtils.getStringRes(StringRes.LBL_TYPE)));
        row2.add(new RowItem(ColumnType.Qty, MarketUtils.getStringRes(StringRes.LBL_QTY)));

        synchronized (sections) {
            sections.clear();
            if (row1.size() > 0) {
                sections.add(row1);
            }
            if (row2.size() > 0) {
                sections.add(row2);
            }
        }

        if (adapter != null) {
            adapter.setSections(sections);
        }
    }

    /**
     * The flag is stored and copied to the parent's skipRefresh. A false value also clears secKey
     * and the field message, and UiActionTask 3 is posted in every case.
     */
    public final void applyRequireSecKey(boolean isMsgControl) {
        requireSecKey = isMsgControl;

        if (parentFragment != null) {
            parentFragment.skipRefresh = isMsgControl;
        }
        if (!isMsgControl) {
            secKey = "";
            showMessage((CustEditText) viewHolder.nameLabel, "");
        }

        MarketUtils.postToActivity(new UiActionTask(this, 3), activity);
    }

    /**
     * Error state uses the required caption and opaque red; normal state uses empty text and the
     * theme gray.
     */
    public final void showSecKeyError(boolean isMsgControl) {
        String msg;
        int bgColor;

        CustEditText label = (CustEditText) viewHolder.nameLabel;
        // All three backgrounds are passed so EditFieldUpdater can pick normal, highlight or error
        // from the flag.
        int bgResourceId = DrawableIds.bg_edit_text_white_flatten;
        int bgResourceHighlightId = DrawableIds.bg_edit_text_white_flatten_highlight;
        int bgResourceErrorId = DrawableIds.bg_edit_text_white_flatten_red;

        if (isMsgControl) {
            msg = MarketUtils.getStringRes(StringRes.LBL_REQUIRED);
            bgColor = Color.parseColor("#FFFF0000");
        } else {
            msg = "";
            bgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_GRAY);
        }

        // Apply the field state on the UI thread
        MarketUtils.postToActivity(new EditFieldUpdater(label, isMsgControl, bgResourceId, bgResourceErrorId,
                bgResourceHighlightId, msg, bgColor), activity);
    }

}
