/*
 * Shows a menu, a market picker panel, a login strip and a three-column grid of option quotes
 * inside one scrolling composite control. onStart copies the tickers that getFuturesTickers
 * returns for "HK" and picks the first as selectedMarket. refreshFilteredSymbols then builds the
 * sorted symbolKeys for that market, and refreshSymbols turns up to twelve of them into
 * optionItems and passes their symbols to updateOptions. The grid reads optionItems through
 * getItemCount and onBindItem. Connection-status changes reported by SessionState rerun both
 * refreshes, and onPause calls updateOptions with null while onResume requests the codes again.
 */
package app.futures2;

import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.api.MarketUtils;
import app.cache.SessionState;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiActionRunnable;
import resources.ViewIds;
import app.language.Language;
import app.model4.FundCfg;
import app.model4.QuadKey;
import app.model4.Ticker;
import app.model6.ModelBase;
import app.quote3.Quote2;
import app.selector.OptionSelectAdapter;
import app.table2.CellProvider;
import app.table2.StyledCellHolder;
import app.ui.ActionCallback;
import app.ui.ClickHandler;
import app.ui.tasks.VisibilityTask;
import app.ui2.AnchoredPopupDialog;
import app.ui2.ObserverRegistry;
import app.ui4.TextSelectCallback;
import app.ui.widget.WidgetStateCallback;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Collections;

import app.recycler.RecyclerItem;

import app.event.QuoteEvent;

import app.types.ColumnType;
import app.types.ConnectionState;
import app.types.ScreenType;
import app.types.Theme;

/**
 * Acts in several roles wired in onViewCreated: grid data source, scroll callback of the composite
 * control, menu listener and login action. onDestroyView removes the data-source and
 * scroll-callback links, and onStop undoes the connection-state registration made in onStart.
 */
public class OptionsInfoFragment extends WorkspaceFragment implements TextSelectCallback, CellProvider, ActionCallback, app.ui4.ActionCallback, WidgetStateCallback {
    public static final int INITIAL_INDEX = 0;

    /**
     * ViewHolder ignores its constructor argument; onCreateView fills the fields.
     */
    public final ViewHolder views40 = new ViewHolder(0);
    /**
     * Grid content in display order: at most twelve configs from refreshSymbols, or a single
     * fallback. getItemCount, onBindItem and setSpanCount all index into it.
     */
    public final ArrayList optionItems = new ArrayList();
    /**
     * Sorted, duplicate-free QuadKeys for the selected market. refreshFilteredSymbols rebuilds
     * them and refreshSymbols reads them, so refreshSymbols must run after it.
     */
    public final ArrayList symbolKeys = new ArrayList();
    /**
     * Copied afresh on every start; only its first entry is used, as selectedMarket.
     */
    public final ArrayList markets = new ArrayList();

    /**
     * Its lowLimit and highLimit decide which configs refreshFilteredSymbols keeps. A null value
     * leaves both the picker and the grid empty.
     */
    public Ticker selectedMarket = null;

    public OptionSelectAdapter symbolPickerView = null;
    /**
     * The picker adapter and this dialog are created in onViewCreated when null and set to null in
     * onDestroyView, so each new view gets fresh instances.
     */
    public AnchoredPopupDialog pickerDialog = null;

