/*
 * Shows one order's details: caption and value labels, a composite scrolling control, and a
 * two-page pager holding an execution table and an instruction list. An order reference string
 * arrives through onExtraDataWithFlag, and L1 looks the order up and passes it to bindOrder.
 * bindOrder registers this fragment as a listener for the order's columns and then binds the quote
 * found by the order's normalized symbol. Later column changes come in through onChanged and are
 * routed to updateOrderField or updateQuoteField, which format the values and post the text to
 * labels. F1 inflates the views and looks them up, P1 wires listeners, scroll groups and the
 * pager, and H1 unwires them; theme and language changes restyle and relabel the views.
 */
package app.orderdetail;

import android.os.Bundle;
import android.support.v4.media.session.g_2;
import app.api.RequestFactory;
import app.model7.BaseRecord;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.buttons.ButtonCallback;
import app.buttons.ButtonDispatcher;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.ui.actions.ClickDispatcher;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dispatch.RunnableDispatcher;
import app.language.Language;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.Market2;
import app.model.OrderSide;
import app.model.OrderStatus;
import app.types.Theme;
import app.pager.PageChangeHandler;
import app.presses.PressDispatcher;
import app.quote3.Quote2;
import app.taps.TapDispatcher;
import app.text.LocalizedText;
import app.trade3.Order;
import app.cell.UiTextTask;
import app.order.ExecutionListAdapter;
import app.order.OrderDetailsFragment;
import app.ui.widget.LayoutAdapter;
import app.ui.widget.WidgetStateCallback;
import app.ui2.ObserverRegistry;
import app.util.DateUtils;
import app.workspace.RowHolder;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Date;

import table.scroll.CellLayout;

public class OrderDetailFragment extends WorkspaceFragment implements WidgetStateCallback {
   public static final int DEFAULT_TAB;
   /**
    * View references filled by F1. The two layouts F1 can inflate need not hold every view, so
    * each use below is null-checked.
    */
   public final OrderDetailViews detailViews = new OrderDetailViews();
   /**
    * Pager page index: 0 is the execution table and 1 is the instruction list, following the order
    * of the addItem calls in P1. It outlives view rebuilds, and P1 and L1 restore it.
    */
   public int selectedTab = 0;
   /**
    * The quote being observed. bindQuote removes this fragment as a listener from it before it is
    * replaced, so at most one quote notifies the fragment.
    */
   public Quote2 quote = null;
   /**
    * The order being observed, under the same rule as the quote: bindOrder detaches from the old
    * order before it attaches to a new one.
    */
   public Order order = null;
   /**
    * Set by onExtraDataWithFlag and read by L1 to find the order in accountState.
    */
   public String orderRef = null;
   /**
    * Set in P1 from subType. With isStockOption it decides whether the instruction request is
    * sent, whether the selection view and pager join the scroll groups, which exchange is shown
    * and how the name is looked up.
    */
   public boolean isDerivatives = false;
   public boolean isStockOption = false;
   /**
    * Columns registered on the bound quote. The list is locked while it is rebuilt or iterated, so
    * a bind on one thread can't see a half-filled list.
    */
   public final ArrayList quoteFields = new ArrayList<>();
   /**
    * Columns registered on the bound order, locked in the same way as the quote columns.
    */
   public final ArrayList orderFields = new ArrayList<>();
   /**
    * Built in P1 only when null, and set back to null in H1, so the next P1 after H1 builds a new
    * one.
    */
   public LayoutAdapter pagerAdapter = null;
   /**
    * First pager page and also a scroll object of the composite control. bindOrder hands it the
    * bound order, which may be null.
    */
   public OrderExecTable detailPanel = null;
   /** The instruction page's list, the WS order details' instruction rows. */
   public ExecutionListAdapter instrAdapter = null;

   static {
      DEFAULT_TAB = 0;
   }

   /**
    * Both column lists are filled here, so they already hold their columns before the first bind.
    */
   public OrderDetailFragment() {
      this.initQuoteFields();
      this.initOrderFields();
   }

