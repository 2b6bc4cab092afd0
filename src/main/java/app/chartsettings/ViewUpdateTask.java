/*
 * A Runnable whose run casts target according to kind and hands the single boolean to that
 * screen's views. ChartFragment posts it to the UI thread through MarketUtils.postToUi.
 */
package app.chartsettings;

import android.graphics.Color;
import android.view.View;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

import app.bratalia.InfoBarView;

import app.cashtransfer.CashTransferFragment;

import app.delegate.ColorKey;

import app.marketwatch.ViewHolder;

import app.orders.ui.TradeHistoryFragment;

import app.quote.QuoteChartFragment;

import app.api.MarketUtils;

/**
 * Applies an enabled or visible state to the views of one of several screens;
 * the kind selects the screen.
 */
public final class ViewUpdateTask implements Runnable {
	public final Object target;
	public final boolean enabled;
	public final int kind;

	/**
	 * target must be the type that kind expects, or run throws ClassCastException. Any kind
	 * outside 0 to 5 is treated as a CashTransferFragment.
	 */
	public ViewUpdateTask(Object source, boolean enable, int type) {
		this.kind = type;
		target = source;
		enabled = enable;
	}

	@Override
	public final void run() {
		switch (kind) {
		case 0:	// ChartFragment
			ChartFragment chartFragment = (ChartFragment) target;
			// Here the flag only gates the work: when true and the fragment is resumed, pending
			// data is applied; when false, nothing happens.
			if (enabled) {
				if (chartFragment.isResumed()) {
					chartFragment.applyPendingChart();
				}
			}
			break;
		case 1:	// OrderQueueView
			ViewHolder vHolder = ((OrderQueueView) target).views;
			if (vHolder.primaryButton != null) {
				vHolder.primaryButton.setClickable(enabled);
			}
			if (vHolder.secondaryButton != null) {
				vHolder.secondaryButton.setClickable(enabled);
			}
			break;
		case 2:	// QuoteChartFragment
			QuoteChartFragment qcFragment = (QuoteChartFragment) target;
			if (enabled)
				qcFragment.applyPendingData();
			break;
		case 3:	// TradeHistoryFragment
			UITableView tblView = ((TradeHistoryFragment) target).controls.tableView;
			if (tblView != null) {
				tblView.setLoading(enabled);
			}
			break;
		case 4:	// InfoBarView
			InfoBarView barView = (InfoBarView) target;
			if (barView.views != null) {
				// Views are toggled only when the flag differs from dirty, so repeating the same
				// value does nothing. busyView is visible exactly while normalView is hidden.
				if (barView.dirty != enabled) {
					barView.dirty = enabled;
					if (barView.views.normalView != null) {
						barView.views.normalView.setVisibility(barView.dirty ? View.INVISIBLE : View.VISIBLE);
					}
					if (barView.views.busyView != null) {
						barView.views.busyView.setVisibility(barView.dirty ? View.VISIBLE : View.INVISIBLE);
					}
				}
			}
			break;
		case 5:	// app.chart.ChartFragment
			app.chart.ChartFragment chartFrag = (app.chart.ChartFragment) target;
			if (chartFrag.views.statusImage != null) {
				// statusImage and actionButton always take opposite visibility.
				chartFrag.views.statusImage.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
			}
			if (chartFrag.views.actionButton != null) {
				chartFrag.views.actionButton.setVisibility(enabled ? View.INVISIBLE : View.VISIBLE);
			}
			break;
		default:// CashTransferFragment
			CashTransferFragment cTranFrag = (CashTransferFragment) target;
			if (cTranFrag.views.loadingOverlay != null) {
				// True tints the overlay with the loading colour and shows progress. False makes
				// the overlay transparent and removes the progress view from layout with GONE.
				cTranFrag.views.loadingOverlay.setBackgroundColor(enabled ? MarketUtils.getThemeColor(ColorKey.BGCOLOR_LOADING) : Color.TRANSPARENT);
				cTranFrag.views.progressView.setVisibility(enabled ? View.VISIBLE : View.GONE);
			}
			break;
		}
	}
}
