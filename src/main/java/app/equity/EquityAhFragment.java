/*
 * Binds four balance boxes and six price boxes to quote detail objects from priceCache and shows
 * them inside a composite control that scrolls and refreshes. onCreateView inflates one of two
 * layouts and caches its child views in views2. onViewCreated then detaches the panels from the
 * inflated body and adds them to chartView as groups, in an order that depends on
 * sUsePopupNavigation. onAfterStop binds the boxes and rebuilds quoteCodes, which onRefresh2 sends
 * as one request, showing an overlay that onItemSelected hides when a matching successful event
 * arrives. Theme, language and layout callbacks restyle, relabel and resize the boxes.
 */
package app.equity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.IntEnums;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCBalanceBoxView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

import app.api.MarketUtils;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.dispatch.ConfigTask;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.Market2;
import app.types.ScreenType;
import app.types.Theme;
import app.event.QuoteEvent;
import app.language.Language;
import app.quote3.Quote2;
import app.trade2.MarketConfig;
import app.ui.widget.WidgetStateCallback;
import app.ui2.ObserverRegistry;
import app.ui4.ActionCallback;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Date;

public class EquityAhFragment extends WorkspaceFragment implements WidgetStateCallback, ActionCallback {
    /**
     * Holds the child views found in onCreateView. Each field stays null until then, and menuView
     * is filled only when popup navigation is on.
     */
    public final OrderPanelViews views2 = new OrderPanelViews();
    /**
     * Ten symbols, rebuilt by onAfterStop and sent by onRefresh2. Both methods lock on this list,
     * so a send never sees a list that is only partly rebuilt.
     */
    public final ArrayList quoteCodes = new ArrayList<>();

    /**
     * Sets the inherited mainType and subType to FlowAction.EquityInfo and AccountType.AH.
     */
    public EquityAhFragment() {
        this.mainType = FlowAction.EquityInfo;
        this.subType = AccountType.AH;
    }

    @Override
    public final void onAction(final ScreenType screenType) {
        // Forwards the chosen screen to navigateTo with a null second argument.
        this.navigateTo(screenType, null);
    }

