/*
 * Table adapter listing Positions, with a header row at position 0 and the Positions after it,
 * each bound together with the quote whose code matches its exchange code. Header and rows are
 * sized from the shared tableWidth, rowHeight, layout and textSize on every bind, and rows handed
 * back by the list are cleared in recycleView.
 */
package app.caldalio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.api.MarketUtils;
import app.language.Language;
import app.quote3.Quote2;
import app.trade3.Position;

import com.taltelin.mobilecore.customctrl.CustListView;

import table.scroll.ListItemViewHolder;
import app.table.TableAdapter;

import app.types.Market2;

import java.util.ArrayList;
import java.util.Iterator;

public final class PortfolioListAdapter extends TableAdapter {

    /**
     * The Positions shown as rows, in display order.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Read by getRowView as Quote2 entries, searched for each row's quote.
     */
    public final ArrayList columns = new ArrayList();


    @Override
    public final int getCount() {
        // One extra slot for the header: three Positions give a count of 4.
        return items.size() + 1;
    }

    @Override
    public final Object getItem(int p0) {
        // Position 0 is the header and has no item; position 3 maps to items.get(2).
        return p0 == 0 ? null : items.get(p0 - 1);
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int p0) {
        // Type 0 is the header and type 1 every Position row, matching the two types from
        // getViewTypeCount.
        return p0 == 0 ? 0 : 1;
    }

    @Override
    public final int getItemCount(int p0) {
        // There is a single section, so its row count is every item whatever p0 is.
        return items.size();
    }

    @Override
    public final View getHeaderView(int p0, View convertView, ViewGroup parent) {
        ListItemViewHolder holder = null;
        if(convertView != null) {
            // A recycled view carries its ListItemViewHolder as its tag; a view without one gets a
            // fresh holder whose root replaces convertView.
            holder = (ListItemViewHolder) convertView.getTag();
        }

        if(holder == null) {
            holder = new ListItemViewHolder(activity, parent);
            // Cells are set up once when the holder is created; updateCells below resizes them on
            // every bind.
            holder.setupCells(tableWidth, rowHeight);
            convertView = holder.binding.root;
        }

        holder.setActive(true);
        holder.applyLayout(p0, layout);
        holder.updateCells(tableWidth, rowHeight);
        holder.setTextSize(textSize);
        Language language = dimens.language;
        holder.onLanguageChanged();
        holder.onThemeChanged();
        // Shows the adapter's current sort column and order on the header.
        holder.setSortState(sortColumn, sortOrder);
        return convertView;
    }

    @Override
    public final int getSectionCount() {
        return 1;
    }

    @Override
    public final View getRowView(ViewGroup parent, View convertView, int p1, int p2) {
        PortfolioRow holder = null;
        if(convertView != null) {
            holder = (PortfolioRow) convertView.getTag();
        }

        if(holder == null) {
            holder = new PortfolioRow(activity, parent);
            // The row keeps a reference back to this adapter.
            holder.adapter = this;
            holder.setupCells(tableWidth, rowHeight);
            convertView = holder.binding.root;
        }

        holder.setActive(true);
        holder.applyLayout(p1, p2, layout);
        holder.updateCells(tableWidth, rowHeight);
        holder.setTextSize(textSize);
        holder.onLanguageChanged(dimens.language);
        holder.onThemeChanged(dimens.theme);
        // p2 is the row within the single section and indexes items directly; an index outside the
        // list yields null.
        Position p = p2>-1 && p2<items.size() ? (Position)items.get(p2) : null;
        String symbol = p.exchangeCode;
        Quote2 quote = null;
        if(!android.support.v4.media.session.g_2.n(symbol)) {
            // The exchange code is normalised with MarketUtils.normalizeSymbol before a linear
            // scan; the first quote whose code isSameSymbol matches wins, and quote stays null
            // when none matches or when g_2.n accepts the symbol.
            symbol = MarketUtils.normalizeSymbol(symbol, Market2.None, 2);
            Iterator iterator = columns.iterator();
            while(iterator.hasNext()) {
                Quote2 current = (Quote2) iterator.next();
                if(MarketUtils.isSameSymbol(current.code, symbol)) {
                    quote = current;
                    break;
                }
            }
        }
        holder.bindData(p, quote, true);
        return convertView;
    }

    @Override
    public final void recycleView(Object p0) {
        // Binding a null Position and quote with false clears the row when the list recycles it.
        if(p0 instanceof PortfolioRow) {
            ((PortfolioRow)p0).bindData(null, null, false);
        }
    }

    public PortfolioListAdapter(Activity activity, CustListView listView) {
        super(activity, listView);
    }
}
