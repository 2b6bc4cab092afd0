/*
 * Two-column picker in which the left list holds groups and the right list holds the entries of
 * the chosen group. Picking a left row loads that group's entries from leftAdapter2's connection
 * state into rightItems and preselects the first entry. Picking a right row selects it and finds
 * the left row with the same groupId. selectedLeft and selectedRight hold the selection by
 * reference, and the checked-state methods compare against them. onItemSelected hands the chosen
 * right entry to leftAdapter2 and dismisses its dialog.
 */
package app.velnotor;

import android.app.Activity;
import android.view.View;

import app.model4.ListingEntry;
import app.select.SelectBaseView;
import app.select.SelectMode;

import java.util.ArrayList;

public final class DualListPanel extends SelectBaseView {
    public final ArrayList<ListingEntry> leftItems = new ArrayList<>();
    public final ArrayList<ListingEntry> rightItems = new ArrayList<>();

    /**
     * reloadData and onItemSelected tolerate null here, but onRowSelected reads it directly, so it
     * must be set before a left row is picked.
     */
    public VelnoTorFragment leftAdapter2 = null;

    /**
     * Passed to displayName to choose the detailed or short text of right-list entries.
     */
    public boolean showDetail = false;
    public ListingEntry selectedLeft = null;
    public ListingEntry selectedRight = null;

    public DualListPanel(Activity activity) {
        super(activity);

        setMode(SelectMode.Double);
    }

    @Override
    public final void reloadData() {
        if (leftAdapter2 != null)
            leftAdapter2.dismissDialog();
    }

    @Override
    public int getLeftSize() {
        return leftItems.size();
    }

    @Override
    public int getRightSize() {
        return rightItems.size();
    }

    @Override
    public float getLeftWidthRatio() {
        // The left list takes 0.4 of the width, which leaves 0.6 for the right list.
        return 0.4f;
    }

    @Override
    public final String getLeftText(int position) {
        // A position out of range gives an empty string instead of throwing.
        if (position >= 0 && position < leftItems.size())
            return leftItems.get(position).name.getText(resources.language);

        return "";
    }

    @Override
    public final String getRightText(int position) {
        if (position >= 0 && position < rightItems.size()) {
            ListingEntry item = rightItems.get(position);
            return item.displayName(resources.language, showDetail);
        }

        return "";
    }

    @Override
    public final boolean isLeftChecked(int position) {
        if (position >= 0 && position < leftItems.size()) {
            ListingEntry leftItem = leftItems.get(position);
            // Identity comparison: an equal but distinct entry is not shown as checked.
            return (selectedLeft == leftItem);
        }

        return false;
    }

    @Override
    public final boolean isRightChecked(int position) {
        if (position >= 0 && position < rightItems.size()) {
            ListingEntry rightItem = rightItems.get(position);
            return (selectedRight == rightItem);
        }

        return false;
    }

    @Override
    public final void onRowSelected(int position) {
        if (position >= 0 && position < leftItems.size()) {
            ListingEntry item = leftItems.get(position);

            // Picking the left row that is already selected does nothing, so the right list and
            // its selection stay as they are.
            if (item != selectedLeft) {
                selectedLeft = item;

                final short marketId = item.groupId;
                ArrayList<ListingEntry> items = null;

                // A missing connection state or a group id of zero or less gives an empty right
                // list.
                if (leftAdapter2.connectionState != null && marketId > 0)
                    items = leftAdapter2.connectionState.getListingEntriesByExchange(marketId);

                if (items == null)
                    items = new ArrayList<>();

                // The contents are replaced rather than the list itself, because rightItems is
                // final.
                rightItems.clear();
                rightItems.addAll(items);

                // With no entries, selectedRight keeps its previous value.
                if (items.size() > 0)
                    selectedRight = items.get(0);
            }
        }
    }

    @Override
    public final void onRowRemoved(int position) {
        if (position >= 0 && position < rightItems.size()) {
            // Picking a right row also moves the left selection to the group with the same
            // groupId, or to null if no group matches.
            selectedRight = rightItems.get(position);
            final short marketId = selectedRight.groupId;

            ListingEntry entry = null;

            for (ListingEntry item : leftItems) {
                if (item.groupId == marketId) {
                    entry = item;
                    break;
                }
            }

            selectedLeft = entry;
        }
    }

    public void setSelectedItem(ListingEntry selectedItem) {
        // With an item, only the left selection is derived from it and rightItems is not reloaded,
        // so the item need not be in the right list. With null, the first rows of both lists are
        // chosen when both lists have rows; otherwise both selections are cleared.
        ListingEntry leftEntry = null, rightEntry = selectedItem;

        if (selectedItem != null) {
            final short marketId = rightEntry.groupId;

            for (ListingEntry leftItem : leftItems) {
                if (leftItem.groupId == marketId) {
                    leftEntry = leftItem;
                    break;
                }
            }

            selectedLeft = leftEntry;

        } else {
            if (leftItems.size() > 0 && rightItems.size() > 0) {
                selectedLeft = leftItems.get(0);
                rightEntry = rightItems.get(0);

            } else {
                selectedLeft = null;
                rightEntry = null;
            }
        }

        selectedRight = rightEntry;
        refresh();
    }

    @Override
    public final void onItemSelected(View view) {
        if (leftAdapter2 != null && selectedRight != null) {
            // Reload only when the network is ready or a different entry was picked
            if (leftAdapter2.isNetworkReady() || !selectedRight.equals(leftAdapter2.currentItem)) {
                leftAdapter2.currentItem = selectedRight;
                leftAdapter2.updateHeader();

                String code = (leftAdapter2.currentItem != null ? leftAdapter2.currentItem.code : "");

                if (leftAdapter2.isNetworkReady())
                    leftAdapter2.setBusy(false);

                leftAdapter2.loadIndex(code);
            }

            // The dialog is dismissed whether or not a reload happened.
            leftAdapter2.dismissDialog();
        }
    }
}
