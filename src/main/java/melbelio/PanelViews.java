/*
 * The class sets none of these fields itself, so every reference comes from outside code writing
 * to them. ViewUpdater reads swipeRefresh through viewHolder, and VisibilityUpdater reads
 * logoImage and moreButton.
 */
package melbelio;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;

/**
 * Holder of view references for MelbeLioFragment. Each field stays null until assigned, which is
 * why VisibilityUpdater and ViewUpdater null-check every view before use.
 */
public final class PanelViews {

    public TextView referenceText;
    public UCOrderQueueView buyOrderQueue;
    public UCOrderQueueView sellOrderQueue;
    public UCTLogTableView tradeLogTable; // trade log table
    public View bottomSeparator;
    /** The bid/offer bar holding both queues. */
    public View orderQueueContainer;
    public QuoteVNStockDataView quoteDataView;
    public QuoteVNStockDataView quoteDataViewAlt;
    public CustLinearLayout leftPanel;
    public CustLinearLayout rightPanel;

    /**
     * ViewUpdater kind 0 enables this from isNetworkReady and sets its spinner from isShowing.
     */
    public CustSwipeRefreshLayout swipeRefresh;
    public View contentView;
    public CustLinearLayout topPanel;
    public CustLinearLayout bottomPanel;
    public TextView statusText;
    public ImageView iconImage;
    public TextView titleText;
    public TextView label1;
    public TextView label2;
    public CustImageButton refreshButton;
    /**
     * VisibilityUpdater shows this only when enabled is true and flag is false.
     */
    public ImageButton moreButton;
    /**
     * VisibilityUpdater shows this only when enabled and flag are both true, so the logo and more
     * button are never visible together.
     */
    public ImageView logoImage;

    public TextView label3;
    public TextView priceText;
    public TextView changeText;
    public TextView volumeText;
    public TextView timeText;
    public TextView ceilingText;
    public CustTextView infoText;

    public View separatorA;
    public View separatorB;
    public View separatorC;
    public View separatorD;
    public View separatorE;
    public View separatorF;
    public TextView floorText;

    public PanelViews() {
    }
}
