/*
 * Drives a trade-log screen for one symbol: a symbol box, bid and ask labels, a trade-log table, a
 * buy/sell chart, and VWAP and count totals. A symbol that is typed, picked on the stock pad or
 * chosen in the stock search goes through loadSymbol, which normalizes it, stores it in
 * defaultText and sends it out. The reply arrives in onItemAction, where setSymbolQuote subscribes
 * to the quote and requestTLogData asks for its trade log. bindTable then points the table and the
 * labels at either the live quote or prevTlogQuote, depending on dayIndex, and onChanged routes
 * later field changes into updateField. The static sHasPendingAction flag switches layouts, extra
 * fields, the day selector and the request URL format throughout.
 */
package app.ticket.selector;

import app.stocksearch.SearchListener;
import app.stocksearch.StockSearchFragment;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;

import action.ActionClickListener;
import app.ui2.AnchoredPopupDialog;
import app.ui2.EditTextListener;
import app.ui2.ObserverRegistry;
import app.ui2.SplitBarDrawable;
import app.ui2.UiUpdateTask;
import app.ui2.UiUpdateTask3;

import app.config2.DialogUtils;
import app.config2.MobileUrls;

import app.util.DateUtils;

import app.table2.VisibilityTask;

import app.dispatch.ClickDispatcher;
import app.dispatch.ClickDispatcher2;

import app.event.QuoteEvent;
import app.events.IntradayEvent;

import app.trade2.MarketConfig;

import app.ui5.ClickHandler;

import app.language.Language;

import labels.LabelVisibilityTask;

import app.dialog.IndexClickListener;

import app.model3.MarketInfo;

import app.widget.OrderListener;

import app.popover.Alignment;
import app.popover.PopoverController;

import app.quote3.Quote2;
import app.quote3.TradeLogEntry;
import app.quote3.SymbolList;

import app.cell.ListRefreshTask;

import app.model6.CodeRecord;
import app.model6.ModelBase;
import app.model6.MarketRecord;

import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiActionTask;
import resources.ViewIds;

import app.table.TableAdapter;
import table.scroll.TableEventListener;

import app.text.StringUtils;

import app.bratalia.MarketType;
import tradelog.TLogChartMode;
import app.bratalia.TradeLogAdapter;

import app.types.ColumnType;
import app.types.DisplayMode;
import app.types.FlowAction;
import app.types.Market2;
import app.types.SortOrder;
import app.types.Theme;

import updates.ViewUpdateTask;

