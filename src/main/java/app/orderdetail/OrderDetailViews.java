/*
 * Groups the order detail screen's views into one object, so OrderDetailFragment binds them once
 * and its helpers read them by field. It holds no behaviour; each field is null until onCreateView
 * assigns it.
 */
package app.orderdetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

/**
 * View references of the order detail screen (OrderDetailFragment), bound in its onCreateView.
 * The pager shows the executions (tab 0, btnExec) and the instructions (tab 1, btnInstr);
 * pageCallback is the listener registered on viewPager while the screen is shown.
 */
public final class OrderDetailViews {
    /**
     * Public and mutable, so any helper that receives this holder can read or replace a view;
     * readers running after the views are released see whatever the fragment left here.
     */
    public CompositeCtrl compositeCtrl;
    public TextView lblTitle;
    public RelativeLayout viewTitle;
    public ImageView imgTitleTop;
    public ImageView imgSep;
    public RelativeLayout viewBasic;
    public RelativeLayout viewDetail;
    public RelativeLayout viewSelect;
    public TextView lblName;
    public TextView lblSymbol;
    public TextView lblExchange;
    public TextView lblCapOrn;
    public TextView lblValOrn;
    public TextView lblCapStatus;
    public TextView lblValStatus;
    public TextView lblCapPrice;
    public TextView lblValPrice;
    public TextView lblCapBSType;
    public TextView lblValBSType;
    public TextView lblCapQty;
    public TextView lblValQty;
    public TextView lblCapExecQty;
    public TextView lblValExecQty;
    public TextView lblCapOrderType;
    public TextView lblValOrderType;
    public TextView lblCapValidity;
    public TextView lblValValidity;
    public CustImageButton btnBack;
    public Button btnExec;
    public Button btnInstr;
    public View viewSepH1;
    public View viewSepH2;
    public View viewSepH3;
    public View viewSepH4;
    public View viewSepV1;
    public View viewSepV3;
    public RelativeLayout layoutExec;
    public RelativeLayout layoutInstr;
    public TextView lblExec;
    public TextView lblInstr;
    /**
     * The pager's current item decides which tab is shown, so code that changes tabs has to move
     * this pager and not only restyle the two buttons.
     */
    public ViewPager2 viewPager;
    public CustPageIndicator pageIndicator;
    /**
     * ViewPager2 removes a callback by instance, so this field must hold the exact object passed
     * to registerOnPageChangeCallback for it to be unregistered later.
     */
    public ViewPager2.OnPageChangeCallback pageCallback;
}
