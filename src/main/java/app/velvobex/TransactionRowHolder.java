/*
 * Draws one PendingTransaction as a row of table cells and keeps it current. The constructor fixes
 * the list of columns. createCell stores each created cell in the matching TicketViewHolder slot,
 * chosen by the same ordinal values that bindField switches on. setRecord registers the holder on
 * the record for those columns; after that, onChanged redraws one cell through bindField, while
 * refresh redraws them all. Detaching is done by setRecord(null, false), which finalize and the
 * adapter's recycleView both call.
 */
package app.velvobex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.brokerlist.DispatchClickListener;
import app.delegate.DrawableIds;
import app.delegate.StringRes;
import app.dispatch.RowUpdateTask;
import app.language.Language;
import app.trade.ticket.TicketViewHolder;
import app.trade3.PendingTransaction;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;

import table.scroll.BaseRowView;
import table.scroll.CellStyle;

import java.util.ArrayList;
import java.util.Iterator;

import app.types.ColumnType;
import app.types.Theme;

/**
 * Row view for one PendingTransaction. It registers on the record's columns and redraws a cell when that
 * field changes.
 */
public final class TransactionRowHolder extends BaseRowView implements DataObserver {

    /**
     * Cell slots filled by createCell and written to by bindField.
     */
    public final TicketViewHolder views;
    /**
     * The 18 columns registered on each record; refresh walks them in this order.
     */
    public final ArrayList columns;
    public PendingTransaction record;

    @Override
    public final View createCell(int position, CellStyle style) {
        View view = super.createCell(position, style);
        // The ordinal of the cell style's align picks the slot. An ordinal with no case still
        // returns the cell, but no reference to it is kept.
        switch (style.align.ordinal()) {
            default:
                break;
            case 206:
                views.exchange = (TextView) view;
                break;
            case 765:
                views.amount = (TextView) view;
                break;
            case 577:
                views.bankName = (TextView) view;
                break;
            case 578:
                // The account number, status and remarks cells wrap to two lines with a
                // line-spacing multiplier of 0.8; other text cells keep the base setup.
                TextView view1 = (TextView) view;
                views.accountNo = view1;
                view1.setSingleLine(false);
                views.accountNo.setLines(2);
                views.accountNo.setLineSpacing(0.0F, 0.8F);
                break;
            case 767:
                views.exerciseQty = (TextView) view;
                break;
            case 489:
                views.clientId = (TextView) view;
                break;
            case 491:
                TextView view2 = (TextView) view;
                views.status = view2;
                view2.setSingleLine(false);
                views.status.setLines(2);
                views.status.setLineSpacing(0.0F, 0.8F);
                break;
            case 528:
                views.quantity = (TextView) view;
                break;
            case 756:
                views.refNo = (TextView) view;
                break;
            case 766:
                views.subscriptionAmount = (TextView) view;
                break;
            case 521:
                views.stockCode = (TextView) view;
                break;
            case 569:
                // The cancel cell is an ImageButton whose clicks go to a DispatchClickListener
                // with code 3. It is padded top and bottom by MarketUtils.getSettingIndex(4).
                views.cancelButton = (ImageButton) view;
                views.cancelButton.setImageResource(DrawableIds.btn_ob_cancel);
                views.cancelButton.setOnClickListener(new DispatchClickListener(this, 3));
                int margin = MarketUtils.getSettingIndex(4);
                views.cancelButton.setPadding(0, margin, 0, margin);
                break;
            case 761:
                views.valueDate = (TextView) view;
                break;
            case 763:
                views.transCode = (TextView) view;
                break;
            case 774:
                TextView view3 = (TextView) view;
                views.remarks = view3;
                view3.setSingleLine(false);
                views.remarks.setLines(2);
                views.remarks.setLineSpacing(0.0F, 0.8F);
                break;
            case 776:
                views.transLocateId = (TextView) view;
                break;
            case 777:
                views.payee = (TextView) view;
                break;
            case 760:
                views.transDate = (TextView) view;
                break;
        }
        return view;
    }

    @Override
    public final void finalize()
            throws Throwable {
        // Unregisters from the current record so it stops holding this holder as a listener.
        setRecord(null, false);
        super.finalize();
    }

    public TransactionRowHolder(Activity activity, ViewGroup parent) {
        super(activity, parent);
        views = new TicketViewHolder(null);
        columns = new ArrayList();
        record = null;
        columns.clear();
        columns.add(ColumnType.RefNo);
        columns.add(ColumnType.TransDate);
        columns.add(ColumnType.ValueDate);
        columns.add(ColumnType.TransCode);
        columns.add(ColumnType.BankName);
        columns.add(ColumnType.AccountNo);
        columns.add(ColumnType.Remark);
        columns.add(ColumnType.Amount);
        columns.add(ColumnType.Status);
        columns.add(ColumnType.BtnCancel);
        columns.add(ColumnType.StockCode);
        columns.add(ColumnType.Qty);
        columns.add(ColumnType.SubscriptionAmt);
        columns.add(ColumnType.ExerciseQty);
        columns.add(ColumnType.TransLocateID);
        columns.add(ColumnType.Payee);

        columns.add(ColumnType.ClientID);
        columns.add(ColumnType.Exchange);
        // textSizeRes is set to 0 after the base constructor has run.
        textSizeRes = 0;
    }

