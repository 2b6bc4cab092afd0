/*
 * Groups public references to the views of a quote screen: chart, fund flow, order queue, ticket,
 * position, quote, broker, login and order book panels, along with their layouts and text labels.
 * It has no constructor or logic, so every field starts null and callers must check before use.
 */
package app.quote2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.mxuicomponent.UCFundFlowBarView;
import com.taltelin.mobilecore.mxuicomponent.UCFundFlowPieView;
import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.mxworkspace.quote.UCQuotePairView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;
import com.taltelin.mobilecore.uicomponent.FundFlowChartView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerCodeView;

public final class ScreenViews {
    public RelativeLayout chartLayout;
    public UCChartMiniView chartMiniView;
    /**
     * ViewUpdateTask mode 0 reads compositeCtrl and infoLayout together and sets the group height
     * only when both are non-null.
     */
    public CompositeCtrl compositeCtrl;
    public RelativeLayout detailLayout;
    public FundFlowChartView fundFlowChartView;
    public UCFundFlowPieView fundFlowPieView;
    public UCFundFlowBarView fundFlowBarView;
    /**
     * Each "second" field holds another instance of the same view type as its neighbour, as with
     * the pairs of fund-flow bars, quote-pair views and broker-code views.
     */
    public UCFundFlowBarView secondFundFlowBarView;
    public RelativeLayout fundFlowLayout;
    public RelativeLayout footerLayout;
    public TextView footerText;
    public TextView headerText;
    public RelativeLayout infoLayout;
    public OrderQueueView orderQueueView;
    public RelativeLayout orderLayout;
    public RelativeLayout overlayLayout;
    public UCTicketEquityInputView ticketEquityInputView;
    public PositionView positionView;
    public RelativeLayout quoteLayout;
    public UCQuoteBasicView quoteBasicView;
    public UCQuotePairView quotePairView;
    public UCQuotePairView secondQuotePairView;
    public RelativeLayout brokerLayout;
    public UCBrokerCodeView brokerCodeView;
    public UCBrokerCodeView secondBrokerCodeView;
    public RelativeLayout sideLayout;
    public RelativeLayout tradeLayout;
    public UCLoginMiniView loginMiniView;
    public OrderbookView orderbookView;
    public View rootView;
    public RelativeLayout actionLayout;
    public TextView titleText;
    public TextView subtitleText;
    public TextView priceText;
    public TextView statusText;
    public TextView highLowText;
    public TextView volumeText;
    public TextView turnoverText;
    public TextView changeText;
    public RelativeLayout historyLayout;
    public TextView pieTitleText;
    public View alertTab;
    public View currentItem;
    public View hint;
    /**
     * arrowView, backButton and forwardButton are ImageButtons, so they show images rather than
     * text.
     */
    public ImageButton arrowView;
    public View menuButton;
    public ImageButton backButton;
    public ImageButton forwardButton;

    /**
     * These four slots are typed only as View, so a caller must cast them to the concrete type it
     * expects.
     */
    public View chartView;
    public View orderView;
    public View quoteView;
    public View tradeView;
}
