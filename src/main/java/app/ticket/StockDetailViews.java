/*
 * Holds the view references for the root order ticket's stock detail screen in public mutable
 * fields, with no logic. Every field starts null until assigned, and readers such as
 * RefreshStateUpdater and StyleUpdater null-check the fields they use.
 */
package app.ticket;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;

public final class StockDetailViews
{
  public View sectionTop;
  public View sectionMiddle;
  public View sectionBottom;
  public TextView headerText;
  public TextView footerText;
  public UCTLogTableView tradeLogTable;
  public View dividerD;
  public QuoteVNStockDataView quoteDataView;
  public QuoteVNStockDataView secondQuoteDataView;
  public UCOrderQueueView askQueueView;
  public UCOrderQueueView bidQueueView;
  public CustLinearLayout leftLayout;
  public CustLinearLayout rightLayout;
  /**
   * RefreshStateUpdater sets its enabled and refreshing state, and skips it when it is null.
   */
  public CustSwipeRefreshLayout swipeRefresh;
  public RelativeLayout rootLayout;
  public CustLinearLayout leftPanel;
  public CustLinearLayout rightPanel;
  public CustEditText inputField;
  public ImageView iconImage;
  public TextView titleText;
  public TextView subtitleText;
  public TextView valueText;
  public CustImageButton actionButton;
  public ImageButton closeButton;
  public Button submitButton;
  /**
   * StyleUpdater sets its image from a theme resource key.
   */
  public ImageButton statusIcon;
  /**
   * StyleUpdater colors it with the captured up color key.
   */
  public TextView priceText;
  /**
   * StyleUpdater colors it with the captured down color key.
   */
  public TextView changeText;
  public Button confirmButton;
  public ImageView thumbnailImage;
  public TextView statusText;
  public TextView quantityText;
  public TextView totalText;
  public TextView averageText;
  public TextView feeText;
  public TextView balanceText;
  public View dividerA;
  public View dividerB;
  public View dividerC;
}
