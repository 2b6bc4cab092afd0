/*
 * Backs a single-select, one-column list with the items held here: the right column is empty and
 * the left one takes the full width. A row tap stores that row's Setting in selectedItem, and
 * onItemSelected then hands it to the owning WatchlistFragment and closes its edit dialog.
 * setItems and setSelectedItem both call refresh so the rows and checkmark redraw.
 */
package app.quote.view;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import app.model5.Setting;
import app.select.SelectBaseView;
import app.select.SelectMode;

/**
 * The watchlist picker of WatchlistFragment's edit popup: one full-width column of the lists the
 * fragment offers (their Setting), with the shown list checked. Choosing a row shows that list.
 */
public final class EditPanelView extends SelectBaseView {
    /**
     * While null, onItemSelected does nothing.
     */
    public WatchlistFragment listener = null;
    public final ArrayList items = new ArrayList();
    /**
     * Compared by equals in isLeftChecked, so only rows equal to it show checked.
     */
    public Setting selectedItem = null;

    public EditPanelView(Activity activity) {
        super(activity);
        this.setMode(SelectMode.Single);
    }

    @Override
    public int getLeftSize() {
        return this.items.size();
    }

    @Override
    public float getLeftWidthRatio() {
        return 1.0F;
    }

    @Override
    public int getRightSize() {
        return 0;
    }

    @Override
    public final String getLeftText(int index) {
        // An out-of-range index yields empty text rather than throwing.
        if (index >= 0 && index < this.items.size()) {
            return ((Setting) this.items.get(index)).label;
        }
        return "";
    }

    @Override
    public final String getRightText(int index) {
        return "";
    }

    @Override
    public final boolean isLeftChecked(int index) {
        // Reads under the same lock setItems takes while it replaces the list.
        synchronized (this.items) {
            return index >= 0 && index < this.items.size() && this.items.get(index).equals(this.selectedItem);
        }
    }

    @Override
    public final boolean isRightChecked(int index) {
        return false;
    }

    @Override
    public final void reloadData() {
    }

    /** The chosen list is shown and the popup closes. */
    @Override
    public final void onItemSelected(View view) {
        WatchlistFragment owner = this.listener;
        // Nothing happens until a row has been picked by onRowSelected or setSelectedItem.
        if (owner != null && this.selectedItem != null) {
            owner.setWatchlist(this.selectedItem);
            if (owner.editDialog != null && owner.editDialog.isShowing()) {
                owner.editDialog.dismiss();
            }
        }
    }

    @Override
    public final void onRowSelected(int index) {
        if (index >= 0 && index < this.items.size()) {
            this.selectedItem = (Setting) this.items.get(index);
        }
    }

    @Override
    public final void onRowRemoved(int index) {
    }

    public void setItems(ArrayList items) {
        synchronized (this.items) {
            this.items.clear();
            // A null or empty argument leaves the list empty.
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
            }
        }
        // Called after the lock is released.
        this.refresh();
    }

    /** Only marks the row; the shown list changes through onItemSelected. */
    public void setSelectedItem(Setting item) {
        this.selectedItem = item;
        this.refresh();
    }
}
