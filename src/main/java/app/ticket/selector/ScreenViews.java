/*
 * Gathers the views of a symbol screen: a symbol entry field, chart views next to a horizontal and
 * a vertical scroll container, bid, ask, VWAP and trade-side labels, a day picker, and status and
 * loading indicators. It has no behaviour of its own, since owners write and read the fields
 * directly, so a change to a field's type must be matched in each of them.
 */
package app.ticket.selector;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;

/**
 * Plain holder of view references for ClickDispatcher, SingleChoiceSelector, TLogFragment,
 * UiUpdateTask, UiUpdater, ViewVisibilityRunnable. Every field stays null until the owner assigns
 * it, so readers null-check.
 */
public final class ScreenViews {
    /**
     * Ask and bid backgrounds, typed as CustLinearLayout rather than plain View.
     */
    public CustLinearLayout askBg;
    public CustLinearLayout bidBg;
    public ImageButton btnAddToMyQuote;
    public Button btnUdrlyStock;
    /**
     * chartH and chartV are the two scroll containers, while chartScroll is a separate plain View.
     */
    public HorizontalScrollView chartH;
    public View chartScroll;
    public ScrollView chartV;
    /**
     * Three distinct fields of the same chart type.
     */
    public UCChartTLogView chartView;
    public UCChartTLogView chartViewH;
    public UCChartTLogView chartViewV;
    public View colorBuy;
    public View colorOther;
    public View colorSell;
    public View containerSep;
    public View containerSep2;
    public View contentView;
    public View dayLabelView;
    public View dayPicker;
    public ImageView imgIndexType;
    public ImageView imgMyQuote;
    /**
     * Captions and values are separate labels: ask, bid, total and VWAP have both, buy, sell and
     * other have captions only, and market has a value only.
     */
    public TextView lblCapAsk;
    public TextView lblCapBid;
    public TextView lblCapBuy;
    public TextView lblCapOther;
    public TextView lblCapSell;
    public TextView lblCapTotal;
    public TextView lblCapVWap;
    public TextView lblSelectDay;
    public TextView lblSymbolName;
    public TextView lblValAsk;
    public TextView lblValBid;
    public TextView lblValMarket;
    public TextView lblValTotal;
    public TextView lblValVWap;
    public ProgressBar loadingView;
    public View rowView;
    public RelativeLayout selectDayContainer;
    public View sepH1;
    public View sepH2;
    public View sepV1;
    public ImageView statusIcon;
    public View statusView;
    public View tlogRatioBar;
    public View todayView;
    public CustEditText txtSymbol;
    public View viewBidAsk;
    public View viewFooter;
    public View viewSep1;
    public View viewTable;
    public View viewVWap;

    public ScreenViews() {
    }
}