    @Override
    public final void onAfterStop() {
        // Calling getClass() on instance throws a NullPointerException if instance is null, before
        // the static isSnapPackActive() is read.
        MarketConfig.instance.getClass();
        final boolean snapPackActive = MarketConfig.isSnapPackActive();
        // The visibility change is queued through MarketUtils.postToUi with the snap-pack flag and
        // 0, not applied inline.
        MarketUtils.postToUi(new UIVisibilityTask(this, snapPackActive, 0));
        final String balanceCode1 = "NBDQBAL";
        final boolean create = true;
        // All ten lookups in this method pass create as true, and each box is bound to whatever
        // priceCache returns for its code.
        final Quote2 balanceQuote1 = priceCache.getOrCreateDetail(balanceCode1, create);
        final String balanceCode2 = ".SQUOTA.HS";
        Quote2 balanceQuote2 = priceCache.getOrCreateDetail(balanceCode2, create);
        final String balanceCode3 = "NBSZDQBAL";
        Quote2 balanceQuote3 = priceCache.getOrCreateDetail(balanceCode3, create);
        final String balanceCode4 = ".SQUOTA.HZ";
        Quote2 balanceQuote4 = priceCache.getOrCreateDetail(balanceCode4, create);
        // The first two balance codes go to the boxes in headerPanel and the last two to the boxes
        // in footerPanel.
        this.views2.balanceBoxBuy.setDataContext(balanceQuote1);
        this.views2.balanceBoxSell.setDataContext(balanceQuote2);
        this.views2.balanceBoxLong.setDataContext(balanceQuote3);
        this.views2.balanceBoxShort.setDataContext(balanceQuote4);
        Market2 market = Market2.None;
        // The first three index codes are normalized with 3 and the last three with 2, all with
        // Market2.None. The normalized strings, not the raw ones, are used both for the cache
        // lookup and in quoteCodes, so bound objects and requested codes stay in step. The balance
        // codes are used raw in both places.
        final String indexCode1 = MarketUtils.normalizeSymbol(".SSEA", market, 3);
        final String indexCode2 = MarketUtils.normalizeSymbol(".SSEC", market, 3);
        final String indexCode3 = MarketUtils.normalizeSymbol("/.CSI300", market, 3);
        final String indexCode4 = MarketUtils.normalizeSymbol(".SZSC1", market, 2);
        final String indexCode5 = MarketUtils.normalizeSymbol(".SZS100", market, 2);
        final String indexCode6 = MarketUtils.normalizeSymbol(".CHINEXTP", market, 2);
        Quote2 indexQuote1 = priceCache.getOrCreateDetail(indexCode1, create);
        Quote2 indexQuote2 = priceCache.getOrCreateDetail(indexCode2, create);
        Quote2 indexQuote3 = priceCache.getOrCreateDetail(indexCode3, create);
        Quote2 indexQuote4 = priceCache.getOrCreateDetail(indexCode4, create);
        Quote2 indexQuote5 = priceCache.getOrCreateDetail(indexCode5, create);
        Quote2 indexQuote6 = priceCache.getOrCreateDetail(indexCode6, create);
        this.views2.priceBoxOpen.setDataContext(indexQuote1);
        this.views2.priceBoxHigh.setDataContext(indexQuote2);
        this.views2.priceBoxLow.setDataContext(indexQuote3);
        this.views2.priceBoxClose.setDataContext(indexQuote4);
        this.views2.priceBoxLast.setDataContext(indexQuote5);
        this.views2.priceBoxPrev.setDataContext(indexQuote6);
        // Clearing first keeps repeat calls from piling up duplicates. After the rebuild the list
        // holds the six index codes followed by the four balance codes.
        synchronized(this.quoteCodes){
            this.quoteCodes.clear();
            this.quoteCodes.add(indexCode1);
            this.quoteCodes.add(indexCode2);
            this.quoteCodes.add(indexCode3);
            this.quoteCodes.add(indexCode4);
            this.quoteCodes.add(indexCode5);
            this.quoteCodes.add(indexCode6);
            this.quoteCodes.add(balanceCode1);
            this.quoteCodes.add(balanceCode2);
            this.quoteCodes.add(balanceCode3);
            this.quoteCodes.add(balanceCode4);
        }
        // Requests data for the new list straight away instead of waiting for another trigger.
        this.onRefresh2();
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // The activity field changes only when the context is an Activity; otherwise it keeps its
        // earlier value.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        // The popup-navigation layout is the one that also contains viewMenu, looked up below.
        int layoutId;
        if (WorkspaceFragment.sUsePopupNavigation) {
            layoutId = LayoutRes.mx_equity_ah_view_ctrl;
        } else {
            layoutId = LayoutRes.equity_ah_view_ctrl;
        }
        // attachToRoot is false, so the returned view is the layout root itself; it is stored as
        // bodyView and later cast back to ViewGroup.
        final View inflate = layoutInflater.inflate(layoutId, viewGroup, false);
        this.views.bodyView = (ViewGroup) inflate;
        // A missing id leaves its field null. onAfterStop, onStartSetup and onDataChanged call the
        // boxes without checks, so they need every box to be found here.
        this.views2.chartView = (CompositeCtrl) inflate.findViewById(ViewIds.compCtrl);
        this.views2.refreshLayout = (SwipeRefreshLayout) inflate.findViewById(ViewIds.dragToRefresh);
        this.views2.headerPanel = (RelativeLayout) inflate.findViewById(ViewIds.view_firstBalance);
        this.views2.balanceBoxBuy = (UCBalanceBoxView) inflate.findViewById(ViewIds.viewBalanceBox1);
        this.views2.balanceBoxSell = (UCBalanceBoxView) inflate.findViewById(ViewIds.viewBalanceBox2);
        this.views2.dividerTop = inflate.findViewById(ViewIds.view_Container_sep1);
        this.views2.dividerMiddle = inflate.findViewById(ViewIds.view_Container_sep2);
        this.views2.summaryPanel = (RelativeLayout) inflate.findViewById(ViewIds.view_Price);
        this.views2.priceBoxOpen = (UCPriceBoxView) inflate.findViewById(ViewIds.viewPriceBox1);
        this.views2.priceBoxHigh = (UCPriceBoxView) inflate.findViewById(ViewIds.viewPriceBox2);
        this.views2.priceBoxLow = (UCPriceBoxView) inflate.findViewById(ViewIds.viewPriceBox3);
        this.views2.footerPanel = (RelativeLayout) inflate.findViewById(ViewIds.view_SecondBalance);
        this.views2.balanceBoxLong = (UCBalanceBoxView) inflate.findViewById(ViewIds.viewBalanceBox3);
        this.views2.balanceBoxShort = (UCBalanceBoxView) inflate.findViewById(ViewIds.viewBalanceBox4);
        this.views2.dividerBottom = inflate.findViewById(ViewIds.view_Container_sep3);
        this.views2.dividerEnd = inflate.findViewById(ViewIds.view_Container_sep4);
        this.views2.detailPanel = (RelativeLayout) inflate.findViewById(ViewIds.view_Price2);
        this.views2.priceBoxClose = (UCPriceBoxView) inflate.findViewById(ViewIds.viewPriceBox4);
        this.views2.priceBoxLast = (UCPriceBoxView) inflate.findViewById(ViewIds.viewPriceBox5);
        this.views2.priceBoxPrev = (UCPriceBoxView) inflate.findViewById(ViewIds.viewPriceBox6);
        if (WorkspaceFragment.sUsePopupNavigation) {
            // menuView is looked up only for the popup layout and otherwise stays null, which
            // onViewCreated and onReady test for.
            this.views2.menuView = (UCMenuView) inflate.findViewById(ViewIds.viewMenu);
        }
        return inflate;
    }

