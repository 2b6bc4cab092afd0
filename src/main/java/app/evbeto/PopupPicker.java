/*
 * Single-selection popup listing BankInfo items in one left column with an empty right side. Row
 * text and check state are read under a lock on items, and setItems replaces the items with a copy
 * of the caller's list before refreshing. Tapping a row records it in selectedItem. onItemSelected
 * then posts a configuration task for the owning OrderScreen and, when the recorded bank differs
 * from the screen's, writes it and its label back to the screen.
 */
package app.evbeto;

import android.app.Activity;
import android.view.View;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.dispatch.ConfigTask;
import app.model.BankInfo;
import app.select.SelectBaseView;
import app.select.SelectMode;

import java.util.ArrayList;

public final class PopupPicker extends SelectBaseView {
	public final ArrayList<BankInfo> items = new ArrayList<>();
	public BankInfo selectedItem = null;
	/**
	 * While this is null, onItemSelected does nothing, so the selection never reaches a screen.
	 */
	public OrderScreen owner = null;

	public PopupPicker(Activity context) {
		super(context);
		setMode(SelectMode.Single);
	}

	@Override
	public final String getLeftText(int idx) {
		String text = "";
		synchronized (items) {
			if (idx >= 0 && idx < items.size())
				text = PriceFormatter.linkupTypeName(items.get(idx));
		}
		return text;
	}

	@Override
	public final String getRightText(int idx) {
		return "";
	}

	@Override
	public final boolean isLeftChecked(int left) {
		boolean ok;
		synchronized (items) {
			// A row is checked only when it equals selectedItem, so with no selection no row is
			// checked.
			ok = left >= 0 && left < items.size() && selectedItem != null && selectedItem.equals(items.get(left));
		}
		return ok;
	}

	@Override
	public final boolean isRightChecked(int idx) {
		return false;
	}

	@Override
	public final void reloadData() {
	}

	@Override
	public final void onItemSelected(View popupDecor) {
		OrderScreen context = owner;
		if (context != null) {
			BankInfo oldValue = selectedItem;
			// The task is posted before the bank is copied. Picking BankInfo.None, or the bank the
			// screen already has, leaves the screen's bank and label unchanged.
			MarketUtils.postToActivity(new ConfigTask(23, context), context.activity);
			if (!oldValue.equals(BankInfo.None) && !context.selectedBank.equals(oldValue)) {
				context.selectedBank = oldValue;
				context.setBankLabel(context.bankRow.valueText, PriceFormatter.linkupTypeName(oldValue));
			}
		}
	}

	@Override
	public final void onRowRemoved(int idx) {
	}

	@Override
	public final void onRowSelected(int idx) {
		// Out-of-range indexes are ignored and keep the previous selection.
		if (idx >= 0 && idx < items.size())
			selectedItem = items.get(idx);
	}

	@Override
	public int getLeftSize() {
		return items.size();
	}

	@Override
	public float getLeftWidthRatio() {
		return 1.0f;
	}

	@Override
	public int getRightSize() {
		return 0;
	}

	public void setItems(ArrayList<BankInfo> list) {
		// items and the caller's list are both locked while its contents are copied, so items holds
		// a snapshot of it and readers never see it half-replaced.
		synchronized (items) {
			synchronized (list) {
				items.clear();
				if (list.size() > 0)
					items.addAll(list);
			}
		}
		refresh();
	}

	public void setSelectedItem(BankInfo item) {
		selectedItem = item;
		refresh();
	}
}
