package app.quote.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.quote3.Quote2;
import app.table.TableAdapter;
import app.types.ColumnType;

import com.taltelin.mobilecore.customctrl.CustListView;

import table.scroll.ListItemViewHolder;

import java.util.ArrayList;

/**
 * Table adapter of the watchlist screen: a header row, then one BrataLia row per quote in items.
 * The rows whose symbol is in the checked list show as checked (edit view). A read-only list (an
 * imported or portfolio list) ignores the rows' check and move buttons.
 */
public final class WatchlistAdapter extends TableAdapter {
    /** The quotes shown, in row order. */
    public final ArrayList items = new ArrayList();
    /** Symbols of the checked rows. */
    public final ArrayList checkedItems = new ArrayList();
    public boolean readOnly = false;

    public WatchlistAdapter(Activity activity, CustListView listView) {
        super(activity, listView);
    }

    /** Replaces the checked symbols; the rows show them on their next bind. */
    public final void setCheckedItems(ArrayList symbols) {
        synchronized (checkedItems) {
            checkedItems.clear();
            if (symbols != null) {
                checkedItems.addAll(symbols);
            }
        }
    }

    @Override
    public final int getSectionCount() {
        return 1;
    }

    @Override
    public final int getItemCount(int section) {
        return items.size();
    }

    /** One more than items, for the header row. */
    @Override
    public final int getCount() {
        return items.size() + 1;
    }

    @Override
    public final Object getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public final void recycleView(Object view) {
        if (view instanceof BrataLia) {
            ((BrataLia) view).setQuote(null, false);
        }
    }

    @Override
    public final View getHeaderView(int section, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ListItemViewHolder holder = convertView != null && convertView.getTag() instanceof ListItemViewHolder ? (ListItemViewHolder) convertView.getTag() : null;
        if (holder == null) {
            holder = new ListItemViewHolder(activity, parent);
            holder.setupCells(tableWidth, rowHeight);
            rowView = holder.binding.root;
        }
        holder.applyLayout(section, layout);
        holder.updateCells(tableWidth, rowHeight);
        holder.setTextSize(textSize);
        holder.onThemeChanged();
        holder.onLanguageChanged();
        holder.setSortState(sortColumn, sortOrder);
        return rowView;
    }

    @Override
    public final View getRowView(ViewGroup parent, View convertView, int section, int row) {
        View rowView = convertView;
        BrataLia holder = convertView != null && convertView.getTag() instanceof BrataLia ? (BrataLia) convertView.getTag() : null;
        if (holder == null) {
            holder = new BrataLia(activity, parent);
            holder.adapter = this;
            holder.setupCells(tableWidth, rowHeight);
            rowView = holder.binding.root;
        }
        holder.applyLayout(section, row, layout);
        holder.updateCells(tableWidth, rowHeight);
        holder.setTextSize(textSize);
        holder.onLanguageChanged(dimens.language);
        holder.onThemeChanged(dimens.theme);

        Quote2 quote = null;
        synchronized (items) {
            if (row > -1 && row < items.size()) {
                quote = (Quote2) items.get(row);
            }
        }
        synchronized (checkedItems) {
            holder.checked = quote != null && checkedItems.contains(quote.code);
        }
        // true registers the row for the quote's columns and repaints it at once.
        holder.setQuote(quote, true);
        return rowView;
    }

    /** The check and move buttons do nothing on a read-only list. */
    @Override
    public final void onCellAction(View view, int row, int section, ColumnType column, int value) {
        if (readOnly && (column == ColumnType.BtnCheck || column == ColumnType.BtnUp || column == ColumnType.BtnDown)) {
            return;
        }
        super.onCellAction(view, row, section, column, value);
    }
}
