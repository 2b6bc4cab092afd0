/*
 * Collects the portfolio screen's widgets in public fields: labels for cash, interest, buying
 * power, profit and last query time, selects for currency and drawer, buttons, panels, a pager
 * with its page indicator, and a refresh layout, so that the fragment and its helpers share one
 * set of references; it carries no behavior.
 */
package app.portfolio.row;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import ui.viewpager.ViewPagerHolder;

/**
 * Plain holder of view references for PortfolioEquityFragment. Every field stays null until the
 * owner assigns it, so readers null-check.
 */
public final class PortfolioViewHolder {
    public TextView accruedInterestLabel;
    public TextView assetLabel;
    public TextView availCashLabel;
    public RelativeLayout bottomPanel;
    public TextView cashLabel;
    public TextView cashOnHoldLabel;
    public RelativeLayout cashPanel;
    public TextView clientIdLabel;
    public CompositeCtrl compositeCtrl;
    public TextView currencyLabel;
    public UCTextSelectView currencySelect;
    public UCTextSelectView drawerSelect;
    public RelativeLayout drawerView;
    public TextView lastQueryTimeLabel;
    public TextView maxBpCaption;
    public TextView maxBpLabel;
    public TextView maxWithdrawableLabel;
    public CustImageButton menuButton;
    public TextView netProfitLabel;
    public View nextButton;
    public Button orderbookButton;
    /**
     * A CustPageIndicator is moved with setItemSelected(position), and the pager callbacks in this
     * code check it for null first, so an unassigned indicator simply does not follow the pages.
     */
    public CustPageIndicator pageIndicator;
    public ViewPagerHolder pager;
    public TextView pctProfitLabel;
    public View prevButton;
    public Button positionButton;
    /**
     * The refresh listener set on this layout receives the pull gesture, and the spinner stays
     * until setRefreshing(false) is called.
     */
    public SwipeRefreshLayout refreshLayout;
    public CustImageButton searchButton;
    public View separator5;
    public View separator6;
    public View separator7;
    public TextView stockMktValLabel;
    public RelativeLayout titleView;

    public PortfolioViewHolder() {
    }
}
