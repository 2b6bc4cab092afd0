/*
 * Supplies CellAdapter with cells: it creates, binds and recycles holders, reports the item count
 * and receives the clicked position through setSpanCount.
 */
package app.table2;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import app.recycler.RecyclerItem;

public interface CellProvider {
    StyledCellHolder createItem(RecyclerItem parent);

    void onRecycle(StyledCellHolder holder);

    void onBindItem(UICollectionView list, StyledCellHolder holder, int position);

    int getItemCount(UICollectionView list);

    void setSpanCount(int count);
}
