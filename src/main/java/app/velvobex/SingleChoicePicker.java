/*
 * Single-select list from which the user picks one of the fragment's transaction types. Rows come
 * from items, with one text per row in the left column and no right column. onRowSelected only
 * stores the tapped text in selectedItem. onItemSelected reads that value and, when it is a new
 * type the fragment knows, stores it in the fragment and reloads the list. The fragment is reached
 * through owner, which stays null until set from outside; until then onItemSelected does nothing.
 */
package app.velvobex;

import android.app.Activity;
import android.support.v4.media.session.g_2;
import android.view.View;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.dispatch.ViewUpdateTask;
import app.select.SelectBaseView;
import app.select.SelectMode;

import java.util.ArrayList;

public final class SingleChoicePicker extends SelectBaseView {

    /**
     * setItems changes this list under its own lock, while the accessors below read it without
     * that lock and bounds-check every position.
     */
    public final ArrayList items = new ArrayList();
    public PendingTransactionFragment owner;
    public String selectedItem;

    public SingleChoicePicker(Activity activity) {
        super(activity);
        owner = null;
        selectedItem = null;
        setMode(SelectMode.Single);
    }

    @Override
    public final void onItemSelected(View view) {
        if (owner != null) {
            final PendingTransactionFragment frag = owner;
            final String selected = selectedItem;
            if (!g_2.n(selected)) {
                // A value not in availableTypes is dropped, and no update task is posted for it.
                if (frag.availableTypes.contains(selected)) {
                    if (!selected.equals(frag.selectedType)) {
                        frag.selectedType = selected;
                        frag.updateTitle4();
                        frag.refreshTransactionList();
                        // The new type's transactions are asked for, as the query button does.
                        if (!frag.overlayVisible)
                            frag.setBusy(true);
                    }
                    // This task is posted whether or not the type changed, so picking the current
                    // type still runs ViewUpdateTask 15 on the activity.
                    MarketUtils.postToActivity(new ViewUpdateTask(15, frag), frag.activity);
                }
            }
            return;
        }
    }

    @Override
    public final String getLeftText(int position) {
        String text = null;
        // An out-of-range position leaves text null, so that row shows an empty string.
        if (position >= 0 && position < items.size())
            text = (String) items.get(position);

        String result;
        if (!g_2.n(text)) {
            QuoteField field = QuoteField.TranCode;
            // Row text is shown through the TranCode formatter, not as stored.
            result = PriceFormatter.formatText(field, text);
        } else {
            result = "";
        }
        return result;
    }

    @Override
    public final String getRightText(int position) {
        return "";
    }

    @Override
    public final void reloadData() {
    }

    @Override
    public final void onRowSelected(int position) {
        // An out-of-range position keeps the earlier selection.
        if (position >= 0 && position < items.size())
            selectedItem = (String) items.get(position);
    }

    @Override
    public final void onRowRemoved(int position) {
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
    public float getLeftWidthRatio() {
        return 1.0F;
    }

    @Override
    public final boolean isLeftChecked(int position) {
        boolean result;
        if (position >= 0 && position < items.size()) {
            String text = (String) items.get(position);
            // A row is checked when its text equals selectedItem, so if texts repeat, every copy
            // shows as checked.
            result = selectedItem != null && selectedItem.equals(text);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final boolean isRightChecked(int position) {
        return false;
    }

    public void setItems(ArrayList items) {
        // A null or empty list clears the picker. The elements are copied in, so later changes to
        // the caller's list do not show here.
        synchronized (this.items) {
            this.items.clear();
            if (items != null && items.size() > 0)
                this.items.addAll(items);
        }
        refresh();
    }

    public void setSelectedItem(String selected) {
        // The value is not checked against items; a value missing from the list just leaves no row
        // checked.
        selectedItem = selected;
        refresh();
    }
}
