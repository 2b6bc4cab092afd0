/*
 * Shows one client's historical orders in a sortable table, filtered by buy/sell side, status,
 * stock code and a date range, with dropdown menus, date pickers and an order-details overlay.
 * setSuspended fills in default filters (the day before the exchange start date, seven days back,
 * the first side and status options), registers for account and client changes, and asks for a
 * refresh. onRefresh2 then either sends a date-range order query for the current client or, when
 * clientValid is set, refilters the local copy. Push results for the current client are copied
 * into allOrders, the stockInfoCache quotes are synced with the orders' symbols, and reloadOrders
 * filters, sorts and posts the rows with their quotes to the adapter. allOrders and stockInfoCache
 * are guarded by locking on themselves, and resetFlags undoes setSuspended's registrations.
 */
package app.brokerlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.workspace.BottomAreaListener;
import app.workspace.WorkspaceFragment;

import table.scroll.CellLayout;
import table.scroll.TableEventListener;

import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;

import app.ui2.AnchoredPopupDialog;
import app.ui2.DividerDrawable;
import app.ui2.EditTextListener;
import app.ui2.ObserverRegistry;

import app.quote2.ViewSlots;

import app.bratalia.OrderBookSettingView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.RequestFactory;

import app.cache.SessionState;

import app.login3.LoginViewHolder;

import app.widget.CalendarView;
import app.widget.DateChangeListener;

import app.order.OrderDetailsFragment;
import app.order.OrderMatcher;

import app.quote3.Quote2;

import app.trade3.Order;

import app.model7.BaseRecord;
import app.model6.MarketRecord;
import app.model6.ModelBase;

import app.login4.ClickAction;

import app.language.Language;

import app.cashtransfer.ActionClickListener;

import app.auth.screens.UiActionTask;

import app.orders.ui.UiUpdateTask;

import app.model7.DateRangeQuery;

import app.ui5.ClickHandler;

import melbelio.ButtonClickRouter;

import app.message.TradeMessage;

import app.popover.Alignment;

import app.util.DateUtils;

import app.push.OutboundPushRequest;
import app.event.QuoteEvent;

import app.types.AccountType;
import app.types.ColumnType;
import app.types.DisplayMode;
import app.types.FlowAction;
import app.model.OrderSide;
import app.model.OrderStatus;
import app.types.ScreenType;
import app.types.SortOrder;
import app.types.Theme;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Registers itself as the listener for table cells, both date pickers, the detail panel's order
 * lookups, the stock code field and bottom-area events, so every user action comes back into this
 * one object and its shared filter state.
 */
public class OrderHistoryFragment extends WorkspaceFragment implements TableEventListener, DateChangeListener, OrderMatcher, EditTextListener, BottomAreaListener {

    /**
     * The holder's field names do not describe what is bound to them: onCreateView fills them with
     * this screen's views (for example loginButton holds the query button and openAccountButton
     * holds the stock code field). Look up the view ID assignments before changing any of them.
     */
    public final LoginViewHolder views23 = new LoginViewHolder(2);
    public TableBaseView table = null;
    public BrokerListAdapter adapter = null;
    public OrderDetailsFragment detailPanel = null;
    public CalendarView fromDatePicker = null;
    public CalendarView toDatePicker = null;
    /**
     * Holds the client's unfiltered orders as copied from the account state. Every writer locks on
     * the list itself, and reloadOrders reads it under the same lock.
     */
    public final ArrayList allOrders = new ArrayList();
    /**
     * Holds the orders currently shown, in display order. Row numbers passed to onCellClick and
     * onCellLongClick index straight into this list, so it has to change together with what the
     * adapter was given.
     */
    public final ArrayList filteredOrders = new ArrayList();
    public final ArrayList bsTypeOptions = new ArrayList();
    public final ArrayList statusOptions = new ArrayList();
    /**
     * Maps each symbol passed to cacheStockInfo to its Quote2 detail from the price cache. All
     * access is synchronized on the map, and lookups scan its values with MarketUtils.isSameSymbol
     * rather than using get.
     */
    public final HashMap stockInfoCache = new HashMap();
    /**
     * Holds the stock code filter in upper case (Locale.US). The value "" means no code filter in
     * the comparison used by reloadOrders.
     */
    public String stockKeyword = "";
    /**
     * The date objects are final and changed in place through DateUtils.copyDate and clear. The
     * same instances are also handed to the filter panel and the refresh query, so they must never
     * be reassigned.
     */
    public final Date dateTo = DateUtils.emptyDate();
    public final Date dateFrom = DateUtils.emptyDate();
    /**
     * The side and status filters are set to the sentinels None and Unknown by resetFlags(true).
     * setSuspended turns them back into the first option of each list.
     */
    public OrderSide bsTypeFilter = OrderSide.All;
    public OrderStatus statusFilter = OrderStatus.All;
    public BrokerSingleSelector bsTypeList = null;
    public OrderListPanel statusList = null;
    public OrderBookSettingView filterPanel = null;
    public AnchoredPopupDialog bsTypeDropdown = null;
    public AnchoredPopupDialog statusDropdown = null;
    public AnchoredPopupDialog filterDropdown = null;

    /**
     * Set from MarketUtils.isFutureSymbol on the current client id. When it is true, onRefresh2
     * sends no server query: it shows the unavailable label and only refilters allOrders.
     */
    public boolean clientValid = false;

    /**
     * Both layouts are static and shared by every instance of this fragment. Each constructor call
     * resets them and writes them again, so their settings must not be changed per instance.
     */
    public static final CellLayout fullColumns = new CellLayout();
    public static final CellLayout compactColumns = new CellLayout();