   @Override
   public final void onDataChanged(Language language) {
      super.updateTitle();
      OrderDetailViews ui = this.detailViews;
      if (ui.lblTitle != null) {
         super.setTextLater(ui.lblTitle, MarketUtils.getStringRes(StringRes.TT_ORDER_DETAILS));
      }

      if (ui.lblCapOrn != null) {
         super.setTextLater(ui.lblCapOrn, MarketUtils.getStringRes(StringRes.LBL_ORN));
      }

      if (ui.lblCapStatus != null) {
         super.setTextLater(ui.lblCapStatus, MarketUtils.getStringRes(StringRes.LBL_STATUS));
      }

      if (ui.lblCapPrice != null) {
         super.setTextLater(ui.lblCapPrice, MarketUtils.getStringRes(StringRes.LBL_PRICE));
      }

      if (ui.lblCapBSType != null) {
         super.setTextLater(ui.lblCapBSType, MarketUtils.getStringRes(StringRes.LBL_BUY_SELL));
      }

      if (ui.lblCapQty != null) {
         super.setTextLater(ui.lblCapQty, MarketUtils.getStringRes(StringRes.LBL_QTY));
      }

      if (ui.lblCapExecQty != null) {
         super.setTextLater(ui.lblCapExecQty, MarketUtils.getStringRes(StringRes.LBL_EXEC_QTY));
      }

      if (ui.lblCapOrderType != null) {
         super.setTextLater(ui.lblCapOrderType, MarketUtils.getStringRes(StringRes.LBL_ORDER_TYPE));
      }

      if (ui.lblCapValidity != null) {
         super.setTextLater(ui.lblCapValidity, MarketUtils.getStringRes(StringRes.LBL_VALIDITY));
      }

      // With no order bound, a placeholder Order(null) is formatted so the value labels still get
      // their empty or default text.
      Order target = this.order;
      if (target == null) {
         target = new Order(null);
      }

      this.updateOrderField(ColumnType.BSType, target);
      this.updateOrderField(ColumnType.Price, target);
      this.updateOrderField(ColumnType.Status, target);
      this.updateOrderField(ColumnType.OrderType, target);
      this.updateOrderField(ColumnType.Validity, target);
      super.setTextRes(ui.btnExec, StringRes.LBL_ORDER_EXEC);
      super.setTextRes(ui.btnInstr, StringRes.LBL_ORDER_INSTR);
      int width = MarketUtils.getSettingIndex(30);
      int height = MarketUtils.getSettingIndex(30);
      // The layout pass is posted to the UI thread after the labels change. The same post ends
      // onTitleUpdate.
      MarketUtils.postToUi(new LayoutRunnable(this, width, height, 0));
   }

