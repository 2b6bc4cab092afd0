/*
 * Routes click events from several screens through one listener class. Each instance pairs a
 * DataObserver target with an integer code, and onClick casts the target to the screen type for
 * that code and runs that screen's action. The cast depends on the caller pairing code and target
 * correctly: a mismatched pair throws ClassCastException at click time. Both fields are final, so
 * an instance performs the same action on every click.
 */
package app.cashtransfer;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import app.api.MarketUtils;
import app.brokerlist.OrderHistoryFragment;
import app.evbeto.OrderScreen;
import app.config2.DialogUtils;
import app.holding.PortfolioRowView;
import app.torlazo.OrderBookFragment;
import app.rightsub2.RightSubExerciseFragment;
import app.rightsub2.RightSubTicketRootFragment;
import app.stocktransfer.StockTransferFormFragment;
import app.ticket.OrderTicketRootFragment;
import app.trade3.Order;
import app.types.ColumnType;
import app.types.Market2;
import app.ui2.DataObserver;
import app.workspace.WorkspaceFragment;

import table.scroll.CellLayout;

import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {
	@Override
	public void onClick(View view) {
		// Codes 0 to 7 each have a case; any other code falls to default, which expects an
		// OrderScreen target.
		switch(code) {
			default: {
				OrderScreen fragment = (OrderScreen)target;
                CellLayout CellLayout = OrderScreen.cellLayout;
				if (!fragment.overlayVisible) {
					fragment.setBusy(true);
				}
				break;
			}
			case 3: {
				RightSubTicketRootFragment fragment = (RightSubTicketRootFragment)target;
				if (fragment.symbolSubscription != null && fragment.indexData != null) {
					final String code = MarketUtils.normalizeSymbol(fragment.indexData.code, Market2.None, 2);
					//add code to subscription
					if (fragment.symbolSubscription.containsSymbol(code) ) {
						DialogUtils.showQuoteExists(code);
					}
					else if (!MarketUtils.isBlockedSymbol(code)) {
						DialogUtils.showInvalidSymbol(code);
					}
					else if (fragment.symbolSubscription.isFull()) {
						//show message
						DialogUtils.showQuoteFull();
					}
					else {
						// The symbol is added only after it passes the three checks above, and
						// then the updated subscription is sent through sendNotice. The saved
						// dialog appears only when animations are enabled.
						fragment.symbolSubscription.addSymbol(code);
						fragment.sendNotice(fragment.symbolSubscription); 
						if (WorkspaceFragment.sAnimationsEnabled) {
							DialogUtils.showQuoteSaved(code);
						}
					}
				}
				break;
			}
			case 4: {
				RightSubExerciseFragment fragment = (RightSubExerciseFragment)target;
				RightSubExerciseFragment.onConfirmBuyClicked(fragment, view);
				break;
			}
			case 5: {
				PortfolioRowView svc = (PortfolioRowView)target;
				if (view instanceof Button && svc.rowData != null && svc.adapter != null) {
					svc.adapter.onCellAction(view, svc.rowIndex, svc.sectionIndex, ColumnType.BtnBuy, Integer.MIN_VALUE);
				}
				break;
			}
			case 0: {
				CashTransferFormFragment fragment = (CashTransferFormFragment)target;
				fragment.onSubmitButtonClicked();
				break;
			}
			case 6: {
				StockTransferFormFragment fragment = (StockTransferFormFragment)target;
				// Returns before opening the dropdown if the panel or dialog is missing or there
				// are no type options, so the size math below never works on an empty list.
				if (fragment.typePanel == null || fragment.typeDialog == null || fragment.typeOptions.size() <= 0) return;

				final int ROW_HEIGHT = 35;
				final int ROW_PADDING = 10;
                fragment.updateQtyBackground(false);
				final int anchorWidth = fragment.views.typeContainer != null?fragment.views.typeContainer.getWidth():Integer.MIN_VALUE;
				float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, fragment.appSettings.metrics);
				// The width is the anchor's pixel width converted to dp: 900 px at scale 2.0 gives
				// 450. When the container is absent (MIN_VALUE) or has zero width, the width falls
				// back to 450.
				int dropdownWidth = anchorWidth > 0?(int)(anchorWidth / scale):450;
				// The height is 35 per option plus 10 of padding, so three options give 115.
				int dropdownHeight = ROW_HEIGHT * fragment.typeOptions.size() + ROW_PADDING;

				fragment.typePanel.setItems(fragment.typeOptions);
				fragment.typePanel.setSelectedItem(fragment.selectedType);
				fragment.typeDialog.setSize(dropdownWidth, dropdownHeight);
				fragment.typeDialog.show();
				break;
			}
			case 7: {
				OrderTicketRootFragment fragment = (OrderTicketRootFragment)target;
				fragment.onRefresh2();
				break;
			}
			case 1: {
				OrderHistoryFragment fragment = (OrderHistoryFragment)target;
                CellLayout CellLayout = OrderHistoryFragment.fullColumns;
				fragment.showDatePicker(view, fragment.fromDatePicker, fragment.dateFrom);
				break;
			}
			case 2: {
				OrderBookFragment fragment = (OrderBookFragment)target;
				ArrayList<Order> orders;
				// Works as a select-all toggle under the set's lock. When the selected count
				// differs from the number of cancellable orders, every cancellable order key is
				// selected; otherwise the set is emptied. For example, 2 of 5 selected becomes all
				// 5, and 5 of 5 becomes none. Only the counts are compared, not which keys are
				// held.
				synchronized(fragment.selectedOrderIds) {
					orders = fragment.getCancellableOrders();
					final boolean change = fragment.selectedOrderIds.size() != orders.size();
					fragment.selectedOrderIds.clear();
					if (change) {
						for (Order order : orders) {
							fragment.selectedOrderIds.add(order.orderKey);
						}
					}
				}
				if (fragment.adapter != null) fragment.adapter.setSelectedIds(fragment.selectedOrderIds);
				fragment.updateSelectionHeader();
				break;
			}
		}
	}
	public ActionClickListener(DataObserver target, int code) {
		this.code = code;
		this.target = target;
	}
	public final int code;
	public final DataObserver target;
}