    @Override
    public final void onItemSelected(final QuoteEvent quoteEvent) {
        // Only successful events whose level ordinal is 6 count. They hide the overlay that
        // onRefresh2 showed, and update the date only when the event carries a timestamp.
        if (IntEnums.ordinal(quoteEvent.level) == 6 && quoteEvent.success) {
            this.setOverlayVisible(false);
            final Date serverTime = quoteEvent.timestamp;
            if (serverTime != null) {
                setDate(serverTime);
            }
        }
    }

    @Override
    public final void onChanged(final ObserverRegistry observerRegistry, final ColumnType columnType) {
        // Adds nothing to the base handling.
        super.onChanged(observerRegistry, columnType);
    }

    @Override
    public final void onDataChanged(final Language language) {
        // After a language change, the title and the labels of the six price boxes are reloaded;
        // the balance boxes are not touched here.
        this.updateTitle();
        this.views2.priceBoxOpen.reloadLabels();
        this.views2.priceBoxHigh.reloadLabels();
        this.views2.priceBoxLow.reloadLabels();
        this.views2.priceBoxClose.reloadLabels();
        this.views2.priceBoxLast.reloadLabels();
        this.views2.priceBoxPrev.reloadLabels();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clears the scroll callback that onViewCreated pointed at this fragment, so the control
        // stops referring to it once the view is gone.
        if (this.views2.chartView != null) {
            this.views2.chartView.attachFragments();
            this.views2.chartView.scrollCallback = null;
        }
    }

