/*
 * Groups the options screen's view references in one mutable object whose public fields the listed
 * classes read and write directly; it has no behavior beyond its empty constructor.
 */
package options;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UIHScrollView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * Plain holder of view references for ClickHandler, OptionsFragment, UiActionRunnable,
 * UiActionTask, UiUpdateTask, ViewActionListener. Every field stays null until the owner assigns
 * it, so readers null-check.
 */
public final class CellViews {
    public View anchor;
    public ImageButton btnBack;
    /** The loading indicator that UiActionTask kind 8 shows or hides. */
    public View indicatorView;
    public CustImageButton btnMenu;
    public Button btnUdrly;
    public UITableView detailTable;
    /**
     * The bid and ask labels are bare TextViews, so each one is set on its own and can be absent
     * independently of the tables beside it.
     */
    public TextView lblAskPrice;
    public TextView lblAskQty;
    public TextView lblBidPrice;
    public TextView lblBidQty;
    public TextView lblCapBuyOptions;
    public TextView lblCapHigh;
    public TextView lblCapLow;
    public TextView lblCapOpen;
    public TextView lblCapPrevClose;
    public TextView lblCapSellOptions;
    public TextView lblSelDate;
    public TextView lblSelProduct;
    public TextView lblTitle;
    public TextView lblUdrlyLast;
    public TextView lblUdrlyLastQty;
    public TextView lblUdrlyNetChg;
    public TextView lblUdrlyPctChg;
    public TextView lblValClose;
    public TextView lblValHigh;
    public TextView lblValLow;
    public TextView lblValOpen;
    public UITableView mainTable;
    public UIHScrollView scrollViewLeft;
    public UIHScrollView scrollViewRight;
    public UITableView tableAsk;
    public UITableView tableBid;
    public UITableView tableUdrly;
    public View underlying;
    public RelativeLayout viewDrawer;
    public UCTextSelectView viewDrawerSelect;
    public RelativeLayout viewDropDown;
    public RelativeLayout viewPanel;
    public UCTextSelectView viewSelect;
    /**
     * The eight separators are typed only as View, so code can change just View-level properties
     * such as visibility or background without a cast.
     */
    public View viewSepH1;
    public View viewSepH2;
    public View viewSepH3;
    public View viewSepH4;
    public View viewSepV1;
    public View viewSepV2;
    public View viewSepV3;
    public View viewSepV4;
    public RelativeLayout viewTitle;
    public View viewUdrly;

    /**
     * Builds an empty holder with every field null; nothing is inflated or looked up here.
     */
    public CellViews() {
    }
}
