/*
 * Shows a single-choice list of OrderSide values in the left column only, each labelled by
 * PriceFormatter.orderSideName. Tapping a row stores that side in selectedItem. onItemSelected
 * then copies it into the owning OrderHistoryFragment's bsTypeFilter when it differs, updates its
 * label, requests a refresh, and posts a UiUpdateTask to the owner's activity. setItems and
 * setSelectedItem replace state and call refresh.
 */
package app.brokerlist;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import java.util.ArrayList;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.login3.LoginViewHolder;
import app.orders.ui.UiUpdateTask;
import app.select.SelectBaseView;
import app.select.SelectMode;
import app.types.DisplayMode;
import app.model.OrderSide;

public final class BrokerSingleSelector extends SelectBaseView {
	public OrderHistoryFragment owner = null;
	public final ArrayList items = new ArrayList<>();
	/**
	 * Starts as OrderSide.None; isLeftChecked compares it with ==, so a row is checked only when
	 * it holds that same value.
	 */
	public OrderSide selectedItem = OrderSide.None;
	public BrokerSingleSelector(Activity activity) {
		super(activity);
		this.setMode(SelectMode.Single);
	}
	@Override
	public int getLeftSize() {
		return this.items.size();
	}
	@Override
	public float getLeftWidthRatio() {
		// The left column takes the full width, because the right column always has zero rows.
		return 1.0F;
	}
	@Override
	public int getRightSize() {
		return 0;
	}
	@Override
	public final String getLeftText(int index) {
		if ((index >= 0) && (index < this.items.size())) {
			return PriceFormatter.orderSideName(((OrderSide) this.items.get(index)),
					false);
		}
		// Indexes outside the list get an empty label.
		return "";
	}
	@Override
	public final String getRightText(int index) {
		return "";
	}
	@Override
	public final boolean isLeftChecked(int index) {
		boolean bool = false;
		// Locks on items, the same lock setItems holds while replacing the contents.
		synchronized (this.items) {
			if ((index >= 0) && (index < this.items.size())
					&& (this.selectedItem == this.items.get(index))) {
				bool = true;
			}
			return bool;
		}
	}
	@Override
	public final boolean isRightChecked( int unused) {
		return false;
	}
	@Override
	public final void reloadData() {}
	@Override
	public final void onItemSelected(View unused) {
		OrderHistoryFragment owner = this.owner;
		// Without an owner or a selection, nothing is updated or posted.
		if ((owner != null) && (this.selectedItem != null)) {
			// Selecting the side that is already the filter skips requestRefresh, but the
			// UiUpdateTask below is still posted.
			if ((owner.bsTypeFilter == null)
					|| (!this.selectedItem.equals((Object) owner.bsTypeFilter))) {
				owner.bsTypeFilter = this.selectedItem;
				owner.refreshBsTypeLabel();
				LoginViewHolder views = owner.views23;
				if ((owner.displayMode == DisplayMode.Phone)
						|| (owner.displayMode == DisplayMode.Half)) {
					ImageButton iconButton = views.passwordToggleButton;
				} else {
					Button textButton = views.loginButton;
				}
				owner.requestRefresh();
			}
			MarketUtils.postToActivity(new UiUpdateTask(7, owner),
					owner.activity);
		}
	}
	@Override
	public final void onRowSelected(int index) {
		// Invalid indexes are ignored, and the previous selection is kept.
		if ((index >= 0) && (index < this.items.size())) {
			this.selectedItem = ((OrderSide) this.items.get(index));
		}
	}
	@Override
	public final void onRowRemoved(int index) {}
	/**
	 * Copies the given list's contents; a null or empty list leaves the selector empty. refresh
	 * runs after the lock is released.
	 */
	public void setItems( ArrayList items) {
		synchronized (this.items) {
			this.items.clear();
			if ((items != null) && (items.size() > 0)) {
				this.items.addAll(items);
			}
		}
		this.refresh();
	}
	public void setSelectedItem(OrderSide side) {
		this.selectedItem = side;
		this.refresh();
	}
}
