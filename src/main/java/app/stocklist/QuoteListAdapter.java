/*
 * Table adapter that shows one list, items, either as stock quote rows or, for any kind other than
 * KIND_STOCK, as trade rows. Header rows are built with ListItemViewHolder and data rows with
 * StockRowHolder or ExecutionDetailView. Each builder reuses the holder stored as the tag of a
 * recycled view, and otherwise creates one and returns that holder's binding root. New data
 * arrives through updateItems, which posts a task to the UI thread instead of changing items
 * directly. recycleView unbinds a row from its data so a reused row stops following it.
 */
package app.stocklist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DeferredDataTask;

import app.api.MarketUtils;
import app.cell.ListRefreshTask;
import app.language.Language;
import app.order.ExecutionDetailView;
import app.quote3.Quote2;
import app.trade3.Trade;

import com.taltelin.mobilecore.customctrl.CustListView;

import table.scroll.ListItemViewHolder;
import app.table.TableAdapter;

import java.util.ArrayList;

public final class QuoteListAdapter extends TableAdapter
{
    /**
     * Only this value selects quote rows; every other kind falls to the default branches, which
     * show trades.
     */
    public static final int KIND_STOCK = 0;

    public final int kind;

    /**
     * Shared by both kinds: it holds Quote2 objects for KIND_STOCK and Trade objects otherwise,
     * and getRowView casts to match.
     */
    public final ArrayList items = new ArrayList();

    public QuoteListAdapter(Activity activity, CustListView listView, int listKind)
    {
        super(activity, listView);

        this.kind = listKind;
    }

    @Override
    public final void recycleView(Object view)
    {
        // Each kind's row is unbound with null and a false refresh flag; for quote rows, setQuote
        // then unregisters the holder from its previous quote.
        switch (kind)
        {
        case KIND_STOCK:
            if (view instanceof StockRowHolder)
                ((StockRowHolder) view).setQuote(null, false);
            break;

        default:
            if (view instanceof ExecutionDetailView)
                ((ExecutionDetailView) view).setDataSource(null, false);
            break;
        }
    }

    @Override
    public final int getItemCount(int row)
    {
        switch (kind)
        {
        case KIND_STOCK:
            return items.size();

        default:
            return items.size();
        }
    }

    @Override
    public final int getCount()
    {
        int numItems = 0;
        switch (kind)
        {
        case KIND_STOCK:
            numItems = items.size();
            break;

        default:
            numItems = items.size();
            break;
        }

        // The count is one more than the number of items. getItemViewType gives position 0 type 0
        // and every other position type 1, so three items give a count of 4.
        return numItems + 1;
    }

    @Override
    public final Object getItem(int index)
    {
        switch (kind)
        {
        case KIND_STOCK:
            return items.get(index);

        default:
            return items.get(index);
        }
    }

    @Override
    public final View getHeaderView(final int index, final View convertView, final ViewGroup parent)
    {
        View rowView = convertView;
        switch (kind)
        {
        case KIND_STOCK: {
            // A recycled view's tag holds its holder. When there is no view or no tag, a new
            // holder is made and its root view is returned instead of convertView.
            ListItemViewHolder holder = convertView != null ? (ListItemViewHolder) convertView.getTag() : null;
            if (holder == null) {
                holder = new ListItemViewHolder(activity, parent);
                holder.setupCells(tableWidth, rowHeight);
                rowView = holder.binding.root;
            }

            // Layout, sizes, text size, theme, language and sort indicator are reapplied on every
            // call, because a reused header may have been bound under other settings.
            holder.applyLayout(index, layout);
            holder.updateCells(tableWidth, rowHeight);
            holder.setTextSize(textSize);

            Language language = dimens.language;

            holder.onThemeChanged();
            holder.onLanguageChanged();
            holder.setSortState(sortColumn, sortOrder);
        } break;

        default: {
            ListItemViewHolder holder = convertView != null ? (ListItemViewHolder) convertView.getTag() : null;
            if (holder == null) {
                holder = new ListItemViewHolder(activity, parent);
                holder.setupCells(tableWidth, rowHeight);
                // Only freshly created headers in this branch are marked active.
                holder.setActive(true);
                rowView = holder.binding.root;
            }

            // bind view

            holder.applyLayout(index, layout);
            holder.updateCells(tableWidth, rowHeight);
            holder.setTextSize(textSize);

            Language language = dimens.language;

            holder.onThemeChanged();
            holder.onLanguageChanged();
            holder.setSortState(sortColumn, sortOrder);
        } break;
        }

        return rowView;
    }

    @Override
    public final View getRowView(final ViewGroup parent, final View convertView, final int section, final int row)
    {
        View rowView = convertView;
        switch (kind)
        {
        case KIND_STOCK: {
            StockRowHolder holder = convertView != null ? (StockRowHolder) convertView.getTag() : null;
            if (holder == null) {
                holder = new StockRowHolder(activity, parent);
                holder.setupCells(tableWidth, rowHeight);
                rowView = holder.binding.root;
            }

            // bind view

            holder.applyLayout(section, row, layout);
            holder.updateCells(tableWidth, rowHeight);
            holder.setTextSize(textSize);

            holder.onLanguageChanged(dimens.language);
            holder.onThemeChanged(dimens.theme);

            // row is used directly as an index into items, so it must be between 0 and
            // items.size() - 1. The holder then registers as a listener on that quote and requests
            // a refresh.
            holder.setQuote((Quote2) items.get(row), true);
        } break;

        default: {
            ExecutionDetailView rowCustView = convertView != null ? (ExecutionDetailView) convertView.getTag() : null;
            if (rowCustView == null) {
                rowCustView = new ExecutionDetailView(activity, parent);
                rowCustView.setupCells(tableWidth, rowHeight);
                rowView = rowCustView.binding.root;
            }

            // Unlike the header path, this marks reused rows active as well as new ones.
            rowCustView.setActive(true);

            // bind view

            rowCustView.applyLayout(section, row, layout);
            rowCustView.updateCells(tableWidth, rowHeight);
            rowCustView.setTextSize(textSize);

            Language language = dimens.language;

            rowCustView.onThemeChanged(dimens.theme);

            Trade data = null;
            // The read happens under the items lock with a range check, so an out-of-range row
            // binds null instead of throwing.
            synchronized (items) {
                if (row > -1 && row < items.size())
                    data = (Trade) items.get(row);
            }

            rowCustView.setDataSource(data, true);
        } break;
        }

        return rowView;
    }

    public final void updateItems(ArrayList newItems)
    {
        switch (kind)
        {
        case KIND_STOCK:
            // Both paths hand the new list to a task that runs on the activity's UI thread; the
            // numeric arguments are passed through unchanged.
            activity.runOnUiThread(new DeferredDataTask(this, newItems, 7));
            break;

        default:
            MarketUtils.postToActivity(new ListRefreshTask(this, newItems, 11), activity);
            break;
        }
    }

    @Override
    public final int getSectionCount()
    {
        // A single section holds every row.
        return 1;
    }

    @Override
    public final int getItemViewType(int row)
    {
        switch (kind)
        {
        case KIND_STOCK:
            return row == 0 ? 0 : 1;

        default:
            return row == 0 ? 0 : 1;
        }
    }

    @Override
    public final int getViewTypeCount()
    {
        // Matches the two values that getItemViewType returns.
        return 2;
    }
}
