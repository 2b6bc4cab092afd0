/*
 * Builds a table of a client's pending transfer requests (cash transfers, rights subscriptions and
 * stock transfers) and filters it by a chosen request type. onAttach fills static CellLayouts
 * shared by every instance, and getCurrentTable picks one of them from the display mode, the
 * selected type and pending mode. setSuspended registers with the account cache, market config and
 * session state. onChanged routes their events to loadTransactions, applyQuery or the type
 * refresh. loadTransactions copies the cache's list and refreshTransactionList filters, sorts and
 * hands it to the adapter, while onRefresh2 sends a query and onItemChosen ends the busy overlay
 * when the matching reply arrives.
 */
package app.velvobex;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.bratalia.ActionRunner;
import app.cache.BrokerDataCache;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import melbelio.ButtonClickRouter;
import app.ui2.AnchoredPopupDialog;
import app.ui2.ObserverRegistry;
import app.trade2.MarketConfig;
import app.config2.DialogUtils;
import app.language.Language;
import app.model3.MarketInfo;
import app.model7.BaseRecord;
import app.quote3.Quote2;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import runnable.TaskRunnable;
import app.caldalio.SortComparator;
import app.util.DateUtils;
import app.trade3.MarginClient;
import app.trade3.PendingTransaction;
import app.ui4.ViewHolder;
import app.api.PriceFormatter;
import app.api.MarketUtils;
import app.api.QuoteField;
import app.api.RequestFactory;
import app.workspace.WorkspaceFragment;

import table.scroll.CellLayout;
import table.scroll.CellStyle;
import table.scroll.TableEventListener;

import app.message.AccountEnum;
import app.message.EnvelopeType;
import app.message.FieldKey;
import app.message.FieldReader;
import app.message.TradeMessage;
import app.message.RecordGroup;

import app.push.OutboundPushRequest;
import app.event.QuoteEvent;

import app.types.AccountType;
import app.types.ColumnType;
import app.types.DisplayMode;
import app.types.FlowAction;
import app.types.SortOrder;
import app.types.Theme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Hosts a query button, a type selector and a table view; as a TableEventListener it gets cell
 * clicks, sort changes and readiness callbacks from that table, and cell row ids index into
 * filteredTransactions.
 */
public class PendingTransactionFragment extends WorkspaceFragment implements TableEventListener {
    /**
     * Column layouts are static, so every instance shares them; onAttach resets and refills each
     * of them on every attach, which is why the constants below are written in place rather than
     * built once.
     */
    public static final CellLayout octTable = new CellLayout();
    public static final CellLayout octSecondaryTable = new CellLayout();
    public static final CellLayout orsTable = new CellLayout();
    public static final CellLayout orsSecondaryTable = new CellLayout();
    public static final CellLayout ostTable = new CellLayout();
    public static final CellLayout ostSecondaryTable = new CellLayout();
    /**
     * Stays null until the first onAttach clones ostTable; the null guard there means the clone is
     * built only once, so later attaches do not rebuild it from a newer ostTable.
     */
    public static CellLayout ostTableCopy = null;
    public static CellLayout ostSecondaryTableCopy = null;
    public static final CellLayout octPendingTable = new CellLayout();
    public static final CellLayout octPendingSecondaryTable = new CellLayout();

    /**
     * Type codes the current client may query, rebuilt by refreshTypeOptions; the first entry is
     * the fallback used when selectedType is missing or no longer offered, and a size above one
     * makes the selector clickable.
     */
    public final ArrayList<String> availableTypes = new ArrayList<String>();

    public TableBaseView tableView = null;

