/*
 * Adapts up to three NewsEntry sources into a one-section table in which each row shows, side by
 * side, the quotes at the same index of the left, middle and right sources. Position 0 is a header
 * view and later positions are quote rows, so the row count is the length of the longest source.
 * Quotes are looked up in rowStates by the identifiers in each source's ricList, and nothing here
 * writes rowStates or the source fields, so callers set them and then ask for a redraw, for
 * instance through DeferredViewUpdate id 0. Each row is a QuoteRowView that subscribes to its
 * quotes, and recycleView drops those subscriptions.
 */
package app.picker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.language.Language;
import app.quote3.NewsEntry;
import app.quote3.Quote2;
import app.text.LocalizedText;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.HashMap;

import table.scroll.ListItemViewHolder;
import app.table.TableAdapter;

public final class QuoteListAdapter extends TableAdapter {
    /**
     * Keyed by the strings in the sources' ricList. A missing key yields null, and that side of
     * the row is then drawn from an empty placeholder quote.
     */
    public final HashMap<String, Quote2> rowStates = new HashMap<>();
    public NewsEntry leftSource = null;
    public NewsEntry middleSource = null;
    public NewsEntry rightSource = null;

    public QuoteListAdapter(Activity parent, CustListView lv) {
        super(parent, lv);
    }

    /**
     * Adds one position for the header. For example, sources of 3 entries, 5 entries and none give
     * 5 rows and a count of 6.
     */
    @Override
    public final int getCount() { return this.getMaxItemCount() + 1; }

    @Override
    public final Object getItem(int position) { return null; }

    @Override
    public final int getViewTypeCount() { return 2; }

    /**
     * The header at position 0 is type 0 and every quote row is type 1, matching getViewTypeCount,
     * so a recycled view of one kind is not handed back for the other.
     */
    @Override
    public final int getItemViewType(int position) { return position == 0 ? 0 : 1; }

    @Override
    public final int getItemCount(int section) { return this.getMaxItemCount(); }

    @Override
    public final int getSectionCount() { return 1; }

    /**
     * Null sources are skipped. With all three null the table shows only its header.
     */
    public final int getMaxItemCount() {
        int nCount = 0;
        if (this.leftSource != null) {
            nCount = this.leftSource.ricList.size();
        }
        if (this.middleSource != null) {
            nCount = Math.max(nCount, this.middleSource.ricList.size());
        }
        if (this.rightSource != null) {
            nCount = Math.max(nCount, this.rightSource.ricList.size());
        }
        return nCount;
    }

    @Override
    public final View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Reuses the holder stored in the recycled view's tag. Otherwise it builds a new holder
        // and returns that holder's root as the view.
        ListItemViewHolder holder = null;
        if (convertView != null) {
            holder = (ListItemViewHolder) convertView.getTag();
        }
        ListItemViewHolder created;
        if (holder == null) {
            created = new ListItemViewHolder(this.activity, parent);
            created.setupCells(tableWidth, rowHeight);
            holder = created;
            convertView = created.binding.root;
        }
        holder.applyLayout(position, this.layout);
        holder.updateCells(tableWidth, rowHeight);
        holder.setTextSize(textSize);
        Language language = this.dimens.language;
        holder.onLanguageChanged();
        holder.onThemeChanged();
        holder.setSortState(this.sortColumn, this.sortOrder);
        return convertView;
    }

    @Override
    public final View getRowView(ViewGroup parent, View convertView, int section, int row) {
        QuoteRowView rowView = null;
        if (convertView != null) {
            rowView = (QuoteRowView) convertView.getTag();
        }
        QuoteRowView created;
        if (rowView == null) {
            created = new QuoteRowView(this.activity, parent);
            created.setupCells(tableWidth, rowHeight);
            rowView = created;
            convertView = created.binding.root;
        }
        rowView.applyLayout(section, row, this.layout);
        rowView.updateCells(tableWidth, rowHeight);
        rowView.setTextSize(textSize);
        // The language is applied before the title text is copied in below. setSymbolData(...,
        // true) then calls refreshSummary again, so the title shown belongs to this row.
        rowView.onLanguageChanged(this.dimens.language);
        rowView.onThemeChanged(this.dimens.theme);
        Quote2 a = null;
        Quote2 b = null;
        Quote2 c = null;
        LocalizedText d = null;
        // A source shorter than row leaves that side's quote null. The title comes from the first
        // source, in left, middle, right order, that covers the row. For example, with a left
        // source of 3 entries and a middle of 5, row 4 gets a null left quote and its title from
        // the middle source.
        if (this.leftSource != null && row < this.leftSource.ricList.size()) {
            a = this.rowStates.get(this.leftSource.ricList.get(row));
            d = this.leftSource.getTitle(row);
        }
        if (this.middleSource != null && row < this.middleSource.ricList.size()) {
            b = this.rowStates.get(this.middleSource.ricList.get(row));
            if (d == null) {
                d = this.middleSource.getTitle(row);
            }
        }
        if (this.rightSource != null && row < this.rightSource.ricList.size()) {
            c = this.rowStates.get(this.rightSource.ricList.get(row));
            if (d == null) {
                d = this.rightSource.getTitle(row);
            }
        }
        rowView.valueFormatter.copyFrom(d);
        // Symbol data is set before trade and fund data because setSymbolData, when given a quote,
        // rebuilds the field lists from the current layout, and setTradeAndFundData then registers
        // with those lists.
        rowView.setSymbolData(a, true);
        rowView.setTradeAndFundData(b, c, true);
        return convertView;
    }

    @Override
    public final void recycleView(Object holder) {
        // Header holders are ignored. A quote row drops its quote subscriptions without redrawing,
        // since false skips refresh.
        if (holder instanceof QuoteRowView) {
            QuoteRowView rowView = (QuoteRowView) holder;
            rowView.setSymbolData(null, false);
            rowView.setTradeAndFundData(null, null, false);
        }
    }
}
