/*
 * Connects a UICollectionView's dataSource to the recycler adapter, so the item count, holder
 * creation, binding and recycling are all delegated to table.dataSource. Every method falls back
 * to zero or no work when table or its dataSource is null. Binding happens when a view is attached
 * to the window, not in onBindViewHolder. Attaching registers the cell with the shared
 * DisplaySettings for language and theme changes, and onViewRecycled removes those registrations,
 * so the two calls must pair up.
 */
package app.table2;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.recycler.CellAdapterBase;
import app.recycler.RecyclerItem;
import app.recycler.RecyclerViewHolder;
import app.types.ColumnType;

public final class CellAdapter extends CellAdapterBase {

    public final DisplaySettings styleCache;
    public UICollectionView table;

    public CellAdapter(UICollectionView list) {
        super();
        styleCache = DisplaySettings.getInstance();
        table = null;
        table = list;
    }

    @Override
    public final int getItemCount() {
        // With no table or data source the count is 0, so the recycler shows no items.
        return (table != null && table.dataSource != null) ? table.dataSource.getItemCount(table) : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        // This method only casts the holder; the actual binding is done in onViewAttachedToWindow.
        StyledCellHolder cell = (StyledCellHolder)holder;
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerViewHolder holder) {
        StyledCellHolder cell = (StyledCellHolder)holder;
        UICollectionView list = table;
        if (list != null && list.dataSource != null) {
            int position = cell.getPosition();
            // Registering for both CurrLang and CurrTheme lets StyledCellHolder.onChanged restyle
            // the cell when either one changes.
            StyledCellHolder.displaySettings.register(cell, ColumnType.CurrLang);
            StyledCellHolder.displaySettings.register(cell, ColumnType.CurrTheme);
            list.dataSource.onBindItem(list, cell, position);
            // Tinted cells get the default button highlight colour; untinted cells pass 0.
            int color = cell.tinted ? MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF_H) : 0;
            android.support.v4.media.session.g_2.setStateColor(cell.itemView, color, 2);
            // Pushes the current theme and language at once, so the cell does not wait for a
            // change notification.
            cell.onData(styleCache.theme);
            cell.onAction(styleCache.language);
        }
    }

    @Override
    public final RecyclerViewHolder onCreateViewHolder(RecyclerItem viewGroup, int viewType) {
        UICollectionView list = table;
        StyledCellHolder holder = null;
        if (list != null && list.dataSource != null) {
            // The provider may return null, and this method then returns null.
            holder = list.dataSource.createItem(viewGroup);
            if (holder != null && holder.itemView != null) {
                holder.itemView.setBackgroundResource(DrawableIds.btn_dummy);
                // Kind 0 makes a click pass this holder's position to dataSource.setSpanCount.
                holder.itemView.setOnClickListener(new ClickAction(this, holder, 0));
                android.support.v4.media.session.g_2.setStateColor(holder.itemView,
                        MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF_H), 2);
            }
        }
        return holder;
    }

    @Override
    public final void onViewRecycled(RecyclerViewHolder holder) {
        StyledCellHolder cell = (StyledCellHolder) holder;
        if (table != null && table.dataSource != null) {
            // These calls undo the two register calls made in onViewAttachedToWindow.
            StyledCellHolder.displaySettings.unregister(cell, ColumnType.CurrLang);
            StyledCellHolder.displaySettings.unregister(cell, ColumnType.CurrTheme);
            int position = cell.getPosition();
            table.dataSource.onRecycle(cell);
        }
    }

}