    @Override
    public final void onDataChanged(final Language lang) {
        this.updateTitle();
        final Button button = (Button) this.viewHolder.tag;
        this.setTextRes(button, StringRes.LBL_QUERY);
        this.updateTitle4();
        final TableBaseView tableview = this.tableView;
        if (tableview != null) {
            tableview.onLanguageChanged(lang);
        }
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // Availability of each flow is read once per attach and decides, for all tables of that
        // flow, whether column 1 becomes a cancel-button column or a narrow placeholder.
        final FlowAction cashFlow = FlowAction.CashTransfer;
        final AccountType cashAccount = AccountType.None;
        boolean transferEnabled = MarketConfig.isWidgetAvailable(cashFlow, cashAccount);
        final FlowAction rightFlow = FlowAction.RightSubTicket;
        final AccountType rightAccount = AccountType.None;
        boolean rightEnabled = MarketConfig.isWidgetAvailable(rightFlow, rightAccount);
        final FlowAction stockFlow = FlowAction.StockTransfer;
        final AccountType stockAccount = AccountType.None;
        boolean stockEnabled = MarketConfig.isWidgetAvailable(stockFlow, stockAccount);

        // Cash transfer table
        PendingTransactionFragment.octTable.reset();
        // Ten columns; columnCount must agree with the length of every array passed to the setters
        // below.
        PendingTransactionFragment.octTable.columnCount = 10;
        PendingTransactionFragment.octTable.spacing = 2;
        PendingTransactionFragment.octTable.padding = 10;
        // Column 1 starts at span 1 and widens to 50 only when cash transfer is available, so with
        // transfer enabled the spans read 70, 50, 100, 70, 110, 150, 90, 10, 245, 100.
        final int[] cellWidth = {70, 1, 100, 70, 110, 150, 90, 10, 245, 100};
        if (transferEnabled) {
            cellWidth[1] = 50;
        }
        PendingTransactionFragment.octTable.setSpans(cellWidth[0], cellWidth[1], cellWidth[2], cellWidth[3], cellWidth[4], cellWidth[5], cellWidth[6], cellWidth[7], cellWidth[8], cellWidth[9]);
        PendingTransactionFragment.octTable.setBolds(true, false, true, false, false, false, false, false, false, true);
        // Each slot names the field its column shows; slot 1 is BtnCancel or None by availability,
        // and slot 7 is None, matching the empty labels at indexes 1 and 7.
        final ColumnType[] dataFields = new ColumnType[10];
        dataFields[0] = ColumnType.RefNo;
        if (transferEnabled) {
            dataFields[1] = ColumnType.BtnCancel;
        } else {
            dataFields[1] = ColumnType.None;
        }
        dataFields[2] = ColumnType.TransDate;
        dataFields[3] = ColumnType.TransCode;
        dataFields[4] = ColumnType.BankName;
        dataFields[5] = ColumnType.AccountNo;
        dataFields[6] = ColumnType.Amount;
        dataFields[7] = ColumnType.None;
        dataFields[8] = ColumnType.Remark;
        dataFields[9] = ColumnType.ValueDate;
        PendingTransactionFragment.octTable.setAligns(dataFields);
        // Column 1 weight is 12 with a cancel button and 4 without; the other weights are fixed.
        final int[] cellWeights = new int[10];
        cellWeights[0] = 3;
        if (transferEnabled) {
            cellWeights[1] = 12;
        } else {
            cellWeights[1] = 4;
        }
        cellWeights[2] = 2;
        cellWeights[3] = 3;
        cellWeights[4] = 3;
        cellWeights[5] = 3;
        cellWeights[6] = 3;
        cellWeights[7] = 4;
        cellWeights[8] = 3;
        cellWeights[9] = 2;
        PendingTransactionFragment.octTable.setWidths(cellWeights);
        // Header labels mix StringRes keys with empty strings; the empty entries sit over the
        // cancel column and the None column.
        final Object[] labels = new Object[10];
        labels[0] = StringRes.LBL_REF_NO;
        labels[1] = "";
        labels[2] = StringRes.LBL_TRANS_DATE;
        labels[3] = StringRes.LBL_REQ_TYPE;
        labels[4] = StringRes.LBL_BANK_NAME;
        labels[5] = StringRes.LBL_BANK_ACCT;
        labels[6] = StringRes.LBL_AMOUNT;
        labels[7] = "";
        labels[8] = StringRes.LBL_REMARK;
        labels[9] = StringRes.LBL_VALUE_DATE;
        PendingTransactionFragment.octTable.setValues(labels);
        PendingTransactionFragment.octTable.setGravities(3, 1, 1, 1, 3, 3, 5, 1, 3, 1);

        // Cash transfer table, secondary layout
        PendingTransactionFragment.octSecondaryTable.reset();
        // Secondary layout for display modes with ordinal 5 or 8: it keeps only the first six cash
        // columns, with a cancel span of 35 when available and 1 otherwise.
        PendingTransactionFragment.octSecondaryTable.columnCount = 6;
        PendingTransactionFragment.octSecondaryTable.spacing = 2;
        PendingTransactionFragment.octSecondaryTable.padding = 6;
        final int[] octTableWidths = new int[6];
        octTableWidths[0] = 80;
        if (transferEnabled) {
            octTableWidths[1] = 35;
        } else {
            octTableWidths[1] = 1;
        }
        octTableWidths[2] = 100;
        octTableWidths[3] = 90;
        octTableWidths[4] = 80;
        octTableWidths[5] = 140;
        PendingTransactionFragment.octSecondaryTable.setSpans(octTableWidths);
        PendingTransactionFragment.octSecondaryTable.setBolds(true, false, true, false, false, false);
        PendingTransactionFragment.octSecondaryTable.setAligns(ColumnType.RefNo,
                transferEnabled ? ColumnType.BtnCancel : ColumnType.None,
                ColumnType.TransDate, ColumnType.TransCode, ColumnType.BankName, ColumnType.AccountNo);
        PendingTransactionFragment.octSecondaryTable.setWidths(3, transferEnabled ? 12 : 4, 2, 3, 3, 3);
        PendingTransactionFragment.octSecondaryTable.setValues(StringRes.LBL_REF_NO, "",
                StringRes.LBL_TRANS_DATE, StringRes.LBL_REQ_TYPE, StringRes.LBL_BANK_NAME, StringRes.LBL_BANK_ACCT);
        PendingTransactionFragment.octSecondaryTable.setGravities(3, 1, 1, 1, 3, 3);

        // Rights subscription table
        PendingTransactionFragment.orsTable.reset();
        PendingTransactionFragment.orsTable.columnCount = 8;
        PendingTransactionFragment.orsTable.spacing = 2;
        PendingTransactionFragment.orsTable.padding = 8;
        // Same scheme as the cash table: column 1 widens from 1 to 50 and turns into BtnCancel
        // only when rights subscription is available.
        final int[] ortTableWidth = {70, 1, 100, 130, 150, 150, 15, 330};
        if (rightEnabled) {
            ortTableWidth[1] = 50;
        }
        PendingTransactionFragment.orsTable.setSpans(ortTableWidth);
        PendingTransactionFragment.orsTable.setBolds(true, false, true, false, false, false, false, false);
        final ColumnType[] ortTableFields = new ColumnType[8];
        ortTableFields[0] = ColumnType.RefNo;
        if (rightEnabled) {
            ortTableFields[1] = ColumnType.BtnCancel;
        } else {
            ortTableFields[1] = ColumnType.None;
        }
        ortTableFields[2] = ColumnType.TransDate;
        ortTableFields[3] = ColumnType.StockCode;
        ortTableFields[4] = ColumnType.SubscriptionAmt;
        ortTableFields[5] = ColumnType.ExerciseQty;
        ortTableFields[6] = ColumnType.None;
        ortTableFields[7] = ColumnType.Remark;
        PendingTransactionFragment.orsTable.setAligns(ortTableFields);
        // Rights weights follow the cash pattern, 12 for a cancel column and 4 for a placeholder.
        final int[] ortWidths = new int[8];
        ortWidths[0] = 3;
        if (rightEnabled) {
            ortWidths[1] = 12;
        } else {
            ortWidths[1] = 4;
        }
        ortWidths[2] = 2;
        ortWidths[3] = 3;
        ortWidths[4] = 3;
        ortWidths[5] = 3;
        ortWidths[6] = 4;
        ortWidths[7] = 3;
        PendingTransactionFragment.orsTable.setWidths(ortWidths);
        final Object[] ortLabels = new Object[8];
        ortLabels[0] = StringRes.LBL_REF_NO;
        ortLabels[1] = "";
        ortLabels[2] = StringRes.LBL_TRANS_DATE;
        ortLabels[3] = StringRes.LBL_STOCK;
        ortLabels[4] = StringRes.LBL_AMOUNT;
        ortLabels[5] = StringRes.LBL_EXEC_QTY;
        ortLabels[6] = "";
        ortLabels[7] = StringRes.LBL_REMARK;
        PendingTransactionFragment.orsTable.setValues(ortLabels);
        PendingTransactionFragment.orsTable.setGravities(3, 1, 1, 3, 5, 5, 1, 3);

        // Rights subscription table, secondary layout
        PendingTransactionFragment.orsSecondaryTable.reset();
        // The rights secondary layout keeps all eight primary columns; only spans, padding and the
        // cancel span (35 or 1) differ.
        PendingTransactionFragment.orsSecondaryTable.columnCount = 8;
        PendingTransactionFragment.orsSecondaryTable.spacing = 2;
        PendingTransactionFragment.orsSecondaryTable.padding = 6;
        final int[] orsSecTableWidths = new int[8];
        orsSecTableWidths[0] = 80;
        if (rightEnabled) {
            orsSecTableWidths[1] = 35;
        } else {
            orsSecTableWidths[1] = 1;
        }
        orsSecTableWidths[2] = 100;
        orsSecTableWidths[3] = 70;
        orsSecTableWidths[4] = 120;
        orsSecTableWidths[5] = 120;
        orsSecTableWidths[6] = 10;
        orsSecTableWidths[7] = 200;
        PendingTransactionFragment.orsSecondaryTable.setSpans(orsSecTableWidths);
        PendingTransactionFragment.orsSecondaryTable.setBolds(true, false, true, false, false, false, false, false);
        PendingTransactionFragment.orsSecondaryTable.setAligns(ColumnType.RefNo,
                rightEnabled ? ColumnType.BtnCancel : ColumnType.None,
                ColumnType.TransDate, ColumnType.StockCode, ColumnType.SubscriptionAmt, ColumnType.ExerciseQty,
                ColumnType.None, ColumnType.Remark);
        PendingTransactionFragment.orsSecondaryTable.setWidths(3, rightEnabled ? 12 : 4, 2, 3, 3, 3, 4, 3);
        PendingTransactionFragment.orsSecondaryTable.setValues(StringRes.LBL_REF_NO, "",
                StringRes.LBL_TRANS_DATE, StringRes.LBL_STOCK, StringRes.LBL_AMOUNT, StringRes.LBL_EXEC_QTY, "", StringRes.LBL_REMARK);
        PendingTransactionFragment.orsSecondaryTable.setGravities(3, 1, 1, 3, 5, 5, 1, 3);

        // Stock transfer table
        PendingTransactionFragment.ostTable.reset();
        PendingTransactionFragment.ostTable.columnCount = 9;
        PendingTransactionFragment.ostTable.spacing = 2;
        PendingTransactionFragment.ostTable.padding = 9;
        // Stock transfer spans; index 1 goes from 1 to 50 when stock transfer is available.
        final int[] ostTableWidth = {70, 1, 100, 130, 150, 80, 80, 80, 100};
        if (stockEnabled) {
            ostTableWidth[1] = 50;
        }
        PendingTransactionFragment.ostTable.setSpans(ostTableWidth);
        PendingTransactionFragment.ostTable.setBolds(true, false, false, false, true, false, false, false, false);
        // Column order puts ClientID and Payee before TransDate, which is why the labels use From
        // and To there and the bold flag sits on index 4, the date.
        final ColumnType[] ostTableFields = new ColumnType[9];
        ostTableFields[0] = ColumnType.RefNo;
        if (stockEnabled) {
            ostTableFields[1] = ColumnType.BtnCancel;
        } else {
            ostTableFields[1] = ColumnType.None;
        }
        ostTableFields[2] = ColumnType.ClientID;
        ostTableFields[3] = ColumnType.Payee;
        ostTableFields[4] = ColumnType.TransDate;
        ostTableFields[5] = ColumnType.Exchange;
        ostTableFields[6] = ColumnType.StockCode;
        ostTableFields[7] = ColumnType.Qty;
        ostTableFields[8] = ColumnType.TransLocateID;
        PendingTransactionFragment.ostTable.setAligns(ostTableFields);
        final int[] ostWidths = new int[9];
        ostWidths[0] = 3;
        if (stockEnabled) {
            ostWidths[1] = 12;
        } else {
            ostWidths[1] = 4;
        }
        ostWidths[2] = 3;
        ostWidths[3] = 3;
        ostWidths[4] = 2;
        ostWidths[5] = 3;
        ostWidths[6] = 3;
        ostWidths[7] = 3;
        ostWidths[8] = 3;
        PendingTransactionFragment.ostTable.setWidths(ostWidths);
        final Object[] ostLabels = new Object[9];
        ostLabels[0] = StringRes.LBL_REF_NO;
        ostLabels[1] = "";
        ostLabels[2] = StringRes.LBL_FROM;
        ostLabels[3] = StringRes.LBL_TO;
        ostLabels[4] = StringRes.LBL_TRANS_DATE;
        ostLabels[5] = StringRes.LBL_MARKET;
        ostLabels[6] = StringRes.LBL_STOCK;
        ostLabels[7] = StringRes.LBL_QTY;
        ostLabels[8] = StringRes.LBL_TYPE;
        PendingTransactionFragment.ostTable.setValues(ostLabels);
        PendingTransactionFragment.ostTable.setGravities(3, 1, 3, 3, 1, 3, 3, 5, 5);

        // Stock transfer table, secondary layout
        PendingTransactionFragment.ostSecondaryTable.reset();
        // The secondary stock layout has eight columns, leaving out the Exchange column that the
        // primary layout has at index 5.
        PendingTransactionFragment.ostSecondaryTable.columnCount = 8;
        PendingTransactionFragment.ostSecondaryTable.spacing = 2;
        PendingTransactionFragment.ostSecondaryTable.padding = 8;
        // Cancel span here widens from 1 to 35 when stock transfer is available.
        final int[] ostTableWidth2 = {80, 1, 80, 80, 110, 70, 110, 80};
        if (stockEnabled) {
            ostTableWidth2[1] = 35;
        }
        PendingTransactionFragment.ostSecondaryTable.setSpans(ostTableWidth2);
        PendingTransactionFragment.ostSecondaryTable.setBolds(true, false, true, false, false, false, false, false);
        PendingTransactionFragment.ostSecondaryTable.setAligns(ColumnType.RefNo,
                stockEnabled ? ColumnType.BtnCancel : ColumnType.None,
                ColumnType.ClientID, ColumnType.Payee, ColumnType.TransDate, ColumnType.StockCode, ColumnType.Qty, ColumnType.TransLocateID);
        PendingTransactionFragment.ostSecondaryTable.setWidths(3, stockEnabled ? 12 : 4, 3, 3, 2, 3, 3, 3);
        PendingTransactionFragment.ostSecondaryTable.setValues(StringRes.LBL_REF_NO, "", StringRes.LBL_FROM, StringRes.LBL_TO,
                StringRes.LBL_TRANS_DATE, StringRes.LBL_STOCK, StringRes.LBL_QTY, StringRes.LBL_TYPE);
        PendingTransactionFragment.ostSecondaryTable.setGravities(3, 1, 3, 3, 1, 3, 5, 3);

        // OCIA tables: copies of the stock transfer tables without the cancel column
        if (PendingTransactionFragment.ostTableCopy == null) {
            PendingTransactionFragment.ostTableCopy = (CellLayout) PendingTransactionFragment.ostTable.clone();
            if (PendingTransactionFragment.ostTableCopy.columnCount > 1) {
                final CellStyle elem = PendingTransactionFragment.ostTableCopy.getCell(1);
                elem.rowSpan = 0;
                elem.align = ColumnType.None;
                elem.colSpan = 4;
            }
        }
        // Same treatment for the secondary stock layout, also built only on the first attach.
        if (PendingTransactionFragment.ostSecondaryTableCopy == null) {
            PendingTransactionFragment.ostSecondaryTableCopy = (CellLayout) PendingTransactionFragment.ostSecondaryTable.clone();
            if (PendingTransactionFragment.ostSecondaryTableCopy.columnCount > 1) {
                final CellStyle elem2 = PendingTransactionFragment.ostSecondaryTableCopy.getCell(1);
                elem2.rowSpan = 0;
                elem2.align = ColumnType.None;
                elem2.colSpan = 4;
            }
        }

        // Cash transfer table in pending mode
        PendingTransactionFragment.octPendingTable.reset();
        // The pending-mode cash layout matches octTable minus its last ValueDate column, giving
        // nine columns and nine entries in every array below.
        PendingTransactionFragment.octPendingTable.columnCount = 9;
        PendingTransactionFragment.octPendingTable.spacing = 2;
        PendingTransactionFragment.octPendingTable.padding = 9;
        final int[] octPendingTableWidth = {70, 1, 100, 70, 110, 150, 90, 10, 245};
        if (transferEnabled) {
            octPendingTableWidth[1] = 50;
        }
        PendingTransactionFragment.octPendingTable.setSpans(octPendingTableWidth);
        PendingTransactionFragment.octPendingTable.setBolds(true, false, true, false, false, false, false, false, false);
        PendingTransactionFragment.octPendingTable.setAligns(ColumnType.RefNo,
                transferEnabled ? ColumnType.BtnCancel : ColumnType.None,
                ColumnType.TransDate, ColumnType.TransCode, ColumnType.BankName, ColumnType.AccountNo,
                ColumnType.Amount, ColumnType.None, ColumnType.Remark);
        PendingTransactionFragment.octPendingTable.setWidths(3, transferEnabled ? 12 : 4, 2, 3, 3, 3, 3, 4, 3);
        PendingTransactionFragment.octPendingTable.setValues(StringRes.LBL_REF_NO, "",
                StringRes.LBL_TRANS_DATE, StringRes.LBL_REQ_TYPE, StringRes.LBL_BANK_NAME, StringRes.LBL_BANK_ACCT, StringRes.LBL_AMOUNT,
                "", StringRes.LBL_REMARK);
        PendingTransactionFragment.octPendingTable.setGravities(3, 1, 1, 1, 3, 3, 5, 1, 3);

        // Cash transfer table in pending mode, secondary layout
        PendingTransactionFragment.octPendingSecondaryTable.reset();
        // The pending-mode secondary cash layout uses the same settings as octSecondaryTable;
        // getCurrentTable picks it only when isPendingMode is set.
        PendingTransactionFragment.octPendingSecondaryTable.columnCount = 6;
        PendingTransactionFragment.octPendingSecondaryTable.spacing = 2;
        PendingTransactionFragment.octPendingSecondaryTable.padding = 6;
        final int[] octPendingTableWidth2 = new int[6];
        octPendingTableWidth2[0] = 80;
        if (transferEnabled) {
            octPendingTableWidth2[1] = 35;
        } else {
            octPendingTableWidth2[1] = 1;
        }
        octPendingTableWidth2[2] = 100;
        octPendingTableWidth2[3] = 90;
        octPendingTableWidth2[4] = 80;
        octPendingTableWidth2[5] = 140;
        PendingTransactionFragment.octPendingSecondaryTable.setSpans(octPendingTableWidth2);
        PendingTransactionFragment.octPendingSecondaryTable.setBolds(true, false, true, false, false, false);
        PendingTransactionFragment.octPendingSecondaryTable.setAligns(ColumnType.RefNo,
                transferEnabled ? ColumnType.BtnCancel : ColumnType.None,
                ColumnType.TransDate, ColumnType.TransCode, ColumnType.BankName, ColumnType.AccountNo);
        PendingTransactionFragment.octPendingSecondaryTable.setWidths(3, transferEnabled ? 12 : 4, 2, 3, 3, 3);
        PendingTransactionFragment.octPendingSecondaryTable.setValues(StringRes.LBL_REF_NO, "",
                StringRes.LBL_TRANS_DATE, StringRes.LBL_REQ_TYPE, StringRes.LBL_BANK_NAME, StringRes.LBL_BANK_ACCT);
        PendingTransactionFragment.octPendingSecondaryTable.setGravities(3, 1, 1, 1, 3, 3);
    }