    public OrderHistoryFragment() {
        this.mainType = FlowAction.HistOrderbook;

        // reset comes first so that nothing from an earlier configuration of the shared layout
        // remains before the new values are set.
        fullColumns.reset();
        fullColumns.columnCount = 12;
        fullColumns.spacing = 5;
        fullColumns.padding = 12;
        // Every per-column setter takes exactly columnCount values in the same column order: 12
        // here and 6 for compactColumns. Adding or removing a column means editing all six arrays
        // together.
        fullColumns.setSpans(40, 35, 15, 85, 35, 80, 80, 120, 120, 80, 150, 156);
        fullColumns.setBolds(false, false, false, true, false, false, false, false, false, false, true, false);
        fullColumns.setAligns(ColumnType.SMF, ColumnType.BtnDetail, ColumnType.IndexType, ColumnType.StockCode, ColumnType.BtnRetype, ColumnType.Origin, ColumnType.Price, ColumnType.Qty, ColumnType.ExecQty, ColumnType.AvgPrice, ColumnType.LastInstrTime, ColumnType.StatusDetail);
        fullColumns.setWidths(4, 12, 10, 2, 12, 3, 3, 3, 3, 3, 3, 3);
        fullColumns.setValues(StringRes.LBL_BUY_SELL, "", "", StringRes.LBL_STOCK, "", StringRes.LBL_ORIGIN, StringRes.LBL_PRICE, StringRes.LBL_QTY, StringRes.LBL_EXEC_QTY, StringRes.LBL_AVG_PRICE, StringRes.LBL_LAST_INSTR_DATE, StringRes.LBL_STATUS);
        fullColumns.setGravities(1, 1, 1, 3, 1, 1, 5, 5, 5, 5, 1, 1);

        compactColumns.reset();
        compactColumns.columnCount = 6;
        compactColumns.spacing = 3;
        compactColumns.padding = 6;
        compactColumns.setSpans(50, 20, 150, 135, 135, 190);
        compactColumns.setBolds(false, false, true, false, false, false);
        compactColumns.setAligns(ColumnType.BtnDetail, ColumnType.IndexType, ColumnType.StockCode, ColumnType.Price, ColumnType.Qty, ColumnType.StatusDetail);
        compactColumns.setWidths(12, 10, 2, 3, 3, 3);
        compactColumns.setValues("", "", StringRes.LBL_STOCK, StringRes.LBL_PRICE, StringRes.LBL_QTY, StringRes.LBL_STATUS);
        compactColumns.setGravities(1, 1, 3, 5, 5, 1);

        // Starts with All so that index 0 is the default side setSuspended chooses. setSuspended
        // rebuilds this list with the same three entries.
        this.bsTypeOptions.clear();
        this.bsTypeOptions.add(OrderSide.All);
        this.bsTypeOptions.add(OrderSide.Buy);
        this.bsTypeOptions.add(OrderSide.Sell);

        this.loadStatusOptions();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.detailPanel == null) {
            // The details fragment is created for the historical account type and shown as an
            // overlay. Setting host4 and navigator to this routes its order lookups back to
            // matchesFilter and matchesOrder.
            this.detailPanel = (OrderDetailsFragment) this.host.fragmentFactory.create(FlowAction.OrderDetails, AccountType.Historical, false);
            this.detailPanel.displayMode = DisplayMode.Overlay;
            this.detailPanel.currentIndex = 1;
            this.detailPanel.host4 = this;
            this.detailPanel.navigator = this;
        }

        if (this.fromDatePicker == null) {
            this.fromDatePicker = new CalendarView(activity);
            this.fromDatePicker.listener = this;
        }

        if (this.toDatePicker == null) {
            this.toDatePicker = new CalendarView(activity);
            this.toDatePicker.listener = this;
        }

        if (this.bsTypeList == null) {
            this.bsTypeList = new BrokerSingleSelector(activity);
            this.bsTypeList.owner = this;
        }

        if (this.bsTypeDropdown == null) {
            this.bsTypeDropdown = new AnchoredPopupDialog(activity);
            // Each dropdown only wraps its list. Items, the selected value, the anchor and the
            // size are set each time a show method runs.
            this.bsTypeDropdown.setContentView(bsTypeList);
        }

        if (this.statusList == null) {
            this.statusList = new OrderListPanel(activity);
            this.statusList.detailPanel = this;
        }

        if (this.statusDropdown == null) {
            this.statusDropdown = new AnchoredPopupDialog(activity);
            this.statusDropdown.setContentView(statusList);
        }

        if (this.filterPanel == null) {
            this.filterPanel = new OrderBookSettingView(activity);
            this.filterPanel.listener = this;
        }

