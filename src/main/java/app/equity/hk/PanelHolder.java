/*
 * Groups the views of a quote panel: title and subtitle texts, a popup dialog, a menu, containers,
 * a refresh layout, a table and three price boxes. The fields are public and start null, and
 * neither constructor assigns anything, so the owner must fill each field before use. Readers such
 * as the title update in UiUpdateTask null-check the fields they touch.
 */
package app.equity.hk;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

import app.ui2.AnchoredPopupDialog;

public final class PanelHolder {

	public TextView titleText;
	public TextView subtitleText;
	public AnchoredPopupDialog quoteSource;
	public UCMenuView menuView;
	public RelativeLayout container;
	public CompositeCtrl composite;
	public SwipeRefreshLayout refreshLayout;
	public View backgroundView;
	
	public RelativeLayout rowContainer;
	public DoubleListView itemBinder;
	public UITableView tableView;
	
	public UCPriceBoxView priceBoxA;
	public UCPriceBoxView priceBoxB;
	public UCPriceBoxView priceBoxC;
	public View dividerTop;
	
	/**
	 * Both constructors ignore their argument.
	 */
	public PanelHolder(int kind) {}

	public PanelHolder(Object owner) {}

}
