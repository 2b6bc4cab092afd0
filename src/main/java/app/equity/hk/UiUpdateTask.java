/*
 * Runs one of five UI updates, chosen by kind, casting target and both arguments to the types that
 * branch expects. Kind 0 sets a fragment's title and subtitle, styling them with a down arrow when
 * popup navigation is on. Kind 1 fills a login fragment's two edit fields. Kind 2 shows an order
 * status with its colors, and kind 3 shows a queue volume. Any other kind replaces a transaction
 * adapter's items and filters and notifies it. The constructor only stores its arguments, so a
 * kind that does not match the target's type throws ClassCastException in run.
 */
package app.equity.hk;

import android.widget.TextView;

import android.support.v4.media.session.g_2;

import app.api.ColorStyler;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.ViewStyle;
import app.delegate.ColorKey;
import app.login3.EquityLoginFragment;
import app.orderqueue.OrderQueueRowView;
import app.velvobex.TransactionListAdapter;
import app.portfolio.row.OrderbookRowViews;
import app.portfolio.row.OrderbookRowHolder;
import app.quote.list.RowViews;
import app.quote3.Quote;
import app.trade3.Order;
import app.workspace.WorkspaceFragment;

import app.model.OrderStatus;

import java.io.Serializable;
import java.util.ArrayList;

public final class UiUpdateTask implements Runnable {

	public final Serializable firstArg;
	public final Object target;
	public final Object secondArg;
	/**
	 * Values 0 to 3 select an explicit branch; every other value reaches the transaction-list
	 * branch.
	 */
	public final int kind;
	
	@Override
	@SuppressWarnings("unchecked")
	public final void run() {
		switch(this.kind) {
			case 0: {
				EquityHkFragment orderFrag = (EquityHkFragment)this.target;
				String mainTitle = (String)this.firstArg;
				String subTitle = (String)this.secondArg;
				int mode = EquityHkFragment.DEFAULT_MODE;
				// With popup navigation, both titles get the section text color and a down-arrow
				// drawable sized from setting 35 for width and height. The text itself is set
				// below either way.
				if (WorkspaceFragment.sUsePopupNavigation) {
					int textColor2 = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_SECTION);
					int btnWidth2 = MarketUtils.getSettingIndex(35);
					int btnHeight2 = MarketUtils.getSettingIndex(35);
					int dropArrow = MarketUtils.getThemeResourceId(ColorKey.IMG_ARROW_DOWN_N);
					PanelHolder holder = orderFrag.viewRefs;
					if (holder.titleText != null) {
						holder.titleText.setTextColor(textColor2);
						g_2.setSideDrawables(holder.titleText, btnWidth2, btnHeight2, 0, dropArrow);
					}
					if (holder.subtitleText != null) {
						holder.subtitleText.setTextColor(textColor2);
						g_2.setSideDrawables(holder.subtitleText, btnWidth2, btnHeight2, 0, dropArrow);
					}
				}
				PanelHolder holder = orderFrag.viewRefs;
				if (holder.titleText != null) {
					holder.titleText.setText(mainTitle);
				}
				if (holder.subtitleText != null) {
					holder.subtitleText.setText(subTitle);
				}
				break;
			}
			case 1: {
				EquityLoginFragment loginFrag = (EquityLoginFragment)this.target;
				String txtURL = (String)this.firstArg;
				String certPath = (String)this.secondArg;
				TextView urlView = loginFrag.views.loginIdEdit;
				if (urlView != null) {
					// Null strings are shown as empty text rather than passed through.
					urlView.setText(txtURL != null ? txtURL : "");
				}
				TextView pathView = loginFrag.views.passwordEdit;
				if (pathView != null) {
					pathView.setText(certPath != null ? certPath : "");
				}
				break;
			}
			case 2: {
				OrderbookRowHolder holder = (OrderbookRowHolder)this.target;
				OrderStatus orderStatus = (OrderStatus)this.firstArg;
				Order orderObj = (Order)this.secondArg;
				OrderbookRowViews cells = holder.cells;
				if (cells.statusLabel != null) {
					String statusName = PriceFormatter.orderStatusName(orderStatus, false);
					cells.statusLabel.setText(statusName);
					// orderObj is dereferenced for its smf field, so kind 2 needs a non-null Order
					// as the second argument.
					ColorStyler.applyOrderStatusColors(orderStatus, cells.statusLabel, orderObj.smf, false);
				}
				break;
			}
			case 3: {
				OrderQueueRowView queueView = (OrderQueueRowView)this.target;
				String formattedVol = (String)this.firstArg;
				Quote quoteObj = (Quote)this.secondArg;
				RowViews cells = queueView.columns;
				TextView volumeText = (TextView)cells.priceView;
				if (volumeText != null) {
					volumeText.setText(formattedVol);
					// quoteObj.volume is read here, so kind 3 needs a non-null Quote. The
					// needsRefresh flag of the row view is passed along with it.
					ColorStyler.applyStyleToView((TextView)cells.priceView, ViewStyle.ValSub, quoteObj.volume, queueView.needsRefresh);
				}
				break;
			}
			default: {
				TransactionListAdapter listAdapter = (TransactionListAdapter)this.target;
				ArrayList txList = (ArrayList)this.firstArg;
				ArrayList filterList = (ArrayList)this.secondArg;
				ArrayList mainList = listAdapter.items;
				// The adapter's own lists are cleared and then refilled, so a null or empty
				// argument leaves them empty.
				mainList.clear();
				if (txList != null && txList.size() > 0) {
					mainList.addAll(txList);
				}
				ArrayList filterItems = listAdapter.filters;
				filterItems.clear();
				if (filterList != null && filterList.size() > 0) {
					filterItems.addAll(filterList);
				}
				// Notifies only after both lists are replaced, so the adapter redraws once with
				// consistent items and filters.
				listAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	public UiUpdateTask(Object target, Serializable firstArg, Object secondArg, int kind) {
		this.kind = kind;
		this.target = target;
		this.firstArg = firstArg;
		this.secondArg = secondArg;
	}

}