    /**
     * G1 and L1 both set the inherited field E to true and do nothing else.
     */
    @Override
    public final void G1() {
        this.E = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onReady() {
        // Lays out the control's groups before any width is measured or changed.
        if (this.views2.chartView != null) {
            this.views2.chartView.layoutGroups();
        }
        int measuredWidth;
        if (this.views2.headerPanel != null) {
            measuredWidth = this.views2.headerPanel.getMeasuredWidth();
        } else {
            measuredWidth = 0;
        }
        // Widths are set only after headerPanel has been measured; if it is missing or not yet
        // measured the width is 0 and nothing changes. Example: width 1080 and inset 30 give (1080
        // - 30) / 3 = 350 for each box; integer division drops the remainder, so 1000 / 3 gives
        // 333.
        if (measuredWidth > 0) {
            int inset;
            if (!WorkspaceFragment.sUsePopupNavigation) {
                // The inset is read from setting index 46 only without popup navigation; the popup
                // layout uses no inset.
                inset = MarketUtils.getSettingIndex(46);
            } else {
                inset = 0;
            }
            // The middle price boxes take a third of the remaining width
            if (this.views2.priceBoxHigh != null) {
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.views2.priceBoxHigh.getLayoutParams();
                layoutParams.width = (measuredWidth - inset) / 3;
                this.views2.priceBoxHigh.setLayoutParams(layoutParams);
            }
            if (this.views2.priceBoxLast != null) {
                final RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.views2.priceBoxLast.getLayoutParams();
                layoutParams2.width = (measuredWidth - inset) / 3;
                this.views2.priceBoxLast.setLayoutParams(layoutParams2);
            }
        }
        if (this.views2.menuView != null) {
            this.views2.menuView.onRefresh();
        }
    }

    @Override
    public final void onRefresh2() {
        // With no network it returns before the overlay is shown, so no overlay is left waiting
        // for a reply.
        if (!this.isNetworkReady()) {
            return;
        }
        synchronized(this.quoteCodes){
            // Before onAfterStop has filled the list it is empty, and nothing is sent or shown.
            if (this.quoteCodes.size() <= 0) {
                return;
            }
            this.setOverlayVisible(true);
            // The shared list itself is passed, with 7, while the lock is still held, so it cannot
            // be rebuilt during the send.
            this.sendItems(this.quoteCodes, 7);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void L1() {
        this.E = true;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Unbinds all ten boxes; onAfterStop binds them again to fresh quote objects.
     */
    @Override
    public final void onStartSetup() {
        this.views2.balanceBoxBuy.setDataContext(null);
        this.views2.balanceBoxSell.setDataContext(null);
        this.views2.balanceBoxLong.setDataContext(null);
        this.views2.balanceBoxShort.setDataContext(null);
        this.views2.priceBoxOpen.setDataContext(null);
        this.views2.priceBoxHigh.setDataContext(null);
        this.views2.priceBoxLow.setDataContext(null);
        this.views2.priceBoxClose.setDataContext(null);
        this.views2.priceBoxLast.setDataContext(null);
        this.views2.priceBoxPrev.setDataContext(null);
    }

    @Override
    public final void onStatusChanged() {
        // Repeats the visibility update from onAfterStop, then resends the existing codes without
        // rebuilding the list.
        MarketConfig.instance.getClass();
        final boolean snapPackActive = MarketConfig.isSnapPackActive();
        MarketUtils.postToUi(new UIVisibilityTask(this, snapPackActive, 0));
        this.onRefresh2();
    }

    @Override
    public final void onStop() {
        // Runs the base stop first, then posts a ConfigTask built with 7 and this fragment to the
        // body view's message queue, so it runs later on the UI thread.
        super.onStop();
        ((ViewGroup) this.views.bodyView).post(new ConfigTask(7, this));
    }

    @Override
    public final void onTitleUpdate(final Theme theme) {
        // After the base update, applyBackground runs both before and after the six price boxes
        // are themed; balance boxes are not themed here, and each view is null-checked.
        super.onTitleUpdate(theme);
        if (this.views2.chartView != null) {
            this.views2.chartView.applyBackground();
        }
        if (this.views2.priceBoxOpen != null) {
            this.views2.priceBoxOpen.applyTheme(theme);
        }
        if (this.views2.priceBoxHigh != null) {
            this.views2.priceBoxHigh.applyTheme(theme);
        }
        if (this.views2.priceBoxLow != null) {
            this.views2.priceBoxLow.applyTheme(theme);
        }
        if (this.views2.priceBoxClose != null) {
            this.views2.priceBoxClose.applyTheme(theme);
        }
        if (this.views2.priceBoxLast != null) {
            this.views2.priceBoxLast.applyTheme(theme);
        }
        if (this.views2.priceBoxPrev != null) {
            this.views2.priceBoxPrev.applyTheme(theme);
        }
        if (this.views2.chartView != null) {
            this.views2.chartView.applyBackground();
        }
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Take the panels out of the inflated layout so the composite control can host them
        if (this.views2.headerPanel != null) {
            ((ViewGroup) this.views.bodyView).removeView(this.views2.headerPanel);
        }
        if (this.views2.footerPanel != null) {
            ((ViewGroup) this.views.bodyView).removeView(this.views2.footerPanel);
        }
        if (this.views2.summaryPanel != null) {
            ((ViewGroup) this.views.bodyView).removeView(this.views2.summaryPanel);
        }
        if (this.views2.detailPanel != null) {
            ((ViewGroup) this.views.bodyView).removeView(this.views2.detailPanel);
        }
        if (this.views2.menuView != null) {
            ((ViewGroup) this.views.bodyView).removeView(this.views2.menuView);
        }
        // Gives the control the child fragment manager, turns fillLast off, hands it the
        // swipe-refresh layout with true, and makes this fragment its scroll callback until
        // onDestroyView clears it.
        if (this.views2.chartView != null) {
            this.views2.chartView.setFragmentManager(this.getAppChildFragmentManager());
            this.views2.chartView.fillLast = false;
            this.views2.chartView.setSwipeRefresh(this.views2.refreshLayout, true);
            this.views2.chartView.scrollCallback = this;
        }
        // The popup order is summary, header, detail, footer, then the menu; otherwise it is
        // header, summary, footer, detail. The menu gets the connection state's items with
        // ScreenType.None and this fragment as menuListener, and this fragment implements
        // ActionCallback.
        if (WorkspaceFragment.sUsePopupNavigation) {
            if (this.views2.summaryPanel != null) {
                this.views2.chartView.addGroup(this.views2.summaryPanel);
            }
            if (this.views2.headerPanel != null) {
                this.views2.chartView.addGroup(this.views2.headerPanel);
            }
            if (this.views2.detailPanel != null) {
                this.views2.chartView.addGroup(this.views2.detailPanel);
            }
            if (this.views2.footerPanel != null) {
                this.views2.chartView.addGroup(this.views2.footerPanel);
            }
            if (this.views2.menuView != null) {
                this.views2.menuView.pendingFlag = false;
                this.views2.menuView.menuListener = this;
                this.views2.menuView.setItems(this.connectionState.menuItems, ScreenType.None);
                this.views2.chartView.addGroup(this.views2.menuView);
            }
        } else {
            if (this.views2.headerPanel != null) {
                this.views2.chartView.addGroup(this.views2.headerPanel);
            }
            if (this.views2.summaryPanel != null) {
                this.views2.chartView.addGroup(this.views2.summaryPanel);
            }
            if (this.views2.footerPanel != null) {
                this.views2.chartView.addGroup(this.views2.footerPanel);
            }
            if (this.views2.detailPanel != null) {
                this.views2.chartView.addGroup(this.views2.detailPanel);
            }
        }
        if (this.views2.chartView != null) {
            // Rebuilt once, after every group has been added.
            this.views2.chartView.rebuildViews();
        }
    }

    /**
     * The enabled state is ignored.
     */
    @Override
    public final void setEnabledState(final Boolean b) {
    }

    @Override
    public final void setVisibleState(final Boolean b) {
        // Only true triggers a refresh. The Boolean is unboxed, so a null argument throws a
        // NullPointerException.
        if (b) {
            this.onRefresh2();
        }
    }
}
