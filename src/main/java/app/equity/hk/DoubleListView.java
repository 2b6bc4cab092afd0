/*
 * Drives a two-column selection popup. The left column lists short exchange keys, shown through
 * PriceFormatter.tradeTypeName, and the right column lists the Trigger entries that the
 * SessionState singleton returns for the selected key. Callers fill the left column with
 * setLeftItems, which runs selectByName(null) to choose a key and load its right-hand items.
 * Picking a left row reloads the right column and tries to keep the previous item's type and
 * scope. onItemSelected forwards the chosen item's title to the listener, cast to
 * QuoteSearchListener, or dismisses the popup when no item is chosen.
 */
package app.equity.hk;

import android.app.Activity;
import android.view.View;

import app.api.PriceFormatter;
import app.cache.SessionState;
import app.types.ColumnType;
import app.types.SortOrder;
import app.types.Theme;
import app.model4.Trigger;
import app.select.SelectBaseView;
import app.select.SelectMode;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;

public final class DoubleListView extends SelectBaseView {
	/**
	 * Distinct keys in insertion order; setLeftItems skips duplicates and replaces the whole list
	 * under a lock on the list itself.
	 */
	public final ArrayList<Short> leftKeys = new ArrayList<>();
	public final ArrayList<Trigger> rightItems = new ArrayList<>();
	public WorkspaceFragment listener = null;
	public final SessionState store = SessionState.getInstance();
	// Short.MIN_VALUE means that no left key is selected
	public short selectedKey = Short.MIN_VALUE;
	/**
	 * Compared by reference in isRightChecked, so only the exact instance from rightItems shows as
	 * checked.
	 */
	public Trigger selectedItem = null;
	/**
	 * Passed to Trigger.describe for each right row except locked items, which are always
	 * described with false.
	 */
	public boolean showAll = false;

	/**
	 * Create a SelectView for two-column list.
	 * 
	 * @param viewController The host view controller.
	 */
	public DoubleListView(Activity viewController) {
		super(viewController);

		setMode(SelectMode.Double);
		showAll = false;
	}

	@Override
	public int getLeftSize() {
		return leftKeys.size();
	}

	@Override
	public final String getLeftText(int index) {
		String name = "";
		if (index >= 0 && index < leftKeys.size()) {
			short spn = leftKeys.get(index);
			name = PriceFormatter.tradeTypeName("", spn);
		}
		return name;
	}

	@Override
	public float getLeftWidthRatio() {
		return 0.4f;
	}

	@Override
	public final boolean isLeftChecked(int index) {
		boolean checked = false;
		if (index >= 0 && index < leftKeys.size()) {
			short spn = leftKeys.get(index);
			checked = (spn == selectedKey);
		}
		return checked;
	}

	@Override
	public int getRightSize() {
		return rightItems.size();
	}

	@Override
	public final String getRightText(int index) {
		String name = "";
		if (index >= 0 && index < rightItems.size()) {
			Trigger item = rightItems.get(index);
			name = item.describe(resources.language, item.locked ? false : showAll);
		}
		return name;
	}

	@Override
	public final boolean isRightChecked(int index) {
		boolean checked = false;
		if (index >= 0 && index < rightItems.size()) {
			checked = rightItems.get(index) == selectedItem;
		}
		return checked;
	}

	@Override
	public final void reloadData() {
		if (listener != null) {
			((QuoteSearchListener) listener).dismissPopup();
		}
	}

	@Override
	public final void applyTheme(Theme t) {
		super.applyTheme(t);
	}

	@Override
	public final void onRowSelected(int index) {
		if (index >= 0 && index < leftKeys.size()) {
			// The previous item's type and scope are captured before loadRightItems, because that
			// call may replace selectedItem when the old item is not in the new list.
			selectedKey = leftKeys.get(index);

			Trigger t1 = selectedItem;
			ColumnType k1 = (t1 != null) ? t1.type : null;
			SortOrder s1 = (t1 != null) ? t1.scope : null;

			loadRightItems(selectedKey);

			index = 0;

			if (k1 != null && s1 != null) {
				// There is no break, so the last match wins. For example, if the old item was type
				// A with scope X and the new list is [A/Y, A/X], index becomes 1; with no match it
				// stays 0.
				for (int i = 0; i < rightItems.size(); ++i) {
					Trigger t2 = rightItems.get(i);
					if (t2.type == k1 && t2.scope == s1) {
						index = i;
					}
				}
			}

			// Used here to select a right row. On an empty right list, index 0 is out of range and
			// selectedItem keeps whatever loadRightItems set, which is null.
			onRowRemoved(index);
			refresh();
		}
	}

	@Override
	public final void onRowRemoved(int index) {
		if (index >= 0 && index < rightItems.size()) {
			selectedItem = rightItems.get(index);
		}
	}

	@Override
	public final void onItemSelected(View tv) {
		if (selectedItem == null) {
			reloadData();
			return;
		}

		if (listener != null) {
			((QuoteSearchListener) listener).onCodeSelected(selectedItem.title);
		}
	}

	/**
	 * Does nothing for the no-selection sentinel. Otherwise it rebuilds rightItems from the store
	 * under a lock, dropping duplicates, then keeps selectedItem if it is still listed, or else
	 * falls back to the first item, or to null when the list is empty.
	 */
	public final void loadRightItems(short spn) {
		if (spn == Short.MIN_VALUE) {
			return;
		}

		ArrayList<Trigger> items = store.getTriggersByExchange(selectedKey);

		synchronized (rightItems) {
			rightItems.clear();

			if (items != null && items.size() > 0) {
				for (Trigger item : items) {
					if (!rightItems.contains(item)) {
						rightItems.add(item);
					}
				}
			}
		}

		if (selectedItem == null || !rightItems.contains(selectedItem)) {
			selectedItem = (rightItems.size() > 0) ? rightItems.get(0) : null;
		}
	}

	/**
	 * Each element must be a Short, because the cast fails for any other Number type.
	 */
	public final void setLeftItems(ArrayList<Number> items) {
		synchronized (leftKeys) {
			leftKeys.clear();

			if (items != null && items.size() > 0) {
				for (Number item : items) {
					if (!leftKeys.contains(item)) {
						leftKeys.add((Short) item);
					}
				}
			}
		}

		selectByName(null);
	}

	public final void selectByName(String st) {
		Trigger t = store.findTrigger(st, false);
		// The found trigger is used only when its lower key is one of the listed left keys.
		// Otherwise both selections reset before the fallback below.
		boolean b = (t != null && leftKeys.contains(t.lower));
		selectedKey = b ? t.lower : Short.MIN_VALUE;
		selectedItem = !b ? null : t;

		if (selectedKey == Short.MIN_VALUE) {
			short spn = 0;
			// When nothing matched, the first left key is selected, or the sentinel is kept if the
			// left list is empty.
			int index = leftKeys.size() > 0 ? 0 : -1;
			spn = index < 0 ? Short.MIN_VALUE : leftKeys.get(index);
			selectedKey = spn;
		}

		loadRightItems(selectedKey);
	}
}
