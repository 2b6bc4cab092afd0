/*
 * Lists column sets in one full-width, single-choice column and writes a tapped set back to the
 * owning WatchlistFragment. setItems and setSelectedItem fill the rows and the check mark, then
 * refresh. onRowSelected stores the tapped set and calls onItemSelected at once. That call
 * dismisses the fragment's padDialog and, only when the set differs from displayMode3, stores it
 * there, shows its name in colTypeLabel and refreshes the table adapter.
 */
package app.quote.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.api.MarketUtils;
import app.delegate.StringRes;
import app.select.SelectBaseView;
import app.select.SelectMode;

import java.util.ArrayList;

import types.WatchlistColumnSet;

/**
 * Column-set chooser of the watchlist screen (tablets): Price or Analytic. A tap switches the
 * table to the chosen set, shows its name in the selector and closes the chooser's dialog.
 */
public final class PadKeyboardView extends SelectBaseView {
	public final ArrayList<WatchlistColumnSet> items = new ArrayList<>();
	public WatchlistColumnSet selectedItem = null;
	public WatchlistFragment listener = null;

	public PadKeyboardView(Activity activity) {
		super(activity);
		setMode(SelectMode.Single);
	}

	public final void setItems(ArrayList list) {
		synchronized (items) {
			items.clear();
			// A null list leaves the chooser empty instead of failing.
			if (list != null) {
				items.addAll(list);
			}
		}
		refresh();
	}

	public final void setSelectedItem(WatchlistColumnSet item) {
		selectedItem = item;
		refresh();
	}

	/** The name of a column set. */
	public static String labelOf(WatchlistColumnSet mode) {
		if (mode == null) {
			return "";
		}
		// Any non-null value other than Analytic gets the price label.
		return MarketUtils.getStringRes(mode == WatchlistColumnSet.Analytic ? StringRes.LBL_COLTYPE_ANALYTIC : StringRes.LBL_COLTYPE_PRICE);
	}

	@Override
	public float getLeftWidthRatio() {
		return 1.0f;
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
	public final String getLeftText(int index) {
		return index >= 0 && index < items.size() ? labelOf(items.get(index)) : "";
	}

	@Override
	public final String getRightText(int index) {
		return "";
	}

	@Override
	public final boolean isLeftChecked(int index) {
		// Compared with ==, so only the row holding the very object in selectedItem is checked;
		// with selectedItem null no row is checked.
		return index >= 0 && index < items.size() && items.get(index) == selectedItem;
	}

	@Override
	public final boolean isRightChecked(int index) {
		return false;
	}

	@Override
	public final void onRowSelected(int index) {
		// Taps outside the list are ignored and keep the earlier selection. onItemSelected is
		// called with null because it does not read its view.
		if (index < 0 || index >= items.size()) {
			return;
		}
		selectedItem = items.get(index);
		onItemSelected(null);
	}

	@Override
	public final void onRowRemoved(int index) {
	}

	/** Applies the selected column set and closes the dialog. */
	@Override
	public final void onItemSelected(View view) {
		if (listener == null) {
			return;
		}
		Dialog dialog = listener.padDialog;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Picking the set already shown only closes the dialog: tapping Price while displayMode3
		// is Price skips the label update and refreshAdapter.
		if (selectedItem != null && selectedItem != listener.displayMode3) {
			listener.displayMode3 = selectedItem;
			listener.showMessage(listener.viewHolder.colTypeLabel, labelOf(selectedItem));
			listener.refreshAdapter();
		}
	}

	@Override
	public final void reloadData() {
		// Nothing is reloaded here; an open chooser is just closed.
		if (listener != null && listener.padDialog != null && listener.padDialog.isShowing()) {
			listener.padDialog.dismiss();
		}
	}
}
