/*
 * Shows a futures screen made of a trade-group menu, a section picker in an anchored popup, a
 * login strip and a three-column grid of contracts with live quotes. On start, and when the
 * watched session column changes, updateSubjects collects matching trade configs into
 * subjectCodes. updateSelection then picks one contract per subject into selectedItems, and
 * requestQuotes moves price subscriptions to their symbols in batches. The grid reads
 * selectedItems through the CellProvider callbacks, and a grid tap or a picker result opens the
 * derivatives ticket through openTicket. Lifecycle hooks register for connection status on start,
 * cut subscriptions on pause and detach listeners when the view is destroyed.
 */
package app.futures2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.api.MarketUtils;
import app.cache.SessionState;
import app.ui2.AnchoredPopupDialog;
import app.ui2.ObserverRegistry;
import core.StatusUpdateTask;
import app.delegate.ColorKey;
import app.delegate.LayoutIds;
import delegate.RefreshTask;
import app.delegate.StringRes;
import resources.ViewIds;
import app.language.Language;
import app.model4.Holding;
import app.model4.QuadKey;
import app.model4.Ticker;
import app.model4.TradeCfg;
import app.model7.BaseRecord;
import app.model6.MarketRecord;
import app.model6.ModelBase;
import picker.SectionPickerListener;
import picker.SectionPickerView;
import app.quote3.Quote2;
import app.recycler.RecyclerItem;
import app.request.Request;
import app.table2.CellProvider;
import app.table2.StyledCellHolder;
import app.types.ColumnType;
import app.types.ConnectionState;
import app.types.ScreenType;
import app.types.Theme;
import app.ui4.ActionCallback;
import app.ui.ClickDispatcher;
import app.ui.widget.WidgetStateCallback;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class FuturesInfoFragment extends WorkspaceFragment implements SectionPickerListener, WidgetStateCallback, CellProvider, ActionCallback, app.ui.ActionCallback {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Views found in onCreateView; every use null-checks them because the layout may lack any of
     * them.
     */
    public final LayoutHolder futuresViews = new LayoutHolder(0);
    /**
     * Holdings shown in the grid, where grid position i is selectedItems.get(i); it is rewritten
     * under its own lock in updateSelection.
     */
    public final ArrayList selectedItems = new ArrayList<>();
    /**
     * QuadKeys of the trade configs that match marketType and productType, in FieldComparator(0)
     * order, and so the order in which updateSelection visits subjects.
     */
    public final ArrayList subjectCodes = new ArrayList<>();

    public AnchoredPopupDialog dialog = null;
    public SectionPickerView sectionPicker = null;

    /**
     * Filters for updateSubjects; they keep these defaults until a ticker lookup succeeds, and
     * after that they keep the last found values.
     */
    public short marketType = 1;
    public short productType = 12;

    @Override
    public final void onDataChanged(Language language) {
        updateTitle();
        if (futuresViews.priceView != null) {
            futuresViews.priceView.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_SECTION));
            futuresViews.priceView.setText(MarketUtils.getStringRes(StringRes.LBL_FUTURES_ALL));
        }
        if (sectionPicker != null) {
            this.sectionPicker.refreshTexts();
        }
        if (futuresViews.headerView != null) {
            ((UCMenuView) futuresViews.headerView).updateMenuTexts(language);
        }
        if (futuresViews.container != null) {
            ((UCLoginMiniView) futuresViews.container).updateSubscribeText();
        }
        if (futuresViews.footerView != null) {
            ((UICollectionView) futuresViews.footerView).reloadData();
        }
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);
        if (views.bodyView != null) {
            ((ViewGroup) views.bodyView).setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
        }
        // Width and height come from the same setting, so the arrow is drawn square.
        int width = MarketUtils.getSettingIndex(35);
        int height = MarketUtils.getSettingIndex(35);
        int resId = MarketUtils.getThemeResourceId(ColorKey.IMG_ARROW_DOWN_N);
        if (futuresViews.priceView != null) {
            android.support.v4.media.session.g_2.setSideDrawables(futuresViews.priceView, width, height, 0, resId);
        }
        if (futuresViews.priceView != null) {
            futuresViews.priceView.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_SECTION));
            futuresViews.priceView.setText(MarketUtils.getStringRes(StringRes.LBL_FUTURES_ALL));
        }
        if (sectionPicker != null) {
            this.sectionPicker.applyStyle(theme);
        }
        if (futuresViews.headerView != null) {
            ((UCMenuView) futuresViews.headerView).applyTheme(theme);
        }
        if (futuresViews.container != null) {
            ((UCLoginMiniView) futuresViews.container).refreshStyle(theme);
        }
        if (futuresViews.footerView != null) {
            ((UICollectionView) futuresViews.footerView).reloadData();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (sectionPicker != null) {
            this.sectionPicker.listener = null;
            this.sectionPicker = null;
        }
        if (dialog != null) {
            this.dialog = null;
        }
        if (futuresViews.footerView != null) {
            ((UICollectionView) futuresViews.footerView).dataSource = null;
        }
        if (futuresViews.iconView != null) {
            ((CompositeCtrl) futuresViews.iconView).attachFragments();
            ((CompositeCtrl) futuresViews.iconView).scrollCallback = null;
        }
    }

    @Override
    public final void onStart() {
        // updateSubjects must run before updateSelection, because the selection walks the
        // subjectCodes list that updateSubjects has just rebuilt.
        super.onStart();
        updateSubjects();
        SessionState state = connectionState;
        // The status task receives true whenever the G2FF connection is not Connected.
        MarketUtils.postToUi(new StatusUpdateTask(this, state.g2ffConnStatus != ConnectionState.Connected, 6));
        // Registration here is undone in onStop, so change callbacks only arrive while the
        // fragment is started.
        state.register(this, ColumnType.G2FFConnStatus);
        updateSelection();
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // Passes no codes, so the subscribe pass starts from an empty wanted set while the
        // fragment is in the background.
        requestQuotes(null);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (futuresViews.headerView != null) {
            ((ViewGroup) views.bodyView).removeView(futuresViews.headerView);
        }
        if (futuresViews.chartView != null) {
            // Tapping the chart panel is routed back to this fragment through a ClickDispatcher.
            futuresViews.chartView.setOnClickListener(new ClickDispatcher(5, this));
            ((ViewGroup) views.bodyView).removeView(futuresViews.chartView);
        }
        if (futuresViews.footerView != null) {
            ((ViewGroup) views.bodyView).removeView(futuresViews.footerView);
        }
        if (futuresViews.container != null) {
            ((ViewGroup) views.bodyView).removeView(futuresViews.container);
        }
        if (futuresViews.iconView != null) {
            ((CompositeCtrl) futuresViews.iconView).setFragmentManager(getAppChildFragmentManager());
            ((CompositeCtrl) futuresViews.iconView).offsetStartIndex = 0;
            ((CompositeCtrl) futuresViews.iconView).fillLast = true;
            ((CompositeCtrl) futuresViews.iconView).scrollCallback = this;
        }
        if (futuresViews.headerView != null) {
            ((UCMenuView) futuresViews.headerView).pendingFlag = false;
            ((UCMenuView) futuresViews.headerView).menuListener = this;
            UCMenuView menuView = (UCMenuView) futuresViews.headerView;
            if (menuView != null) {
                menuView.setItems(connectionState.tradeGroups, ScreenType.None);
            }
            if (futuresViews.iconView != null) {
                ((CompositeCtrl) futuresViews.iconView).addGroup((UCMenuView) futuresViews.headerView);
            }
        }
        // The picker and the dialog are created once and reused across view recreations; only the
        // content and the anchor are reset each time.
        if (sectionPicker == null) {
            this.sectionPicker = new SectionPickerView(this.activity);
            this.sectionPicker.selectable = false;
            this.sectionPicker.listener = this;
        }
        if (dialog == null) {
            this.dialog = new AnchoredPopupDialog(this.activity);
            dialog.setSize(0, 310);
        }
        dialog.setContentView(sectionPicker);
        // The popup hangs from the chart panel, which also acts as the picker's tap target.
        dialog.anchorTo((RelativeLayout) futuresViews.chartView, MarketUtils.getContentView(Boolean.FALSE));
        if (futuresViews.container != null) {
            ((ViewGroup) views.bodyView).addView(futuresViews.container);
            ((UCLoginMiniView) this.futuresViews.container).loginAction = this;
        }
        if (futuresViews.chartView != null) {
            ((CompositeCtrl) futuresViews.iconView).addGroup((RelativeLayout) futuresViews.chartView);
        }
        if (futuresViews.footerView != null) {
            ((UICollectionView) futuresViews.footerView).setColumnCount(3);
            ((UICollectionView) futuresViews.footerView).dataSource = this;
            ((CompositeCtrl) futuresViews.iconView).addGroup((UICollectionView) futuresViews.footerView);
        }
        if (futuresViews.iconView != null) {
            ((CompositeCtrl) futuresViews.iconView).rebuildViews();
        }
    }

    /**
     * Moves price subscriptions to the given codes; null counts as an empty list. Both subsets are
     * taken from the input before clearItems runs. If the connection is down, the method returns
     * after clearItems, so addItems and all requests are skipped. Otherwise it sends unsubscribe
     * requests for filteredItems, records the new list, then sends subscribe requests for
     * newItems.
     */
    public final void requestQuotes(ArrayList items) {
        int sublistSize;
        if (items == null) {
            items = new ArrayList<>();
        }
        ArrayList newItems = filterNewItems(items);
        ArrayList filteredItems = filterMatchingItems(items);
        clearItems();
        if (!isConnected()) {
            return;
        }
        // Requests are sent in batches of at most 30 codes
        if (filteredItems.size() != 0) {
            // The step equals the batch just built, so 65 codes give batches of 30, 30 and 5;
            // sublistSize is always positive here because position is below the list size.
            for (int position = 0; position < filteredItems.size(); position += sublistSize) {
                ArrayList subList = new ArrayList<>();
                for (int i = position; i < filteredItems.size() && subList.size() < 30; i++) {
                    subList.add((String) filteredItems.get(i));
                }
                sublistSize = subList.size();
                if (subList.size() > 0) {
                    Request packedRequest = android.support.v4.media.LogAndJsonUtils.unsubscribePriceRequest(subList);
                    if (packedRequest != null) {
                        // Each request carries a record holding the batch's codes, tagged with
                        // pendingTitle.
                        BaseRecord record = new BaseRecord(this.pendingTitle);
                        record.setValues(subList);
                        dispatchEvent(packedRequest, record);
                    }
                }
            }
        }
        addItems(items, true);
        if (newItems.size() != 0) {
            // Same 30-code batching as the unsubscribe pass, applied to the subscribe requests.
            for (int newPosition = 0; newPosition < newItems.size(); newPosition += sublistSize) {
                ArrayList newSubList = new ArrayList<>();
                for (int j = newPosition; j < newItems.size() && newSubList.size() < 30; j++) {
                    newSubList.add((String) newItems.get(j));
                }
                sublistSize = newSubList.size();
                if (newSubList.size() > 0) {
                    Request newRequest = android.support.v4.media.LogAndJsonUtils.subscribePriceRequest(newSubList);
                    if (newRequest != null) {
                        BaseRecord newRecord = new BaseRecord(this.pendingTitle);
                        newRecord.setValues(newSubList);
                        dispatchEvent(newRequest, newRecord);
                    }
                }
            }
        }
    }

    @Override
    public final void onFirstContract(TradeCfg items) {
        String code;
        if (items != null && items.holdings.size() != 0) {
            Iterator it = items.holdings.iterator();
            // The outer loop always returns after a single pass and only frames the search.
            while (true) {
                while (true) {
                    if (!it.hasNext()) {
                        code = null;
                        break;
                    }
                    Holding holding = (Holding) it.next();
                    if (!android.support.v4.media.session.g_2.n(holding.symbol) && !holding.primary) {
                        code = holding.symbol;
                        break;
                    }
                }
                openTicket(code, Double.NaN);
                if (dialog != null && this.dialog.isShowing()) {
                    this.dialog.dismiss();
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final void onChanged(ObserverRegistry registry, ColumnType col) {
        super.onChanged(registry, col);
        if (registry instanceof SessionState) {
            switch (col.ordinal()) {
                // The first watched column repeats onStart's refresh: subjects, then selection,
                // then a connection status post.
                case 27:
                    updateSubjects();
                    updateSelection();
                    SessionState state = connectionState;
                    MarketUtils.postToUi(new StatusUpdateTask(this, state.g2ffConnStatus != ConnectionState.Connected, 6));
                    return;
                // The second watched column reloads the menu from the session's trade groups.
                case 878:
                    if (futuresViews.headerView != null) {
                        ((UCMenuView) futuresViews.headerView).setItems(connectionState.tradeGroups, ScreenType.None);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onReady() {
        if (futuresViews.headerView != null) {
            ((UCMenuView) futuresViews.headerView).onRefresh();
        }
        if (futuresViews.iconView != null) {
            ((CompositeCtrl) futuresViews.iconView).layoutGroups();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(LayoutIds.mx_futures_info_view_ctrl, container, false);
        views.bodyView = (ViewGroup) view;
        futuresViews.iconView = (CompositeCtrl) view.findViewById(ViewIds.compCtrl);
        futuresViews.headerView = (UCMenuView) view.findViewById(ViewIds.viewMenu);
        futuresViews.container = (UCLoginMiniView) view.findViewById(ViewIds.viewLoginMini);
        // The login state's step (UiUpdateTask 6) shows or hides the strip under this name.
        views.loginPanel = futuresViews.container;
        futuresViews.footerView = (UICollectionView) view.findViewById(ViewIds.viewBox);
        // The reload step (UiUpdateTask 7) reloads the grid under this name.
        views.collectionView = futuresViews.footerView;
        futuresViews.chartView = (RelativeLayout) view.findViewById(ViewIds.viewPanel);
        futuresViews.priceView = (TextView) view.findViewById(ViewIds.lblSelectMenu);
        return view;
    }

    @Override
    public final void setEnabledState(Boolean state) {
    }

    @Override
    public final void onStop() {
        super.onStop();
        connectionState.unregister(this, ColumnType.G2FFConnStatus);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Opens the derivatives ticket for one symbol, wrapped as a MarketRecord in a ModelBase tag.
     * Symbols the helper rejects open nothing, and the price argument is not used.
     */
    public final void openTicket(String str, double d) {
        if (android.support.v4.media.session.g_2.n(str)) {
            return;
        }
        MarketRecord marketRecord = new MarketRecord();
        marketRecord.caption = str;
        marketRecord.active = true;
        if (!Double.isNaN(Double.NaN)) {
            marketRecord.open = Double.NaN;
        }
        ModelBase modelBase = new ModelBase();
        modelBase.tag = marketRecord;
        navigateTo(ScreenType.DerivativesTicket, modelBase);
    }

    /**
     * Picks one contract per subject, then requests quotes for their codes.
     */
    public final void updateSelection() {
        // candidates grows by at most one holding per subject, so the stop check below caps it at
        // exactly 12.
        ArrayList<Holding> candidates = new ArrayList<>();
        ArrayList newItems = new ArrayList<>();
        Iterator<QuadKey> it = subjectCodes.iterator();
        // Picks the first usable contract of each subject, at most 12 in total
        while (it.hasNext()) {
            QuadKey subjectKey = it.next();
            TradeCfg quoteCfg = connectionState.findTradeCfg(subjectKey, false);
            if (quoteCfg != null) {
                ArrayList<Holding> holdingsCopy = new ArrayList<>(quoteCfg.holdings);
                // Sorting a copy leaves the config's own holdings list in its original order.
                Collections.sort(holdingsCopy, new DateComparator());
                Iterator<Holding> iterator = holdingsCopy.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Holding candidate = iterator.next();
                    // The first holding, in DateComparator order, that is not primary and whose
                    // symbol passes the helper becomes the subject's pick.
                    if (!android.support.v4.media.session.g_2.n(candidate.symbol) && !candidate.primary) {
                        candidates.add(candidate);
                        break;
                    }
                }
            }
            if (candidates.size() >= 12) {
                break;
            }
        }
        // The list is swapped under its lock so the grid callbacks never see it half-rebuilt.
        synchronized (selectedItems) {
            if (this.selectedItems.size() > 0) {
                this.selectedItems.clear();
            }
            if (candidates.size() > 0) {
                for (Holding holding : candidates) {
                    this.selectedItems.add(holding);
                    newItems.add(holding.symbol);
                }
            }
        }
        requestQuotes(newItems);
        // Posts a refresh to the UI thread once the selection and the subscriptions have been
        // updated.
        MarketUtils.postToUi(new RefreshTask(7, this));
    }

    /**
     * Rebuilds subjectCodes from the session's trade configs and pushes the list to the picker.
     */
    public final void updateSubjects() {
        String symbol;
        String market;
        // With subType ordinal 24 the lookup uses the HK/HKEX ticker; otherwise it passes nulls.
        if (subType.ordinal() != 24) {
            symbol = null;
            market = null;
        } else {
            symbol = "HK";
            market = "HKEX";
        }
        Ticker foundSymbol = connectionState.findTicker(symbol, market, false);
        // A found ticker sets productType from lowLimit and marketType from highLimit; with no
        // ticker, both keep their earlier values.
        this.productType = foundSymbol != null ? foundSymbol.lowLimit : this.productType;
        this.marketType = foundSymbol != null ? foundSymbol.highLimit : this.marketType;
        synchronized (subjectCodes) {
            if (subjectCodes.size() > 0) {
                this.subjectCodes.clear();
            }
            ArrayList itemsCopy = new ArrayList<>();
            Iterator<TradeCfg> it = connectionState.tradeCfgs.iterator();
            while (it.hasNext()) {
                TradeCfg item = it.next();
                // A config qualifies only if the helper accepts its name, it has at least one
                // holding, and both its marketType and its productType match the fragment's
                // filters.
                if (!android.support.v4.media.session.g_2.n(item.name) && item.holdings.size() > 0 && item.marketType == marketType && item.productType == productType) {
                    itemsCopy.add(item);
                }
            }
            Collections.sort(itemsCopy, new FieldComparator(0));
            ArrayList sortedCfgs = new ArrayList<>();
            sortedCfgs.addAll(itemsCopy);
            Iterator cfgIterator = sortedCfgs.iterator();
            while (cfgIterator.hasNext()) {
                subjectCodes.add(((TradeCfg) cfgIterator.next()).key);
            }
            if (sectionPicker != null) {
                this.sectionPicker.setSubjects(subjectCodes);
            }
        }
    }

    @Override
    public final void setVisibleState(Boolean state) {
        state.booleanValue();
    }

    @Override
    public final int getItemCount(UICollectionView table) {
        return selectedItems.size();
    }

    @Override
    public final void setSpanCount(int position) {
        Holding code = position < selectedItems.size() ? (Holding) selectedItems.get(position) : null;
        openTicket(code != null ? code.symbol : null, Double.NaN);
    }

    @Override
    public final void onAction(ScreenType screen) {
        navigateTo(screen, null);
    }

    @Override
    public final void onRecycle(StyledCellHolder item) {
        QuoteViewHolder holder = item instanceof QuoteViewHolder ? (QuoteViewHolder) item : null;
        if (holder != null) {
            holder.bind(null, null);
        }
    }

    @Override
    public final void onBindItem(UICollectionView view, StyledCellHolder itemHolder, int position) {
        QuoteViewHolder holder = itemHolder instanceof QuoteViewHolder ? (QuoteViewHolder) itemHolder : null;
        Holding securityCode = position < selectedItems.size() ? (Holding) selectedItems.get(position) : null;
        Quote2 quoteData = securityCode != null ? priceCache.getOrCreateDetail(securityCode.symbol, true) : null;
        if (holder != null) {
            holder.bind(quoteData, securityCode);
        }
    }

    @Override
    public final void onTriggered() {
        navigateTo(ScreenType.LoginDerivatives, null);
    }

    @Override
    public final StyledCellHolder createItem(RecyclerItem parent) {
        return new QuoteViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.mx_derivatives_box_cell, parent, false));
    }
}
