/*
 * Holds view references for PortfolioDerivativesFragment and nothing more. It carries no logic,
 * inflation or lookup, so the owning fragment must assign each field and clear it as its views
 * come and go.
 */
package app.order.click;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import ui.viewpager.ViewPagerHolder;

/**
 * Plain holder of view references for PortfolioDerivativesFragment. Every field stays null until
 * the owner assigns it, so readers null-check.
 */
public final class PortfolioViews {
    public TextView balanceValue;
    public RelativeLayout bottomPanel;
    public RelativeLayout cashPanel;
    public TextView clientIdValue;
    public CompositeCtrl compositeCtrl;
    public UCTextSelectView currencySelect;
    public TextView currencyValue;
    public View drawerPanel;
    public UCTextSelectView drawerSelect;
    public TextView equityValue;
    public TextView initialMarginValue;
    public TextView maintenanceMarginValue;
    public View menuButton;
    public TextView netProfitValue;
    public View orderbookButton;
    public CustPageIndicator pageIndicator;
    public ViewPagerHolder pager;
    public View positionButton;
    public TextView purchasePowerValue;
    public View searchButton;
    public View titleRow;
    public View tradebookButton;

    /**
     * Leaves every reference null; nothing is looked up or created here.
     */
    public PortfolioViews() {
    }
}
