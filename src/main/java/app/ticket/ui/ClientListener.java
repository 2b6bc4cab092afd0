/*
 * Gathers the title bar, paging and bottom-panel views of a ticket screen, including a ViewPager2
 * with its page indicator and arrows and a mini quote view. The fields have no logic around them,
 * so the listed classes fill and read them directly.
 */
package app.ticket.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.mxuicomponent.UCQuoteTopMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

/**
 * Plain holder of view references for EquityTicketFragment, OrderQueueUpdater, RunnableDispatcher.
 * Every field stays null until the owner assigns it, so readers null-check.
 */
public final class ClientListener {
    public CustImageButton backButton;
    public RelativeLayout bottomPanel;
    public CompositeCtrl compositeCtrl;
    /**
     * Typed as OrderQueueView.
     */
    public OrderQueueView customAdapter;
    public TextView exchangeLabel;
    public TextView nameLabel;
    /**
     * The page arrows are plain Views, while the back and search buttons are CustImageButtons.
     */
    public View nextButton;
    public Button orderbookButton;
    public CustPageIndicator pageIndicator;
    /**
     * Typed as Object, so readers must cast it to whatever callback the owner stored.
     */
    public Object pageListener;
    public ImageButton periodInfoButton;
    public Button positionButton;
    public View prevButton;
    public UCQuoteTopMiniView quoteMiniView;
    public CustImageButton searchButton;
    public TextView symbolLabel;
    public ImageView titleTopImage;
    public RelativeLayout titleView;
    public ViewPager2 viewPager;

    public ClientListener(int kind) {
    }
}
