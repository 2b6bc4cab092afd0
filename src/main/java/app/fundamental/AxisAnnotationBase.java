/*
 * Lets the user pick one of FundamentalFragment's filtered report tabs from a single-choice popup
 * list. Touching a row stores that tab as pendingItem. onItemSelected then makes it the fragment's
 * selectedItem, relabels the selector, schedules and loads the tab's table, and dismisses the
 * popup. Row count, text and check marks are all read from the listener's filteredTabs, so with no
 * listener the list is empty and a selection does nothing.
 */
package app.fundamental;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

import app.model4.FundamentalCfg;
import app.select.SelectBaseView;
import app.select.SelectMode;

/**
 * Single-choice list of FundamentalFragment's report tabs (its filteredTabs), shown in the select
 * option popup. Picking another tab makes it the fragment's selectedItem, relabels the selector,
 * loads the tab's table and closes the popup.
 */
public final class AxisAnnotationBase extends SelectBaseView {
    public FundamentalFragment listener = null;
    /** The row last touched; it becomes the fragment's selection in onItemSelected. */
    public FundamentalCfg pendingItem = null;

    public AxisAnnotationBase(Activity activity) {
        super(activity);
        setMode(SelectMode.Single);
    }

    /**
     * Returns the fragment's own filteredTabs list, not a copy, so the rows follow its current
     * contents. An empty list is returned while no listener is set.
     */
    private ArrayList<FundamentalCfg> tabs() {
        return this.listener != null ? this.listener.filteredTabs : new ArrayList<FundamentalCfg>();
    }

    @Override
    public final void onItemSelected(View item) {
        FundamentalFragment fragment = this.listener;
        if (fragment == null) {
            return;
        }
        FundamentalCfg choice = this.pendingItem;
        // Choosing the tab that is already selected, or never touching a row, skips the relabel
        // and reload, but the popup is still dismissed below.
        if (choice != null && choice != fragment.selectedItem) {
            fragment.selectedItem = choice;
            fragment.updateSelectOptionLabel();
            fragment.scheduleTableLoad(choice.type);
            fragment.loadTabData(choice.type);
        }
        if (fragment.views30.optionPopup != null) {
            fragment.views30.optionPopup.dismiss();
        }
    }

    @Override
    public final void onRowSelected(int position) {
        ArrayList<FundamentalCfg> tabs = tabs();
        // Positions out of range keep the previous choice.
        if (position >= 0 && position < tabs.size()) {
            this.pendingItem = tabs.get(position);
        }
    }

    @Override
    public final void onRowRemoved(int position) {
    }

    @Override
    public float getLeftWidthRatio() {
        return 1.0f;
    }

    @Override
    public int getLeftSize() {
        return tabs().size();
    }

    @Override
    public int getRightSize() {
        // The list has only a left column, so the right side has no rows, no text and no check
        // marks.
        return 0;
    }

    @Override
    public final String getLeftText(int position) {
        ArrayList<FundamentalCfg> tabs = tabs();
        if (position >= 0 && position < tabs.size()) {
            // A tab whose long name has no text in the current language shows as an empty row.
            String text = tabs.get(position).longName.getText(this.resources.language);
            return text != null ? text : "";
        }
        return "";
    }

    @Override
    public final String getRightText(int position) {
        return "";
    }

    @Override
    public final boolean isLeftChecked(int position) {
        ArrayList<FundamentalCfg> tabs = tabs();
        // Compares by identity, so only the exact object held as the fragment's selectedItem is
        // shown checked.
        return this.listener != null && position >= 0 && position < tabs.size()
                && tabs.get(position) == this.listener.selectedItem;
    }

    @Override
    public final boolean isRightChecked(int position) {
        return false;
    }

    @Override
    public final void reloadData() {
    }
}
