/*
 * Mutable holder with one public field per view of the detail layout; each field stays null until
 * the fragment's inflate step finds it by id, and a failed lookup leaves it null.
 */
package app.priralor.detail;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerCodeView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;

/**
 * Holds view references for the PriraLorDetailFragment layout.
 */
public final class DetailViewRefs {

    /**
     * The top, order, pair and broker layouts are removed from the body view and added to
     * compositeCtrl as groups in that order.
     */
    public RelativeLayout orderLayout;
    public RelativeLayout brokerLayout;
    public RelativeLayout topLayout;
    public UCBrokerCodeView brokerAskView;
    public RelativeLayout pairLayout;
    /**
     * Set to null when the view is torn down, so every use checks for null first.
     */
    public CompositeCtrl compositeCtrl;
    public QuoteTCPairView pairRightView;
    public UCTLogMiniView miniLogView;
    public UCBrokerCodeView brokerBidView;
    public SwipeRefreshLayout dragToRefresh;
    public OrderQueueView orderQueueView;
    public CustImageButton expandBrokerButton;
    public TextView lblNetChange;
    public QuoteTCPairView pairLeftView;
    public TextView lblPctChange;
    public TextView lblPrice;
}
