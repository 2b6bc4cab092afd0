/*
 * Applies one boolean to one screen, picking the screen by kind. The task casts source to the type
 * its case expects, so kind and source must match. Cases 0 to 3 turn a refresh control on or off,
 * case 4 shows or hides the biometric login views, case 5 switches the confirm button between buy
 * and sell, case 6 swaps two price fields, and any other kind updates the futures screen.
 */
package app.equity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.equity.hk.EquityHkFragment;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

import app.login3.LoginViewHolder;
import app.login3.LoginFragment;

import app.delegate.ColorKey;
import app.delegate.StringRes;

import app.api.MarketUtils;

import app.ticket.ui.EquityConfirmFragment;
import app.ticket.ui.EquityInputFields;

import app.priralor.detail.PriraLorDetailFragment;
import app.priralor.detail.GreyMarketFragment;

import app.futures.FuturesFragment;

import app.ui2.DataObserver;

public final class ViewVisibilityTask implements Runnable {

	/**
	 * Typed as DataObserver but cast per case; with a kind that does not match, the run fails with
	 * ClassCastException.
	 */
	public final DataObserver source;
	public final boolean visible;
	public final int kind;

	public ViewVisibilityTask(DataObserver baseFragment, boolean visible, int kind) {
		this.kind = kind;
		this.source = baseFragment;
		this.visible = visible;
	}

	@Override
	public final void run() {
		boolean isVisible = this.visible;
		DataObserver source = this.source;
		switch (this.kind) {
			case 0:
				OrderPanelViews orderPanelViews = ((EquityAhFragment) source).views2;
				// Both views must be present, though only the chart control is changed.
				if (orderPanelViews.chartView != null && orderPanelViews.refreshLayout != null) {
					orderPanelViews.chartView.setRefreshState(isVisible);
					return;
				}
				return;
			case 0b1 /*1*/:
				CompositeCtrl compositeCtrl = ((EquityHkFragment) source).viewRefs.composite;
				if (compositeCtrl != null) {
					compositeCtrl.setRefreshState(isVisible);
					return;
				}
				return;
			case 0b10 /*2*/:
				CompositeCtrl compositeCtrl2 = ((PriraLorDetailFragment) source).viewRefs.compositeCtrl;
				if (compositeCtrl2 != null) {
					compositeCtrl2.setRefreshState(isVisible);
					return;
				}
				return;
			case 0b11 /*3*/:
				UITableView uITableView = ((GreyMarketFragment) source).views10.tableView;
				// Here the flag enables or disables the pull-to-refresh layout rather than calling
				// setRefreshState.
				if (uITableView != null && uITableView.refreshLayout != null) {
					uITableView.refreshLayout.setEnabled(isVisible);
					return;
				}
				return;
			case 0b100 /*4*/:
				LoginViewHolder loginViewHolder = ((LoginFragment) source).viewHolder;
				LinearLayout linearLayout = (LinearLayout) loginViewHolder.biometricButton;
				// All three biometric views follow the same flag.
				int iconVisibility = View.GONE;
				// Each view is null-checked on its own, so a missing button does not stop the
				// label and icon from updating.
				if (linearLayout != null) {
					int buttonVisibility = isVisible ? View.VISIBLE : View.GONE;
					linearLayout.setVisibility(buttonVisibility);
				}
				View view = loginViewHolder.biometricLabel;
				if (view != null) {
					int labelVisibility = isVisible ? View.VISIBLE : View.GONE;
					view.setVisibility(labelVisibility);
				}
				ImageView imageView = (ImageView) loginViewHolder.biometricIcon;
				if (imageView != null) {
					if (isVisible) {
						iconVisibility = View.VISIBLE;
					}
					imageView.setVisibility(iconVisibility);
					return;
				}
				return;
			case 0b101 /*5*/:
				app.ticket.ui.OrderPanelViews orderPanelViews2 = ((EquityConfirmFragment) source).views52;
				TextView textView = orderPanelViews2.confirmButton;
				if (textView != null) {
					// true gives the buy label and bid colours; false gives the sell label and ask
					// colours.
					int stringRes = StringRes.LBL_BUY;
					if (!isVisible) {
						stringRes = StringRes.LBL_SELL;
					}
					textView.setText(MarketUtils.getStringRes(stringRes));
					TextView textView2 = orderPanelViews2.confirmButton;
					int colorKey = ColorKey.BGCOLOR_BID_N;
					if (!isVisible) {
						colorKey = ColorKey.BGCOLOR_ASK_N;
					}
					// The three setStateColor calls pass states 1, 2 and 3 with the N, H and D
					// colour keys of the same side, so every state changes together with the
					// label.
					android.support.v4.media.session.g_2.setStateColor(textView2, MarketUtils.getThemeColor(colorKey), 1);
					TextView textView3 = orderPanelViews2.confirmButton;
					int colorKey2 = ColorKey.BGCOLOR_BID_H;
					if (!isVisible) {
						colorKey2 = ColorKey.BGCOLOR_ASK_H;
					}
					android.support.v4.media.session.g_2.setStateColor(textView3, MarketUtils.getThemeColor(colorKey2), 2);
					TextView textView4 = orderPanelViews2.confirmButton;
					int colorKey3 = ColorKey.BGCOLOR_BID_D;
					if (!isVisible) {
						colorKey3 = ColorKey.BGCOLOR_ASK_D;
					}
					android.support.v4.media.session.g_2.setStateColor(textView4, MarketUtils.getThemeColor(colorKey3), 3);
					return;
				}
				return;
			case 0b110 /*6*/:
				EquityInputFields instrumentViews = ((UCTicketEquityInputView) source).views;
				View view2 = instrumentViews.specialPrice1Value;
				// The two fields show opposite states: true shows specialPrice1Value and hides
				// price1Value, and false does the reverse.
				if (view2 != null) {
					view2.setVisibility(!isVisible ? View.GONE : View.VISIBLE);
				}
				View view3 = instrumentViews.price1Value;
				if (view3 != null) {
					view3.setVisibility(!isVisible ? View.VISIBLE : View.GONE);
					return;
				}
				return;
			default:
				FuturesFragment futuresFragment = (FuturesFragment) source;
				// The table gets the current network state before the overlay changes; tableView
				// is not null-checked here.
				futuresFragment.tableView.setNetworkReady(futuresFragment.isNetworkReady());
				futuresFragment.setOverlayVisible(isVisible);
				return;
		}
	}
}
