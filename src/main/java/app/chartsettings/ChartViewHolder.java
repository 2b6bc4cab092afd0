package app.chartsettings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxuicomponent.UCQuoteTopMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

/**
 * View references of a chart or news-content screen, filled by the owner's onCreateView. Every
 * field starts null, and a view missing from the inflated layout stays null.
 */
public final class ChartViewHolder {
    // Title bar
    public RelativeLayout titleView;
    public ImageView titleTopImage;
    public TextView titleLabel;
    public CustImageButton backButton;
    public CustImageButton shareButton;

    // Chart screen
    public TextView nameLabel;
    public TextView symbolLabel;
    public TextView exchangeLabel;
    public CustImageButton zoomButton;
    public Button cursorButton;
    public Button autoButton;
    public CustImageButton settingButton;
    public UCChartMiniView chartView;
    public UCQuoteTopMiniView quoteMiniView;
    /** The MxChartSettingView panel. */
    public View settingView;

    // News content screen
    public TextView contentText;
    public RelativeLayout headlineView;
    public RelativeLayout contentView;
    public ImageView logoImage;
    public TextView headlineLabel;
    public TextView dateTimeLabel;
    public TextView sourceLabel;
    public CompositeCtrl compositeCtrl;
    public SwipeRefreshLayout refreshLayout;

    /** ChartFragment passes 0; the kind is not read. */
    public ChartViewHolder(int kind) {
    }

    /** NewsContentFragment passes null; the owner is not kept. */
    public ChartViewHolder(Object owner) {
    }
}
