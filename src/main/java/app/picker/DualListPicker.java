/*
 * Shows two side-by-side lists backed by leftItems and rightItems, with the left list taking 40%
 * of the width, and remembers one chosen item from each side. onRowSelected records the left
 * choice and onRowRemoved records the right choice. onItemSelected then closes the host's dialog
 * and, only when both sides are chosen, combines their codes into host.selectedCode and starts a
 * request with a loading indicator. Nothing reaches the host until the host field is assigned.
 */
package app.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.api.MarketUtils;
import app.model4.PickerItem;
import app.select.SelectBaseView;
import app.select.SelectMode;

import java.util.ArrayList;

/** Picker showing two lists side by side.
 */
public final class DualListPicker extends SelectBaseView {
	public DualListPicker(Activity activity) {
		super(activity);
		setMode(SelectMode.Double);
	}
	
	@Override
	public float getLeftWidthRatio() {
		return 0.4f;
	}
	
	@Override
	public int getLeftSize() {
		return leftItems.size();
	}
	
	@Override
	public final String getLeftText(int key) {
		// Keys outside the list give an empty label instead of throwing, so the view can ask for
		// any index.
		if ((key >= 0) && (key < leftItems.size())) {
			return leftItems.get(key).label.getText(resources.language);
		}
		return "";
	}
	
	@Override
	public int getRightSize() {
		return rightItems.size();
	}
	
	@Override
	public final String getRightText(int key) {
		if ((key >= 0) && (key < rightItems.size())) {
			return rightItems.get(key).label.getText(resources.language);
		}
		return "";
	}
	
	@Override
	public final boolean isLeftChecked(int key) {
		boolean selected = false;
		if ((key >= 0) && (key < leftItems.size())) {
			// Compares by reference, so only the exact stored PickerItem instance shows as
			// checked, not an equal copy.
			selected = (selectedLeft == leftItems.get(key));
		}
		return selected;
	}
	
	@Override
	public final boolean isRightChecked(int key) {
		boolean selected = false;
		if ((key >= 0) && (key < rightItems.size())) {
			selected = (selectedRight == rightItems.get(key));
		}
		return selected;
	}
	
	@Override
	public final void onRowSelected(int key) {
		// An out-of-range key is ignored and the previous left choice stays.
		if ((key >= 0) && (key < leftItems.size())) {
			selectedLeft = leftItems.get(key);
		}
	}
	
	@Override
	public final void onRowRemoved(int key) {
		// Despite its name, this records the right-hand choice rather than removing anything.
		if ((key >= 0) && (key < rightItems.size())) {
			selectedRight = rightItems.get(key);
		}
	}

	/** Closes the host's dialog and, when both sides are chosen, sends the combined selection. */
	@Override
	public final void onItemSelected(View button) {
		PostDelayedAction host = this.host;
		if (host != null) {
			PickerItem d1, d2;
			d1 = selectedLeft;
			d2 = selectedRight;
			Dialog dialog = host.dialog;
			// The dialog is closed even when a side is still unchosen, in which case no request
			// follows.
			if ((dialog != null) && dialog.isShowing()) {
				host.dialog.dismiss();
			}
			if ((d1 != null) && (d2 != null)) {
				host.selectedCode = MarketUtils.joinKey(d1.code, d2.code);
				host.clearResult();
				host.updateView();
				host.showLoading(true);
				// A false return means no response will arrive, so the loading indicator is turned
				// off again at once.
				if (!host.sendRequest(host.selectedCode)) {
					host.showLoading(false);
				}
			}
		}
	}

	/** Closes the host's dialog if it is showing. */
	@Override
	public final void reloadData() {
		PostDelayedAction host = this.host;
		if (host != null) {
			Dialog dialog = host.dialog;
			if ((dialog != null) && dialog.isShowing()) {
				host.dialog.dismiss();
			}
		}
	}

	public final ArrayList<PickerItem> leftItems = new ArrayList<>();
	public final ArrayList<PickerItem> rightItems = new ArrayList<>();
	
	/**
	 * Stays null until the owner sets it; until then onItemSelected and reloadData do nothing.
	 */
	public PostDelayedAction host = null;
	public PickerItem selectedLeft = null;
	public PickerItem selectedRight = null;
}
