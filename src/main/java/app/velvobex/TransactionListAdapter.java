/*
 * Adapter for a one-section table whose rows are drawn according to mode. Mode 0 binds
 * PendingTransaction records into TransactionRowHolder views. Other modes bind Transaction records
 * into EvbeToRowView views and attach a matching quote taken from filters. New lists arrive
 * through refreshLists, which posts a task to the activity instead of replacing items directly.
 * Row binding, counts and recycling all read the shared items list, and row binding holds that
 * list's lock while reading it.
 */
package app.velvobex;

import android.app.Activity;
import android.support.v4.media.session.g_2;
import android.view.View;
import android.view.ViewGroup;

import app.api.MarketUtils;
import app.evbeto.EvbeToRowView;
import app.dialog.ListRefreshTask;
import app.equity.hk.UiUpdateTask;
import app.language.Language;
import app.quote3.Quote2;
import app.trade3.Transaction;
import app.trade3.PendingTransaction;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;
import java.util.Iterator;

import table.scroll.ListItemViewHolder;
import app.table.TableAdapter;

import app.types.Market2;

/**
 * List adapter for transaction and cash-ledger rows.
 */
public final class TransactionListAdapter extends TableAdapter {

    /**
     * Row records, read under a lock on this list while a row is bound. In mode 0 they are
     * PendingTransaction, otherwise Transaction.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Quotes searched by symbol when a row outside mode 0 is bound; the first one whose code
     * matches is used.
     */
    public final ArrayList filters = new ArrayList();
    /**
     * Mode 0 draws TransactionRowHolder rows. Any other value draws EvbeToRowView rows with a
     * quote lookup.
     */
    public final int mode;

    public TransactionListAdapter(Activity activity, CustListView view, int mode) {
        super(activity, view);
        this.mode = mode;
    }

    @Override
    public final int getSectionCount() {
        return 1;
    }

    @Override
    public final int getItemViewType(int position) {
        switch (mode) {
            default:
                // Position 0 gets view type 0 and every later position gets type 1, giving the two
                // types reported by getViewTypeCount.
                return position != 0 ? 1 : 0;
            case 1:
                return position != 0 ? 1 : 0;
        }
    }

    @Override
    public final View getRowView(ViewGroup parent, View convertView, int position, int viewType) {
        switch (mode) {
            case 0:
                TransactionRowHolder holder = null;
                // A recycled view carries its holder as its tag. Without one, a new holder and
                // root view are created.
                if (convertView != null)
                    holder = (TransactionRowHolder) convertView.getTag();

                if (holder == null) {
                    holder = new TransactionRowHolder(activity, parent);
                    // The holder keeps a link back to this adapter.
                    holder.adapter = this;
                    holder.setupCells(tableWidth, rowHeight);
                    holder.setActive(true);
                    convertView = holder.binding.root;
                }

                // Layout, cell sizes, text size and theme are applied again on every bind, since a
                // recycled view may still hold an earlier row's values.
                holder.applyLayout(position, viewType, layout);
                holder.updateCells(tableWidth, rowHeight);
                holder.setTextSize(textSize);
                holder.onThemeChanged(dimens.theme);
                PendingTransaction cashtran = null;
                synchronized (items) {
                    // The record index is the viewType argument. Outside 0 to size-1 a null record
                    // is bound, and the holder then fills its cells from a blank record.
                    if (viewType > -1 && viewType < items.size())
                        cashtran = (PendingTransaction) items.get(viewType);
                }

                // setRecord moves the holder's listener from its old record to this one and then
                // redraws it.
                holder.setRecord(cashtran, true);
                return convertView;
            default:
                return bindRow(parent, convertView, position, viewType);
        }
    }

