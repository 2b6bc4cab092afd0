/*
 * Recycler adapter that flattens a UITableView's sectioned data into one list of positions. Each
 * section contributes a header item followed by its rows, a table without sections uses
 * getRowCountInSection(-1) rows, and an optional footer comes last. Holders are created through
 * the table's delegate. Binding is done when a holder is attached to the window and undone when it
 * is detached, which also registers and unregisters it for language and theme updates. Mapping a
 * position to section and row is left to UITableView.positionAt, where a column of -1 marks a
 * section header.
 */
package app.table2;

import android.support.v4.media.session.ViewBackground;
import android.view.View;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.delegate.ColorKey;
import common.R_Drawable;
import app.ui2.ObserverRegistry;

import app.recycler.CellAdapterBase;
import app.recycler.RecyclerItem;
import app.recycler.RecyclerViewHolder;
import recycler.TouchHelper;

import app.types.ColumnType;

public final class TableViewAdapter extends CellAdapterBase
{
    /**
     * The shared DisplaySettings instance, whose theme and language are read again on every
     * attach.
     */
    public final DisplaySettings defaultRowState;
    public UITableView tableView = null;
    public TouchHelper touchHelper = null;

    // --------------------------------------------------------------------------------
    public TableViewAdapter(UITableView d1)
    {
        super();
        defaultRowState = DisplaySettings.getInstance();
        tableView = d1;
    }

    @Override
    public final int getItemCount()
    {
        if (tableView == null) return 0;
        if (tableView.delegate == null) return 0;
        final int m = tableView.delegate.getSectionCount();
        int count;
        // Example: sections of 3 and 0 rows plus a footer give 1+3 + 1+0 + 1 = 6 items.
        if (m < 1) count = tableView.delegate.getRowCountInSection(-1);
        else
        {
            count = 0;
            for (int i = 0; i < m; ++i)
            {
                count += 1;   // + section header
                count += tableView.delegate.getRowCountInSection(i);
            }
        }
        if (tableView.footerRow != null) ++count;
        return count;
    }

    @Override
    public final int getItemViewType(int position)
    {
        if (tableView == null) return 0;
        // 2: footer
        if (tableView.footerRow != null && position == getItemCount() - 1) return 2;
        final Position index = UITableView.positionAt(tableView, position);
        // 1: section header
        return index.column == -1 ? 1 : tableView.rowViewType;
    }

    @Override
    public final RecyclerViewHolder onCreateViewHolder(RecyclerItem parent, int viewType)
    {
        if (tableView == null || tableView.delegate == null) return null;
        // The same footerRow instance is returned for every footer request.
        if (viewType == 2) return tableView.footerRow;
        if (viewType == 1) return tableView.delegate.createSectionHeader(tableView, parent);
        ThemedTextHolder holder = tableView.delegate.createRow(tableView, parent);
        if (holder != null && holder.itemView != null)
        {
            // set click event once
            holder.itemView.setBackgroundResource(R_Drawable.btn_dummy);
            // Background and click listener are set only at creation, so reusing a holder adds no
            // further listeners.
            holder.itemView.setOnClickListener(new RowClickListener(this, holder));
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerViewHolder viewHolder, int position)
    {
        final ThemedTextHolder row = (ThemedTextHolder)viewHolder;
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerViewHolder viewHolder)
    {
        final ThemedTextHolder row = (ThemedTextHolder)viewHolder;
        if (tableView == null || tableView.delegate == null) return;
        if (row == tableView.footerRow) return;    // footer view
        final Position adapterIndex = UITableView.positionAt(tableView, row.getPosition());

        ObserverRegistry styler = ThemedTextHolder.defaultStyle;
        styler.register(row, ColumnType.CurrLang);
        styler.register(row, ColumnType.CurrTheme);

        // The stored indices let detach choose removeRow or recycleRow without mapping the
        // position again.
        row.groupIndex = adapterIndex.row;
        row.childIndex = adapterIndex.column;
        if (adapterIndex.column == -1)
        {
            tableView.delegate.bindRow(tableView, row, adapterIndex.row);
        }
        else
        {
            tableView.delegate.bindRowRange(tableView, row, adapterIndex.row, adapterIndex.column);
            // Animated rows get a highlight color, the button one when UITableView.buttonHighlight
            // is set; other rows get 0.
            int color = row.animated ? MarketUtils.getThemeColor(UITableView.buttonHighlight ? ColorKey.BGCOLOR_BTN_DEF_H : ColorKey.BGCOLOR_ROW_HIGHLIGHT) : 0;
            ViewBackground.apply(row.itemView, color, 2);
            // update "dynamic" styles
            row.onData(defaultRowState.theme);
            row.onAction(defaultRowState.language);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerViewHolder viewHolder)
    {
        final ThemedTextHolder row = (ThemedTextHolder)viewHolder;
        if (tableView == null || tableView.delegate == null) return;
        if (row == tableView.footerRow) return;    // footer view

        ObserverRegistry styler = ThemedTextHolder.defaultStyle;
        styler.unregister(row, ColumnType.CurrLang);
        styler.unregister(row, ColumnType.CurrTheme);

        // childIndex is read before it is reset below, because it selects header removal versus
        // row recycling.
        final int column = row.childIndex;
        if (column == -1) tableView.delegate.removeRow(row);
        else tableView.delegate.recycleRow(row);

        // Both indices go back to -1, so a detached holder is bound to no section or row.
        row.groupIndex = -1;
        row.childIndex = -1;
    }
}