        if (this.filterDropdown == null) {
            this.filterDropdown = new AnchoredPopupDialog(activity);
            this.filterDropdown.setContentView(filterPanel);
        }
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);
        setBackgroundResourceOf(this.views23.loginButton, ColorKey.DRAW_BTN_UDRLY);
        setBackgroundResourceOf(this.views23.passwordToggleButton, ColorKey.DRAW_BTN_UDRLY);
        setBackgroundResourceOf((RelativeLayout) this.views23.biometricIcon, ColorKey.DRAW_BTN_DEFAULT_BG);
        setBackgroundResourceOf((RelativeLayout) this.views23.titleTopImage, ColorKey.DRAW_BTN_DEFAULT_BG);
        int captionColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
        setTextColorOf(this.views23.titleText, captionColor);
        setTextColorOf(this.views23.biometricLabel, captionColor);
        setTextColorOf(this.views23.loginIdLabel, captionColor);
        setTextColorOf((TextView) this.views23.userIdField, captionColor);
        setTextColorOf((TextView) this.views23.passwordIcon, captionColor);
        int separatorColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
        setBackgroundColorOf(this.views23.separatorView, separatorColor);
        setBackgroundColorOf(this.views23.resetPasswordButton, separatorColor);
        setBackgroundColorOf(this.views23.disclaimerButton, separatorColor);
        setBackgroundColorOf(this.views23.contactButton, separatorColor);
        setBackgroundColorOf(this.views23.regTokenButton, separatorColor);
        setImageRes((CustImageButton) this.views23.loginIdIcon, ColorKey.DRAW_CHART_SETTING);
        // Phone and Half use the compact layout. Only that layout's extra value labels, indication
        // background and divider backgrounds are themed here.
        boolean compact = this.displayMode == DisplayMode.Phone || this.displayMode == DisplayMode.Half;
        if (compact) {
            int valueColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
            setTextColorOf((TextView) this.views23.separatorImage, valueColor);
            setTextColorOf((TextView) this.views23.iconImage, valueColor);
            setTextColorOf(this.views23.passwordLabel, valueColor);
            setTextColorOf((TextView) this.views23.passwordField, valueColor);
            int panelColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL);
            setBackgroundColorOf(this.views23.biometricButton, panelColor);
            int panelSeparatorColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_SEP);
            DividerDrawable buySellDivider = new DividerDrawable(1, panelSeparatorColor, panelSeparatorColor, this.appSettings.metrics);
            DividerDrawable statusDivider = new DividerDrawable(3, panelSeparatorColor, panelSeparatorColor, this.appSettings.metrics);
            DividerDrawable dateFromDivider = new DividerDrawable(2, panelSeparatorColor, panelSeparatorColor, this.appSettings.metrics);
            DividerDrawable dateToDivider = new DividerDrawable(4, panelSeparatorColor, panelSeparatorColor, this.appSettings.metrics);
            WorkspaceFragment.setBackgroundDrawable(this.views23.titleText, buySellDivider);
            WorkspaceFragment.setBackgroundDrawable(this.views23.loginIdLabel, dateFromDivider);
            WorkspaceFragment.setBackgroundDrawable(this.views23.biometricLabel, statusDivider);
            WorkspaceFragment.setBackgroundDrawable((TextView) this.views23.userIdField, dateToDivider);
        }

        if (this.table != null) {
            this.table.onThemeChanged(theme);
        }

        if (this.bsTypeList != null) {
            this.bsTypeList.applyTheme(theme);
        }

        if (this.statusList != null) {
            this.statusList.applyTheme(theme);
        }

        if (this.filterPanel != null) {
            // The filter panel's slots are cast to specific view types here. A change to the
            // panel's layout must keep those types, or these casts will fail at runtime.
            ViewSlots slots = this.filterPanel.views;
            View shadowView = slots.firstView;
            if (shadowView != null) {
                shadowView.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_SHADOW_RIGHT_DOWN));
            }

            View itemBackground = slots.containerLayout;
            if (itemBackground != null) {
                itemBackground.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_DROPDOWN_ITEM));
            }

            int subtitleColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_CHART_SETTING_SUBTITLE);
            RelativeLayout subtitleView = (RelativeLayout) slots.secondView;
            if (subtitleView != null) {
                subtitleView.setBackgroundColor(subtitleColor);
            }

            subtitleView = (RelativeLayout) slots.closeButton;
            if (subtitleView != null) {
                subtitleView.setBackgroundColor(subtitleColor);
            }

            subtitleView = (RelativeLayout) slots.callback;
            if (subtitleView != null) {
                subtitleView.setBackgroundColor(subtitleColor);
            }

            subtitleView = (RelativeLayout) slots.bottomView;
            if (subtitleView != null) {
                subtitleView.setBackgroundColor(subtitleColor);
            }

            int captionTextColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
            TextView label = (TextView) slots.thirdView;
            if (label != null) {
                label.setTextColor(captionTextColor);
            }

            label = (TextView) slots.menuButton;
            if (label != null) {
                label.setTextColor(captionTextColor);
            }

            label = (TextView) slots.contentView;
            if (label != null) {
                label.setTextColor(captionTextColor);
            }

            label = (TextView) slots.overlayView;
            if (label != null) {
                label.setTextColor(captionTextColor);
            }

            int valueTextColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_WHITE);
            TextView statusLabel = slots.statusText;
            if (statusLabel != null) {
                statusLabel.setTextColor(valueTextColor);
            }

            label = (TextView) slots.listView;
            if (label != null) {
                label.setTextColor(valueTextColor);
            }

            label = (TextView) slots.titleBar;
            if (label != null) {
                label.setTextColor(valueTextColor);
            }

            label = (TextView) slots.panelView;
            if (label != null) {
                label.setTextColor(valueTextColor);
            }
        }

    }

    @Override
    public final void onChanged(ObserverRegistry registry, ColumnType key) {
        super.onChanged(registry, key);
        if (registry instanceof SessionState) {
            SessionState session = (SessionState) registry;
            if (key.ordinal() == 8) {
                this.pendingTitle = session.currClientId;
                this.clientValid = MarketUtils.isFutureSymbol(this.pendingTitle);
                this.onRefresh2();
            }
        }

    }

    @Override
    public final void onMessage(ScreenType screenType, ModelBase model) {
    }

    @Override
    public final void onDateChanged(CalendarView picker, Date date) {
        this.postUpdate();
        if (!DateUtils.isEmpty(date)) {
            // latestDate is the exchange start time's date minus one day, so today's trading
            // session is never part of the history range.
            Date latestDate = DateUtils.emptyDate();
            Date startTime = this.connectionState.getExchangeStartTime();
            DateUtils.copyDate(latestDate, startTime, false);
            DateUtils.addDays(-1, latestDate);
            Date toDate = this.dateTo;
            Date fromDate = this.dateFrom;
            // The selected range is kept within 180 days and never after the latest date.
            if (picker == this.fromDatePicker) {
                // Worked example: take latestDate to be day L. Picking L-200 gives from = L-200
                // and rangeEnd = L-20. If to was L, it drops to L-20. Picking L+3 first clamps
                // from to L, and then to is raised to L if it was earlier.
                DateUtils.copyDate(fromDate, date.compareTo(latestDate) > 0 ? latestDate : date, false);
                Date rangeEnd = new Date(fromDate.getTime());
                DateUtils.addDays(180, rangeEnd);
                // rangeEnd is clamped to latestDate so that pushing to forward never moves it past
                // the latest allowed day.
                if (rangeEnd.compareTo(latestDate) > 0) {
                    DateUtils.copyDate(rangeEnd, latestDate, false);
                }

                if (toDate.compareTo(fromDate) < 0) {
                    DateUtils.copyDate(toDate, fromDate, false);
                } else if (toDate.compareTo(rangeEnd) > 0) {
                    DateUtils.copyDate(toDate, rangeEnd, false);
                }
            } else if (picker == this.toDatePicker) {
                DateUtils.copyDate(toDate, date.compareTo(latestDate) > 0 ? latestDate : date, false);
                // This mirrors the from branch. rangeStart is to minus 180 days, and from is
                // pulled up to it. For example, to = L-10 and from = L-300 gives from = L-190.
                Date rangeStart = new Date(toDate.getTime());
                DateUtils.addDays(-180, rangeStart);
                // If the 180-day step falls before DateUtils.emptyDate(), rangeStart is reset with
                // clear and moved forward one day, so that rangeStart never lies before emptyDate.
                if (rangeStart.compareTo(DateUtils.emptyDate()) < 0) {
                    DateUtils.clear(rangeStart);
                    DateUtils.addDays(1, rangeStart);
                }

                if (fromDate.compareTo(toDate) > 0) {
                    DateUtils.copyDate(fromDate, toDate, false);
                } else if (fromDate.compareTo(rangeStart) < 0) {
                    DateUtils.copyDate(fromDate, rangeStart, false);
                }
            }

            // The labels are refreshed before the refresh request so the shown range matches the
            // adjusted dates, even when the clamping changed the date the user picked.
            this.refreshDateLabels();
            boolean compact = this.displayMode == DisplayMode.Phone || this.displayMode == DisplayMode.Half;
            Object queryButton = compact ? this.views23.passwordToggleButton : this.views23.loginButton;
            this.requestRefresh();
        }

    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        boolean compact = this.displayMode == DisplayMode.Phone || this.displayMode == DisplayMode.Half;
        View view = layoutInflater.inflate(compact ? LayoutRes.historderbook_compact_view_ctrl : LayoutRes.historderbook_view_ctrl, viewGroup, false);
        this.views23.loginButton = view.findViewById(ViewIds.btn_Query);
        this.views23.passwordToggleButton = view.findViewById(ViewIds.btn_Query_Icon);
        this.table = view.findViewById(ViewIds.view_TableContent);
        this.views23.titleText = view.findViewById(ViewIds.lblCap_BuySell);
        this.views23.biometricLabel = view.findViewById(ViewIds.lblCap_Status);
        this.views23.loginIdLabel = view.findViewById(ViewIds.lblCap_DateFrom);
        this.views23.passwordLabel = view.findViewById(ViewIds.lblVal_DateFrom);
        this.views23.userIdField = view.findViewById(ViewIds.lblCap_DateTo);
        this.views23.passwordField = view.findViewById(ViewIds.lblVal_DateTo);
        this.views23.separatorView = view.findViewById(ViewIds.view_SelectBuySell_sep);
        this.views23.resetPasswordButton = view.findViewById(ViewIds.view_SelectStatus_sep);
        this.views23.disclaimerButton = view.findViewById(ViewIds.view_DateFrom_sep);
        this.views23.contactButton = view.findViewById(ViewIds.view_DateTo_sep);
        this.views23.regTokenButton = view.findViewById(ViewIds.view_Btn_sep);
        this.views23.biometricButton = view.findViewById(ViewIds.view_indication_bg);
        this.views23.biometricIcon = view.findViewById(ViewIds.view_selectBuySellContainer);
        this.views23.titleTopImage = view.findViewById(ViewIds.view_selectStatusContainer);
        this.views23.separatorImage = view.findViewById(ViewIds.lbl_selectBuySell);
        this.views23.iconImage = view.findViewById(ViewIds.lbl_selectStatus);
        this.views23.titleView = view.findViewById(ViewIds.view_DateFrom);
        this.views23.loginIdContainer = view.findViewById(ViewIds.view_DateTo);
        this.views23.passwordContainer = view.findViewById(ViewIds.view_Container);
        this.views23.openAccountButton = view.findViewById(ViewIds.txt_StockCode);
        this.views23.backButton = view.findViewById(ViewIds.btn_Cancel);
        this.views23.loginIdIcon = view.findViewById(ViewIds.btn_Setting);
        this.views23.passwordIcon = view.findViewById(ViewIds.lbl_Unavailable);
        return view;
    }

    @Override
    public final void G1() {
        this.E = true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void I1() {
        this.E = true;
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
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wires the click listeners, the edit-text listener and the table adapter once the views
        // exist. The integer passed to each listener constructor picks its action inside that
        // class.
        View clickView = this.views23.loginButton;
        if (clickView != null) {
            clickView.setOnClickListener(new LoginClickListener(this, 0));
        }

        clickView = this.views23.passwordToggleButton;
        if (clickView != null) {
            clickView.setOnClickListener(new PostDelayedAction(this, 0));
        }

        clickView = this.views23.backButton;
        if (clickView != null) {
            clickView.setOnClickListener(new ClickHandler(28, this));
        }

        CustEditText stockCodeText = (CustEditText) this.views23.openAccountButton;
        if (stockCodeText != null) {
            stockCodeText.listener = this;
        }

        RelativeLayout container = (RelativeLayout) this.views23.biometricIcon;
        if (container != null) {
            container.setOnClickListener(new LoginHelpDialog(this, 0));
        }

        container = (RelativeLayout) this.views23.titleTopImage;
        if (container != null) {
            container.setOnClickListener(new ClickAction(this, 10));
        }

        container = (RelativeLayout) this.views23.titleView;
        if (container != null) {
            container.setOnClickListener(new ActionClickListener(this, 1));
        }

        container = (RelativeLayout) this.views23.loginIdContainer;
        if (container != null) {
            container.setOnClickListener(new ButtonClickRouter(this, 2));
        }

        if (this.table != null) {
            this.table.nestedFragment = this;
            this.adapter = new BrokerListAdapter(this.activity, (CustListView) this.table.viewHolder.listView);
            // The adapter uses the six-column compact layout for display-mode ordinals 5 and 8 and
            // the twelve-column full layout for all other modes.
            switch (this.displayMode.ordinal()) {
                case 5:
                case 8:
                    this.adapter.setCellLayout(compactColumns);
                    break;
                default:
                    this.adapter.setCellLayout(fullColumns);
            }

            this.table.setAdapter(this.adapter);
            // The table is compact only when deviceType is 3 and density is 3. Any other
            // combination uses the normal table.
            this.table.setCompact(this.appSettings.deviceType == 3 && this.appSettings.density == 3);
        }

        boolean compact = this.displayMode == DisplayMode.Phone || this.displayMode == DisplayMode.Half;
        CustImageButton settingButton = (CustImageButton) this.views23.loginIdIcon;
        if (settingButton != null) {
            // The settings button is visible only in the compact layout, and the filter container
            // is clickable only there. Their listeners are still attached in both layouts.
            settingButton.setVisibility(compact ? View.VISIBLE : View.GONE);
            ((CustImageButton) this.views23.loginIdIcon).setOnClickListener(new LoginClickListener(this, 1));
        }

        RelativeLayout filterContainer = (RelativeLayout) this.views23.passwordContainer;
        if (filterContainer != null) {
            filterContainer.setClickable(compact);
            ((RelativeLayout) this.views23.passwordContainer).setOnClickListener(new PostDelayedAction(this, 1));
        }

    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onLoadMore() {
    }

    @Override
    public final void onPopupClosed(WorkspaceFragment fragment) {
    }

    @Override
    public final void onCellClick(View view, int row, ColumnType column) {
        // Rejects negative rows, rows past the filtered list and ColumnType.None, so a stale click
        // after the list shrinks cannot index past its end.
        if (row >= 0 && row < this.filteredOrders.size() && column != ColumnType.None) {
            boolean tablet = this.appSettings.deviceType == 3;
            Order order = (Order) this.filteredOrders.get(row);
            if (order != null) {
                // Orders are normalized with mode 2 here. In onItemChosen the cache keys use mode
                // 3 when the network is ready, so the cache is matched with isSameSymbol rather
                // than by key.
                String symbol = MarketUtils.normalizeSymbol(order.stockCode, order.market, 2);
                boolean noSymbol = android.support.v4.media.session.g_2.n(symbol);
                Quote2 quote = null;
                // The cache lock is held only for the linear scan over its values. quote stays
                // null when the symbol check fails or nothing matches.
                if (!noSymbol)
                    synchronized (this.stockInfoCache) {
                        for (Quote2 cached : (Collection<Quote2>) this.stockInfoCache.values()) {
                            if (cached != null && MarketUtils.isSameSymbol(cached.code, symbol)) {
                                quote = cached;
                                break;
                            }
                        }
                    }

                // 567 opens the order details popup, 570 opens a prefilled ticket.
                switch (column.ordinal()) {
                    case 567:
                        if (this.detailPanel != null) {
                            this.detailPanel.setOrderAndSymbol(order, quote, Boolean.valueOf(false));
                            // The overlay is 450 wide on deviceType 3 and 900 wide on any other
                            // device, always 600 high, with no anchor view.
                            this.showPopoverAt(tablet ? 450 : 900, 600, (View) null, this.detailPanel, Alignment.Down);
                        }
                    case 568:
                    case 569:
                    default:
                        break;
                    case 570:
                        // The ticket copies the order's code, market, side (active is true only
                        // for Buy), price and quantity under the current session client id.
                        MarketRecord ticket = new MarketRecord(this.connectionState.currClientId);
                        ticket.caption = order.stockCode;
                        ticket.mode = order.market;
                        ticket.active = order.bsType == OrderSide.Buy;
                        ticket.open = order.price;
                        ticket.volume2 = order.qty;
                        String orderType;
                        // The order's own type is kept only if the quote lists it in its allowed
                        // group. It falls back to "04" when the type is not allowed or when no
                        // quote was found.
                        if (quote != null) {
                            short allowedTypes = quote.tradeExchange;
                            if (MarketUtils.containsInGroup(order.orderType, allowedTypes)) {
                                orderType = order.orderType;
                            } else {
                                orderType = "04";
                            }
                        } else {
                            orderType = "04";
                        }

                        ticket.symbol2 = orderType;
                        this.sendAction(view, FlowAction.Ticket, symbol, ticket.clientId, ticket);
                }
            }

        }
    }

    @Override
    public final void onCellLongClick(View view, int column, int row) {
        if (row != 0x80000000 && row >= 0 && row < this.filteredOrders.size()) {
            Order order = (Order) this.filteredOrders.get(row);
            if (order != null) {
                String symbol = MarketUtils.normalizeSymbol(order.stockCode, order.market, 2);
                boolean isIndex = MarketUtils.isIndexSymbol(symbol);
                if (this.appSettings.deviceType == 3) {
                    FlowAction action = isIndex ? FlowAction.QuoteIndex : FlowAction.Quote;
                    this.notifyNavigation(new ModelBase(action, symbol));
                }
            }

        }
    }

    @Override
    public final void onCellChanged(ColumnType column, SortOrder sortOrder) {
        if (this.table != null) {
            this.table.sortColumn = sortOrder == SortOrder.None ? ColumnType.None : column;
            this.table.sortOrder = sortOrder;
            this.reloadOrders();
        }
    }

    @Override
    public final void onTimeTick(Date date, boolean isFuture) {
    }

    @Override
    public final void onDataReset() {
    }

    @Override
    public final void onTradeStart() {
        this.postUpdate();
    }

    @Override
    public final void onBackPressed2() {
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onInfoChanged(FlowAction action, AccountType accountType, String text) {
    }

    @Override
    public final void onEnterPressed(CustEditText editText) {
        if (editText != null) {
            this.onEditorAction(editText, false);
            // Locale.US keeps the upper-casing the same on every device, so the keyword compares
            // consistently with order stock codes.
            this.stockKeyword = editText.getText().toString().toUpperCase(Locale.US);
            this.refreshStockCodeText();
            boolean compact = this.displayMode == DisplayMode.Phone || this.displayMode == DisplayMode.Half;
            Object queryButton = compact ? this.views23.passwordToggleButton : this.views23.loginButton;
            this.requestRefresh();
        }

    }

    @Override
    public final void onTextChanged(CustEditText editText, String text) {
    }

    @Override
    public final void onFocusGained(CustEditText editText) {
        WorkspaceFragment.setActiveEditText(editText);
        CustEditText stockCodeText = (CustEditText) this.views23.openAccountButton;
        if (editText == stockCodeText) {
            stockCodeText.setText("");
        }

    }

    @Override
    public final void onFocusLost(CustEditText editText) {
        if (editText != null) {
            this.stockKeyword = editText.getText().toString().toUpperCase(Locale.US);
            this.refreshStockCodeText();
        }

    }

    @Override
    public final void onEditFinished(CustEditText editText) {
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onReady() {
        if (this.table != null && this.adapter != null) {
            int width = this.table.getMeasuredWidth();
            int height = this.table.getMeasuredHeight();
            this.adapter.setTableSize(width, height);
            this.table.relayout();
        }
    }

    @Override
    public final void onDataChanged(Language language) {
        this.updateTitle();
        this.setTextRes(this.views23.loginButton, StringRes.LBL_QUERY);
        this.setTextRes(this.views23.titleText, StringRes.LBL_BUY_SELL);
        this.setTextRes(this.views23.biometricLabel, StringRes.LBL_STATUS);
        this.setTextRes(this.views23.loginIdLabel, StringRes.LBL_FROM);
        this.setTextRes((TextView) this.views23.userIdField, StringRes.LBL_TO);
        this.setTextRes((TextView) this.views23.passwordIcon, StringRes.LBL_SERVICE_UNAVAILABLE);
        if (this.table != null) {
            this.table.onLanguageChanged(language);
        }

        if (this.bsTypeList != null) {
            this.bsTypeList.refresh();
        }

        if (this.filterPanel != null) {
            ViewSlots slots = this.filterPanel.views;
            TextView caption = (TextView) slots.thirdView;
            // Each caption is set only when its string resource id is positive, since 0 is never a
            // valid Android resource id.
            if (caption != null && StringRes.LBL_BUY_SELL > 0) {
                caption.setText(StringRes.LBL_BUY_SELL);
            }

            caption = (TextView) slots.menuButton;
            if (caption != null && StringRes.LBL_STATUS > 0) {
                caption.setText(StringRes.LBL_STATUS);
            }

            caption = (TextView) slots.contentView;
            if (caption != null && StringRes.LBL_FROM > 0) {
                caption.setText(StringRes.LBL_FROM);
            }

            caption = (TextView) slots.overlayView;
            if (caption != null && StringRes.LBL_TO > 0) {
                caption.setText(StringRes.LBL_TO);
            }

            // The filter panel's value texts are built from the panel's own side and status, not
            // from this fragment's filters. The two refresh calls below then push the fragment's
            // filters into the panel.
            this.filterPanel.setTextSafe(slots.statusText, PriceFormatter.orderSideName(this.filterPanel.bsType, false));
            this.filterPanel.setTextSafe((TextView) slots.listView, PriceFormatter.orderStatusName(this.filterPanel.status, true));
        }

        this.refreshBsTypeLabel();
        this.refreshStatusLabel();
    }

    @Override
    public final boolean matchesFilter(OrderDetailsFragment panel, String orderNo) {
        if (panel == this.detailPanel) {
            TradeMessage message2 = null;
            boolean handled;
            if (!android.support.v4.media.session.g_2.n(orderNo)) {
                message2 = RequestFactory.buildOrderExecutionDetailRequest(orderNo);
                if (message2 != null) {
                    BaseRecord record = new BaseRecord(this.pendingTitle);
                    record.title = orderNo;
                    this.openDialog(message2, record);
                    handled = true;
                } else {
                    handled = false;
                }
            } else {
                handled = false;
            }

            return handled;
        } else {
            return false;
        }
    }

    @Override
    public final boolean matchesOrder(OrderDetailsFragment panel, Order order) {
        if (panel == this.detailPanel) {
            String orderNo = order.orderKey;
            boolean handled;
            boolean sent;
            TradeMessage message2;
            if (!android.support.v4.media.session.g_2.n(orderNo)) {
                message2 = RequestFactory.buildOrderInstructionRequest(orderNo);
                if (message2 != null) {
                    BaseRecord record = new BaseRecord(this.pendingTitle);
                    record.title = orderNo;
                    this.openDialog(message2, record);
                    sent = true;
                } else {
                    sent = false;
                }

                handled = sent;
            } else {
                handled = false;
            }

            return handled;
        } else {
            return false;
        }
    }

    /**
     * Writes both range dates to their value labels and mirrors them into the filter panel. Call
     * it after any change to dateFrom or dateTo so the two views stay in step.
     */
    public final void refreshDateLabels() {
        this.showMessage(this.views23.passwordLabel, PriceFormatter.formatDate(QuoteField.Date, this.dateFrom));
        this.showMessage((TextView) this.views23.passwordField, PriceFormatter.formatDate(QuoteField.Date, this.dateTo));
        if (this.filterPanel != null) {
            this.filterPanel.setDateFrom(this.dateFrom);
            this.filterPanel.setDateTo(this.dateTo);
        }

    }

    /**
     * Updates the side value label and the filter panel's side to match bsTypeFilter.
     */
    public final void refreshBsTypeLabel() {
        this.showMessage((TextView) this.views23.separatorImage, PriceFormatter.orderSideName(this.bsTypeFilter, false));
        if (this.filterPanel != null) {
            this.filterPanel.setBSType(this.bsTypeFilter);
        }

    }

    /**
     * Updates the status value label and the filter panel's status to match statusFilter.
     */
    public final void refreshStatusLabel() {
        this.showMessage((TextView) this.views23.iconImage, PriceFormatter.orderStatusName(this.statusFilter, true));
        if (this.filterPanel != null) {
            this.filterPanel.setStatus(this.statusFilter);
        }

    }

    /**
     * Copies stockKeyword into the stock code field if that field is bound.
     */
    public final void refreshStockCodeText() {
        View stockCodeView = this.views23.openAccountButton;
        if ((CustEditText) stockCodeView != null) {
            ((CustEditText) stockCodeView).setText(this.stockKeyword);
        }
    }

    /**
     * Opens a date picker at the latest allowed day (the day before the exchange start date) with
     * selected highlighted, in a 510 by 424 popover below the anchor. A null picker is ignored.
     */
    public final void showDatePicker(View anchor, CalendarView picker, Date selected) {
        if (picker == null) {
            return;
        }

        Date latestDate = DateUtils.emptyDate();
        SessionState session = this.connectionState;
        Date startTime = session.getExchangeStartTime();
        DateUtils.copyDate(latestDate, startTime, false);
        DateUtils.addDays(-1, latestDate);
        // The dates are the market's days (its time zone's midnights), shown in the device's calendar.
        picker.mode = session.timeZoneOffset - java.util.TimeZone.getDefault().getOffset(latestDate.getTime()) / 3600000;
        picker.navigateTo(latestDate);
        picker.setSelected(selected);
        this.showPopover(picker, anchor, 510, 424, Alignment.Down, true);
    }

    /**
     * Fills the side list, marks the current side and shows the dropdown 130 wide. Height is 10
     * plus the larger of 120 and 35 per option: with three options, 10 + max(120, 105) = 130.
     */
    public final void showBsTypeMenu(View anchor) {
        if (this.bsTypeList != null) {
            if (this.bsTypeDropdown != null) {
                ArrayList options = this.bsTypeOptions;
                int height = 10 + Math.max(120, options.size() * 35);
                this.bsTypeList.setItems(options);
                this.bsTypeList.setSelectedItem(this.bsTypeFilter);
                this.bsTypeDropdown.anchorView = anchor;
                this.bsTypeDropdown.placement = 2;
                this.bsTypeDropdown.setSize(130, height);
                this.bsTypeDropdown.show();
            }
        }
    }

    /**
     * Pushes all four current filters into the filter panel before showing it as a fixed 300 by
     * 188 dropdown at the anchor, so the panel never shows stale values.
     */
    public static void showFilterPanel(OrderHistoryFragment fragment, View anchor) {
        OrderBookSettingView panel = fragment.filterPanel;
        if (panel != null) {
            if (fragment.filterDropdown != null) {
                panel.setBSType(fragment.bsTypeFilter);
                fragment.filterPanel.setStatus(fragment.statusFilter);
                fragment.filterPanel.setDateFrom(fragment.dateFrom);
                fragment.filterPanel.setDateTo(fragment.dateTo);
                fragment.filterDropdown.anchorView = anchor;
                fragment.filterDropdown.placement = 2;
                fragment.filterDropdown.setSize(300, 188);
                fragment.filterDropdown.show();
            }
        }
    }

    /**
     * Works like showBsTypeMenu but 230 wide. With the seven status options, 35 × 7 = 245 is below
     * 260, so the height is 10 + 260 = 270.
     */
    public final void showStatusMenu(View anchor) {
        if (this.statusList != null) {
            if (this.statusDropdown != null) {
                ArrayList options = this.statusOptions;
                int height = 10 + Math.max(260, options.size() * 35);
                this.statusList.setItems(options);
                this.statusList.setSelectedItem(this.statusFilter);
                this.statusDropdown.anchorView = anchor;
                this.statusDropdown.placement = 2;
                this.statusDropdown.setSize(230, height);
                this.statusDropdown.show();
            }
        }
    }

    /**
     * Rebuilds filteredOrders from allOrders using the client, code, side, status and date
     * filters, sorts the result by the table's column and order, and posts the rows with their
     * resolved quotes to the adapter on the activity.
     */
    public final void reloadOrders() {
        // The list is cleared before the checks so that, with no orders or no client id, the
        // adapter receives an empty list.
        this.filteredOrders.clear();
        ArrayList orders = this.allOrders;
        synchronized (orders) {
            if (this.allOrders.size() > 0 && !android.support.v4.media.session.g_2.n(this.pendingTitle)) {
                Date rangeEnd = DateUtils.emptyDate();
                // The true flag copies dateTo as the end of its day, so orders placed during the
                // to-date are still inside the range.
                DateUtils.copyDate(rangeEnd, this.dateTo, true);
                for (Order order : (ArrayList<Order>) this.allOrders) {
                    // An order passes only if its client id equals pendingTitle and its stock code
                    // equals the keyword exactly. The comparison is case-sensitive, which is why
                    // stored keywords are upper-cased.
                    if (!android.support.v4.media.session.g_2.n(order.clientId) && order.clientId.equals(this.pendingTitle) && (android.support.v4.media.session.g_2.n(this.stockKeyword) || this.stockKeyword.equals(order.stockCode))) {
                        OrderSide side = this.bsTypeFilter;
                        // All on either filter matches every value. The None and Unknown sentinels
                        // match only orders with that exact value, which is why setSuspended
                        // replaces them first.
                        if (side == OrderSide.All || order.bsType == side) {
                            OrderStatus status = this.statusFilter;
                            if (status == OrderStatus.All || order.status == status) {
                                if (DateUtils.isBetween(order.lastInstrTime, this.dateFrom, rangeEnd)) {
                                    this.filteredOrders.add(order);
                                }
                            }
                        }
                    }
                }
            }

        }

        if (this.table != null) {
            ColumnType sortColumn = this.table.sortColumn;
            SortOrder sortOrder = this.table.sortOrder;
            // Sorting runs after the lock is released and only when the table exists, because the
            // comparator reads its column and order from the table.
            Collections.sort(this.filteredOrders, new OrderComparator(this, sortColumn, sortOrder, 0));
        }

        if (this.adapter != null) {
            ColumnType sortColumn = this.table.sortColumn;
            this.adapter.sortOrder = this.table.sortOrder;
            this.adapter.sortColumn = sortColumn;
            // The quotes come from the list returned by getItemsCopy, resolved one for one by
            // resolveStockInfo, and are posted together with the order rows.
            MarketUtils.postToActivity(new androidx.emoji2.text.DeferredTwoValueStep(this.adapter, this.filteredOrders, this.resolveStockInfo(this.getItemsCopy()), 2), this.adapter.activity);
        }
    }

    /**
     * Does nothing while the overlay is visible; otherwise it only turns on the busy state.
     */
    public final void requestRefresh() {
        if (this.overlayVisible) {
            return;
        }
        this.setBusy(true);
    }

    @Override
    public final void onRefresh2() {
        synchronized (this.allOrders) {
            this.allOrders.clear();
        }
        this.filteredOrders.clear();
        if (!this.clientValid) {
            if (this.views23.passwordIcon != null) {
                this.views23.passwordIcon.setVisibility(View.INVISIBLE);
            }

            // The overlay is shown before the request is sent. onItemChosen hides it when the
            // client's result arrives.
            this.setOverlayVisible(true);
            boolean hasClient = !android.support.v4.media.session.g_2.n(this.pendingTitle);
            if (hasClient) {
                DateRangeQuery query = new DateRangeQuery();
                query.clientId = this.pendingTitle;
                query.keyword = this.stockKeyword;
                query.count = this.connectionState.timeZoneOffset;
                // The query ends with the last millisecond of the to-date's day, as reloadOrders
                // filters, so the orders of that day are asked for too.
                DateUtils.copyDate(query.endDate, this.dateTo, true);
                query.startDate = this.dateFrom;
                switch (this.bsTypeFilter.ordinal()) {
                    case 1:
                    case 2:
                    default:
                        TradeMessage request = RequestFactory.buildRefreshOrderRequest(query);
                        this.openDialog(request, new BaseRecord(this.pendingTitle));
                }
            }

            // If hasClient is false no request went out, so the overlay shown just before is
            // hidden again.
            if (!hasClient) {
                this.setOverlayVisible(false);
            }
        } else {
            if (this.views23.passwordIcon != null) {
                this.views23.passwordIcon.setVisibility(View.VISIBLE);
            }

            // allOrders was cleared above, so this pass posts an empty table.
            this.reloadOrders();
        }

    }

    @Override
    public final void resetFlags(boolean clearAll) {
        super.resetFlags(clearAll);
        MarketUtils.postToActivity(new UiActionTask(this, 1), this.activity);
        MarketUtils.postToActivity(new UiUpdateTask(7, this), this.activity);
        this.postUpdate();
        this.accountState.unregister(this, ColumnType.Orders);
        this.connectionState.unregister(this, ColumnType.CurrClientID);
        if (!this.isNetworkReady() || clearAll) {
            if (this.hasItems()) {
                this.sendItemsToTarget(this.getItemsCopy(), 5);
                this.clearItems();
                if (this.adapter != null) {
                    // The adapter gets null lists, so it is emptied on the activity in the same
                    // way a normal reload posts rows.
                    MarketUtils.postToActivity(new androidx.emoji2.text.DeferredTwoValueStep(this.adapter, null, null, 2), this.adapter.activity);
                }
            }

            synchronized (this.allOrders) {
                this.allOrders.clear();
            }
            this.filteredOrders.clear();
            if (clearAll) {
                this.pendingTitle = null;
                DateUtils.clear(this.updateTime);
                // None and Unknown are sentinels, not real filter choices. On the next
                // setSuspended they become All and the first status option, and the empty dates
                // become the default seven-day range.
                this.bsTypeFilter = OrderSide.None;
                this.statusFilter = OrderStatus.Unknown;
                DateUtils.clear(this.dateFrom);
                DateUtils.clear(this.dateTo);
                this.stockKeyword = "";
            }
        }

        if (this.table != null) {
            this.table.reset();
        }

    }

    @Override
    public final void setSuspended() {
        this.isSuspended = true;
        SessionState session = this.connectionState;
        this.pendingTitle = session.currClientId;
        this.clientValid = MarketUtils.isFutureSymbol(this.pendingTitle);
        if (this.table != null) {
            this.table.reload(true);
        }

        this.refreshStockCodeText();
        Date latestDate = DateUtils.emptyDate();
        Date startTime = session.getExchangeStartTime();
        DateUtils.copyDate(latestDate, startTime, false);
        DateUtils.addDays(-1, latestDate);
        // Each date is filled only when it is empty, so a range the user picked survives
        // resetFlags(false). The defaults are to = latestDate and from = latestDate minus seven
        // days.
        if (DateUtils.isEmpty(this.dateTo)) {
            DateUtils.copyDate(this.dateTo, latestDate, false);
        }

        if (DateUtils.isEmpty(this.dateFrom)) {
            DateUtils.copyDate(this.dateFrom, latestDate, false);
            DateUtils.addDays(-7, this.dateFrom);
        }

        this.refreshDateLabels();
        ArrayList sideOptions = this.bsTypeOptions;
        sideOptions.clear();
        sideOptions.add(OrderSide.All);
        sideOptions.add(OrderSide.Buy);
        sideOptions.add(OrderSide.Sell);
        OrderSide side = this.bsTypeFilter;
        // If the side is the None sentinel, it takes the first option, All. The label is refreshed
        // only when the filter really changes.
        if (side == OrderSide.None && sideOptions.size() > 0) {
            side = (OrderSide) sideOptions.get(0);
        }

        if (!side.equals(OrderSide.None) && !this.bsTypeFilter.equals(side)) {
            this.bsTypeFilter = side;
            this.refreshBsTypeLabel();
        }

        this.loadStatusOptions();
        OrderStatus status = this.statusFilter;
        // The status default works the same way: Unknown becomes statusOptions' first entry, All,
        // with loadStatusOptions run just before so the list is filled.
        if (status == OrderStatus.Unknown) {
            ArrayList options = this.statusOptions;
            if (options.size() > 0) {
                status = (OrderStatus) options.get(0);
            }
        }

        if (!status.equals(OrderStatus.Unknown) && !this.statusFilter.equals(status)) {
            this.statusFilter = status;
            this.refreshStatusLabel();
        }

        // Registration comes after the defaults are set, so a client-change callback cannot run
        // onRefresh2 with empty dates.
        this.accountState.register(this, ColumnType.Orders);
        session.register(this, ColumnType.CurrClientID);
        boolean compact = this.displayMode == DisplayMode.Phone || this.displayMode == DisplayMode.Half;
        Object queryButton = compact ? this.views23.passwordToggleButton : this.views23.loginButton;
        this.requestRefresh();
    }

    @Override
    public final void onItemChosen(QuoteEvent event) {
        OutboundPushRequest request = event instanceof OutboundPushRequest ? (OutboundPushRequest) event : null;
        if (request != null) {
            if (!android.support.v4.media.session.g_2.n(request.clientId)) {
                if (request.clientId.equals(this.pendingTitle)) {
                    switch (request.messageType.ordinal()) {
                        case 30:
                        case 31:
                            this.detailPanel.setOverlayVisible(false);
                            break;
                        default:
                            ColumnType column = ColumnType.None;
                            if (this.accountState != null) {
                                // allOrders is locked first and the account's order list second.
                                // Any other code that takes both locks must use the same order to
                                // avoid a deadlock.
                                ArrayList orders = this.allOrders;
                                synchronized (orders) {
                                    this.allOrders.clear();
                                    ArrayList accountOrders = this.accountState.orders;
                                    synchronized (accountOrders) {
                                        if (accountOrders.size() > 0) {
                                            for (Order order : (ArrayList<Order>) accountOrders) {
                                                this.allOrders.add(order);
                                            }
                                        }
                                    }
                                }

                                ArrayList symbols = new ArrayList();
                                for (Order order : (ArrayList<Order>) this.allOrders) {
                                    // Symbols use normalization mode 3 when the network is ready
                                    // and mode 2 otherwise. Duplicates are skipped, so each symbol
                                    // is subscribed once.
                                    String symbol = MarketUtils.normalizeSymbol(order.stockCode, order.market, this.isNetworkReady() ? 3 : 2);
                                    if (!symbols.contains(symbol)) {
                                        symbols.add(symbol);
                                    }
                                }

                                // The two lists from the symbol set drive the cache:
                                // removedSymbols are dropped from stockInfoCache and sent to the
                                // target, and addedSymbols are cached and then sent.
                                ArrayList addedSymbols = this.filterNewItems(symbols);
                                ArrayList removedSymbols = this.filterMatchingItems(symbols);
                                this.removeStockInfo(removedSymbols);
                                this.cacheStockInfo(addedSymbols);
                                this.sendItemsToTarget(removedSymbols, 5);
                                this.sendItems(addedSymbols, 5);
                                this.reloadOrders();
                            }
                    }

                    // The overlay is hidden for every message type from the current client, even
                    // when accountState is null and nothing was reloaded.
                    this.setOverlayVisible(false);
                }
            }
        }
    }

    /**
     * Adds the symbols as items and stores each one's price-cache detail under its symbol. An
     * empty list leaves both the items and the cache unchanged.
     */
    public final void cacheStockInfo(ArrayList list) {
        if (list.size() != 0) {
            this.addItems(list, false);
            HashMap cache = this.stockInfoCache;
            synchronized (cache) {
                for (Object item : list) {
                    String symbol = (String) item;
                    Quote2 quote = this.priceCache.getOrCreateDetail(symbol, true);
                    this.stockInfoCache.put(symbol, quote);
                }

            }
        }
    }

    /**
     * Returns one Quote2 for each symbol in the same order, taken from stockInfoCache when a quote
     * matches by isSameSymbol and otherwise created through the price cache. An empty list gives
     * an empty result.
     */
    public final ArrayList resolveStockInfo(ArrayList list) {
        ArrayList quotes = new ArrayList();
        synchronized (list) {
            if (list.size() > 0) {
                for (Object item : list) {
                    Quote2 quote = null;
                    String symbol = (String) item;
                    HashMap cache = this.stockInfoCache;
                    synchronized (cache) {
                        for (Quote2 cached : (Collection<Quote2>) this.stockInfoCache.values()) {
                            if (MarketUtils.isSameSymbol(cached.code, symbol)) {
                                quote = cached;
                                break;
                            }
                        }
                    }

                    if (quote == null) {
                        quote = this.priceCache.getOrCreateDetail(symbol, true);
                    }

                    quotes.add(quote);
                }
            }

            return quotes;
        }
    }

    /**
     * Removes the symbols from the items and drops the matching cached quote for each. Symbols
     * with no matching quote are skipped.
     */
    public final void removeStockInfo(ArrayList list) {
        if (list.size() != 0) {
            this.removeItems(list);
            HashMap cache = this.stockInfoCache;
            synchronized (cache) {
                for (Object item : list) {
                    String symbol = (String) item;
                    Object found = null;
                    for (Quote2 cached : (Collection<Quote2>) this.stockInfoCache.values()) {
                        if (MarketUtils.isSameSymbol(cached.code, symbol)) {
                            found = cached;
                            break;
                        }
                    }

                    if (found != null) {
                        // The entry is removed by the quote's code, so it leaves the map only when
                        // that code is the key it was stored under.
                        this.stockInfoCache.remove(((Quote2) found).code);
                    }
                }

            }
        }
    }

    /**
     * Rebuilds the status choices with All first, then six statuses. This fixes the status menu
     * height at seven rows and makes All the default in setSuspended.
     */
    public final void loadStatusOptions() {
        ArrayList options = this.statusOptions;
        options.clear();
        options.add(OrderStatus.All);
        options.add(OrderStatus.PA);
        options.add(OrderStatus.RE);
        options.add(OrderStatus.FF);
        options.add(OrderStatus.CA);
        options.add(OrderStatus.EJ);
        options.add(OrderStatus.EX);
    }
}
