/*
 * Groups the views of an equity order panel: header, detail, summary and footer panels, dividers,
 * a chart control, a menu, six price boxes and four balance boxes. All fields are public and
 * filled in by whoever builds the layout.
 */
package app.equity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCBalanceBoxView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

public final class OrderPanelViews {
	public RelativeLayout headerPanel;
	public SwipeRefreshLayout refreshLayout;
	public CompositeCtrl chartView;
	public RelativeLayout detailPanel;
	public View dividerBottom;
	public RelativeLayout footerPanel;
	public View dividerEnd;
	public View dividerMiddle;
	public View dividerTop;
	public UCMenuView menuView;
	public UCPriceBoxView priceBoxHigh;
	public UCPriceBoxView priceBoxLast;
	public UCPriceBoxView priceBoxLow;
	public UCPriceBoxView priceBoxOpen;
	public UCPriceBoxView priceBoxPrev;
	public UCPriceBoxView priceBoxClose;
	public RelativeLayout summaryPanel;
	public UCBalanceBoxView balanceBoxBuy;
	public UCBalanceBoxView balanceBoxSell;
	public UCBalanceBoxView balanceBoxLong;
	public UCBalanceBoxView balanceBoxShort;

	/**
	 * Leaves every field null. Readers must null-check them, as ViewVisibilityTask case 0 does
	 * with chartView and refreshLayout.
	 */
	public OrderPanelViews() {
	}

}