    private View bindRow(ViewGroup parent, View convertView, int position, int viewType) {
        EvbeToRowView holder = null;
        if (convertView != null)
            holder = (EvbeToRowView) convertView.getTag();

        if (holder == null) {
            holder = new EvbeToRowView(activity, parent);
            holder.setupCells(tableWidth, rowHeight);
            holder.setActive(true);
            convertView = holder.binding.root;
        }

        holder.applyLayout(position, viewType, layout);
        holder.updateCells(tableWidth, rowHeight);
        holder.setTextSize(textSize);
        holder.onLanguageChanged(dimens.language);
        holder.onThemeChanged(dimens.theme);
        Transaction transaction = null;
        synchronized (items) {
            if (viewType > -1 && viewType < items.size())
                transaction = (Transaction) items.get(viewType);
        }

        Quote2 quote = null;
        // Symbols are normalised with Market2.None before matching. A row with no transaction or
        // no symbol gets no quote.
        String symbol = transaction != null ? transaction.stockCode : null;
        if (transaction != null && !g_2.n(symbol)) {
            symbol = MarketUtils.normalizeSymbol(symbol, Market2.None, 2);
            Quote2 candidate;
            for (Iterator iterator = filters.iterator(); iterator.hasNext(); ) {
                candidate = (Quote2) iterator.next();
                if (MarketUtils.isSameSymbol(candidate.code, symbol)) {
                    quote = candidate;
                    break;
                }
            }
        }

        // quote is null when no entry in filters matches.
        holder.setData(transaction, quote, true);
        return convertView;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    public final void refreshLists(ArrayList items, ArrayList filters) {
        switch (mode) {
            case 0:
                // Both tasks receive the new lists and code 4; mode 0 uses ListRefreshTask and
                // other modes use UiUpdateTask.
                MarketUtils.postToActivity(new ListRefreshTask(this, items, filters, 4), activity);
                return;
            default:
                MarketUtils.postToActivity(new UiUpdateTask(this, items, filters, 4), activity);
                return;
        }
    }

    @Override
    public final View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (mode == 0) {
            ListItemViewHolder holder = null;
            if (convertView != null)
                holder = (ListItemViewHolder) convertView.getTag();

            // Header holders are created and reused in the same way as row holders.
            if (holder == null) {
                holder = new ListItemViewHolder(activity, parent);
                holder.setupCells(tableWidth, rowHeight);
                holder.setActive(true);
                convertView = holder.binding.root;
            }

            holder.applyLayout(position, layout);
            holder.updateCells(tableWidth, rowHeight);
            holder.setTextSize(textSize);
            Language language = dimens.language;
            holder.onThemeChanged();
            holder.onLanguageChanged();
            // The current sort column and sort order are applied to the header each time it is
            // bound.
            holder.setSortState(sortColumn, sortOrder);
            return convertView;
        } else {
            ListItemViewHolder holder = null;
            if (convertView != null)
                holder = (ListItemViewHolder) convertView.getTag();

            if (holder == null) {
                holder = new ListItemViewHolder(activity, parent);
                holder.setupCells(tableWidth, rowHeight);
                holder.setActive(true);
                convertView = holder.binding.root;
            }

            holder.applyLayout(position, layout);
            holder.updateCells(tableWidth, rowHeight);
            holder.setTextSize(textSize);
            Language language = dimens.language;
            holder.onThemeChanged();
            holder.onLanguageChanged();
            holder.setSortState(sortColumn, sortOrder);
            return convertView;
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (mode) {
            case 0:
                // Mode 0 returns null for a bad position, while other modes let ArrayList throw
                // IndexOutOfBoundsException.
                if (position >= 0 && position < items.size())
                    return items.get(position);
                else
                    return null;
            default:
                return items.get(position);
        }
    }

    @Override
    public final int getCount() {
        switch (mode) {
            default:
                // One more than the number of records, e.g. 3 records give 4, while getItemCount
                // below reports the records alone.
                return items.size() + 1;
            case 1:
                return items.size() + 1;
        }
    }

    @Override
    public final int getItemCount(int viewType) {
        switch (mode) {
            default:
                return items.size();
            case 1:
                return items.size();
        }
    }

    @Override
    public final void recycleView(Object convertView) {
        switch (mode) {
            case 0:
                // Clearing the record detaches the holder from the record it was watching, without
                // a redraw.
                if (convertView instanceof TransactionRowHolder)
                    ((TransactionRowHolder) convertView).setRecord(null, false);
                return;
            default:
                if (convertView instanceof EvbeToRowView)
                    ((EvbeToRowView) convertView).setData(null, null, false);
                return;
        }
    }
}