    /**
     * Picker shown inside loadingDialog; onCreate sets this fragment as its owner and
     * onTitleUpdate passes it theme changes.
     */
    public SingleChoicePicker contentView3 = null;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both objects are created only when an activity is present and only if not yet built, so
        // repeated onCreate calls reuse them.
        if (this.activity != null) {
            if (this.contentView3 == null) {
                (this.contentView3 = new SingleChoicePicker(this.activity)).owner = this;
            }
            if (this.loadingDialog == null) {
                this.loadingDialog = new AnchoredPopupDialog(this.activity);
                this.loadingDialog.setContentView(this.contentView3);
            }
        }
    }

    @Override
    public final void setDate(final Date date) {
        throw null;
    }

    /**
     * Sets the client id, derives pending mode from MarketUtils.isFutureSymbol, rebuilds the type
     * list and makes sure selectedType is one the client may use, then updates the label and shows
     * the busy state unless the overlay is already up.
     */
    public final void applyQuery(final String pendingTitle) {
        this.pendingTitle = pendingTitle;
        this.isPendingMode = MarketUtils.isFutureSymbol(this.pendingTitle);
        this.refreshTypeOptions();
        // A null selectedType takes the first offered type: with types [OCT, ORS] it becomes OCT;
        // with an empty list it stays null.
        if (this.selectedType == null && this.availableTypes.size() > 0) {
            this.selectedType = this.availableTypes.get(0);
        }
        this.validateSelectedType();
        this.updateTitle4();
        final Object queryButton = this.viewHolder.tag;
        if (!this.overlayVisible) {
            this.setBusy(true);
        }
        // Only pending mode reads the cached list right away here; outside it the rows come from
        // the cache events registered in setSuspended.
        if (this.isPendingMode) {
            this.loadTransactions(ColumnType.PendingTransactions, this.accountState, false);
        }
    }

    /**
     * Picks the layout from two inputs: display mode ordinal 5 or 8 selects the secondary set, and
     * selectedType selects the flow; an unknown type code yields null. Example: ordinal 8, type
     * OCT, pending mode gives octPendingSecondaryTable.
     */
    public final CellLayout getCurrentTable() {
        // display modes with ordinal 5 and 8 use the secondary layouts
        final int ordinal = this.displayMode.ordinal();
        if (ordinal != 5 && ordinal != 8) {
            // OCT alone depends on isPendingMode, since pending mode drops the value-date column.
            switch (this.selectedType) {
                case "OCT": {
                    if (this.isPendingMode) {
                        return PendingTransactionFragment.octPendingTable;
                    }
                    return PendingTransactionFragment.octTable;
                }
                case "ORS": {
                    return PendingTransactionFragment.orsTable;
                }
                case "OST": {
                    return PendingTransactionFragment.ostTable;
                }
                case "OCIA": {
                    return PendingTransactionFragment.ostTableCopy;
                }
                default: {
                    return null;
                }
            }
        }
        switch (this.selectedType) {
            case "OCT": {
                if (this.isPendingMode) {
                    return PendingTransactionFragment.octPendingSecondaryTable;
                }
                return PendingTransactionFragment.octSecondaryTable;
            }
            case "ORS": {
                return PendingTransactionFragment.orsSecondaryTable;
            }
            case "OST": {
                return PendingTransactionFragment.ostSecondaryTable;
            }
            case "OCIA": {
                return PendingTransactionFragment.ostSecondaryTableCopy;
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Wires views that onCreateView found: the selector opens through ClickActionListener code
        // 0, and the popup is anchored to the selector with placement 2.
        super.onViewCreated(view, savedInstanceState);
        this.updateButtons();
        final View selectOptionContainer = (RelativeLayout) this.viewHolder.labelView;
        if (selectOptionContainer != null) {
            selectOptionContainer.setOnClickListener(new ClickActionListener(this, 0));
        }
        if (this.loadingDialog != null) {
            this.loadingDialog.anchorView = (RelativeLayout) this.viewHolder.labelView;
            this.loadingDialog.placement = 2;
        }
        // The adapter is built over the table's list and given the layout for the current mode and
        // type before being attached to the table.
        if (this.tableView != null) {
            this.tableView.nestedFragment = this;
            this.transactionAdapter = new TransactionListAdapter(this.activity, (CustListView) this.tableView.viewHolder.listView, 0);
            this.transactionAdapter.setCellLayout(this.getCurrentTable());
            this.tableView.setAdapter(this.transactionAdapter);
            // The footer is added only when the list has none, so it is never added twice to the
            // same list.
            if (this.footerView != null && ((CustListView) this.tableView.viewHolder.listView).getFooterViewsCount() == 0) {
                this.tableView.addFooter(this.footerView);
            }
        }
        // Fills the type list from the current client so the selector and the title have choices.
        this.refreshTypeOptions();
    }

    /**
     * Rebuilds availableTypes for the client in pendingTitle; if getOrCreateClient returns null
     * the list stays empty. OCT is offered in both modes, ORS and OST only outside pending mode.
     */
    public final void refreshTypeOptions() {
        this.availableTypes.clear();
        final MarginClient client = this.accountState.getOrCreateClient(this.pendingTitle, true);
        if (client != null) {
            final FlowAction cashFlow = FlowAction.CashTransfer;
            final AccountType noAccount = AccountType.None;
            // OCT needs the cash-transfer widget and the client's allowOct flag; ORS uses the
            // client's allowRightSub flag.
            if (MarketConfig.isWidgetAvailable(cashFlow, noAccount) && client.allowOct) {
                this.availableTypes.add("OCT");
            }
            if (!this.isPendingMode) {
                final FlowAction rightFlow = FlowAction.RightSubTicket;
                if (MarketConfig.isWidgetAvailable(rightFlow, noAccount) && client.allowRightSub) {
                    this.availableTypes.add("ORS");
                }
            }
            if (!this.isPendingMode) {
                final FlowAction stockFlow = FlowAction.StockTransfer;
                // OST depends on the host market config's stockTransferEnabled flag rather than a
                // client flag, which is why market config changes trigger a refresh in onChanged.
                if (MarketConfig.isWidgetAvailable(stockFlow, noAccount) && this.host.marketConfig.stockTransferEnabled) {
                    this.availableTypes.add("OST");
                }
            }
        }
    }

    /**
     * Replaces selectedType only when it is set, the list is non-empty and the list lacks it.
     * Example: ORS selected, then pending mode leaves only [OCT], so it becomes OCT; a null
     * selectedType is left alone.
     */
    public final void validateSelectedType() {
        if (this.selectedType != null && this.availableTypes.size() > 0 && !this.availableTypes.contains(this.selectedType)) {
            this.selectedType = this.availableTypes.get(0);
        }
    }

    public final void updateTitle4() {
        // Label text is the selected code as formatted by PriceFormatter for the TranCode field.
        final String title = PriceFormatter.formatText(QuoteField.TranCode, this.selectedType);
        final boolean isClickable = this.availableTypes.size() > 1;
        this.setTextOf((TextView) this.viewHolder.rootView, title);
        // Clickability is applied by an ActionRunner posted to the activity, so it happens on that
        // thread after this method returns.
        MarketUtils.postToActivity(new ActionRunner(this, isClickable, 2), this.activity);
    }

    /**
     * Raw list copied from the cache under its own lock in loadTransactions; filteredTransactions
     * holds what is displayed, and row ids from the table index into it.
     */
    public final ArrayList<PendingTransaction> transactions = new ArrayList<PendingTransaction>();
    public final ArrayList<PendingTransaction> filteredTransactions = new ArrayList<PendingTransaction>();
    /**
     * Quotes keyed by Short, looked up by symbol in refreshTransactionList before a new Quote2 is
     * made.
     */
    public final HashMap<Short, Quote2> clientCache = new HashMap<Short, Quote2>();

    public TransactionListAdapter transactionAdapter = null;

    /**
     * Keeps rows whose clientId equals pendingTitle and whose status is 2, then matches types: if
     * the g_2.n check passes on selectedType every type matches, a row failing that check on its
     * transCode is dropped, and OCW rows count as OCT.
     */
    public final void refreshTransactionList() {
        this.filteredTransactions.clear();
        if (this.transactions.size() > 0 && !g_2.n(this.pendingTitle)) {
            for (final PendingTransaction trans : this.transactions) {
                if (!g_2.n(trans.clientId) && trans.clientId.equals(this.pendingTitle)) {
                    if (trans.status != 2) {
                        continue;
                    }
                    final String transCode = trans.transCode;
                    boolean isTypeMatched;
                    if (g_2.n(this.selectedType)) {
                        isTypeMatched = true;
                    } else if (g_2.n(transCode)) {
                        isTypeMatched = false;
                    } else if (!transCode.equals("OCT") && !transCode.equals("OCW")) {
                        isTypeMatched = this.selectedType.equals(transCode);
                    } else {
                        isTypeMatched = this.selectedType.equals("OCT");
                    }
                    if (!isTypeMatched) {
                        continue;
                    }
                    this.filteredTransactions.add(trans);
                }
            }
        }
        // Sorting falls back to TransDate descending when the table has no column or order, so
        // rows are always in a defined order.
        ColumnType sorter = this.tableView.sortColumn;
        SortOrder order = this.tableView.sortOrder;
        if (order == SortOrder.None) {
            order = SortOrder.Descending;
        }
        if (sorter == ColumnType.None) {
            sorter = ColumnType.TransDate;
        }
        Collections.sort(this.filteredTransactions, new SortComparator(this, sorter, order, 1));
        if (this.transactionAdapter != null) {
            // The adapter receives the table's own sort values, not the fallbacks, so with no
            // chosen sort it sees None even though the rows are date-descending.
            sorter = this.tableView.sortColumn;
            order = this.tableView.sortOrder;
            this.transactionAdapter.sortOrder = order;
            this.transactionAdapter.sortColumn = sorter;
            this.transactionAdapter.setCellLayout(this.getCurrentTable());
            final TransactionListAdapter pendingTransactionAdapter = this.transactionAdapter;
            final ArrayList filteredTransactions = this.filteredTransactions;
            final ArrayList<String> items = this.getItemsCopy();
            // Builds one quote per item from getItemsCopy, in item order: first a clientCache
            // entry with the same symbol, else a new Quote2 when the network is ready, else the
            // price cache's entry.
            final ArrayList<Quote2> histories = new ArrayList<Quote2>();
            // Locks the item list, then clientCache inside the loop; any other code that takes
            // both locks would need the same order.
            synchronized (items) {
                if (items.size() > 0) {
                    final Iterator<String> iterator = items.iterator();
                    while (iterator.hasNext()) {
                        final String symbol = iterator.next();
                        Quote2 quote2 = null;
                        synchronized (this.clientCache) {
                            for (final Quote2 quoteTmp : this.clientCache.values()) {
                                if (MarketUtils.isSameSymbol(quoteTmp.code, symbol)) {
                                    quote2 = quoteTmp;
                                    break;
                                }
                            }
                        }
                        if (quote2 == null) {
                            if (this.isNetworkReady()) {
                                quote2 = new Quote2(symbol);
                            } else {
                                quote2 = this.priceCache.getOrCreateDetail(symbol, true);
                            }
                        }
                        histories.add(quote2);
                    }
                }
            }
            // Rows and quotes reach the adapter together.
            pendingTransactionAdapter.refreshLists(filteredTransactions, histories);
        }
    }

    public AnchoredPopupDialog loadingDialog = null;
    /**
     * Default type, restored by resetFlags(true); it may be set to null by applyQuery only if the
     * list was empty.
     */
    public String selectedType = "OCT";
    /**
     * Set only by applyQuery; it hides both query buttons, narrows the types to OCT and blocks
     * requests in onRefresh2.
     */
    public boolean isPendingMode = false;

    @Override
    public final void setSuspended() {
        this.isSuspended = true;
        final SessionState sessionState = this.connectionState;
        this.applyQuery(sessionState.currClientId);
        // These three registrations are undone by resetFlags, which unregisters the same senders
        // and events.
        final ColumnType regCol = ColumnType.PendingTransactions;
        final BrokerDataCache dataCache = this.accountState;
        dataCache.register(this, regCol);
        this.host.marketConfig.register(this, ColumnType.IsEnableStockTransfer);
        sessionState.register(this, ColumnType.CurrClientID);
        this.loadTransactions(regCol, dataCache, false);
    }

    @Override
    public final void onTitleUpdate(final Theme theme) {
        // Re-applies theme colors and backgrounds to the query button, its icon and the selector,
        // then passes the theme to the table and the picker.
        super.onTitleUpdate(theme);
        if (this.viewHolder == null) {
            return;
        }
        this.setTextColorRes((Button) this.viewHolder.tag, ColorKey.FGCOLOR_TEXT_TAB_INDICATOR);
        final Button btnViewCtrl = (Button) this.viewHolder.tag;
        this.setBackgroundResourceOf(btnViewCtrl, ColorKey.DRAW_BTN_UDRLY);
        final ImageButton iconCtrl = (ImageButton) this.viewHolder.iconView;
        this.setBackgroundResourceOf(iconCtrl, ColorKey.DRAW_BTN_UDRLY);
        final RelativeLayout labelCtrl = (RelativeLayout) this.viewHolder.labelView;
        this.setBackgroundResourceOf(labelCtrl, ColorKey.DRAW_BTN_DEFAULT_BG);
        if (this.tableView != null) {
            this.tableView.onThemeChanged(theme);
        }
        if (this.contentView3 != null) {
            this.contentView3.applyTheme(theme);
        }
    }

    /**
     * Slots are reused for this view: tag holds the query Button, iconView the icon button,
     * rootView the selected-type TextView and labelView the selector container.
     */
    public final ViewHolder viewHolder;
    public View footerView;

    public PendingTransactionFragment() {
        this.viewHolder = new ViewHolder(0);
        this.footerView = null;
        this.tableView = null;
        // Marks the fragment's flow as PendingTransaction for the base class.
        this.mainType = FlowAction.PendingTransaction;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container) {
        // Stores the views the other methods cast from viewHolder; the layout must contain the
        // table view, since its list is used at once to inflate the footer.
        final View rootView = inflater.inflate(LayoutRes.velvobex_view_ctrl, container, false);
        final Button queryButton = (Button) rootView.findViewById(ViewIds.btn_Query);
        this.viewHolder.tag = queryButton;
        this.viewHolder.iconView = (ImageButton) rootView.findViewById(ViewIds.btn_Query_Icon);
        this.viewHolder.rootView = (TextView) rootView.findViewById(ViewIds.lbl_selectOption);
        this.viewHolder.labelView = (RelativeLayout) rootView.findViewById(ViewIds.view_selectOptionContainer);
        this.tableView = (TableBaseView) rootView.findViewById(ViewIds.view_TableContent);
        // The footer is inflated without attaching it; onViewCreated adds it to the list.
        this.footerView = inflater.inflate(LayoutRes.ws_snap_footer, (CustListView) this.tableView.viewHolder.listView, false);
        return rootView;
    }

    @Override
    public final void G1() {
        this.E = true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void I1() {
        this.E = true;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    public final void updateButtons() {
        // Phone and Half layouts show the icon button, wider layouts the text button, and pending
        // mode hides both.
        final boolean isPhoneOrHalf = this.displayMode == DisplayMode.Phone || this.displayMode == DisplayMode.Half;
        if (this.viewHolder.tag != null) {
            // the text button is shown on wide layouts, the icon button on phone and half layouts
            ((Button) this.viewHolder.tag).setVisibility((isPhoneOrHalf || this.isPendingMode) ? View.GONE : View.VISIBLE);
            ((Button) this.viewHolder.tag).setOnClickListener(new ButtonClickRouter(this, 6));
        }
        if (this.viewHolder.iconView != null) {
            ((ImageButton) this.viewHolder.iconView).setVisibility((!isPhoneOrHalf || this.isPendingMode) ? View.GONE : View.VISIBLE);
            ((ImageButton) this.viewHolder.iconView).setOnClickListener(new ClickActionListener(this, 1));
        }
    }

    @Override
    public final void onReady() {
        // Once the table has been measured, its size goes to the adapter before visible rows are
        // redrawn; nothing happens until both the table and the adapter exist.
        if (this.tableView != null && this.transactionAdapter != null) {
            final int w = this.tableView.getMeasuredWidth();
            final int h = this.tableView.getMeasuredHeight();
            this.transactionAdapter.setTableSize(w, h);
            this.tableView.refreshVisibleRows();
        }
    }

    @Override
    public final void onLoadMore() {
    }

    @Override
    public final void onCellClick(final View ctrl, final int rowId, final ColumnType type) {
        // Ignores the Integer.MIN_VALUE row id, negative or stale row ids beyond
        // filteredTransactions, and ColumnType.None cells.
        if (rowId != Integer.MIN_VALUE && rowId >= 0 && rowId < this.filteredTransactions.size() && type != ColumnType.None) {
            final PendingTransaction trans = this.filteredTransactions.get(rowId);
            // column ordinal that opens the cancel confirmation
            if (trans != null && trans.isCancellable() && type.ordinal() == 569) {
                final CancelConfirmListener confirmListener = new CancelConfirmListener(this, trans);
                final DisplaySettings appConfig = DialogUtils.appConfig;
                final String confirmMsg = MarketUtils.getStringRes(StringRes.MSG_CANCEL_PTRAN_CONFIRM);
                // Detail text is the reference label, a colon and the key, or "-" when the g_2.n
                // check passes on the key, ending with CRLF; for key A12 it reads "<label>:
                // A12\r\n".
                final String detail = String.format(Locale.US, "%s: ", MarketUtils.getStringRes(StringRes.LBL_REF_NO)) + String.format(Locale.US, "%s\r\n", g_2.n(trans.key) ? "-" : trans.key);
                // The cancel request itself is left to CancelConfirmListener, which holds the
                // chosen transaction.
                DialogUtils.showAlert(confirmMsg, detail, confirmListener);
            }
        }
    }

    @Override
    public final void onCellLongClick(final View ctrl, final int rowId, final int colId) {
    }

    @Override
    public final void onCellChanged(final ColumnType sorter, final SortOrder order) {
        if (this.tableView == null) {
            return;
        }
        this.tableView.sortColumn = ((order == SortOrder.None) ? ColumnType.None : sorter);
        this.tableView.sortOrder = order;
        this.refreshTransactionList();
    }

    @Override
    public final void onRefresh() {
        this.setBusy(true);
    }

    @Override
    public final void onRefresh2() {
        this.updateButtons();
        boolean busy = false;
        this.setOverlayVisible(true);
        if (!this.isPendingMode && !g_2.n(this.pendingTitle)) {
            busy = true;
            final SessionState sessionState = this.connectionState;
            // Business date comes from the SI_G2Trade market info when present, else today for the
            // session's time zone offset.
            final MarketInfo marketInfo = sessionState.getMarketInfo("SI_G2Trade");
            Date bizDate;
            if (marketInfo != null) {
                bizDate = marketInfo.dateWithTime;
            } else {
                bizDate = DateUtils.today(sessionState.timeZoneOffset);
            }
            TradeMessage msg = null;
            // Both branches leave the labelled block early when the client id or date fails its
            // check, leaving msg null.
            buildRequest: {
                // OST asks with QueryStockTransfer using client id and date; every other type uses
                // VelvoBex with an empty TRANS_TYPE as well.
                if (!g_2.n(this.selectedType) && this.selectedType.equals("OST")) {
                    final String transFrom = this.pendingTitle;
                    final int bizMode = sessionState.timeZoneOffset;
                    final boolean legacyMode = RequestFactory.legacyMode;
                    if (g_2.n(transFrom) || DateUtils.isEmpty(bizDate)) {
                        break buildRequest;
                    }
                    final String sDate = RequestFactory.formatDate(bizMode, bizDate, false);
                    final FieldReader request = new FieldReader();
                    request.putString(FieldKey.CLIENT_ID, transFrom);
                    request.putString(FieldKey.BUSINESS_DATE, sDate);
                    final RecordGroup trueGroup = new RecordGroup(EnvelopeType.DEFAULT);
                    trueGroup.addRecord(request, false);
                    msg = new TradeMessage(AccountEnum.QueryStockTransfer);
                    msg.addGroup(trueGroup);
                }
                else {
                    final String transFrom = this.pendingTitle;
                    final int bizMode = sessionState.timeZoneOffset;
                    final boolean legacyMode = RequestFactory.legacyMode;
                    if (g_2.n(transFrom) || DateUtils.isEmpty(bizDate)) {
                        break buildRequest;
                    }
                    final String sDate = RequestFactory.formatDate(bizMode, bizDate, false);
                    final FieldReader request = new FieldReader();
                    request.putString(FieldKey.CLIENT_ID, transFrom);
                    request.putString(FieldKey.TRANS_TYPE, "");
                    request.putString(FieldKey.BUSINESS_DATE, sDate);
                    final RecordGroup trueGroup = new RecordGroup(EnvelopeType.DEFAULT);
                    trueGroup.addRecord(request, false);
                    msg = new TradeMessage(AccountEnum.VelvoBex);
                    msg.addGroup(trueGroup);
                }
            }
            if (msg != null) {
                // The reply is matched back to this client by clientId in onItemChosen.
                this.openDialog(msg, new BaseRecord(this.pendingTitle));
            }
            else {
                busy = false;
            }
        }
        if (busy) {
            return;
        }
        this.setOverlayVisible(false);
    }

    @Override
    public final void resetFlags(final boolean reset) {
        super.resetFlags(reset);
        MarketUtils.postToActivity(new TaskRunnable(15, this), this.activity);
        final ColumnType regCol = ColumnType.PendingTransactions;
        this.accountState.unregister(this, regCol);
        this.host.marketConfig.unregister(this, ColumnType.IsEnableStockTransfer);
        this.connectionState.unregister(this, ColumnType.CurrClientID);
        // A full reset restores the OCT default and an empty client, sends the held items to
        // target 5 before clearing them, and empties the adapter with null lists.
        if (reset) {
            this.selectedType = "OCT";
            this.pendingTitle = "";
            if (this.hasItems()) {
                this.sendItemsToTarget(this.getItemsCopy(), 5);
                this.clearItems();
            }
            if (this.transactionAdapter != null) {
                this.transactionAdapter.refreshLists(null, null);
            }
        }
        if (this.tableView != null) {
            this.tableView.reset();
        }
    }

    /**
     * Acts only on the pending-list event; a null cache or ColumnType.None returns at once. The
     * cache's list is copied under the transactions lock, so a null or empty result leaves the
     * table empty.
     */
    public final void loadTransactions(final ColumnType ev, final BrokerDataCache dataCache, final boolean isResponse) {
        if (dataCache == null) {
            return;
        }
        if (ev == ColumnType.None) {
            return;
        }
        // event ordinal of the pending transaction list
        if (ev.ordinal() == 173) {
            final ArrayList<PendingTransaction> array = dataCache.getPendingTransactionsFor(this.pendingTitle);
            synchronized (this.transactions) {
                this.transactions.clear();
                if (array != null && array.size() > 0) {
                    this.transactions.addAll(array);
                }
            }
            this.refreshTransactionList();
        }
    }

    @Override
    public final void onChanged(final ObserverRegistry sender, final ColumnType ev) {
        super.onChanged(sender, ev);
        if (sender instanceof BrokerDataCache) {
            this.loadTransactions(ev, (BrokerDataCache) sender, true);
        }
        else {
            if (sender instanceof SessionState) {
                final SessionState sessionState = (SessionState) sender;
                // event ordinal of the current client change
                if (ev.ordinal() == 8) {
                    this.applyQuery(sessionState.currClientId);
                }
            }
            else {
                if (sender instanceof MarketConfig) {
                    this.refreshTypeOptions();
                    this.validateSelectedType();
                    this.updateTitle4();
                    final Object queryButton = this.viewHolder.tag;
                    if (!this.overlayVisible) {
                        this.setBusy(true);
                    }
                }
            }
        }
    }

    @Override
    public final void setOverlayVisible(final boolean busy) {
        super.setOverlayVisible(busy);
        MarketUtils.postToActivity(new androidx.activity.DeferredUiStep(24, this), this.activity);
    }

    @Override
    public final void onItemChosen(final QuoteEvent iOutboundRequest) {
        // Only replies for the client in pendingTitle are handled.
        final OutboundPushRequest request = (OutboundPushRequest) iOutboundRequest;
        if (!g_2.n(request.clientId) && request.clientId.equals(this.pendingTitle)) {
            // Request type ordinal 27 maps to VelvoBex and 29 to VelvoBexCancel; otherwise the
            // message's own type is used.
            final int eventOrdinal = request.requestType.ordinal();
            AccountEnum target;
            if (eventOrdinal == 27) {
                target = AccountEnum.VelvoBex;
            } else if (eventOrdinal == 29) {
                target = AccountEnum.VelvoBexCancel;
            } else {
                target = request.messageType;
            }
            // ordinals 49 and 60 carry a result, 50 and 63 only end the busy state
            final int targetOrdinal = target.ordinal();
            if (targetOrdinal == 49 || targetOrdinal == 60) {
                if (request.success) {
                    // On success this calls the base class setDate, not the override in this
                    // class.
                    super.setDate(request.timestamp);
                } else {
                    DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_PENDING_TRANS), request.errorCode, request.errorMessage, true);
                }
            } else if (targetOrdinal != 50 && targetOrdinal != 63) {
                return;
            }
            this.setOverlayVisible(false);
        }
    }
}