    public final void setRecord(PendingTransaction account, boolean refresh) {
        // The old record is released first, so a reused holder never receives changes from two
        // records at once.
        if (record != null) {
            record.removeListener(this);
            record = null;
        }
        if (account != null) {
            record = account;
            // Only the listed columns are registered, so changes to other fields draw nothing.
            account.registerAll(this, columns);
        }
        // With refresh false nothing is redrawn, as happens in recycleView and finalize.
        if (refresh)
            requestRefresh();
    }

    public final void bindField(ColumnType field, PendingTransaction account) {
        // A null record, ColumnType.None or missing views skip drawing altogether.
        if (account == null || field == ColumnType.None || views == null)
            return;

        String text = null;
        // Each case draws one cell. return and break both end the method, since nothing follows
        // the switch.
        switch (field.ordinal()) {
            default:
                break;
            case 206:
                text = PriceFormatter.exchangeName(account.exchange);
                setText(views.exchange, text);
                return;

            case 489:
                text = account.clientId;
                setText(views.clientId, text);
                return;

            case 491:
                // IntEnums.ordinal converts the raw status first. For example, ordinal 3 shows the
                // completed label and 7 the revert label, while Integer.MIN_VALUE marks the cases
                // with no label, such as 0 and 6.
                int statusCode = account.status;
                boolean formatterEnabled = PriceFormatter.altLabels;
                int textId;
                // maps the status code to its label; unknown codes show an empty text
                switch (IntEnums.ordinal(statusCode)) {
                    case 1:
                        textId = StringRes.LBL_PTRAN_STATUS_PROCESSING;
                        break;
                    case 2:
                        textId = StringRes.LBL_PTRAN_STATUS_CANCEL;
                        break;
                    case 3:
                        textId = StringRes.LBL_PTRAN_STATUS_COMPLETED;
                        break;
                    case 4:
                        textId = StringRes.LBL_PTRAN_STATUS_PENDING_UPDATE;
                        break;
                    case 5:
                        textId = StringRes.LBL_PTRAN_STATUS_PENDING_DELETE;
                        break;
                    case 7:
                        textId = StringRes.LBL_PTRAN_STATUS_REVERT;
                        break;
                    default:
                        textId = Integer.MIN_VALUE;
                        break;
                }
                setText(views.status, textId == Integer.MIN_VALUE ? "" : MarketUtils.getStringRes(textId));
                // After the status text is set, a RowUpdateTask with code 12 is posted to the
                // activity for this record.
                MarketUtils.postToActivity(new RowUpdateTask(this, account, 12), activity);
                return;

            case 528:
                // Quantity uses the FormatQty format, exercise quantity uses ExecQty, and both
                // amount fields use Amount.
                text = PriceFormatter.format(QuoteField.FormatQty, account.quantity);
                setText(views.quantity, text);
                return;

            case 756:
                text = account.key;
                setText(views.refNo, text);
                return;

            case 521:
                text = account.stockCode;
                setText(views.stockCode, text);
                break;


            case 777:
                text = account.payee;
                setText(views.payee, text);
                break;

            case 774:
                // The remark is read in the current settings language, and this case also redraws
                // the amount cell.
                text = account.remarks.getText(settings.language);
                setText(views.remarks, text);
                text = PriceFormatter.format(QuoteField.Amount, account.amount);
                setText(views.amount, text);
                break;

            case 776:
                text = account.transLocateId;
                setText(views.transLocateId, text);
                break;

            case 760:
                // The transaction date and the value date both go through the same Date formatter.
                text = PriceFormatter.formatDate(QuoteField.Date, account.transDate);
                setText(views.transDate, text);
                break;

            case 763:
                text = account.transCode;
                setText(views.transCode, text);
                break;

            case 761:
                text = PriceFormatter.formatDate(QuoteField.Date, account.valueDate);
                setText(views.valueDate, text);
                break;


            case 578:
                text = account.accountNo;
                setText(views.accountNo, text);
                return;

            case 577:
                text = account.bankName;
                setText((TextView) views.bankName, text);
                return;

            case 765:
                text = PriceFormatter.format(QuoteField.Amount, account.amount);
                setText(views.amount, text);
                break;

            case 766:
                text = PriceFormatter.format(QuoteField.Amount, account.subscriptionAmount);
                setText(views.subscriptionAmount, text);
                break;

            case 767:
                text = PriceFormatter.format(QuoteField.ExecQty, account.exerciseQty);
                setText(views.exerciseQty, text);
                break;
        }
    }

    @Override
    public final void onChanged(ObserverRegistry registry, ColumnType field) {
        // Notifications from any source other than a PendingTransaction are ignored.
        if (registry instanceof PendingTransaction)
            bindField(field, (PendingTransaction) registry);
    }

    @Override
    public final void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
    }

    @Override
    public final void refresh() {
        // With no record, a blank PendingTransaction("", "") is bound. Every cell is then overwritten,
        // and no text stays behind from a recycled row.
        PendingTransaction account = record;
        if (account == null)
            account = new PendingTransaction("", "");
        ColumnType key;
        // Each column is bound in turn, so one refresh redraws every cell.
        for (Iterator iterator = columns.iterator(); iterator.hasNext(); bindField(key, account))
            key = (ColumnType) iterator.next();
    }

    @Override
    public final void onLanguageChanged(Language language) {
    }
}
