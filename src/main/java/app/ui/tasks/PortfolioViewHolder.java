/*
 * Plain holder of view references for a portfolio screen: layout panels, price and volume labels,
 * embedded portfolio, order book, trade book and position views, and a close button.
 */
package app.ui.tasks;

import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.mxuicomponent.UCMilaVanView;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio.TradebookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

/**
 * No constructor is declared, so every public reference starts null until assigned, and readers
 * must null-check before use.
 */
public final class PortfolioViewHolder {
   public RelativeLayout headerPanel;
   public RelativeLayout leftPanel;
   public RelativeLayout rightPanel;
   public RelativeLayout bottomPanel;
   public RelativeLayout topBar;
   public TextView titleView;
   public ViewGroup container;
   public TextView priceLabel;
   public TextView changeLabel;
   public TextView volumeLabel;
   public TextView amountLabel;
   public CompositeCtrl compositeView;
   public OrderbookView orderbookView;
   public TradebookView tradebookView;
   public UCMilaVanView milaVanView;
   public PortfolioMiniView portfolioView;
   public ImageButton closeButton;
   public PositionView positionView;
}
