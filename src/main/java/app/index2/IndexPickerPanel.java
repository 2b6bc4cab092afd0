/*
 * Single-choice picker panel listing index kinds in its left column only, with no right column.
 * Tapping a row stores the chosen kind through onRowSelected, and onItemSelected then passes it to
 * the owning IndexFragment and closes that fragment's popup if it is showing. The list starts with
 * the two world index kinds and can be replaced with setItems; labels come from string resources
 * chosen by the kind's position in IndexKind.
 */
package app.index2;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.delegate.StringRes;
import app.select.SelectBaseView;
import app.select.SelectMode;

import java.util.ArrayList;

public final class IndexPickerPanel
extends SelectBaseView {
    /**
     * Entries must be IndexKind values, since getLeftText and onRowSelected cast them.
     */
    public final ArrayList items;
    public IndexFragment owner;
    /**
     * Compared by reference in isLeftChecked, which works because enum constants are singletons.
     */
    public IndexKind selected;

    public IndexPickerPanel(Activity activity) {
        super(activity);
        this.items = new ArrayList();
        this.owner = null;
        this.selected = null;
        this.setMode(SelectMode.Single);
        this.items.clear();
        this.items.add(IndexKind.WORLD_INDEX_DELAY);
        this.items.add(IndexKind.WORLD_INDEX_LTD);
    }

    @Override
    public float getLeftWidthRatio() {
        // The left column takes 40% of the panel width.
        return 0.4f;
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
    public final boolean isLeftChecked(int position) {
        // Positions outside the list are reported as unchecked instead of throwing.
        if (position >= 0 && position < this.items.size() && this.selected == this.items.get(position)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isRightChecked(int position) {
        return false;
    }

    @Override
    public final String getLeftText(int position) {
    	String str1 = "";

        if (position >= 0 && position < this.items.size()) {
            final IndexKind indexKind = (IndexKind) this.items.get(position);
            final int deviceType = DisplaySettings.getInstance().deviceType;
            final int noLabel = 0;
            int ordinal = 0;
            ordinal = indexKind.ordinal();
            int labelId = noLabel;
            // Ordinals follow declaration order in IndexKind, so only WORLD_INDEX_DELAY (1) and
            // WORLD_INDEX_LTD (2) get a label; LOCAL_INDEX, HSI_INDUSTRY and None leave labelId at
            // 0 and produce an empty string.
            switch (ordinal) {
				case 1:{ // WORLD_INDEX_DELAY
					labelId = StringRes.LBL_IDX_WORLD_DELAY;
					break;
				}
				case 2:{ // WORLD_INDEX_LTD
					labelId = StringRes.LBL_IDX_WORLD_LTD;
					break;
				}
            }
			if (labelId != 0) {
				str1 = MarketUtils.getStringRes(labelId);
			}
        }
        return str1;
    }

    @Override
    public final void onItemSelected(View view) {
        // With no owner the tap does nothing; otherwise the owner receives whatever onRowSelected
        // last stored, which is null if no row was picked yet.
        if (this.owner != null) {
            final IndexFragment owner = this.owner;
            final IndexKind w = this.selected;
            owner.selectIndexType(w);
            final Dialog indexPopup = owner.indexPopup;
            if (indexPopup != null && indexPopup.isShowing()) {
                owner.indexPopup.dismiss();
            }
        }
    }

    @Override
    public final String getRightText(int position) {
        return "";
    }

    @Override
    public final void reloadData() {
    }

    @Override
    public final void onRowRemoved(int position) {
    }

    @Override
    public final void onRowSelected(int position) {
        // Out-of-range positions leave the previous selection in place.
        if (position >= 0 && position < this.items.size()) {
            this.selected = (IndexKind) this.items.get(position);
        }
    }

    public void setItems(ArrayList values) {
        this.items.clear();
        ArrayList values2 = values;
        // A null list is treated as empty, clearing the panel.
        if (values == null) {
            values2 = new ArrayList();
        }
        this.items.addAll(values2);
        this.refresh();
    }

    public void setSelectedItem(IndexKind kind) {
        // Does not check that the kind is in items; a kind missing from the list simply shows no
        // row as checked.
        this.selected = kind;
        this.refresh();
    }
}