    @Override
    public final void onDataChanged(Language lang) {
        updateTitle();
        if (this.views40.titleView != null) {
            this.views40.titleView.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_SECTION));
            this.views40.titleView.setText(MarketUtils.getStringRes(StringRes.LBL_OPTIONS_ALL));
        }
        if (this.symbolPickerView != null) {
            this.symbolPickerView.refreshSilently();
        }
        if (this.views40.menuView != null) {
            ((UCMenuView) this.views40.menuView).updateMenuTexts(lang);
        }
        if (this.views40.loginMiniView != null) {
            ((UCLoginMiniView) this.views40.loginMiniView).updateSubscribeText();
        }

        // The grid is reloaded so each visible cell is bound again through onBindItem.
        if (this.views40.boxView != null) {
            ((UICollectionView) this.views40.boxView).reloadData();
        }
    }

    @Override
    public final void onReady() {
        if (this.views40.menuView != null) {
            ((UCMenuView) this.views40.menuView).onRefresh();
        }
        if (this.views40.compositeView != null) {
            ((CompositeCtrl) this.views40.compositeView).resetScrollObjects();
        }
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);

        if (this.views.bodyView != null)
            this.views.bodyView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));

        int                draw             = MarketUtils.getThemeResourceId(ColorKey.IMG_ARROW_DOWN_N);
        int     rIndex           = MarketUtils.getSettingIndex(35);
        int     drawablePadding  = MarketUtils.getSettingIndex(35);
        g_2.setSideDrawables(this.views40.titleView, rIndex, drawablePadding, 0, draw);
        if (this.views40.titleView != null) {
            this.views40.titleView.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_SECTION));
            this.views40.titleView.setText(MarketUtils.getStringRes(StringRes.LBL_OPTIONS_ALL));
        }
        if (this.symbolPickerView != null) {
            this.symbolPickerView.applyTheme(theme);
        }
        if (this.views40.menuView != null) {
            ((UCMenuView) this.views40.menuView).applyTheme(theme);
        }
        if (this.views40.loginMiniView != null) {
            ((UCLoginMiniView) this.views40.loginMiniView).refreshStyle(theme);
        }

        if (this.views40.boxView != null) {
            ((UICollectionView) this.views40.boxView).reloadData();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The list is emptied and refilled while holding its lock. A null or empty ticker list
        // leaves it empty and selectedMarket null.
        synchronized (this.markets) {
            if (this.markets.size() > 0)
                this.markets.clear();

            ArrayList currGroups = this.connectionState.getFuturesTickers("HK");
            if (currGroups != null && currGroups.size() > 0) {
                for (Object market : currGroups) {
                    Ticker curr = (Ticker) market;
                    this.markets.add(curr);
                }
            }
        }

        this.selectedMarket = null;
        this.selectedMarket = (this.markets.size() > 0 ? (Ticker) this.markets.get(0) : null);

        // Filtering must run first because refreshSymbols, called at the end, reads the symbolKeys
        // that this step fills.
        this.refreshFilteredSymbols();
        // The flag is true for any g2ffConnStatus other than Connected. onChanged posts the same
        // task again whenever that status changes.
        boolean changedStatus = (this.connectionState.g2ffConnStatus != ConnectionState.Connected);
        MarketUtils.postToUi(new VisibilityTask(this, changedStatus, 2));

        // Registered for G2FFConnStatus only; onStop removes this same registration.
        this.connectionState.register(this, ColumnType.G2FFConnStatus);
        this.refreshSymbols();
    }


    @Override
    public final void onStop() {
        super.onStop();
        this.connectionState.unregister(this, ColumnType.G2FFConnStatus);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // onPause dropped the grid's codes, so they are asked for again.
        this.refreshSymbols();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.pickerDialog != null) {
            this.pickerDialog.dismiss();
        }
        // updateOptions treats a null list as empty, so the current items are cleared and no new
        // ones are added.
        this.updateOptions(null);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        // The menu, panel, grid and login strip are taken out of the inflated body first, because
        // Android refuses to add a view that still has a parent. Each is later re-added to the
        // body or handed to the composite control.
        if (this.views40.menuView != null)
            ((ViewGroup) this.views.bodyView).removeView(this.views40.menuView);

        if (this.views40.panelView != null) {
            this.views40.panelView.setOnClickListener(new ClickHandler(3, this));
            ((ViewGroup) this.views.bodyView).removeView(this.views40.panelView);
        }
        if (this.views40.boxView != null) {
            ((ViewGroup) this.views.bodyView).removeView(this.views40.boxView);
        }
        if (this.views40.loginMiniView != null) {
            ((ViewGroup) this.views.bodyView).removeView(this.views40.loginMiniView);
        }

        // The composite control uses the child fragment manager and reports scrolling to this
        // fragment; onDestroyView unhooks that callback again.
        if (this.views40.compositeView != null) {
            ((CompositeCtrl) this.views40.compositeView).setFragmentManager(this.getAppChildFragmentManager());
            ((CompositeCtrl) this.views40.compositeView).offsetStartIndex = 0;
            ((CompositeCtrl) this.views40.compositeView).fillLast = true;
            ((CompositeCtrl) this.views40.compositeView).scrollCallback = this;
        }
        if (this.views40.menuView != null) {
            ((UCMenuView) this.views40.menuView).pendingFlag = false;
            ((UCMenuView) this.views40.menuView).menuListener = this;
            if (this.views40.menuView != null) {
                ((UCMenuView) this.views40.menuView).setItems(this.connectionState.tradeGroups, ScreenType.None);
            }
            if (this.views40.compositeView != null) {
                ((CompositeCtrl) this.views40.compositeView).addGroup((UCMenuView) this.views40.menuView);
            }
        }

        if (this.symbolPickerView == null) {
            this.symbolPickerView = new OptionSelectAdapter(this.activity);
            this.symbolPickerView.autoSelectFirst = false;
            this.symbolPickerView.optionsFragment = this;
        }
        if (this.pickerDialog == null) {
            this.pickerDialog = new AnchoredPopupDialog(this.activity);
            this.pickerDialog.setSize(0, 320 - 10);
        }

        this.pickerDialog.setContentView(this.symbolPickerView);
        this.pickerDialog.anchorTo((RelativeLayout) this.views40.panelView, MarketUtils.getContentView(Boolean.FALSE));

        // The login strip goes back into the body itself rather than into the composite control.
        if (this.views40.loginMiniView != null) {
            ((ViewGroup) this.views.bodyView).addView(this.views40.loginMiniView);
            ((UCLoginMiniView) this.views40.loginMiniView).loginAction = this;
        }

        // Groups are added in the order menu, panel, grid, and rebuildViews runs once after the
        // last of them.
        if (this.views40.panelView != null) {
            ((CompositeCtrl) this.views40.compositeView).addGroup((RelativeLayout) this.views40.panelView);
        }

        if (this.views40.boxView != null) {
            ((UICollectionView) this.views40.boxView).setColumnCount(3);
            ((UICollectionView) this.views40.boxView).dataSource = this;
            ((CompositeCtrl) this.views40.compositeView).addGroup((UICollectionView) this.views40.boxView);
        }

        if (this.views40.compositeView != null) {
            ((CompositeCtrl) this.views40.compositeView).rebuildViews();
        }
    }

    /**
     * An index past the end of optionItems still navigates, with a null tag in the message.
     */
    @Override
    public final void setSpanCount(int itemIndex) {
        FundCfg option = (itemIndex < this.optionItems.size() ? (FundCfg) this.optionItems.get(itemIndex) : null);

        ModelBase messageData = new ModelBase();
        messageData.tag = (Object) option;
        this.navigateTo(ScreenType.Options, messageData);
    }

    @Override
    public final void onChanged(ObserverRegistry changedObserver, ColumnType columnType) {
        super.onChanged(changedObserver, columnType);
        // Only SessionState notifications are acted on. Settings reloads the menu items;
        // G2FFConnStatus reruns the filter, the symbol refresh and the visibility task, in that
        // order.
        if (changedObserver instanceof SessionState) {
            switch (columnType) {
                case Settings: {
                    if (this.views40.menuView != null) {
                        ((UCMenuView) this.views40.menuView).setItems(this.connectionState.tradeGroups, ScreenType.None);
                    }
                    break;
                }
                case G2FFConnStatus: {
                    this.refreshFilteredSymbols();
                    this.refreshSymbols();
                    MarketUtils.postToUi(new VisibilityTask(this, (this.connectionState.g2ffConnStatus != ConnectionState.Connected), 2));
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @Override
    public final void onTriggered() {
        this.navigateTo(ScreenType.LoginDerivatives, null);
    }

    @Override
    public final void onAction(ScreenType targetScreen) {
        this.navigateTo(targetScreen, null);
    }

    @Override
    public final StyledCellHolder createItem(RecyclerItem parentView) {
        LayoutInflater inflater = LayoutInflater.from(parentView.getContext());
        // Inflated without attaching to parentView, leaving the collection to add the cell.
        View itemView = inflater.inflate(LayoutRes.mx_derivatives_box_cell, parentView, false);
        return new QuoteViewHolder(itemView);
    }

    @Override
    public final int getItemCount(UICollectionView collectionView) {
        return (this.optionItems.size());
    }

    @Override
    public final void onBindItem(UICollectionView collectionView, StyledCellHolder baseHolder, int itemIndex) {
        // A holder of another type is skipped, and an index outside optionItems binds null. The
        // price record for a symbol is fetched or created on every bind.
        QuoteViewHolder itemHolder = (baseHolder instanceof QuoteViewHolder ? (QuoteViewHolder) baseHolder : null);
        FundCfg         baseKey    = (itemIndex < this.optionItems.size() ? (FundCfg) this.optionItems.get(itemIndex) : null);
        Quote2     ticker     = (baseKey != null ? this.priceCache.getOrCreateDetail(baseKey.symbol, true) : null);

        if (itemHolder != null) {
            itemHolder.bind(ticker, null);
        }
    }

    @Override
    public final void onRecycle(StyledCellHolder cellHolder) {
        QuoteViewHolder itemHolder = (cellHolder instanceof QuoteViewHolder ? (QuoteViewHolder) cellHolder : null);
        if (itemHolder != null) {
            // Recycled holders are bound to null, the same state onBindItem gives an out-of-range
            // index.
            itemHolder.bind(null, null);
        }
    }

    @Override
    public final void onItemSelected(QuoteEvent quoteEvent) {
        // Only a quote event whose level has ordinal 1 hides the overlay; every other level is
        // ignored.
        if (IntEnums.ordinal(quoteEvent.level) == 1) {
            this.setOverlayVisible(false);
        }
    }

    @Override
    public final void onStatusChanged() {
        // When items exist, a copy of them is sent again with the same mode 2 that updateOptions
        // uses.
        if (this.hasItems())
            this.sendItems(this.getItemsCopy(), 2);
    }

    @Override
    public final void setEnabledState(Boolean enabled) {
    }

    @Override
    public final void setVisibleState(Boolean visible) {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup parentView) {
        ViewGroup bodyView = (ViewGroup) layoutInflater.inflate(LayoutRes.mx_options_info_view_ctrl, parentView, false);
        this.views.bodyView = bodyView;

        // findViewById returns null for an id absent from the layout, which is why the other
        // methods check these fields for null.
        this.views40.compositeView = bodyView.findViewById(ViewIds.compCtrl);
        this.views40.menuView = (bodyView.findViewById(ViewIds.viewMenu));

        this.views40.loginMiniView = (bodyView.findViewById(ViewIds.viewLoginMini));
        this.views40.boxView = (bodyView.findViewById(ViewIds.viewBox));
        this.views40.panelView = (bodyView.findViewById(ViewIds.viewPanel));
        this.views40.titleView = (bodyView.findViewById(ViewIds.lblSelectMenu));

        return bodyView;
    }

    @Override
    public final void onSelectionChanged(UCTextSelectView selectView, int selectedIndex) {
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The picker references are dropped so that onViewCreated builds new ones for the next
        // view.
        if (this.symbolPickerView != null) {
            this.symbolPickerView = null;
        }
        if (this.pickerDialog != null) {
            this.pickerDialog = null;
        }
        if (this.views40.boxView != null) {
            ((UICollectionView) this.views40.boxView).dataSource = null;
        }
        if (this.views40.compositeView != null) {
            ((CompositeCtrl) this.views40.compositeView).attachFragments();
            ((CompositeCtrl) this.views40.compositeView).scrollCallback = null;
        }
    }

    /**
     * Turns symbolKeys into grid items. Keys whose config passes the symbol check are taken in
     * order, up to twelve. The list is swapped in under its lock, and the symbols go to
     * updateOptions before a UI task is posted.
     */
    public final void refreshSymbols() {
        ArrayList tickers        = new ArrayList();
        ArrayList<String> tradeCodes = new ArrayList();

        for (Object symbolKey : this.symbolKeys) {
            FundCfg currCfg = this.connectionState.findFundCfg((QuadKey) symbolKey, false);
            if (currCfg != null && !g_2.n(currCfg.symbol)) {
                tickers.add(currCfg);
            }

            // The scan stops once twelve configs are taken; with twenty usable keys, only the
            // first twelve in sorted order reach the grid.
            if (tickers.size() >= 12) {
                break;
            }
        }
        // When keys exist but none gave a usable config, the first key's config is fetched with
        // true as the second argument and used alone, so the grid keeps one cell. Its symbol is
        // replaced with .HSI when the same check fails.
        if (tickers.size() == 0 && this.symbolKeys.size() > 0) {
            FundCfg defaultOption = this.connectionState.findFundCfg((QuadKey) this.symbolKeys.get(0), true);

            if (g_2.n(defaultOption.symbol)) {
                defaultOption.symbol = ".HSI";
            }
            tickers.add(defaultOption);
        }

        // tradeCodes is filled in the same order as optionItems, one symbol per item.
        synchronized (this.optionItems) {
            if (this.optionItems.size() > 0)
                this.optionItems.clear();

            if (tickers.size() > 0)
                for (Object option : tickers) {
                    FundCfg currOption = (FundCfg) option;
                    this.optionItems.add(currOption);
                    tradeCodes.add(currOption.symbol);
                }
        }

        this.updateOptions(tradeCodes);
        MarketUtils.postToUi(new UiActionRunnable(6, this));
    }

    /**
     * Collects unique QuadKeys of configs that have option series and whose lowLimit and highLimit
     * both equal those of the selected market. With no selected market, the result is empty and
     * the picker is cleared.
     */
    public final void refreshFilteredSymbols() {
        ArrayList tradeCodeData = new ArrayList();
        // Configs that are null or have no series are skipped. Both limits must match exactly, so
        // a config that matches only lowLimit is left out.
        for (Object cfgData : connectionState.fundCfgs) {
            FundCfg currCfg = (FundCfg) cfgData;
            if (currCfg != null && currCfg.series.size() > 0) {
                if (this.selectedMarket != null) {
                    if (currCfg.lowLimit == this.selectedMarket.lowLimit && currCfg.highLimit == this.selectedMarket.highLimit) {
                        if (!tradeCodeData.contains(currCfg.key))
                            tradeCodeData.add(currCfg.key);
                    }
                }
            }
        }

        // Sorted by align through NullSafeNameComparator, so keys with a null align come first.
        Collections.sort(tradeCodeData, new NullSafeNameComparator());

        // The list is replaced under its lock, and the picker is passed this same list object.
        synchronized (this.symbolKeys) {
            this.symbolKeys.clear();
            this.symbolKeys.addAll(tradeCodeData);

            if (this.symbolPickerView != null)
                this.symbolPickerView.setItems(this.symbolKeys);
        }
    }

    /**
     * Reconciles the current item set with tradeCodes; null counts as an empty list.
     */
    public final void updateOptions(ArrayList tradeCodes) {
        ArrayList removedItems  = null;
        ArrayList itemsToRemove = null;

        if (tradeCodes == null)
            tradeCodes = new ArrayList();

        // Both filter results are taken before clearItems is called. Clearing happens in every
        // case, while sending and adding happen only when isConnected() is true.
        removedItems = this.filterNewItems(tradeCodes);
        itemsToRemove = this.filterMatchingItems(tradeCodes);
        this.clearItems();

        if (this.isConnected()) {
            this.sendItemsToTarget(itemsToRemove, 2);
            this.addItems(tradeCodes, true);
            this.sendItems(removedItems, 2);
        }
    }
}