import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TLogFragment extends WorkspaceFragment implements OrderListener, TableEventListener, SearchListener, EditTextListener {
    /**
     * Index of the "Today" entry in dayLabels; a dayIndex equal to it selects the live symbol
     * quote rather than prevTlogQuote.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Holds every view looked up in onCreateView; a field may be null when the chosen layout lacks
     * that view, which is why later code null-checks most of them.
     */
    public final ScreenViews viewHolder;
    /**
     * Fields this fragment registers for on symbolQuote in setSymbolQuote and redraws there;
     * displayFields are registered on activeQuote in bindTable instead.
     */
    public final ArrayList<ColumnType> requestFields;
    public final ArrayList<ColumnType> displayFields;
    public StockPadView stockPad;
    public StockSearchFragment chartPopup;
    public UCTLogTableView tlogTable;

    /**
     * Sequence count used to size the trade-log page; it starts at 1 and takes the quote's
     * firstSeqNo once a quote arrives, and a value of 1 or less means no request is sent.
     */
    public int rowCount;
    /**
     * Selected day: 0 for today, 1 or 2 for earlier days; setSuspended clamps it to the dayLabels
     * range.
     */
    public int dayIndex;
    /**
     * Last loading state sent to the UI; updateLoading compares against it so the same state is
     * not posted twice.
     */
    public boolean loading;

    public Quote2 symbolQuote;
    /**
     * Holds trade logs for an earlier day; it is created once in the constructor and afterwards
     * only cleared and refilled, never replaced, so bindTable can register on it at any time.
     */
    public Quote2 prevTlogQuote;
    /**
     * Whichever of symbolQuote or prevTlogQuote bindTable last chose; onChanged redraws only for
     * changes that come from this object.
     */
    public Quote2 activeQuote;
    public SymbolList symbolList;
    public MarketInfo marketStatus;

    /**
     * Day selector texts, rebuilt in setSuspended under a lock on the list itself.
     */
    public final ArrayList<String> dayLabels;
    public SingleChoiceSelector keyPad;
    public AnchoredPopupDialog popupDialog;

    /**
     * Both field lists are fixed here, before any quote exists, because setSymbolQuote and
     * bindTable register with exactly these lists and later unregister with the same ones.
     */
    public TLogFragment() {
        this.viewHolder = new ScreenViews();

        this.requestFields = new ArrayList<>();
        this.displayFields = new ArrayList<>();
        this.stockPad = null;
        this.chartPopup = null;
        this.tlogTable = null;

        this.rowCount = 1;
        this.dayIndex = DEFAULT_INDEX;
        this.loading = false;

        this.symbolQuote = null;
        this.prevTlogQuote = null;
        this.activeQuote = null;
        this.symbolList = null;
        this.marketStatus = null;

        this.dayLabels = new ArrayList<>();
        this.keyPad = null;
        this.popupDialog = null;

        this.mainType = FlowAction.TLog;

        this.requestFields.clear();
        this.requestFields.add(ColumnType.Symbol);
        this.requestFields.add(ColumnType.UdrlySymbolRaw);
        this.requestFields.add(ColumnType.LongName);

        this.displayFields.clear();
        this.displayFields.add(ColumnType.BidPrice);
        this.displayFields.add(ColumnType.AskPrice);
        this.displayFields.add(ColumnType.TLogs);

        // With sHasPendingAction set, IndexType is also requested, and the bid and ask flags and
        // the previous close are also displayed, so the extra views in the alternate layouts get
        // data.
        if (WorkspaceFragment.sHasPendingAction) {
            this.requestFields.add(ColumnType.IndexType);

            this.displayFields.add(ColumnType.ATFlagBid);
            this.displayFields.add(ColumnType.ATFlagAsk);
            this.displayFields.add(ColumnType.PrevClose);
        }

        // prevTlogQuote is always null at this point, so the placeholder quote is always created
        // here.
        if (null == this.prevTlogQuote) {
            this.prevTlogQuote = new Quote2("_PREV_TLOG_");
        }
    }


    /**
     * Turns a tap on the bid or ask box into a ticket action for the current symbol. It returns
     * early when there is no quote, when g_2.n reports true for the code or for the view tag, or
     * when appSettings.density is not 3; onViewCreated wires the boxes only in that same density
     * case.
     */
    public static void placeQuickOrder(TLogFragment frt, View view) {
        double price;
        Quote2 quote = frt.symbolQuote;

        if (null == quote || g_2.n(quote.code)) {
            return;
        }

        if (frt.appSettings.density != 3) {
            return;
        }

        String tag = (String) view.getTag();
        if (g_2.n(tag)) {
            return;
        }

        // onViewCreated sets the tags: "B" on the bid box and "S" on the ask box. A bid tap
        // therefore takes the bid price and bid at-flag, and any other tag takes the ask side.
        boolean isBuy = tag.startsWith("B");

        quote = frt.symbolQuote;
        boolean atPrice = isBuy ? quote.atFlagBid : quote.atFlagAsk;

        quote = frt.symbolQuote;
        price = isBuy ? quote.bidPrice : quote.askPrice;

        // The order type stays "04" unless the chosen side carries the at-flag and a market status
        // is known. In that case status ordinal 3 gives "01", ordinal 4 gives "06", and any other
        // ordinal keeps "04".
        String orderType = "04";
        if (atPrice && null != frt.marketStatus) {
            int marketCode = IntEnums.ordinal(frt.marketStatus.marketStatus);
            if (3 == marketCode) {
                orderType = "01";
            } else if (4 == marketCode) {
                orderType = "06";
            }
        }

        // The record carries the symbol, side, price and type into the ticket flow; volume2 is set
        // to 0.
        MarketRecord orderData = new MarketRecord(frt.connectionState.currClientId);

        orderData.caption = frt.symbolQuote.code;
        orderData.active = isBuy;
        orderData.open = price;
        orderData.volume2 = 0L;
        orderData.symbol2 = orderType;

        frt.sendAction(frt.viewHolder.viewBidAsk, FlowAction.Ticket, frt.symbolQuote.code, orderData.text, orderData);
    }

    /**
     * Paints the view with a filled oval in the given colour, wrapped in a single-layer
     * LayerDrawable; used for the buy, sell and other legend dots.
     */
    public static void setDotColor(View view, int color) {
        ShapeDrawable shape = new ShapeDrawable(new OvalShape());
        shape.getPaint().setColor(color);
        shape.getPaint().setStyle(Paint.Style.FILL);

        LayerDrawable drawable = new LayerDrawable(new Drawable[]{
                shape
        });
        view.setBackground(drawable);
    }

    /**
     * Picks one of four layouts: display mode ordinals 1 to 3 get the full layout and every other
     * mode the compact one, each in a variant chosen by sHasPendingAction. Every lookup is stored
     * in viewHolder or tlogTable, and a view the chosen layout lacks is stored as null.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        int selectedLayout;

        // Cases are DisplayMode ordinals
        switch (displayMode.ordinal()) {
            case 1:
            case 2:
            case 3:
                if (WorkspaceFragment.sHasPendingAction) {
                    selectedLayout = LayoutRes.tlog_vn_view_ctrl;
                } else {
                    selectedLayout = LayoutRes.tlog_view_ctrl;
                }
                break;

            default:
                if (WorkspaceFragment.sHasPendingAction) {
                    selectedLayout = LayoutRes.tlog_compact_vn_view_ctrl;
                } else {
                    selectedLayout = LayoutRes.tlog_compact_view_ctrl;
                }
                break;
        }


        View view = inflater.inflate(selectedLayout, container, false);

        viewHolder.txtSymbol = (CustEditText) view.findViewById(ViewIds.txt_Symbol);
        viewHolder.lblSymbolName = (TextView) view.findViewById(ViewIds.lblVal_SymbolName);

        ImageButton stockSearchBtn = (ImageButton) view.findViewById(ViewIds.btn_StockSearch);
        // The stock search button opens the stock search, as the stock pad's search key does.
        if (stockSearchBtn != null)
            stockSearchBtn.setOnClickListener(button -> this.onReset());

        viewHolder.btnAddToMyQuote = (ImageButton) view.findViewById(ViewIds.btn_AddToMyQuote);
        viewHolder.imgIndexType = (ImageView) view.findViewById(ViewIds.img_IndexType);
        viewHolder.imgMyQuote = (ImageView) view.findViewById(ViewIds.img_myquote);

        viewHolder.btnUdrlyStock = (Button) view.findViewById(ViewIds.btn_UdrlyStock);

        viewHolder.viewBidAsk = view.findViewById(ViewIds.view_BidAsk);
        viewHolder.lblCapBid = (TextView) view.findViewById(ViewIds.lbl_CapBid);
        viewHolder.lblCapAsk = (TextView) view.findViewById(ViewIds.lbl_CapAsk);
        viewHolder.lblValBid = (TextView) view.findViewById(ViewIds.lbl_ValBid);
        viewHolder.lblValAsk = (TextView) view.findViewById(ViewIds.lbl_ValAsk);
        viewHolder.viewSep1 = view.findViewById(ViewIds.view_sep1);

        // Both the horizontal and vertical chart views and their scroll containers are looked up
        // here; onViewCreated later keeps one pair, based on display mode.
        this.tlogTable = (UCTLogTableView) view.findViewById(ViewIds.tLogView);
        viewHolder.chartViewH = (UCChartTLogView) view.findViewById(ViewIds.tLogChartViewH);
        viewHolder.chartViewV = (UCChartTLogView) view.findViewById(ViewIds.tLogChartViewV);
        viewHolder.lblCapVWap = (TextView) view.findViewById(ViewIds.lbl_CapVWap);
        viewHolder.lblCapTotal = (TextView) view.findViewById(ViewIds.lbl_CapTotal);
        viewHolder.lblValVWap = (TextView) view.findViewById(ViewIds.lbl_ValVWap);
        viewHolder.lblValTotal = (TextView) view.findViewById(ViewIds.lbl_ValTotal);
        viewHolder.lblCapBuy = (TextView) view.findViewById(ViewIds.lbl_CapBuy);
        viewHolder.lblCapSell = (TextView) view.findViewById(ViewIds.lbl_CapSell);
        viewHolder.lblCapOther = (TextView) view.findViewById(ViewIds.lbl_CapOther);
        viewHolder.viewVWap = view.findViewById(ViewIds.viewVWap);
        viewHolder.viewFooter = view.findViewById(ViewIds.viewFooter);
        viewHolder.tlogRatioBar = view.findViewById(ViewIds.view_TLogRatioBar);

        viewHolder.viewTable = view.findViewById(ViewIds.viewTable);
        viewHolder.sepH1 = view.findViewById(ViewIds.view_sepH1);
        viewHolder.sepH2 = view.findViewById(ViewIds.view_sepH2);
        viewHolder.sepV1 = view.findViewById(ViewIds.view_sepV1);
        viewHolder.containerSep = view.findViewById(ViewIds.view_Container_Sep);
        viewHolder.containerSep2 = view.findViewById(ViewIds.view_Container_Sep_2);
        viewHolder.colorBuy = view.findViewById(ViewIds.view_ColorBuy);
        viewHolder.colorSell = view.findViewById(ViewIds.view_ColorSell);
        viewHolder.colorOther = view.findViewById(ViewIds.view_ColorOther);

        viewHolder.chartH = (HorizontalScrollView) view.findViewById(ViewIds.viewChartH);
        viewHolder.chartV = (ScrollView) view.findViewById(ViewIds.viewChartV);

        viewHolder.lblValMarket = (TextView) view.findViewById(ViewIds.lblVal_Market);

        viewHolder.loadingView = (ProgressBar) view.findViewById(ViewIds.viewLoading);

        viewHolder.selectDayContainer = (RelativeLayout) view.findViewById(ViewIds.view_selectDayContainer);
        viewHolder.lblSelectDay = (TextView) view.findViewById(ViewIds.lbl_selectDay);
        viewHolder.bidBg = (CustLinearLayout) view.findViewById(ViewIds.view_bg_Bid);
        viewHolder.askBg = (CustLinearLayout) view.findViewById(ViewIds.view_bg_Ask);

        return view;
    }

    /**
     * Creates the day selector and its anchored popup only when sHasPendingAction is set;
     * otherwise keyPad and popupDialog stay null, and the code that uses them null-checks first.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (WorkspaceFragment.sHasPendingAction) {
            if (null == keyPad) {
                // The selector's host is this fragment, so it can report the chosen day back.
                keyPad = new SingleChoiceSelector(activity);
                keyPad.host = this;
            }

            if (null == popupDialog) {
                popupDialog = new AnchoredPopupDialog(activity);
                popupDialog.setContentView(keyPad);
            }
        }
    }


    /**
     * Wires listeners onto the views found in onCreateView, chooses the chart orientation and
     * posts the initial refresh work. It must run after onCreateView, since every step reads
     * viewHolder.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bind symbol box events
        if (null != viewHolder.txtSymbol) {
            // With sHasPendingAction set, the symbol box accepts up to 20 characters and uses the
            // system keyboard. Otherwise keyboardEnabled stays false, and onFocusGained may show
            // the stock pad instead.
            if (WorkspaceFragment.sHasPendingAction) {
                viewHolder.txtSymbol.setMaxChar(20);
            }

            viewHolder.txtSymbol.listener = this;
            viewHolder.txtSymbol.keyboardEnabled = WorkspaceFragment.sHasPendingAction;
        }

        if (null != viewHolder.btnAddToMyQuote) {
            viewHolder.btnAddToMyQuote.setOnClickListener(new ClickHandler(17, this));
        }

        if (null != viewHolder.btnUdrlyStock) {
            viewHolder.btnUdrlyStock.setOnClickListener(new ActionClickListener(22, this));
        }


        // The bid and ask boxes are clickable only when density is 3, the only case
        // placeQuickOrder acts on. In any other case neither box gets a listener and clickEnabled
        // is false.
        boolean phoneEnv = (appSettings.density == 3);
        if (null != viewHolder.bidBg) {
            viewHolder.bidBg.setTag("B");
            viewHolder.bidBg.clickEnabled = phoneEnv;
            viewHolder.bidBg.setClickable(phoneEnv);
            if (phoneEnv) {
                viewHolder.bidBg.setOnClickListener(new IndexClickListener(26, this));
            }
        }

        if (null != viewHolder.askBg) {
            viewHolder.askBg.setTag("S");
            viewHolder.askBg.clickEnabled = phoneEnv;
            viewHolder.askBg.setClickable(phoneEnv);
            if (phoneEnv) {
                viewHolder.askBg.setOnClickListener(new ClickDispatcher2(17, this));
            }
        }

        if (null != viewHolder.selectDayContainer) {
            viewHolder.selectDayContainer.setOnClickListener(new ClickDispatcher(19, this));
        }

        // The day popup anchors to the day container with placement 2; popupDialog exists only
        // when onCreate made it.
        if (null != popupDialog) {
            popupDialog.anchorView = viewHolder.selectDayContainer;
            popupDialog.placement = 2;
        }


        // Find the TLog chart view
        TLogChartMode chartMode;
        // Display mode ordinals 1, 3, 4 and 7 use the horizontal chart, and every other mode uses
        // the vertical one.
        switch (displayMode.ordinal()) {
            case 1:
            case 7:
            case 3:
            case 4:
                chartMode = TLogChartMode.TLogChartModeHorizontal;
                break;

            default:
                chartMode = TLogChartMode.TLogChartModeVertical;
                break;
        }

        UCChartTLogView chartView;
        // TLogChartMode ordinal 1 keeps the horizontal chart view and scroll view, and any other
        // ordinal keeps the vertical pair. The chosen scroll view then becomes the chart layout's
        // container.
        switch (chartMode.ordinal()) {
            case 1:
                viewHolder.chartView = viewHolder.chartViewH;
                chartView = viewHolder.chartViewH;
                viewHolder.chartScroll = viewHolder.chartH;
                break;

            default:
                viewHolder.chartView = viewHolder.chartViewV;
                chartView = viewHolder.chartViewV;
                viewHolder.chartScroll = viewHolder.chartV;
                break;
        }

        chartView.layout.container = viewHolder.chartScroll;

        // The chart refresh and the visibility update are posted rather than run inline, so they
        // happen after the current call returns.
        MarketUtils.postToUi(new ListRefreshTask(this, chartMode, 7));

        MarketUtils.postToActivity(new ViewVisibilityRunnable(this, 0), this.activity);

        // With sHasPendingAction set, the table width becomes MarketUtils.getSettingIndex(225) in
        // phone mode and getSettingIndex(300) otherwise.
        if (WorkspaceFragment.sHasPendingAction) {
            boolean isPhoneView = (displayMode == DisplayMode.Phone);

            if (null != viewHolder.viewTable) {
                ViewGroup.LayoutParams params = viewHolder.viewTable.getLayoutParams();
                if (null != params) {
                    params.width = MarketUtils.getSettingIndex(isPhoneView ? 225 : 300);
                }
            }
        }
    }


    /**
     * Prepares the screen for showing: it reapplies a stored update time, picks the symbol to
     * load, rebuilds the day labels, loads the symbol and re-subscribes to the default symbol
     * list. The symbol comes from defaultText normalized with rule 2. When g_2.n holds for
     * pendingSubtitle, pendingSubtitle takes that code; when g_2.n holds for the code and the
     * network is not ready, pendingSubtitle supplies the code instead.
     */
    @Override
    public final void setSuspended() {
        this.isSuspended = true;

        if (!DateUtils.isEmpty(this.updateTime) && null != this.symbolQuote) {
            this.setDate(this.updateTime);
        }

        String code = MarketUtils.normalizeSymbol(this.defaultText, Market2.None, 2);

        if (g_2.n(this.pendingSubtitle)) {
            this.pendingSubtitle = code;
        } else if (g_2.n(code) && !this.isNetworkReady()) {
            code = this.pendingSubtitle;
        }

        // Update the day selection items
        synchronized (dayLabels) {
            this.dayLabels.clear();

            // Builds exactly three labels: i = 0 gives "Today", i = 1 gives "T - 1" and i = 2
            // gives "T - 2".
            for (int i = 0; i <= 2; i++) {
                if (0 == i) {
                    this.dayLabels.add("Today");
                } else {
                    this.dayLabels.add("T - " + String.valueOf(i));
                }
            }
        }

        // A dayIndex outside 0..2, for example 5 or -1, falls back to DEFAULT_INDEX before its
        // label is shown.
        int idx = this.dayIndex;
        if (idx < 0 || idx >= this.dayLabels.size()) {
            idx = DEFAULT_INDEX;
        }
        this.dayIndex = idx;

        this.showMessage(viewHolder.lblSelectDay, this.dayLabels.get(idx));

        MarketUtils.postToUi(new ViewUpdateTask(5, this));

        // Passing updateView as true forces loadSymbol to send even when the code matches
        // pendingSubtitle.
        this.loadSymbol(code, true);

        // Any earlier symbol list subscription is dropped first, so this fragment is never
        // registered twice; then the session's default profile list is subscribed for SymbolList
        // changes.
        if (null != this.symbolList) {
            this.symbolList.removeListener(this);
            this.symbolList = null;
        }

        this.symbolList = sessionState.getDefaultProfile();
        this.symbolList.register(this, ColumnType.SymbolList);

        this.updateAddButton();
    }


    /**
     * Only sets the inherited flag E to true; N1 below does the same.
     */
    @Override
    public final void G1() {
        this.E = true;
    }


    @Override
    public final void N1() {
        this.E = true;
    }


    /**
     * Opens the stock search as a popover, creating StockSearchFragment once and reusing it
     * afterwards. On deviceType 3 the popover is full width (width -1), the screen height minus 95
     * dp tall, with any alignment. Other devices get a centered popover at 40% of the width and
     * 70% of the height, so a 1000 by 800 dp screen gives 400 by 560. The int casts truncate any
     * fractions.
     */
    @Override
    public final void onReset() {
        boolean phoneEnv;
        switch (appSettings.deviceType) {
            case 3:
                phoneEnv = true;
                break;

            default:
                phoneEnv = false;
                break;
        }

        if (null == this.chartPopup) {
            this.chartPopup = new StockSearchFragment();
            // Search results and selections come back through this fragment's SearchListener
            // methods.
            this.chartPopup.listener2 = this;
        }

        double width = phoneEnv ? -1 : appSettings.screenWidthDp * 0.4;
        double height = phoneEnv ? (appSettings.screenHeightDp - 95) : (appSettings.screenHeightDp * 0.7);
        Alignment alignment = phoneEnv ? Alignment.Any : Alignment.Center;

        showPopoverAt((int) width, (int) height, null, this.chartPopup, alignment);
    }


    @Override
    public final void onResume() {
        super.onResume();
    }


    @Override
    public final void onPause() {
        super.onPause();
    }


    @Override
    public final void onStart() {
        super.onStart();
    }


    @Override
    public final void onStop() {
        super.onStop();
    }


    @Override
    public final void onRefresh() {
    }


    /**
     * Re-requests the current symbol. Loading is shown first, then turned off at once when g_2.n
     * holds for pendingSubtitle or no quote is bound. Otherwise pendingSubtitle, normalized with
     * rule 1, becomes defaultText and is sent.
     */
    @Override
    public final void onRefresh2() {
        this.updateLoading(true);

        if (g_2.n(this.pendingSubtitle) || null == this.symbolQuote) {
            this.updateLoading(false);
            return;
        }

        String code = MarketUtils.normalizeSymbol(this.pendingSubtitle, Market2.None, 1);
        this.defaultText = code;

        this.sendTextWith(this.defaultText, 2);
    }


    @Override
    public final void onLoadMore() {
    }


    /**
     * Registers the box as the active editor, then either clears the symbol box or pops up the
     * stock pad. With useStockPad off, the system keyboard is enabled and the symbol box is
     * cleared when it is the box gaining focus. With useStockPad on and sHasPendingAction set, the
     * symbol box is cleared the same way. With useStockPad on and sHasPendingAction unset, a stock
     * pad, created once, is reset to an empty code and shown as a 320 by 300 popover above the
     * symbol box.
     */
    @Override
    public final void onFocusGained(CustEditText v) {
        setActiveEditText(v);

        if (appSettings.useStockPad) {
            if (null != v) {
                if (WorkspaceFragment.sHasPendingAction) {
                    CustEditText targetBox = viewHolder.txtSymbol;
                    if (v == targetBox) {
                        targetBox.setText("");
                    }
                } else {
                    if (null != this.activity) {
                        if (null == this.stockPad) {
                            this.stockPad = new StockPadView(this.activity, null);
                            this.stockPad.listener = this;
                        }

                        this.stockPad.setStockCode("");
                        this.showPopoverInGroup(320, 300, this.stockPad, viewHolder.txtSymbol, Alignment.Up);
                    }
                }
            }
        } else {
            // This branch reads viewHolder.txtSymbol without a null check, so it needs a layout
            // that has a symbol box.
            CustEditText targetBox = viewHolder.txtSymbol;
            targetBox.keyboardEnabled = true;

            if (v == targetBox) {
                targetBox.setText("");
            }
        }
    }


    /**
     * Ends editing through onEditorAction. When g_2.n holds for defaultText, it also redraws the
     * symbol labels, so half-typed text is replaced.
     */
    @Override
    public final void onFocusLost(CustEditText editText) {
        this.onEditorAction(editText, false);

        if (editText == viewHolder.txtSymbol && g_2.n(this.defaultText)) {
            this.clearQuoteLabels();
        }
    }


    @Override
    public final void onEditFinished(CustEditText editText) {
    }


    /**
     * The typed text is upper-cased with Locale.US, so the result does not depend on the device
     * locale, then passed through StringUtils.strip with a space and submitted with no market.
     */
    @Override
    public final void onEnterPressed(CustEditText editText) {
        if (null == editText) {
            return;
        }

        String query = StringUtils.strip(editText.getText().toString().toUpperCase(Locale.US), " ");
        this.onSubmit(query, Market2.None);

        this.onEditorAction(editText, false);
    }


    /**
     * Reapplies theme colours to every view, the chart, the table, the day selector and the legend
     * dots. allowAnimation is off for the whole method, so the final BidPrice, AskPrice and TLogs
     * redraws repaint in the new colours without the reflect effect; it is turned back on at the
     * end.
     */
    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);
        this.allowAnimation = false;

        int bgColor;
        int clrText;
        View lowBox;

        bgColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_QUOTE_STATUS);

        setBackgroundColorOf(viewHolder.viewVWap, bgColor);
        setBackgroundColorOf(viewHolder.viewFooter, bgColor);

        bgColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);

        setBackgroundColorOf(viewHolder.sepH1, bgColor);
        setBackgroundColorOf(viewHolder.sepH2, bgColor);
        setBackgroundColorOf(viewHolder.sepV1, bgColor);
        setBackgroundColorOf(viewHolder.containerSep, bgColor);
        setBackgroundColorOf(viewHolder.containerSep2, bgColor);
        setBackgroundColorOf(viewHolder.viewSep1, bgColor);


        setBackgroundColorRes(viewHolder.viewTable, ColorKey.BGCOLOR_VIEW_WS);

        // The bid and ask captions take the bid and ask colours only when sHasPendingAction is
        // set; otherwise both use the default gray.
        setTextColorRes(viewHolder.lblCapBid, WorkspaceFragment.sHasPendingAction ? ColorKey.FGCOLOR_TEXT_BID : ColorKey.FGCOLOR_TEXT_DEF_GRAY);
        setTextColorRes(viewHolder.lblCapAsk, WorkspaceFragment.sHasPendingAction ? ColorKey.FGCOLOR_TEXT_ASK : ColorKey.FGCOLOR_TEXT_DEF_GRAY);

        clrText = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);

        setTextColorOf(viewHolder.lblCapBuy, clrText);
        setTextColorOf(viewHolder.lblCapSell, clrText);
        setTextColorOf(viewHolder.lblCapOther, clrText);
        setTextColorOf(viewHolder.lblCapVWap, clrText);
        setTextColorOf(viewHolder.lblCapTotal, clrText);

        clrText = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);

        setTextColorOf(viewHolder.lblValVWap, clrText);
        setTextColorOf(viewHolder.lblValTotal, clrText);

        clrText = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_WHITE);

        setTextColorOf(viewHolder.lblSymbolName, clrText);
        setTextColorOf(viewHolder.txtSymbol, clrText);
        setTextColorOf(viewHolder.lblValMarket, clrText);

        // Style
        setBackgroundResourceOf(viewHolder.viewBidAsk, ColorKey.DRAW_BG_BIDASK);
        setBackgroundResourceOf(viewHolder.btnUdrlyStock, ColorKey.DRAW_BTN_UDRLY);
        setBackgroundResourceOf(viewHolder.selectDayContainer, ColorKey.DRAW_BTN_DEFAULT_BG);

        lowBox = viewHolder.lblValMarket;
        if (null != lowBox) {
            lowBox.setBackgroundResource(DrawableIds.border_val_b);
        }

        // The highlight border on the bid and ask boxes appears only when density is 3, the case
        // where they are tappable; otherwise the border colour is 0.
        boolean relatedView = (appSettings.density == 3);

        if (null != viewHolder.bidBg) {
            viewHolder.bidBg.setBorderColor(0, relatedView ? MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT) : 0);
        }

        if (null != viewHolder.askBg) {
            viewHolder.askBg.setBorderColor(0, relatedView ? MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT) : 0);
        }

        if (null != viewHolder.chartView) {
            viewHolder.chartView.buyColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_TLOG_BUY);
            viewHolder.chartView.sellColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_TLOG_SELL);
            viewHolder.chartView.otherColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_TLOG_OTHER);

            viewHolder.chartView.captionColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
            viewHolder.chartView.valueColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);

            // Feeding TLogs through the chart's onFieldChanged again rebuilds the chart with the
            // new colours, and the redraw task is posted afterwards.
            UCChartTLogView chartView = viewHolder.chartView;
            chartView.onFieldChanged(ColumnType.TLogs, chartView.dataContext, false);
            MarketUtils.postToUi(new UiActionTask(27, chartView));
        }

        if (null != this.tlogTable) {
            this.tlogTable.refreshAdapter();
        }

        if (null != this.keyPad) {
            this.keyPad.applyTheme(theme);
        }

        setDotColor(viewHolder.colorBuy, MarketUtils.getThemeColor(ColorKey.BGCOLOR_TLOG_BUY));
        setDotColor(viewHolder.colorSell, MarketUtils.getThemeColor(ColorKey.BGCOLOR_TLOG_SELL));
        setDotColor(viewHolder.colorOther, MarketUtils.getThemeColor(ColorKey.BGCOLOR_TLOG_OTHER));

        this.updateField(ColumnType.BidPrice, this.symbolQuote);
        this.updateField(ColumnType.AskPrice, this.symbolQuote);
        this.updateField(ColumnType.TLogs, this.symbolQuote);

        this.allowAnimation = true;
    }


    /**
     * Reloads captions after a language change and redraws Symbol and LongName. With no quote
     * bound, it uses a Quote2 built with null, because updateField ignores a null model and the
     * labels would otherwise not be redrawn.
     */
    @Override
    public final void onDataChanged(Language lang) {
        this.updateTitle();

        setTextRes(viewHolder.lblCapBid, StringRes.LBL_BID);
        setTextRes(viewHolder.lblCapAsk, StringRes.LBL_ASK);
        setTextRes(viewHolder.lblCapBuy, StringRes.LBL_TL_BUY);
        setTextRes(viewHolder.lblCapSell, StringRes.LBL_TL_SELL);
        setTextRes(viewHolder.lblCapOther, StringRes.LBL_TL_OTHER);
        setTextRes(viewHolder.lblCapTotal, StringRes.LBL_TL_TOTAL);

        setTextRes(viewHolder.btnUdrlyStock, StringRes.BTN_UNDRLY_STOCK);

        Quote2 quote = this.symbolQuote;
        if (null == quote) {
            quote = new Quote2(null);
        }

        this.updateField(ColumnType.Symbol, quote);
        this.updateField(ColumnType.LongName, quote);

        if (this.stockPad != null) {
            this.stockPad.refreshButtons();
        }

        if (null != this.keyPad) {
            this.keyPad.refresh();
        }
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * Ends editing in the symbol box whenever a popover opens, so the box and the popover do not
     * both take input.
     */
    @Override
    public final void onPopoverShown(PopoverController frt) {
        if (null != viewHolder.txtSymbol) {
            viewHolder.txtSymbol.endEdit();
        }
    }


    /**
     * Routes observer changes by source. Quote2 changes redraw only when they come from
     * activeQuote, so changes on whichever quote is not shown are ignored. SymbolList changes
     * refresh the add button only for the list held in symbolList. MarketInfo changes from
     * marketStatus redraw bid and ask only for field ordinal 192.
     */
    @Override
    public final void onChanged(ObserverRegistry observable, ColumnType field) {
        super.onChanged(observable, field);

        if (observable instanceof Quote2) {
            Quote2 target = (Quote2) observable;
            if (target == this.activeQuote) {
                this.updateField(field, target);
            }
        } else if (observable instanceof SymbolList) {
            SymbolList target = (SymbolList) observable;
            if (target.equals(this.symbolList)) {
                this.updateAddButton();
            }
        } else if (observable instanceof MarketInfo) {
            MarketInfo target = (MarketInfo) observable;
            if (!target.equals(this.marketStatus)) {
                return;
            }

            // 192 is a ColumnType ordinal
            if (field.ordinal() == 192) {
                this.updateField(ColumnType.BidPrice, this.symbolQuote);
                this.updateField(ColumnType.AskPrice, this.symbolQuote);
            }
        }
    }


    /**
     * Handles replies by event level. Level 1 answers the symbol lookup for defaultText, level 11
     * is passed to the stock search, level 14 concerns the bound symbol and may trigger another
     * trade-log request, and level 15 carries earlier-day ticks for prevTlogQuote. Other levels
     * are ignored.
     */
    @Override
    public final void onItemAction(QuoteEvent info, Quote2 sender) {
        IntradayEvent cmd;

        switch (IntEnums.ordinal(info.level)) {
            case 1:
                // Replies for any symbol other than defaultText are dropped, so a late reply for
                // an earlier query cannot replace the current one.
                if (MarketUtils.isSameSymbol(info.symbol, this.defaultText)) {
                    boolean isValidCode = false;

                    if (info.success) {
                        this.setSymbolQuote(sender);
                        // pendingSubtitle remembers the code that loaded successfully; the failure
                        // path below and setSuspended fall back to it.
                        this.pendingSubtitle = null == this.symbolQuote ? null : this.symbolQuote.code;

                        // Load the TLOG data
                        if (null != this.symbolQuote) {
                            // The trade log is requested unless MarketConfig.isHKPremium() holds
                            // and the market type is not Local. rowCount takes firstSeqNo, and
                            // loading is switched off at once when rowCount is 1 or less or when
                            // requestTLogData sends nothing.
                            if (!MarketConfig.isHKPremium() || MarketUtils.getMarketType(this.symbolQuote.code) == Market2.Local) {
                                this.rowCount = this.symbolQuote.firstSeqNo;

                                this.updateLoading(true);

                                if (this.rowCount <= 1 || !this.requestTLogData()) {
                                    this.updateLoading(false);
                                }
                            }
                        }
                    } else {
                        // On failure, the network is not ready, and the remembered code differs
                        // from defaultText: with no quote bound, the remembered code is loaded
                        // again and the reset below is skipped; with a quote bound, the
                        // invalid-symbol dialog is shown. When that first condition does not hold,
                        // the dialog is shown only if info.flag is false.
                        if (!g_2.n(this.pendingSubtitle) && !isNetworkReady()) {
                            if (!MarketUtils.isSameSymbol(this.pendingSubtitle, this.defaultText)) {
                                if (null == this.symbolQuote) {
                                    this.defaultText = this.pendingSubtitle;
                                    this.sendTextWith(this.defaultText, 2);

                                    isValidCode = true;
                                } else {
                                    DialogUtils.showInvalidSymbol(this.defaultText);
                                }
                            }
                        } else if (!info.flag) {
                            DialogUtils.showInvalidSymbol(this.defaultText);
                        }
                    }

                    // isValidCode also stays false on success, so this block runs then too:
                    // defaultText is cleared, loading is switched off and the symbol labels are
                    // redrawn from the bound quote.
                    if (!isValidCode) {
                        this.defaultText = null;
                        this.updateLoading(false);
                        this.clearQuoteLabels();
                    }
                }
                break;

            case 11:
                if (null != this.chartPopup) {
                    this.chartPopup.handleQuoteEvent(info);
                }
                break;

            // For the bound symbol, another trade-log request is sent and loading stays on only
            // when the event succeeded, sAnimationsEnabled is set, firstSeqNo is above 1 and the
            // request goes out. In every other case loading is switched off.
            case 14:
                if (null != this.symbolQuote && !g_2.n(this.symbolQuote.code)) {
                    if (info.symbol.equals(this.symbolQuote.code)) {
                        boolean isReclaim = (info.success && WorkspaceFragment.sAnimationsEnabled);

                        if (isReclaim && null != this.symbolQuote && this.symbolQuote.firstSeqNo > 0) {
                            this.rowCount = this.symbolQuote.firstSeqNo;

                            if (this.rowCount > 1) {
                                if (this.requestTLogData()) {
                                    break;
                                }
                            }
                        }

                        this.setLoading(false);
                    }
                }
                break;

            // Replies that arrive with no quote bound, or that are for another symbol, return
            // without touching the loading flag. On success prevTlogQuote is cleared before the
            // new ticks go in, so it holds only the latest reply's ticks.
            case 15:
                if (null == this.symbolQuote) {
                    return;
                }

                cmd = (IntradayEvent) info;
                if (!MarketUtils.isSameSymbol(cmd.symbol, this.symbolQuote.code)) {
                    return;
                }

                if (cmd.success) {
                    this.prevTlogQuote.clearTLogs();
                    this.prevTlogQuote.updateTLogs(cmd.ticks, true, true);
                }

                this.setLoading(false);
                break;

            default:
                break;
        }
    }


    /**
     * Drops the symbol list subscription and posts a dialog dismiss. The bound quote is released
     * when the network is not ready or a reset is triggered. On a triggered reset the update time
     * is cleared and pendingSubtitle ends up null, since setSymbolQuote(null) leaves symbolQuote
     * null.
     */
    @Override
    public final void resetFlags(boolean triggerReset) {
        super.resetFlags(triggerReset);

        MarketUtils.postToActivity(new DialogDismissRunnable(this, 0), this.activity);

        if (null != this.symbolList) {
            this.symbolList.removeListener(this);
            this.symbolList = null;
        }

        if (!isNetworkReady() || triggerReset) {
            this.setSymbolQuote(null);

            if (triggerReset) {
                this.pendingSubtitle = this.symbolQuote == null ? null : this.symbolQuote.code;
                DateUtils.clear(this.updateTime);
            }
        }

        this.postUpdate();
    }


    /**
     * An empty date is replaced by the connection state's info time before the refresh, and the
     * refresh is told whether pendingSubtitle is an index path.
     */
    @Override
    public final void setDate(Date dateVal) {
        super.setDate(dateVal);

        if (DateUtils.isEmpty(dateVal)) {
            this.updateTime.setTime(this.connectionState.getInfoScsTime().getTime());
        }

        this.requestRefresh(MarketUtils.isIndexPath(this.pendingSubtitle));
    }


    /**
     * Codes are normalized with rule 2 here when useStockPad is on; loadSymbol then normalizes
     * them again with its own rule.
     */
    @Override
    public final void onSubmit(String code, Market2 market) {
        if (g_2.n(code)) {
            return;
        }

        if (this.appSettings.useStockPad) {
            code = MarketUtils.normalizeSymbol(code, market, 2);
        }

        this.loadSymbol(code, false);
        this.postUpdate();
    }


    @Override
    public final void onClose2() {

    }


    @Override
    public final void onCellClick(View sender, int spanCount, ColumnType positionIndex) {

    }


    @Override
    public final void onCellLongClick(View sender, int spanCount, int positionIndex) {

    }


    @Override
    public final void onCellChanged(ColumnType positionIndex, SortOrder order) {

    }


    /**
     * Sizes the table adapter to the table's measured width and height and lays the table out
     * again, so the table must already be measured.
     */
    @Override
    public final void onReady() {
        if (null != this.tlogTable) {
            TableAdapter tableAdapter = this.tlogTable.getAdapter();

            if (null != tableAdapter) {
                tableAdapter.setTableSize(this.tlogTable.getMeasuredWidth(), this.tlogTable.getMeasuredHeight());
                this.tlogTable.relayout();
            }
        }
    }


    /**
     * Builds a symbol search request for up to maxResult matches. Nothing is sent when g_2.n holds
     * for the text or the count is below 1. The request record is tagged level 12 and carries the
     * text and the count.
     */
    @Override
    public final void onSearchResult(String codeText, int maxResult) {
        if (g_2.n(codeText)) {
            return;
        }

        if (Integer.MIN_VALUE == maxResult || maxResult < 1) {
            return;
        }

        String queryUrl = this.marketData.buildSymbolSearchUrl(codeText, maxResult);
        if (!g_2.n(queryUrl)) {
            CodeRecord model = new CodeRecord();
            model.level = 12;

            model.label2 = codeText;
            model.number = maxResult;

            Language lang = this.appSettings.language;

            this.sendRequest(queryUrl, model);
        }
    }


    @Override
    public final void onSearchCleared() {
        this.postUpdate();
    }


    /**
     * Loads the entry picked in the stock search the same way as a submitted code, passing
     * updateView as false.
     */
    @Override
    public final void onEntrySelected(String entry) {
        if (g_2.n(entry)) {
            return;
        }

        this.loadSymbol(entry, false);
        this.postUpdate();
    }


    @Override
    public final void onTextChanged(CustEditText sender, String textVal) {

    }


    /**
     * Switches the displayed data to the quote for the selected day. The old activeQuote is
     * unregistered before the new one is registered, so this fragment never listens to both.
     * dayIndex 0 picks symbolQuote and any other index picks prevTlogQuote. Each display field is
     * then redrawn without animation, and a new TradeLogAdapter is set on the table when it has a
     * list view, followed by the table mode and data context.
     */
    public final void bindTable() {
        if (null != this.activeQuote) {
            this.activeQuote.unregisterAll(this, this.displayFields);
            this.activeQuote = null;
        }

        // Swap the quote source
        this.activeQuote = this.dayIndex == DEFAULT_INDEX ? this.symbolQuote : this.prevTlogQuote;

        if (null != this.activeQuote) {
            this.activeQuote.registerAll(this, this.displayFields);
        }

        this.allowAnimation = false;

        // With no active quote, the fields are drawn from an empty Quote2, so the labels are
        // blanked rather than left stale.
        Quote2 targetQuote = this.activeQuote != null ? this.activeQuote : new Quote2("");
        for (ColumnType field : this.displayFields) {
            this.updateField(field, targetQuote);
        }

        this.allowAnimation = true;

        targetQuote = this.activeQuote;
        Quote2 finalQuoteSource = targetQuote;

        boolean isPhoneEnv = (displayMode == DisplayMode.Phone);

        if (null != this.tlogTable) {
            if (null != this.tlogTable.viewHolder && null != (CustListView) this.tlogTable.viewHolder.listView) {
                TradeLogAdapter tradeLogAdapter = new TradeLogAdapter(this.activity, (CustListView) this.tlogTable.viewHolder.listView);
                this.tlogTable.setAdapter(tradeLogAdapter);
            }

            this.tlogTable.showHeaders = true;
            this.tlogTable.refreshAdapter();
            this.tlogTable.nestedFragment = this;

            // Table mode: with sHasPendingAction, VN only for today on a non-phone display and
            // VNNoChg otherwise; without it, HKOMD when omdEnabled is set and HK otherwise.
            if (WorkspaceFragment.sHasPendingAction) {
                MarketType marketMode;
                if (!isPhoneEnv && this.dayIndex == DEFAULT_INDEX) {
                    marketMode = MarketType.VN;
                } else {
                    marketMode = MarketType.VNNoChg;
                }

                this.tlogTable.setMode(marketMode);
            } else {
                MarketType marketMode;
                if (this.connectionState.omdEnabled) {
                    marketMode = MarketType.HKOMD;
                } else {
                    marketMode = MarketType.HK;
                }

                this.tlogTable.setMode(marketMode);
            }

            this.tlogTable.setDataContext(finalQuoteSource);

            MarketUtils.postToActivity(new DialogDismissRunnable(this, 1), this.activity);
        }

        targetQuote = this.activeQuote;
        MarketUtils.postToActivity(new UiUpdateTask3(this, targetQuote, 7), this.activity);
    }


    /**
     * Replaces the bound symbol quote. The old quote is unregistered with the same requestFields
     * list, its code is sent with sendTextToTarget, prevTlogQuote's trade logs are cleared and the
     * market status listener is dropped. A new quote is kept as quote.clone() when the network is
     * ready, registered for requestFields and tied to the index market info for its marketCode.
     * The request fields are then redrawn and the method ends with bindTable.
     */
    public final void setSymbolQuote(Quote2 quote) {
        if (null != this.symbolQuote) {
            this.symbolQuote.unregisterAll(this, this.requestFields);
            this.sendTextToTarget(this.symbolQuote.code, 2);
            this.prevTlogQuote.clearTLogs();
            this.symbolQuote = null;

            if (null != this.marketStatus) {
                this.marketStatus.removeListener(this);
                this.marketStatus = null;
            }
        }

        if (null != quote) {
            if (this.isNetworkReady()) {
                quote = (Quote2) quote.clone();
            }

            this.symbolQuote = quote;
            quote.registerAll(this, this.requestFields);

            this.marketStatus = this.connectionState.getIndexMarketInfo(this.symbolQuote.marketCode);
            if (null != this.marketStatus) {
                this.marketStatus.register(this, ColumnType.MktStatus);
            }
        }

        this.allowAnimation = false;

        Quote2 targetQuote = this.symbolQuote != null ? this.symbolQuote : new Quote2("");
        for (ColumnType field : this.requestFields) {
            this.updateField(field, targetQuote);
        }

        this.allowAnimation = true;

        this.bindTable();
    }


    /**
     * The add button state is whether the symbol list holds the quote's code normalized with rule
     * 4. It is false with no quote or no list, and the result is posted to the UI.
     */
    public final void updateAddButton() {
        String code = this.symbolQuote != null ?
                MarketUtils.normalizeSymbol(this.symbolQuote.code, Market2.None, 4) :
                null;

        boolean containsCode = (this.symbolList != null) && this.symbolList.containsSymbol(code);

        MarketUtils.postToActivity(new UiUpdateTask(this, containsCode, 13), this.activity);
    }


    /**
     * Redraws Symbol, LongName and UdrlySymbolRaw from the bound quote, or from a Quote2 built
     * with null when none is bound.
     */
    public final void clearQuoteLabels() {
        Quote2 model = this.symbolQuote;
        if (null == model) {
            model = new Quote2(null);
        }

        this.updateField(ColumnType.Symbol, model);
        this.updateField(ColumnType.LongName, model);
        this.updateField(ColumnType.UdrlySymbolRaw, model);
    }


    /**
     * Sends one trade-log request for the bound symbol and returns true only when a URL was built
     * and sent. The request's level is 15 for today and 16 for an earlier day, and its single
     * value is the symbol code.
     */
    public final boolean requestTLogData() {
        if (null == this.symbolQuote || g_2.n(this.symbolQuote.code)) {
            return false;
        }

        String url;

        // This branch builds the URL from the site id and the session key, for example
        // host?seckey=K&item=C&prevlog=1 for dayIndex 1. The prevlog part is added for any
        // dayIndex of 0 or more. When g_2.n holds for the code, the host or the key, the builder
        // stays empty.
        if (WorkspaceFragment.sHasPendingAction) {
            String code = this.symbolQuote.code;
            int dayIndex = this.dayIndex;

            StringBuilder urlBuf = new StringBuilder();
            String hostUrl = this.marketData.siteId;
            String secKey = MobileUrls.session.sessionKey;

            if (!g_2.n(code) && !g_2.n(hostUrl) && !g_2.n(secKey)) {
                urlBuf.append(String.format(Locale.US, "%s?", hostUrl));
                urlBuf.append(String.format(Locale.US, "seckey=%s", secKey));
                urlBuf.append(String.format(Locale.US, "&item=%s", code));
                if (dayIndex != Integer.MIN_VALUE && dayIndex > -1) {
                    urlBuf.append(String.format(Locale.US, "&prevlog=%d", dayIndex));
                }
            }

            url = urlBuf.toString();
        } else {
            // The other branch asks for at most the last 1000 entries. rowCount 1500 gives
            // pageSize 1000 and pageIndex 500; rowCount 300 gives pageSize 300 and pageIndex
            // max(1, 0) = 1. A rowCount of 0 or less builds no URL.
            int pageSize = Math.min(this.rowCount, 1000);
            int pageIndex = Math.max(1, this.rowCount - pageSize);

            if (pageSize > 0) {
                url = this.marketData.buildTransactionUrl(pageIndex, pageSize, this.symbolQuote.code);
            } else {
                url = "";
            }
        }

        if (!g_2.n(url)) {
            ModelBase model = new ModelBase();
            model.name = url;
            model.level = this.dayIndex == 0 ? 15 : 16;
            model.setSingleValue(this.symbolQuote.code);

            this.sendRequest(model.name, model);
            return true;
        }

        return false;
    }


    /**
     * Normalizes the code with rule 4 when the network is ready and rule 2 otherwise, rejects
     * invalid codes with a dialog, then sends the code. The send is skipped only when updateView
     * is false, the network is not ready and the code matches pendingSubtitle, so the symbol
     * already loaded is not fetched again.
     */
    public final void loadSymbol(String codeText, boolean updateView) {
        if (g_2.n(codeText)) {
            return;
        }

        int rule = 2;
        if (this.isNetworkReady()) {
            rule = 4;
        }

        codeText = MarketUtils.normalizeSymbol(codeText, Market2.None, rule);

        if (!MarketUtils.isValidSymbol(codeText)) {
            DialogUtils.showInvalidSymbol(codeText);
            this.clearQuoteLabels();
            return;
        }

        if (updateView || this.isNetworkReady() || !MarketUtils.isSameSymbol(this.pendingSubtitle, codeText)) {
            this.updateLoading(true);
            this.defaultText = codeText;

            if (this.isNetworkReady()) {
                // When the network is ready, the busy state is cleared before sending.
                this.setBusy(false);
            }

            this.sendTextWith(this.defaultText, 2);
        }
    }


    /**
     * Posts only when the state changes, whereas setLoading posts every time.
     */
    public final void updateLoading(boolean status) {
        if (status == this.loading) {
            return;
        }

        this.setLoading(status);
    }


    /**
     * Called directly where loading must be forced off whatever the stored state, as in
     * onItemAction.
     */
    public final void setLoading(boolean status) {
        this.loading = status;
        MarketUtils.postToActivity(new ViewVisibilityRunnable(this, 1), this.activity);
    }


    /**
     * Redraws the views tied to one column from the given model; a null model or ColumnType.None
     * does nothing. allowAnimation is read once into reflect, and callers that redraw many fields
     * turn it off first.
     */
    public final void updateField(ColumnType fieldTarget, Quote2 model) {
        if (null == model || fieldTarget == ColumnType.None) {
            return;
        }

        boolean reflect = this.allowAnimation;
        String symbolText = model.code;

        // Cases are ColumnType ordinals
        switch (fieldTarget.ordinal()) {
            // Shows the formatted symbol and, through a posted task, the market name. The name is
            // visible only when present and when the quote is neither a warrant nor a CBBC. The
            // add button is refreshed too.
            case 185: {
                String code = model.code;
                String market = PriceFormatter.marketName(MarketUtils.getMarketType(code), false);
                boolean isShow = !g_2.n(market) && !model.isWarrant() && !model.isCbbc();

                MarketUtils.postToActivity(new VisibilityTask(this, market, isShow, 1), this.activity);

                this.showMessage(viewHolder.txtSymbol, PriceFormatter.formatText(QuoteField.FormatSymbol, code));
                this.updateAddButton();
                break;
            }

            case 189:
                this.showMessage(viewHolder.lblSymbolName, model.getLongName(this.appSettings.language));
                break;

            // This column fans out to three redraws: Nominal, BidPrice and AskPrice.
            case 225:
                this.updateField(ColumnType.Nominal, model);
                this.updateField(ColumnType.BidPrice, model);
                this.updateField(ColumnType.AskPrice, model);
                break;

            // The underlying symbol is shown only for a warrant or CBBC that has an underlying
            // symbol; in every other case it is INVISIBLE with empty text.
            case 338: {
                boolean isWarrant = model.isWarrant() || model.isCbbc();
                boolean hasUnderlying = !g_2.n(model.udrlySymbolRaw);
                int visibility = !isWarrant || !hasUnderlying ? View.INVISIBLE : View.VISIBLE;
                String underlying = isWarrant && hasUnderlying ? model.udrlySymbolRaw : "";

                MarketUtils.postToActivity(new LabelVisibilityTask(this, underlying, visibility, 3), this.activity);
                break;
            }

            // Walks the trade logs from lastSeqNo down to startPos and derives the buy ratio bar,
            // the VWAP text and the count text. For an index path only the latest four entries are
            // read: lastSeqNo 20 and firstSeqNo 1 give startPos max(17, 1) = 17, so entries 20 to
            // 17.
            case 127: {
                double value0 = 0;
                double value1 = 0;

                long totalTurn0 = 0;
                long totalTurn1 = 0;

                long buyTurn = 0;
                long sellTurn = 0;

                int startPos;
                int activeCount = 0;

                if (MarketUtils.isIndexPath(symbolText)) {
                    startPos = Math.max(model.lastSeqNo - 4 + 1, model.firstSeqNo);
                } else {
                    startPos = model.firstSeqNo;
                }

                for (int i = model.lastSeqNo; i > 0 && i >= startPos; i--) {
                    TradeLogEntry tmpTLog = null;
                    // Missing sequence numbers are skipped, so gaps in tLogs do not stop the walk.
                    if (model.tLogs.containsKey(i)) {
                        tmpTLog = model.tLogs.get(i);
                    }

                    if (null != tmpTLog) {
                        if (tmpTLog.isActive()) {
                            // Only count the active tlog items
                            activeCount += 1;
                        }

                        // Only entries flagged "B" or "S" with eventTime above 0 add their
                        // eventTime to the buy or sell sum; other flags count toward neither.
                        if (!g_2.n(tmpTLog.flagCode) && tmpTLog.eventTime > 0) {
                            if (tmpTLog.flagCode.equals("B")) {
                                buyTurn += tmpTLog.eventTime;
                            } else if (tmpTLog.flagCode.equals("S")) {
                                sellTurn += tmpTLog.eventTime;
                            }
                        }

                        // Each entry with a non-NaN rawPrice and eventTime above 0 adds price
                        // times eventTime to the all-entries totals, and active entries also add
                        // it to the selected totals. Prices 10 and 11 with eventTime 100 and 300
                        // give 4300 over 400, a VWAP of 10.75.
                        if (!Double.isNaN(tmpTLog.rawPrice) && tmpTLog.eventTime > 0) {
                            double tmpTotal = tmpTLog.price * tmpTLog.eventTime;

                            value0 += tmpTotal;
                            totalTurn0 += tmpTLog.eventTime;

                            if (tmpTLog.isActive()) {
                                value1 += tmpTotal;
                                totalTurn1 += tmpTLog.eventTime;
                            }
                        }
                    }
                }

                // The total shown is lastSeqNo itself, not the number of entries read.
                int totalCount = model.lastSeqNo;

                double buyRatio = Double.NaN;
                double vwAll = Double.NaN;
                double vwSelect = Double.NaN;

                // The ratio and both averages stay NaN when their denominators are 0. Buy 300 and
                // sell 100 give a ratio of 0.75.
                if (buyTurn + sellTurn > 0) {
                    buyRatio = (double) buyTurn / (buyTurn + sellTurn);
                }

                if (totalTurn0 > 0 && value0 > 0) {
                    vwAll = value0 / totalTurn0;
                }

                if (totalTurn1 > 0 && value1 > 0) {
                    vwSelect = value1 / totalTurn1;
                }


                // With no ratio, the bar is drawn half and half in the default bar colour instead
                // of the buy and sell colours.
                boolean nullRatio = Double.isNaN(buyRatio);
                View buyRatioGrphView = viewHolder.tlogRatioBar;
                int ratioColor1 = MarketUtils.getThemeColor(nullRatio ? ColorKey.BGCOLOR_BAR_DEF : ColorKey.BGCOLOR_TLOG_BUY);
                int ratioColor2 = MarketUtils.getThemeColor(nullRatio ? ColorKey.BGCOLOR_BAR_DEF : ColorKey.BGCOLOR_TLOG_SELL);
                double insertRatio = nullRatio ? 0.5 : buyRatio;

                bindAction(buyRatioGrphView, new SplitBarDrawable(ratioColor1, ratioColor2, (float) insertRatio));

                String stringValue1 = PriceFormatter.format(QuoteField.VWap, vwSelect);
                String stringValue0 = PriceFormatter.format(QuoteField.VWap, vwAll);
                // Without sHasPendingAction, the VWAP label shows "active / all" and the total
                // label shows "active count / lastSeqNo". With it, they show only the all-entries
                // VWAP and lastSeqNo.
                if (!WorkspaceFragment.sHasPendingAction) {
                    stringValue0 = String.format(Locale.US, "%s / %s", stringValue1, stringValue0);
                }

                this.showMessage(viewHolder.lblValVWap, stringValue0);

                String stringValue = WorkspaceFragment.sHasPendingAction ?
                        String.format(Locale.US, "%d", totalCount) :
                        String.format(Locale.US, "%d / %d", activeCount, totalCount);

                this.showMessage(viewHolder.lblValTotal, stringValue);
                break;
            }

            // Posts the style for the quote's indexType to the index type image.
            case 371:
                postStyle(viewHolder.imgIndexType, ViewStyle.IndexType, model.indexType, false);
                break;

            // Ordinals 255 and 396 draw the bid label, and 256 and 397 the ask label. When that
            // side's at-flag is set, the market's auction label is shown and the method returns
            // early.
            case 255:
            case 396:
            case 256:
            case 397: {
                ViewStyle selColor;
                TextView adjTextBox;
                String decoValue;
                Short emptyVal;
                boolean reflectFlag;

                switch (fieldTarget.ordinal()) {
                    case 255:
                    case 396:
                        if (model.atFlagBid) {
                            this.showMessageWithStyle(viewHolder.lblValBid, PriceFormatter.getAuctionLabel(model.marketCode), ViewStyle.StyleVal);
                            return;
                        }

                        adjTextBox = viewHolder.lblValBid;
                        decoValue = PriceFormatter.format(QuoteField.BidAskPrice, model.bidPrice);
                        emptyVal = model.flagBidPrice;
                        // Only the BidPrice column itself can animate here; the other ordinal in
                        // this branch always passes false, as does any call made while
                        // allowAnimation is off.
                        reflectFlag = fieldTarget == ColumnType.BidPrice && reflect;
                        break;

                    default:
                        if (model.atFlagAsk) {
                            this.showMessageWithStyle(viewHolder.lblValAsk, PriceFormatter.getAuctionLabel(model.marketCode), ViewStyle.StyleVal);
                            return;
                        }

                        adjTextBox = viewHolder.lblValAsk;
                        decoValue = PriceFormatter.format(QuoteField.BidAskPrice, model.askPrice);
                        emptyVal = model.flagAskPrice;
                        reflectFlag = fieldTarget == ColumnType.AskPrice && reflect;
                        break;
                }

                // With sHasPendingAction the price gets the up/down/no-change style; otherwise it
                // uses the default white style.
                if (WorkspaceFragment.sHasPendingAction) {
                    selColor = ViewStyle.FlagUpDownNoChg;
                } else {
                    selColor = ViewStyle.StyleDefWhite;
                }

                this.postMessage(adjTextBox, decoValue, selColor, emptyVal, reflectFlag);
                break;
            }

            default:
                break;
        }
    }
}
