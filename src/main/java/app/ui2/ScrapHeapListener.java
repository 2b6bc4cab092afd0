/*
 * Recycler callback for a table's list that reads the row index of a view moved to the scrap heap
 * when that view is tagged with a TableRow.
 */
package app.ui2;

import android.view.View;
import android.widget.AbsListView;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

import app.table.TableRow;

public final class ScrapHeapListener implements AbsListView.RecyclerListener {
    public final CustTableBaseView table;

    public ScrapHeapListener(CustTableBaseView table) {
        this.table = table;
    }

    @Override
    public final void onMovedToScrapHeap(View view) {
        int zero = CustTableBaseView.ZERO;

        // Untagged views and other tag types are ignored.
        if (view.getTag() != null && view.getTag() instanceof TableRow) {
            int rowIndex = ((TableRow) view.getTag()).rowIndex;
        }
    }
}
