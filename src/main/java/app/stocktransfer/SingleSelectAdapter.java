/*
 * Backs a single-mode selection list with one column of strings for a StockTransferFormFragment
 * owner. Rows come from setItems, and a tap records the row's string through onRowSelected.
 * onItemSelected then copies that string into the owner's payeeName and posts TaskRunnable 23 to
 * the owner's activity. The right column is always empty and unchecked.
 */
package app.stocktransfer;

import android.app.Activity;
import android.support.v4.media.session.g_2;
import android.view.View;

import java.util.ArrayList;

import app.api.MarketUtils;
import app.select.SelectBaseView;
import app.select.SelectMode;
import app.g2ff.TaskRunnable;

/**
 * Single-choice list of strings for StockTransferFormFragment. The selection is stored as the string
 * itself, not as a position.
 */
public final class SingleSelectAdapter extends SelectBaseView {
    /**
     * Must be set by whoever creates the adapter; while null, onItemSelected does nothing.
     */
    public StockTransferFormFragment owner = null;

    public final ArrayList<String> items = new ArrayList<String>();
    public String selectedItem = null;

    public SingleSelectAdapter(Activity theView) {
        super(theView);
        setMode(SelectMode.Single);
    }

    @Override
    public final void onRowRemoved(int position) {
    }

    @Override
    public final void onItemSelected(View itemView) {
        StockTransferFormFragment fragment = owner;
        if (fragment == null) return;

        // When g_2.n holds for the selection, payeeName is used instead, so the display is updated
        // only for a different value; task 23 is posted either way.
        String orderCode = selectedItem;
        if (g_2.n(orderCode)) {
            orderCode = fragment.payeeName;
        }
        if (!g_2.n(orderCode) && !orderCode.equals(fragment.payeeName)) {
            fragment.payeeName = orderCode;
            fragment.updatePayeeDisplay();
        }

        Runnable fbTask = new TaskRunnable(23, fragment);
        MarketUtils.postToActivity(fbTask, fragment.activity);
    }

    @Override
    public final void reloadData() {
    }

    public void setItems(ArrayList<String> items) {
        // Replaces the rows under the list's lock; a null or empty argument leaves no rows, and
        // refresh redraws afterwards.
        synchronized (this.items) {
            this.items.clear();
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
            }
        }
        refresh();
    }

    @Override
    public int getLeftSize() {
        return items.size();
    }

    @Override
    public int getRightSize() {
        return 0;
    }

    @Override
    public final String getLeftText(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return "";
    }

    @Override
    public final String getRightText(int position) {
        return "";
    }

    @Override
    public final boolean isLeftChecked(int position) {
        if (position >= 0 && position <= items.size()) {
            // Matching is by string value, so with duplicate strings every equal row shows as
            // checked, and a null selection matches only null rows.
            return (selectedItem == null ? items.get(position) == null : selectedItem.equals(items.get(position)));
        }
        return false;
    }

    @Override
    public final boolean isRightChecked(int position) {
        return false;
    }

    @Override
    public float getLeftWidthRatio() {
        return 1.0f;
    }

    @Override
    public final void onRowSelected(int position) {
        // An out-of-range position keeps the previous selection, and no refresh is triggered here.
        if (position >= 0 && position < items.size()) {
            selectedItem = items.get(position);
        }
    }

    public void setSelectedItem(String selectedItem) {
        // Every row equal to the given string shows as checked; a value not in items checks
        // nothing.
        this.selectedItem = selectedItem;
        refresh();
    }

}
