/*
 * Global layout callback for a CustTableBaseView. On its first call it removes itself from the
 * list view's observer, so it runs once per registration. It then lets the table place its refresh
 * button using the finished layout.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.support.v4.media.TableViewHolder;
import android.view.ViewTreeObserver;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

/**
 * Positions the refresh button once the list has been laid out, then stops listening.
 */
public final class TableLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final CustTableBaseView table;

    public TableLayoutListener(CustTableBaseView table) {
        this.table = table;
    }

    /**
     * removeOnGlobalLayoutListener needs API level 16, and the annotation silences the lint check
     * for it.
     */
    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        TableViewHolder vh = table.viewHolder;
        ((CustListView) vh.listView).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        table.positionRefreshButton();
    }
}