   @Override
   public final void onTitleUpdate(Theme theme) {
      super.onTitleUpdate(theme);
      View bodyView = (ViewGroup)this.views.bodyView;
      if (bodyView != null) {
         bodyView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
      }

      OrderDetailViews ui = this.detailViews;
      if (ui.viewTitle != null) {
         // Popup navigation gives the title bar a flat color; the other mode uses a background
         // image.
         if (sUsePopupNavigation) {
            ui.viewTitle.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
         } else {
            ui.viewTitle.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE));
         }
      }

      if (ui.imgTitleTop != null) {
         ui.imgTitleTop.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE_TOP));
      }

      if (ui.imgSep != null) {
         ui.imgSep.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_SEP_HEAD));
      }

      if (ui.lblTitle != null) {
         ui.lblTitle.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TOP));
      }

      if (ui.btnBack != null) {
         ui.btnBack.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK));
      }

      int sepColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
      if (ui.viewSepH1 != null) {
         ui.viewSepH1.setBackgroundColor(sepColor);
      }

      if (ui.viewSepH2 != null) {
         ui.viewSepH2.setBackgroundColor(sepColor);
      }

      if (ui.viewSepH3 != null) {
         ui.viewSepH3.setBackgroundColor(sepColor);
      }

      if (ui.viewSepH4 != null) {
         ui.viewSepH4.setBackgroundColor(sepColor);
      }

      if (ui.viewSepV1 != null) {
         ui.viewSepV1.setBackgroundColor(sepColor);
      }

      if (ui.viewSepV3 != null) {
         ui.viewSepV3.setBackgroundColor(sepColor);
      }

      int valueColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
      if (ui.lblValOrn != null) {
         ui.lblValOrn.setTextColor(valueColor);
      }

      if (ui.lblName != null) {
         ui.lblName.setTextColor(valueColor);
      }

      if (ui.lblValPrice != null) {
         ui.lblValPrice.setTextColor(valueColor);
      }

      if (ui.lblValExecQty != null) {
         ui.lblValExecQty.setTextColor(valueColor);
      }

      if (ui.lblValQty != null) {
         ui.lblValQty.setTextColor(valueColor);
      }

      if (ui.lblValOrderType != null) {
         ui.lblValOrderType.setTextColor(valueColor);
      }

      if (ui.lblValValidity != null) {
         ui.lblValValidity.setTextColor(valueColor);
      }

      int subValueColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB);
      if (ui.lblSymbol != null) {
         ui.lblSymbol.setTextColor(subValueColor);
      }

      int captionColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
      if (ui.lblCapOrn != null) {
         ui.lblCapOrn.setTextColor(captionColor);
      }

      if (ui.lblCapStatus != null) {
         ui.lblCapStatus.setTextColor(captionColor);
      }

      if (ui.lblCapPrice != null) {
         ui.lblCapPrice.setTextColor(captionColor);
      }

      if (ui.lblCapBSType != null) {
         ui.lblCapBSType.setTextColor(captionColor);
      }

      if (ui.lblCapQty != null) {
         ui.lblCapQty.setTextColor(captionColor);
      }

      if (ui.lblCapExecQty != null) {
         ui.lblCapExecQty.setTextColor(captionColor);
      }

      if (ui.lblCapOrderType != null) {
         ui.lblCapOrderType.setTextColor(captionColor);
      }

      if (ui.lblCapValidity != null) {
         ui.lblCapValidity.setTextColor(captionColor);
      }

      // Popup navigation styles the RelativeLayout buttons through g_2.setStateColor. The other navigation
      // mode uses the Button widgets with the selected background instead.
      if (sUsePopupNavigation) {
         int highlightColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_DEF_H);
         if (ui.layoutExec != null) {
            g_2.setStateColor(ui.layoutExec, MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_TRADEBOOK_D), 3);
            g_2.setStateColor(ui.layoutExec, highlightColor, 2);
         }

         if (ui.layoutInstr != null) {
            g_2.setStateColor(ui.layoutInstr, MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_TRADEBOOK_D), 3);
            g_2.setStateColor(ui.layoutInstr, highlightColor, 2);
         }
      } else {
         int selectedRes = MarketUtils.getThemeResourceId(ColorKey.IMG_BG_BTN_SELECTED);
         if (ui.btnExec != null) {
            ui.btnExec.setBackgroundResource(selectedRes);
            ui.btnExec.setTextColor(valueColor);
         }

         if (ui.btnInstr != null) {
            ui.btnInstr.setBackgroundResource(selectedRes);
            ui.btnInstr.setTextColor(valueColor);
         }
      }

      // BSType is formatted again after the theme changes. Its text is posted through
      // TicketPriceTask with the order and a side sign.
      Order target = this.order;
      if (target == null) {
         target = new Order(null);
      }

      this.updateOrderField(ColumnType.BSType, target);
      if (ui.compositeCtrl != null) {
         ui.compositeCtrl.applyBackground();
      }

      int width = MarketUtils.getSettingIndex(30);
      int height = MarketUtils.getSettingIndex(30);
      MarketUtils.postToUi(new LayoutRunnable(this, width, height, 0));
   }

   @Override
   public final void H1() {
      OrderDetailViews ui = this.detailViews;
      if (ui.compositeCtrl != null) {
         ui.compositeCtrl.attachFragments();
         ui.compositeCtrl.scrollCallback = null;
         ui.compositeCtrl.clearScrollObjects();
      }

      if (this.pagerAdapter != null) {
         this.pagerAdapter = null;
      }

      if (ui.viewPager != null) {
         // The page callback is unregistered before the adapter is cleared, so the released pager
         // no longer reports page changes to this fragment.
         if (ui.pageCallback != null) {
            ui.viewPager.unregisterOnPageChangeCallback(ui.pageCallback);
            ui.pageCallback = null;
         }

         ui.viewPager.removeAllViews();
         ui.viewPager.setAdapter(null);
      }

      if (this.detailPanel != null) {
         this.detailPanel = null;
      }

      this.instrAdapter = null;
      super.H1();
   }

   /**
    * Switches the visible page. Any value other than 0 or 1 returns at once, leaving selectedTab
    * as it was and posting nothing; for example, selectTab(2) does nothing.
    */
   public final void selectTab(int tab) {
      if (tab != 0 && tab != 1) {
         return;
      }

      this.selectedTab = tab;
      // The instruction tab asks the server for the order's instructions.
      Order shown = this.order;
      // The request goes out only for tab 1, with an order bound, when g_2.n is false for its
      // orderKey, and when the account is neither derivatives nor stock options. It is sent again
      // each time tab 1 is selected, L1 included.
      if (tab == 1 && shown != null && !g_2.n(shown.orderKey) && !this.isDerivatives && !this.isStockOption) {
         BaseRecord record = new BaseRecord(shown.clientId);
         record.title = shown.orderKey;
         super.openDialog(RequestFactory.buildOrderInstructionRequest(shown.orderKey), record);
      }
      // The tab change task and dispatcher 22 run later on the UI thread. Before they run, the
      // exec table gets onStateChanged(false) and then onRefresh.
      MarketUtils.postToUi(new TabChangeTask());
      MarketUtils.postToUi(new RunnableDispatcher(22, this));
      OrderExecTable panel = this.detailPanel;
      if (panel != null) {
         panel.onStateChanged(false);
         this.detailPanel.onRefresh();
      }
   }

   @Override
   public final void P1(View view, Bundle bundle) {
      super.P1(view, bundle);
      OrderDetailViews ui = this.detailViews;
      RowHolder holder = this.views;
      // The detail, selection and pager views are taken out of the inflated body, and the
      // composite control takes them again as groups further down.
      if (ui.viewDetail != null) {
         ((ViewGroup)holder.bodyView).removeView(ui.viewDetail);
      }

      if (ui.viewSelect != null) {
         ((ViewGroup)holder.bodyView).removeView(ui.viewSelect);
      }

      if (ui.viewPager != null) {
         ((ViewGroup)holder.bodyView).removeView(ui.viewPager);
      }

      // Each navigation mode wires its own pair of controls: the RelativeLayout buttons in popup
      // mode, the Button widgets otherwise.
      if (sUsePopupNavigation) {
         if (ui.layoutExec != null) {
            ui.layoutExec.setOnClickListener(new ClickDispatcher(17, this));
         }

         if (ui.layoutInstr != null) {
            ui.layoutInstr.setOnClickListener(new TapDispatcher(18, this));
         }
      } else {
         if (ui.btnExec != null) {
            ui.btnExec.setOnClickListener(new ButtonDispatcher(22, this));
         }

         if (ui.btnInstr != null) {
            ui.btnInstr.setOnClickListener(new PressDispatcher(22, this));
         }
      }

      if (ui.btnBack != null) {
         ui.btnBack.setOnClickListener(new ButtonCallback(22, this));
      }

      // The account kind comes from subType. It has to be set here, before the addPager test and
      // the scroll groups that depend on it.
      AccountType type = this.subType;
      this.isDerivatives = type == AccountType.Derivatives;
      this.isStockOption = type == AccountType.StockOpts;
      // The selection view and the pager only join the scroll groups for plain stock orders
      boolean addPager = !this.isDerivatives && !this.isStockOption;

      // H1 clears the scrollCallback set here, and this block sets it again on the next P1.
      if (ui.compositeCtrl != null) {
         ui.compositeCtrl.setFragmentManager(super.getAppChildFragmentManager());
         ui.compositeCtrl.offsetStartIndex = 1;
         ui.compositeCtrl.fillLast = true;
         ui.compositeCtrl.scrollCallback = this;
         if (ui.viewDetail != null) {
            ui.compositeCtrl.addGroup(ui.viewDetail);
         }

         if (ui.viewSelect != null && addPager) {
            ui.compositeCtrl.addGroup(ui.viewSelect);
         }
      }

      // The exec table and the pager adapter are created once and kept across view rebuilds. The
      // table must exist before the adapter's addItem call, which holds it as the first page and the
      // instruction table as the second.
      if (this.detailPanel == null) {
         this.detailPanel = new OrderExecTable(super.activity);
         if (ui.compositeCtrl != null) {
            ui.compositeCtrl.addScrollObject(this.detailPanel);
         }
      }

      // The instruction list is a TableBaseView whose list view backs the ExecutionListAdapter.
      // updateOrderField posts OrderInstrs rows to this adapter.
      if (this.instrAdapter == null) {
         TableBaseView table = new TableBaseView(super.activity);
         this.instrAdapter = new ExecutionListAdapter(super.activity, (CustListView) table.viewHolder.listView);
         // The adapter's first row is the table's header: the one pinned above the list stays off.
         table.setHeaderEnabled(false);
         this.instrAdapter.setCellLayout(OrderDetailsFragment.instrTable(new CellLayout(), 7, 80, 100, 80, 100, 120, 110, 220));
         table.setAdapter(this.instrAdapter);
      }

      // Page 0 is the exec table and page 1 is the RelativeLayout holding the instruction table,
      // which matches the two indexes selectTab accepts.
      if (this.pagerAdapter == null) {
         this.pagerAdapter = new LayoutAdapter();
         this.pagerAdapter.addItem(this.detailPanel);
         RelativeLayout instrPage = new RelativeLayout(super.activity);
         instrPage.addView(this.instrAdapter.tableView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
               RelativeLayout.LayoutParams.MATCH_PARENT));
         this.pagerAdapter.addItem(instrPage);
      }

      if (ui.viewPager != null) {
         // The page callback is kept across calls when it already exists, and is registered only
         // after setCurrentItem. Restoring selectedTab is therefore not reported back as a page
         // change.
         if (ui.pageCallback == null) {
            ui.pageCallback = new PageChangeHandler(4, this);
         }

         ui.viewPager.setAdapter(this.pagerAdapter);
         // With two pages, an offscreen limit of 1 keeps both pages attached while either one is
         // shown.
         ui.viewPager.setOffscreenPageLimit(1);
         ui.viewPager.setCurrentItem(this.selectedTab);
         ui.viewPager.registerOnPageChangeCallback(ui.pageCallback);
         if (addPager) {
            ui.compositeCtrl.addGroup(ui.viewPager);
         }
      }

      // The indicator is sized to the adapter's two pages and marks selectedTab, but it is set
      // hidden.
      if (ui.pageIndicator != null) {
         ui.pageIndicator.setItemCount(this.pagerAdapter.getItemCount());
         ui.pageIndicator.setHidden(true);
         ui.pageIndicator.setItemDrawable(MarketUtils.getThemeResourceId(ColorKey.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
         ui.pageIndicator.setItemSelected(this.selectedTab);
      }

      if (sUsePopupNavigation) {
         int margin = MarketUtils.getSettingIndex(10);
         if (ui.layoutExec != null) {
            g_2.setCornerRadius(ui.layoutExec, margin);
         }

         if (ui.layoutInstr != null) {
            g_2.setCornerRadius(ui.layoutInstr, margin);
         }
      }

      // rebuildViews runs last, after every group and scroll object has been added.
      if (ui.compositeCtrl != null) {
         ui.compositeCtrl.rebuildViews();
      }
   }

   /**
    * Replaces the bound order. The old order loses this listener, and a non-null new order gets
    * the eleven order columns registered. Passing null only unbinds.
    */
   public final void bindOrder(Order newOrder) {
      ObserverRegistry current = this.order;
      if (current != null) {
         current.removeListener(this);
         this.order = null;
      }

      if (newOrder != null) {
         this.order = newOrder;
         this.initOrderFields();
         this.order.registerAll(this, this.orderFields);
      }

      Order target = this.order;
      if (target == null) {
         target = new Order(null);
      }

      // Every listed column is formatted once right away, from the order or from a placeholder.
      // The labels then show the new order, or are blanked, without waiting for change events.
      synchronized (this.orderFields) {
         if (this.orderFields.size() > 0) {
            for (ColumnType field : (ArrayList<ColumnType>)this.orderFields) {
               this.updateOrderField(field, target);
            }
         }
      }

      Order bound = this.order;
      // The quote is found by the symbol built from stockCode and market. With no order the symbol
      // is null and that null is passed on to getOrCreateDetail.
      String symbol = bound != null ? MarketUtils.normalizeSymbol(bound.stockCode, bound.market, 2) : null;
      this.bindQuote(this.priceCache.getOrCreateDetail(symbol, true));
      OrderExecTable panel = this.detailPanel;
      if (panel != null) {
         panel.setDataContext(this.order);
      }
   }

   /**
    * Rebinds the quote in the same way bindOrder rebinds the order: unregister the old one,
    * register the four quote columns on the new one, then format each column from the quote or
    * from a placeholder Quote2(null).
    */
   public final void bindQuote(Quote2 newQuote) {
      ObserverRegistry current = this.quote;
      if (current != null) {
         current.removeListener(this);
         this.quote = null;
      }

      if (newQuote != null) {
         this.quote = newQuote;
         this.initQuoteFields();
         this.quote.registerAll(this, this.quoteFields);
      }

      Quote2 target = this.quote;
      if (target == null) {
         target = new Quote2(null);
      }

      synchronized (this.quoteFields) {
         for (ColumnType field : (ArrayList<ColumnType>)this.quoteFields) {
            this.updateQuoteField(field, target);
         }
      }
   }

   /**
    * Formats one order column and hands the text to its label. Setters such as setTextLater take
    * the text, and some columns post tasks to the UI thread. ColumnType.None and a null order are
    * ignored.
    */
   public final void updateOrderField(ColumnType column, Order order) {
      if (column == ColumnType.None || order == null) {
         return;
      }

      OrderDetailViews ui = this.detailViews;
      if (column == ColumnType.OrderInstrs) {
         // The instruction rows are refilled on the UI thread from a copy of the order's list.
         ArrayList rows = new ArrayList();
         synchronized (order.instrs) {
            rows.addAll(order.instrs);
         }
         if (this.instrAdapter != null) {
            MarketUtils.postToActivity(new UiTextTask(this.instrAdapter, rows, 16), super.activity);
         }
         return;
      }

      // The empty default remains when a value is absent: a NaN price, a null orn, or a null
      // orderType.
      String text = "";
      // Cases are ordinals of ColumnType
      switch (column.ordinal()) {
      case 187:
         // A price of 0.0 shows the market-price label in place of a number. NaN leaves the label
         // empty, and any other value, such as 12.5, is formatted as a Price quote field.
         if (!Double.isNaN(order.price)) {
            double price = order.price;
            text = price == 0.0D ? MarketUtils.getStringRes(StringRes.LBL_MARKET_PRICE) : PriceFormatter.format(QuoteField.Price, Double.valueOf(price));
         }

         super.setTextLater(ui.lblValPrice, text);
         return;
      case 205:
         Market2 market = order.market;
         // In popup mode, derivatives and stock-option orders always show the Local exchange,
         // whatever market the order carries.
         if (sUsePopupNavigation && (this.isDerivatives || this.isStockOption)) {
            market = Market2.Local;
         }

         super.setTextStyled(ui.lblExchange, PriceFormatter.marketName(market, true), ViewStyle.Exchange, market);
         return;
      case 486:
         String orderNo = order.orn;
         super.setTextLater(ui.lblValOrn, String.format("%s", orderNo != null ? orderNo : text));
         return;
      case 488:
         // Sell gives -1.0. Every other side, null included, gives 1.0, and the sign goes to
         // TicketPriceTask along with the order.
         double sign = order.bsType == OrderSide.Sell ? -1.0D : 1.0D;
         MarketUtils.postToUi(new TicketPriceTask(this, order, sign));
         return;
      // These two ordinals share one path: StatusDetail reads statusDetail, and the other reads
      // status. The status name and the raw status are both passed to the posted task.
      case 491:
      case 492:
         OrderStatus status;
         if (column == ColumnType.StatusDetail) {
            status = order.statusDetail;
         } else {
            status = order.status;
         }

         String statusText = PriceFormatter.orderStatusName(status, false);
         MarketUtils.postToUi(new LabelUpdateTask(this, statusText, status, order));
         return;
      case 498:
         Date date = order.validity;
         // An order valid only for today shows the Today label; any other date is formatted as a
         // Date quote field.
         String dateText = DateUtils.isToday(date) ? MarketUtils.getStringRes(StringRes.LBL_TODAY) : PriceFormatter.formatDate(QuoteField.Date, date);
         super.setTextLater(ui.lblValValidity, dateText);
         return;
      case 511:
         // Executed quantity and total quantity are both formatted as the ExecQty quote field.
         super.setTextLater(ui.lblValExecQty, PriceFormatter.format(QuoteField.ExecQty, order.execQty));
         return;
      case 521:
         super.setTextLater(ui.lblSymbol, PriceFormatter.formatText(QuoteField.FormatSymbol, order.stockCode));
         return;
      case 522:
         // The type label comes from connectionState in the current language. When g_2.n is true
         // for that label, the LBL_OT_LO string is used in its place.
         String orderType = order.orderType;
         if (orderType != null) {
            Language language = this.appSettings.language;
            String typeText = this.connectionState.getLabel(language, orderType);
            text = g_2.n(typeText) ? MarketUtils.getStringRes(StringRes.LBL_OT_LO) : typeText;
         }

         super.setTextLater(ui.lblValOrderType, text);
         return;
      case 528:
         super.setTextLater(ui.lblValQty, PriceFormatter.format(QuoteField.ExecQty, order.qty));
         return;
      // Columns with no case here leave every label untouched.
      default:
         return;
      }
   }

   /**
    * Of all the quote columns, only ordinal 189 changes a label. That label is lblName, filled
    * from the quote's long name in the current language.
    */
   public final void updateQuoteField(ColumnType column, Quote2 quote) {
      if (column != ColumnType.None && quote != null && column.ordinal() == 189) {
         LocalizedText names = quote.longName;
         DisplaySettings settings = this.appSettings;
         String name = names.getText(settings.language);
         // When g_2.n is true for the long name, the name is looked up by code through
         // connectionState: the holding name for derivatives, the extra holding name for stock
         // options, and the security name otherwise.
         if (g_2.n(name)) {
            SessionState state = this.connectionState;
            String code = quote.code;
            if (this.isDerivatives) {
               name = state.getHoldingName(settings.language, code);
            } else if (this.isStockOption) {
               name = state.getExtraHoldingName(settings.language, code);
            } else {
               name = state.getSecurityName(code, settings.language, false);
            }
         }

         super.setTextLater(this.detailViews.lblName, name);
      }
   }

   @Override
   public final void onReady() {
      CompositeCtrl ctrl = this.detailViews.compositeCtrl;
      if (ctrl != null) {
         ctrl.layoutGroups();
      }
   }

   @Override
   public final View F1(LayoutInflater inflater, ViewGroup group) {
      View view = inflater.inflate(sUsePopupNavigation ? LayoutRes.mx_order_detail_view_ctrl : LayoutRes.tc_order_detail_view_ctrl, group, false);
      this.views.bodyView = (ViewGroup)view;
      OrderDetailViews ui = this.detailViews;
      ui.compositeCtrl = (CompositeCtrl)view.findViewById(ViewIds.compCtrl);
      ui.lblTitle = (TextView)view.findViewById(ViewIds.lbl_Title);
      ui.viewTitle = (RelativeLayout)view.findViewById(ViewIds.viewTitle);
      ui.imgTitleTop = (ImageView)view.findViewById(ViewIds.imgTitleTop);
      ui.imgSep = (ImageView)view.findViewById(ViewIds.imgView_imgSep);
      ui.viewBasic = (RelativeLayout)view.findViewById(ViewIds.viewBasic);
      ui.viewDetail = (RelativeLayout)view.findViewById(ViewIds.viewDetail);
      ui.viewSelect = (RelativeLayout)view.findViewById(ViewIds.viewSelect);
      ui.lblName = (TextView)view.findViewById(ViewIds.lbl_Name);
      ui.lblSymbol = (TextView)view.findViewById(ViewIds.lbl_Symbol);
      ui.lblExchange = (TextView)view.findViewById(ViewIds.lbl_Exchg);
      ui.lblCapOrn = (TextView)view.findViewById(ViewIds.lblCap_Orn);
      ui.lblValOrn = (TextView)view.findViewById(ViewIds.lblVal_Orn);
      ui.lblCapStatus = (TextView)view.findViewById(ViewIds.lblCap_Status);
      ui.lblValStatus = (TextView)view.findViewById(ViewIds.lblVal_Status);
      ui.lblCapPrice = (TextView)view.findViewById(ViewIds.lblCap_Price);
      ui.lblValPrice = (TextView)view.findViewById(ViewIds.lblVal_Price);
      ui.lblCapBSType = (TextView)view.findViewById(ViewIds.lblCap_BSType);
      ui.lblValBSType = (TextView)view.findViewById(ViewIds.lblVal_BSType);
      ui.lblCapQty = (TextView)view.findViewById(ViewIds.lblCap_Qty);
      ui.lblValQty = (TextView)view.findViewById(ViewIds.lblVal_Qty);
      ui.lblCapExecQty = (TextView)view.findViewById(ViewIds.lblCap_ExecQty);
      ui.lblValExecQty = (TextView)view.findViewById(ViewIds.lblVal_ExecQty);
      ui.lblCapOrderType = (TextView)view.findViewById(ViewIds.lblCap_OrderType);
      ui.lblValOrderType = (TextView)view.findViewById(ViewIds.lblVal_OrderType);
      ui.lblCapValidity = (TextView)view.findViewById(ViewIds.lblCap_Validity);
      ui.lblValValidity = (TextView)view.findViewById(ViewIds.lblVal_Validity);
      ui.btnBack = (CustImageButton)view.findViewById(ViewIds.btn_Back);
      ui.btnExec = (Button)view.findViewById(ViewIds.btn_Exec);
      ui.btnInstr = (Button)view.findViewById(ViewIds.btn_Instr);
      ui.viewSepH1 = view.findViewById(ViewIds.viewSepH1);
      ui.viewSepH2 = view.findViewById(ViewIds.viewSepH2);
      ui.viewSepH3 = view.findViewById(ViewIds.viewSepH3);
      ui.viewSepH4 = view.findViewById(ViewIds.viewSepH4);
      ui.viewSepV1 = view.findViewById(ViewIds.viewSepV1);
      ui.viewSepV3 = view.findViewById(ViewIds.viewSepV3);
      // These RelativeLayouts, found under the ids btnExec and btnInstr, are the popup-mode
      // buttons. They are separate from the Button widgets under btn_Exec and btn_Instr.
      ui.layoutExec = (RelativeLayout)view.findViewById(ViewIds.btnExec);
      ui.layoutInstr = (RelativeLayout)view.findViewById(ViewIds.btnInstr);
      ui.lblExec = (TextView)view.findViewById(ViewIds.lblExec);
      ui.lblInstr = (TextView)view.findViewById(ViewIds.lblInstr);
      ui.viewPager = (ViewPager2)view.findViewById(ViewIds.viewPager);
      // The pager is also stored on the shared row holder.
      this.views.pager = ui.viewPager;
      ui.pageIndicator = (CustPageIndicator)view.findViewById(ViewIds.pageCtrl);
      return view;
   }

   @Override
   public final void G1() {
      this.E = true;
   }

   @Override
   public final void setEnabledState(Boolean enabled) {
   }

   @Override
   public final void I1() {
      this.E = true;
   }

   @Override
   public final void K1() {
      super.K1();
   }

   @Override
   public final void L1() {
      super.L1();
      Order found;
      if (!g_2.n(this.orderRef)) {
         found = this.accountState.getOrCreateOrder(this.orderRef, false, this.isDerivatives, this.isStockOption);
      } else {
         found = null;
      }

      this.bindOrder(found);
      this.selectTab(this.selectedTab);
      CompositeCtrl ctrl = this.detailViews.compositeCtrl;
      if (ctrl != null) {
         ctrl.scrollToTop(false);
      }
   }

   @Override
   public final void onAfterStop() {
   }

   @Override
   public final void onStartSetup() {
      this.bindOrder(null);
   }

   @Override
   public final void N1() {
      super.N1();
   }

   @Override
   public final void O1() {
      super.O1();
   }

   /**
    * Clearing first keeps repeated calls from adding duplicates. The eleven columns added here are
    * the ones registered and formatted by bindOrder.
    */
   public final void initOrderFields() {
      synchronized (this.orderFields) {
         this.orderFields.clear();
         this.orderFields.add(ColumnType.StockCode);
         this.orderFields.add(ColumnType.Market);
         this.orderFields.add(ColumnType.ORN);
         this.orderFields.add(ColumnType.BSType);
         this.orderFields.add(ColumnType.Price);
         this.orderFields.add(ColumnType.Qty);
         this.orderFields.add(ColumnType.ExecQty);
         this.orderFields.add(ColumnType.OrderType);
         this.orderFields.add(ColumnType.Validity);
         this.orderFields.add(ColumnType.Status);
         this.orderFields.add(ColumnType.OrderInstrs);
      }
   }

   /**
    * Clears and then adds the four columns that bindQuote registers on the quote.
    */
   public final void initQuoteFields() {
      synchronized (this.quoteFields) {
         this.quoteFields.clear();
         this.quoteFields.add(ColumnType.LongName);
         this.quoteFields.add(ColumnType.SpreadCode);
         this.quoteFields.add(ColumnType.TradeLotSize);
         this.quoteFields.add(ColumnType.TradeSpreadCode);
      }
   }

   @Override
   public final void setVisibleState(Boolean visible) {
      visible.booleanValue();
   }

   @Override
   public final void onExtraData(Object data) {
      this.onExtraDataWithFlag(data, false);
   }

   @Override
   public final void onExtraDataWithFlag(Object data, boolean reload) {
      if (data == null) {
         return;
      }

      if (data instanceof String) {
         String ref = this.orderRef = (String)data;
         if (reload) {
            this.bindOrder(this.accountState.getOrCreateOrder(ref, false, this.isDerivatives, this.isStockOption));
         }
      }
   }

   @Override
   public final void onChanged(ObserverRegistry source, ColumnType column) {
      super.onChanged(source, column);
      if (source instanceof Quote2) {
         this.updateQuoteField(column, (Quote2)source);
      } else if (source instanceof Order) {
         Order changed = (Order)source;
         if (changed.equals(this.order)) {
            this.updateOrderField(column, changed);
         }
      }
   }
}
