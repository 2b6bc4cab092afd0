/*
 * Single-select list whose chosen index becomes a TLogFragment's dayIndex. Rows are the strings in
 * items, the checked row is selectedIndex, and there is no right column. Tapping a row only
 * records the index through onRowSelected. onItemSelected then applies it to the host: it switches
 * the day, clears old logs, rebinds the table and may request data, then posts a
 * DialogDismissRunnable to close the popup.
 */
package app.ticket.selector;

import android.app.Activity;
import android.view.View;

import app.api.MarketUtils;
import app.orders.ui.UiUpdateTask;
import app.select.SelectBaseView;
import app.select.SelectMode;

import java.util.ArrayList;

public final class SingleChoiceSelector extends SelectBaseView {

    /**
     * onItemSelected does nothing, not even dismiss the popup, while host is null.
     */
    public TLogFragment host = null;
    public final ArrayList items = new ArrayList<>();
    public int selectedIndex = 0;

    public SingleChoiceSelector(Activity activity) {
        super(activity);
        setMode(SelectMode.Single);
    }

    /**
     * Copies the given list under the items lock; null or an empty list leaves the selector empty.
     */
    public void setItems(ArrayList items) {
        synchronized (this.items) {
            this.items.clear();
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
            }
        }

        refresh();
    }

    public void setSelectedItem(int index) {
        this.selectedIndex = index;
        refresh();
    }

    @Override
    public final void onItemSelected(View view) {
        TLogFragment viewHolder = this.host;

        if (viewHolder != null) {
            int position = this.selectedIndex;
            // The index is checked against host.dayLabels rather than items and must differ from
            // the current day; otherwise only the popup is dismissed.
            if (position >= 0 && position < viewHolder.dayLabels.size() && viewHolder.dayIndex != position) {
                viewHolder.dayIndex = position;

                viewHolder.prevTlogQuote.clearTLogs();
                viewHolder.bindTable();
                viewHolder.showMessage(viewHolder.viewHolder.dayLabelView, viewHolder.dayLabels.get(viewHolder.dayIndex));

                MarketUtils.postToUi(new UiUpdateTask(5, viewHolder));
                // Day 0 gets no data request; for any other day, loading is turned on and then off
                // again at once when requestTLogData() returns false.
                if (viewHolder.dayIndex != 0) {
                    viewHolder.setLoading(true);
                    if (!viewHolder.requestTLogData()) {
                        viewHolder.setLoading(false);
                    }
                }
            }
            MarketUtils.postToActivity(new DialogDismissRunnable(viewHolder, 0), viewHolder.activity);
        }
    }

    @Override
    public int getLeftSize() {
        return this.items.size();
    }

    @Override
    public int getRightSize() {
        return 0;
    }

    @Override
    public float getLeftWidthRatio() {
        return 1.0f;
    }

    @Override
    public final String getLeftText(int pos) {
        if (pos >= 0) {
            ArrayList items = this.items;
            if (pos < items.size()) {
                // items must hold Strings; any other element type throws ClassCastException here.
                return (String) items.get(pos);
            }
        }
        return "";
    }

    @Override
    public final String getRightText(int pos) {
        return "";
    }

    @Override
    public final boolean isLeftChecked(int pos) {
        boolean result;
        synchronized (this.items) {
            // A row is checked only when it equals selectedIndex; the read takes the same lock as
            // setItems.
            result = pos >= 0 && pos <= this.items.size() && this.selectedIndex == pos;
        }

        return result;
    }

    @Override
    public final boolean isRightChecked(int pos) {
        return false;
    }

    @Override
    public final void reloadData() {
    }

    @Override
    public final void onRowSelected(int row) {
        // Out-of-range rows are ignored, so selectedIndex keeps its previous value.
        if (row >= 0 && row < this.items.size()) {
            this.selectedIndex = row;
        }
    }

    @Override
    public final void onRowRemoved(int row) {
    }
}
