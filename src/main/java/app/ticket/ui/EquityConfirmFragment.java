/*
 * Shows the confirmation screen for an equity order. The screen has a header with a buy or sell
 * title, symbol, exchange and name, and a table whose sections come from rows. Quote data (Quote2)
 * and order data (TradeUpdate) arrive through onExtraDataWithFlag and wait in the pending fields
 * until onStart, or are applied at once when resuming while active. The quote is registered for
 * the fields in confirmRowTypes, and refreshConfirm binds each of them to a header view. An order
 * event passed to onItemChosen rebuilds the sections through buildRows and refreshes the header,
 * while the table asks this fragment, as its delegate, for counts and row bindings.
 */
package app.ticket.ui;

import android.os.Bundle;
import android.support.v4.media.session.PostDelayedAction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.message.AccountEnum;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiActionRunnable;
import resources.ViewIds;
import app.equity.ViewVisibilityTask;
import app.language.Language;
import app.types.ColumnType;
import app.types.Market2;
import app.types.Theme;
import app.quote3.Quote2;
import app.request.RequestType;
import app.table2.TableViewDelegate;
import app.table2.ThemedTextHolder;
import app.push.OutboundPushRequest;
import app.event.QuoteEvent;
import app.order.TradeUpdate;
import app.ui.actions.ClickDispatcher;
import app.ui.tasks.ClickHandler;
import app.recycler.RecyclerItem;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class EquityConfirmFragment extends WorkspaceFragment
    implements TableViewDelegate {

  public static final int DEFAULT_INDEX = 0;

  public WorkspaceFragment parentFragment = null;
  /**
   * Views looked up once in onCreateView; the listener and theme code checks each one for null
   * before touching it.
   */
  public final OrderPanelViews views52 = new OrderPanelViews();

  /**
   * Quote fields registered on orderRequest and bound to the header by refreshConfirm; access goes
   * through the list's own monitor, which both resetConfirmRowTypes and refreshConfirm take.
   */
  public final ArrayList<ColumnType> confirmRowTypes = new ArrayList<ColumnType>();
  /**
   * One entry per table section, in display order: filled by buildRows, counted by
   * getSectionCount, and read by section index in the bind methods.
   */
  public final ArrayList<OrderState> rows = new ArrayList<OrderState>();

  /**
   * Order being confirmed; while null the title reads as a buy and the charges section has zero
   * rows.
   */
  public TradeUpdate order = null;
  /**
   * Quote this fragment is registered on; it is swapped for pendingRequest when data is applied
   * and unregistered in onStop.
   */
  public Quote2 orderRequest = null;

  /**
   * Data handed in by onExtraDataWithFlag waits here until onStart, or is applied at once when
   * resuming while active. Nothing here clears these fields, so every onStart applies them again.
   */
  public Quote2 pendingRequest = null;
  public TradeUpdate pendingOrder = null;

  /**
   * Amend mode adds an Amount row to the default section, marks charges headers hidden and sets
   * useContracts on detail rows; with popup navigation, amend or modify also forces the Local
   * market for the exchange label.
   */
  public boolean isAmend = false;
  public boolean isModify = false;

  /**
   * public constructor
   */
  public EquityConfirmFragment() {
    // Fills the field list and default sections up front so the table has sections before any
    // order arrives; with order still null, buildRows gives the price section plus charges.
    super();
    resetConfirmRowTypes();
    buildRows();
  }

  @Override
  public final void onDestroyView() {
    // Clears the delegate set in onViewCreated, so the table stops calling back into this fragment
    // once its view is gone.
    if (views52.tableView != null) {
      views52.tableView.delegate = null;
    }
    super.onDestroyView();
  }

  @Override
  public final void onStop() {
    super.onStop();
    // Forgets the order and unregisters from the quote, then refreshes so the header falls back to
    // the buy texts and an empty quote.
    order = null;
    if(orderRequest != null) {
      orderRequest.removeListener(this);
      orderRequest = null;
    }
    refreshConfirm();
  }

  @Override
  public final void onStart() {
    super.onStart();
    // The exchange label shows under popup navigation or for a plain new order (neither amend nor
    // modify), and is hidden otherwise.
    if (views52.statusView != null)
        views52.statusView.setVisibility(sUsePopupNavigation || (!isAmend && !isModify) ? View.VISIBLE : View.GONE);
    if (pendingRequest != null) {
      // Unregister the old quote before switching, so only one quote reports to this fragment at a
      // time.
      if (orderRequest != null) {
        orderRequest.removeListener(this);
        orderRequest = null;
      }
      orderRequest = pendingRequest;
        // Resetting first means the quote is registered for exactly the three header fields.
        resetConfirmRowTypes();
        orderRequest.registerAll(this, confirmRowTypes);
      refreshConfirm();
    }
    // Replays the waiting order through the same path as a live order event.
    if (pendingOrder != null) {
      this.onItemChosen(pendingOrder);
    }
    // This refresh runs whether or not anything was pending, so the header matches the current
    // order and quote after every start.
    refreshConfirm();
  }

  /**
   * Replaces the list contents while holding its lock, so refreshConfirm never loops over a
   * half-built list; repeated calls leave the same three entries.
   */
  public final void resetConfirmRowTypes() {
    synchronized (confirmRowTypes) {
      if (confirmRowTypes.size() > 0) {
          confirmRowTypes.clear();
      }
      confirmRowTypes.add(ColumnType.Symbol);
      confirmRowTypes.add(ColumnType.LongName);
      confirmRowTypes.add(ColumnType.UdrlySymbol);
    }
  }

  /**
   * Appends a section keyed by rowType; a null or empty colTypes leaves its item list empty, as
   * for the charges section, whose row count comes from the order instead.
   */
  public final void addRow(ColumnType rowType, ArrayList<ColumnType> colTypes) {
    if (rows == null) {
        return;
    }
    OrderState row = new OrderState();
    row.side = rowType;
    if (colTypes != null && colTypes.size() > 0) {
      if (colTypes.size() > 0) {
          row.items.addAll(colTypes);
      } 
    }
    rows.add(row);
  }

  /**
   * Rebuilds the sections from the current order: one parameter section followed by one charges
   * section. For example, an order of type "212" gives a five-item section then charges; with no
   * order the default section has four items, or five in amend mode.
   */
  public final void buildRows() {
    if (rows.size() > 0) {
        rows.clear();
    }
    // Set when a special order type supplied its own section, so the default section below is
    // skipped.
    boolean isOrderList = false;
    // order types "212" and "211" show their own parameter rows
    if (order != null && !PostDelayedAction.isNullOrEmpty(order.orderType)) {
      if (order.orderType.equals("212")) {
        isOrderList = true;
        addRow(ColumnType.Consideration, new ArrayList<ColumnType>(
            Arrays.asList(
                ColumnType.TriggerPrice,
                ColumnType.InitialLowerLimit,
                ColumnType.Qty,
                ColumnType.OrderType,
                ColumnType.Validity)));
      } else if (order.orderType.equals("211")) {
          isOrderList = true;
          addRow(ColumnType.Consideration, new ArrayList<ColumnType>(
          Arrays.asList(
              ColumnType.StopGain,
              ColumnType.StopLoss,
              ColumnType.LowerLimit,
              ColumnType.Qty,
              ColumnType.OrderType,
              ColumnType.Validity)));
      }
    }
    if (!isOrderList) {
        ArrayList<ColumnType> items = new ArrayList<ColumnType>(
          Arrays.asList(
            ColumnType.Price,
            ColumnType.Qty,
            ColumnType.OrderType,
            ColumnType.Validity));
        // A futures confirmation hides its section headers, the consideration among them: its
        // amount shows as a row.
        if (isAmend) {
            // Index 2 places Amount after Price and Qty, giving Price, Qty, Amount, OrderType,
            // Validity.
            items.add(2, ColumnType.Amount);
        }
        addRow(ColumnType.Consideration, items);
    }
    // Charges always comes last; its row count is read from order.charges, not from its items.
    addRow(ColumnType.Charges, null);
  }

  /**
   * Sets the title and subtitle to the buy or sell texts, posts the visibility task with the side,
   * binds each registered field from the quote, then posts UI action 24; without an order the side
   * defaults to buy.
   */
  public final void refreshConfirm() {
    boolean isBuy = true;
    if (order != null) {
      isBuy = order.buy;
    }
    setTextLater(views52.subtitleView, MarketUtils.getStringRes(
        isBuy ? StringRes.LBL_BUY_ORDER_NAME : StringRes.LBL_SELL_ORDER_NAME));
    setTextLater(views52.titleView, MarketUtils.getStringRes(
        isBuy ? StringRes.LBL_BUY_CONFIRM : StringRes.LBL_SELL_CONFIRM));
    MarketUtils.postToUi(new ViewVisibilityTask(this, isBuy, 5));
    // With no quote, a new Quote2(null) is bound instead, so bindRowValue still runs for each
    // field.
    Quote2 req = orderRequest != null ? orderRequest : new Quote2(null);
    // Locked so resetConfirmRowTypes cannot change the list during the loop.
    synchronized (confirmRowTypes) {
      for (ColumnType colType : confirmRowTypes) {
        bindRowValue(colType, req);
      }
    }
    MarketUtils.postToUi(new UiActionRunnable(24, this));
  }

  /**
   * Writes one quote field into its header view; only ordinals 185 and 189 are handled, and None
   * or a null quote returns at once.
   */
  public final void bindRowValue(ColumnType colType, Quote2 info) {
    if (colType == ColumnType.None || info == null) {
      return;
    }
    // rows are told apart by the ordinal of their ColumnType
    int ordinal = colType.ordinal();
    String symbol = info.code;
    // This branch sets the symbol label and the exchange label; the market comes from the symbol
    // unless popup navigation in amend or modify mode forces Local.
    if (ordinal == 185) {
        String symbolValue = PriceFormatter.formatText(QuoteField.FormatSymbol, symbol);
        setTextLater(views52.footerView, symbolValue);
        Market2 market = MarketUtils.getMarketType(symbol);
        if(sUsePopupNavigation) {
          if(isAmend || isModify)  { //amend / modify
            market = Market2.Local;
          }
        }
        setTextStyled(views52.statusView, PriceFormatter.marketName(market, true), ViewStyle.Exchange, market);
    } else if (ordinal == 189) {
          // Name text in the app language; when the quote has none it is taken from holdings in
          // amend mode, from extra holdings in modify mode, and otherwise from the security list.
          String nameValue = info.longName.getText(appSettings.language);
          if (PostDelayedAction.isNullOrEmpty(nameValue)) { // name may be empty
              if (isAmend) {
                  nameValue = connectionState.getHoldingName(appSettings.language, symbol);
              }
              else if (isModify) {
                  nameValue = connectionState.getExtraHoldingName(appSettings.language, symbol);
              }
              else {
                  nameValue = connectionState.getSecurityName(symbol, appSettings.language, false);
              }
          }
          setTextLater(views52.detailView, nameValue);
    }
  }

  @Override
  public final void onExtraData(Object data) {
    // A plain delivery never applies at once: the data is stored and waits for onStart.
    onExtraDataWithFlag(data, false);
  }

  /**
   * A Quote2 replaces pendingRequest and a TradeUpdate replaces pendingOrder. The data is applied
   * now only if resuming while active; otherwise it waits for the next onStart.
   */
  @Override
  public final void onExtraDataWithFlag(Object data, boolean isResume) {
    if (data == null)
        return;

    if (data instanceof Quote2) {
        pendingRequest = (Quote2) data;
    }
    else if (data instanceof TradeUpdate) {
        pendingOrder = (TradeUpdate) data;
    }
    // Both flags are needed: the caller must mark this as a resume and the fragment must already
    // be resumed.
    if (isResume && isResumed) {
        if (pendingRequest != null) {
            if (orderRequest != null) {
                orderRequest.removeListener(this);
                orderRequest = null;
            }
            orderRequest = pendingRequest;
            resetConfirmRowTypes();
            orderRequest.registerAll(this, confirmRowTypes);
            refreshConfirm();
        }
        if (pendingOrder != null) {
            this.onItemChosen(pendingOrder);
        }
    }
  }

  @Override
  public final void onItemChosen(QuoteEvent event) {
    if (!(event instanceof OutboundPushRequest)) {
      return;
    }
    OutboundPushRequest pushEvent = (OutboundPushRequest) event;
    if (pushEvent == null) {
        return;
    }
    AccountEnum acctType = (pushEvent.requestType == RequestType.NewOrder) ?
        AccountEnum.NewOrder : pushEvent.messageType;

    // handled by the ordinal of the account type
    int ordinal = acctType.ordinal();
    // Ordinal 2 hides and closes the overlay; ordinal 8 takes the event as the new order, rebuilds
    // sections and header, then hides the overlay; any other value does nothing.
    if (ordinal == 2) {
        setOverlayVisible(false);
        closeOverlay();
    } else if (ordinal == 8) {
        if (order != null) {
          order = null;
        }
        // order becomes the event only if it is also a TradeUpdate; otherwise it stays null and
        // buildRows produces the default sections.
        if (event != null && event instanceof TradeUpdate) {
          order = (TradeUpdate) event;
        }
        buildRows();
        refreshConfirm();
        setOverlayVisible(false);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
    // The layout depends on popup navigation; views are found by id once here and kept in views52
    // for the later callbacks.
    View view = inflater.inflate(sUsePopupNavigation ? 
                                 LayoutRes.mx_ticket_equity_confirm_view_ctrl : 
                                 LayoutRes.ticket_equity_confirm_view_ctrl, container, false);
    views.rootView = (ViewGroup) view;
    views52.titleView = (TextView) view.findViewById(ViewIds.lbl_Title);
    views52.iconView = (ImageView) view.findViewById(ViewIds.imgTitleTop);
    views52.container = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
    views52.actionButton = (CustImageButton) view.findViewById(ViewIds.btn_Back);
    views52.tableView = (UITableView) view.findViewById(ViewIds.viewTable);
    views52.subtitleView = (TextView) view.findViewById(ViewIds.lbl_OrderName);
    views52.detailView = (TextView) view.findViewById(ViewIds.lbl_Name);
    views52.footerView = (TextView) view.findViewById(ViewIds.lbl_Symbol);
    views52.statusView = (TextView) view.findViewById(ViewIds.lbl_Exchg);
    views52.confirmButton = (Button) view.findViewById(ViewIds.btn_Confirm);
    views52.topDivider = view.findViewById(ViewIds.viewSep);
    views52.bottomDivider = view.findViewById(ViewIds.viewSepV1);
    views52.arrowView = (ImageView) view.findViewById(ViewIds.imgView_imgSep);

    return view;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (views52.actionButton != null) {
        // The back button dispatches action 18 and the confirm button action 19, each with this
        // fragment.
        views52.actionButton.setOnClickListener(new ClickDispatcher(18, this));
    }
    if (views52.confirmButton != null) {
        views52.confirmButton.setOnClickListener(new ClickHandler(19, this));
    }
    if (views52.tableView != null) {  // init tableview with delegate
        views52.tableView.delegate = this;
    }
    if (views52.confirmButton != null) {
      // The setting read with key 100 under popup navigation, or 5 otherwise, is applied to the
      // confirm button.
      int buttonSetting = MarketUtils.getSettingIndex(sUsePopupNavigation ? 100 : 5);
      PostDelayedAction.applyDimension(views52.confirmButton, buttonSetting);
    }
  }

  @Override
  public final void onDataChanged(Language lang) {
    // (re)fresh title
    updateTitle();
  }

  @Override
  public final int getSectionCount() {
      return rows.size(); // number of sections (rows) as in tableview.
  }

  @Override
  public final int getRowCountInSection(int section) {
    // Out-of-range sections count zero. The charges section counts the order's charges, or zero
    // with no order; other sections count their items, so the default section in amend mode
    // returns 5.
    OrderState row = section < rows.size() ? rows.get(section) : null;
    if (row != null) {
      ArrayList<?> items;
      if (row.side == ColumnType.Charges) {
        if (order == null) {
          return 0;
        }
        items = order.charges;
      } else {
        items = row.items;
        if (items == null) {
          return 0;
        }
      }
      return items.size();
    }
    return 0;
  }

  @Override
  public final void bindRow(UITableView tableView, ThemedTextHolder wrapper, int section) {
    OrderChargesRow adapter = null;
    if (wrapper instanceof OrderChargesRow) {
      adapter = (OrderChargesRow) wrapper;
    }
    if (adapter != null) {
      OrderState row = section < rows.size() ? rows.get(section) : null;
      ColumnType side = row != null ? row.side : ColumnType.None;
      adapter.hidden = isAmend;
      adapter.bindCharges(side, order);
    }
  }

  @Override
  public final void bindRowRange(UITableView tableView, ThemedTextHolder wrapper, int section, int index) {
    OrderDetailRow adapter = null;

    if (wrapper instanceof OrderDetailRow) {
      adapter = (OrderDetailRow) wrapper;
    }
    if (adapter != null) {
      OrderState row = section < rows.size() ? rows.get(section) : null;
      ColumnType type = row != null && index < row.items.size() ? (ColumnType) row.items.get(index) : ColumnType.None;
      adapter.useContracts = isAmend;
      adapter.bindTicket(type, order, row.side == ColumnType.Charges);
    }
  }

    @Override
    public final ThemedTextHolder createRow(UITableView tableView, RecyclerItem parent) {
      // Item rows use OrderDetailRow and headers use OrderChargesRow, matching the casts in
      // bindRowRange and bindRow.
      ThemedTextHolder holder = new OrderDetailRow(LayoutInflater.from(parent.getContext()).inflate(sUsePopupNavigation ?
                                                                                 LayoutRes.mx_ticket_equity_confirm_row_ctrl : 
                                                                                 LayoutRes.ticket_equity_confirm_row_ctrl, parent, false));
      holder.animated = false;
      return holder;
    }

  @Override
  public final ThemedTextHolder createSectionHeader(UITableView tableView, ViewGroup parent) {
    return new OrderChargesRow(LayoutInflater.from(parent.getContext()).inflate(sUsePopupNavigation ?
                                                                                LayoutRes.mx_ticket_equity_confirm_header_ctrl : 
                                                                                LayoutRes.ticket_equity_confirm_header_ctrl,
                                                                                parent, false));
  }

      @Override
  public final void removeRow(ThemedTextHolder wrapper) {
      OrderChargesRow adapter = null;
      if (wrapper instanceof OrderChargesRow) {
          adapter = (OrderChargesRow) wrapper;
      }
      if (adapter != null) {
        adapter.bindCharges(ColumnType.None, null);
      }
  }
  
    @Override
  public final void recycleRow(ThemedTextHolder wrapper) {
      OrderDetailRow adapter = null;
      if (wrapper instanceof OrderDetailRow) {
          adapter = (OrderDetailRow) wrapper;
      }
      if (adapter != null) {
        adapter.bindTicket(ColumnType.None, null, false);
      }
  }

  @Override
  public final void onRangeChanged(UITableView tableView, int section, int index) {
  }

  @Override
  public final void onSectionChanged(UITableView tableView, int section) {
  }

  @Override
  public final void onItemMoved(int fromPosition, int toPosition) {
  }

  @Override
  public final void refreshData() {
  }

  @Override
  public final void onResume() {
    super.onResume();
  }
  
  @Override
  public final void onPause() {
    super.onPause();
  }
  
  // marks the call as handled without calling super
  @Override
  public final void G1() {
    E = true;
  }
  
  // marks the call as handled without calling super
  @Override
  public final void I1() {
    E = true;
  }

  @Override
  public final void onTitleUpdate(Theme theme) {
    super.onTitleUpdate(theme);
    ViewGroup root = views.rootView;
    int color = 0;
    if (root != null) {
        color = MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION);
        root.setBackgroundColor(color);
    }
    if (views52.container != null) {
      if (sUsePopupNavigation) {
        views52.container.setBackgroundColor(
          MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
      }
      else {
        views52.container.setBackgroundResource(
          MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE));
      }
    }
    if (views52.iconView != null) {
        views52.iconView.setImageResource(
          MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE_TOP));
    }
    if (views52.titleView != null) {
        views52.titleView.setTextColor(
          MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_TOP));
    }
    if (views52.topDivider != null) {
        views52.topDivider.setBackgroundColor(
          MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
    }
    if (views52.bottomDivider != null) {
        views52.bottomDivider.setBackgroundColor(
          MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
    }
    if (views52.arrowView != null) {
        views52.arrowView.setImageResource(
          MarketUtils.getThemeResourceId(ColorKey.IMG_BG_SEP_HEAD));
    }
    if (views52.actionButton != null) {
        views52.actionButton.setImageResource(
          MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK));
    }

    // The footer uses the secondary value color, while detail and subtitle use the main value
    // color.
    color = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB);
    int textColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
    if (views52.detailView != null) {
        views52.detailView.setTextColor(textColor);
    }
    if (views52.footerView != null) {
        views52.footerView.setTextColor(color);
    }
    if (views52.subtitleView != null) {
        views52.subtitleView.setTextColor(textColor);
    }
  }

}
