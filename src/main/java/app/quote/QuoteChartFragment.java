/*
 * Drives a quote screen made of a basic quote panel, a mini chart and an order queue, hosted in a
 * composite control with swipe-to-refresh. onCreateView binds these into the views holder and
 * publishes the root in ViewCache, so every later view access is null-guarded and only works after
 * inflation. Incoming payloads from onExtraDataWithFlag are parked in pendingQuote and
 * pendingInfo, and onStart applies them. setQuote moves listener registration from the old quote
 * to the new one, recomputes chart periods and queue layout, and pushes the quote to each view.
 * Language and theme callbacks forward to each bound view.
 */
package app.quote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

import ui.chart.ChartListener;
import ui.compat.InstanceFilter;
import app.trade2.MarketConfig;
import app.delegate.LayoutIds;
import app.delegate.UiActionTask;
import resources.ViewIds;
import app.types.Market2;
import app.types.Period;
import app.types.ScreenType;
import app.types.Theme;
import app.language.Language;
import app.quote3.Quote;
import app.quote3.Quote2;
import app.events.HistoryEvent;
import app.chartsettings.ViewUpdateTask;
import app.ui.tasks.VisibilityTask;
import app.model6.MarketRecord;
import app.api.MarketUtils;
import app.ui2.EditViews;
import app.ui.widget.WidgetStateCallback;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;

public class QuoteChartFragment extends WorkspaceFragment implements ChartListener, WidgetStateCallback, ResultListener {
    public static final int DEFAULT_MODE = 0;
    /**
     * Receives chart period changes through onDataUpdate; while null those changes are dropped.
     */
    public QuoteFragment presenter;
    public Quote2 quote;
    /**
     * Last quote delivered by onExtraDataWithFlag, applied to the screen by applyPendingData.
     */
    public Quote2 pendingQuote;
    /**
     * Last history payload; a new quote payload or an unknown payload clears it, while a history
     * payload leaves pendingQuote untouched.
     */
    public HistoryEvent pendingInfo;
    public final EditViews views = new EditViews((InstanceFilter) null);
    /**
     * Scratch list handed to the quote's registerAll; it is cleared under its own lock before each
     * registration so earlier entries never carry over.
     */
    public final ArrayList pendingItems = new ArrayList();

    public QuoteChartFragment() {
        synchronized (this.pendingItems) {
            if (this.pendingItems.size() > 0) {
                this.pendingItems.clear();
            }

        }
    }

    @Override
    public final void onDataChanged(Language language) {
        this.updateTitle();
        if (this.views.labelView != null) {
            ((UCQuoteBasicView) this.views.labelView).applyLanguage(language);
        }

        if (this.views.rootView != null) {
            ((UCChartMiniView) this.views.rootView).refreshPeriodLabels();
        }

        if (this.views.textView != null) {
            ((OrderQueueView) this.views.textView).applyLanguage(language);
        }

    }

    @Override
    public final void onStatusChanged() {
        // Recomputes visibility from the current config and posts it to the UI thread rather than
        // applying it inline.
        boolean visible = MarketConfig.isSnapPackActive();
        MarketUtils.postToUi(new VisibilityTask(this, visible, 6));
    }

    @Override
    public final void onStart() {
        super.onStart();
        boolean visible = MarketConfig.isSnapPackActive();
        MarketUtils.postToUi(new VisibilityTask(this, visible, 6));
        // Runs after the visibility post is queued, so a quote that arrived while stopped is
        // attached on each start.
        this.applyPendingData();
    }

    @Override
    public final void G1() {
        this.E = true;
    }

    @Override
    public final void I1() {
        this.E = true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Detaching the control and nulling its scroll callback drops the control's reference to
        // this fragment once the view is gone.
        if (this.views.buttonView != null) {
            ((CompositeCtrl) this.views.buttonView).attachFragments();
            ((CompositeCtrl) this.views.buttonView).scrollCallback = null;
        }

    }

    @Override
    public final void onStop() {
        super.onStop();
        // Clearing the quote unregisters this fragment as its listener; applyPendingData restores
        // pendingQuote on the next start.
        this.setQuote((Quote2) null);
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
    public final void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        // Fragment manager, offset, fill flag, swipe layout and callback are set first because
        // rebuildViews at the end of this method depends on them.
        if (this.views.buttonView != null) {
            ((CompositeCtrl) this.views.buttonView).setFragmentManager(this.getAppChildFragmentManager());
            ((CompositeCtrl) this.views.buttonView).offsetStartIndex = 2;
            ((CompositeCtrl) this.views.buttonView).fillLast = false;
            ((CompositeCtrl) this.views.buttonView).setSwipeRefresh((SwipeRefreshLayout) this.views.callback, true);
            ((CompositeCtrl) this.views.buttonView).scrollCallback = this;
        }

        if (this.views.rootView != null) {
            // Periods are rebuilt before the chart is scheduled so its first refresh sees the
            // current period list.
            this.updatePeriods();
            UCChartMiniView chartView = (UCChartMiniView) this.views.rootView;
            // The flag is raised before the task is posted, so the chart is already marked pending
            // when the task runs on the UI thread.
            chartView.refreshPending = true;
            MarketUtils.postToUi(new UiActionTask(9, chartView));
            ((UCChartMiniView) this.views.rootView).listener = this;
        }

        if (this.views.textView != null) {
            int mode = MarketConfig.getQueueMode();
            ((OrderQueueView) this.views.textView).setQueueMode(mode);
            ((OrderQueueView) this.views.textView).hostFragment = this;
        }

        if (this.views.buttonView != null) {
            ((CompositeCtrl) this.views.buttonView).rebuildViews();
        }

    }

    @Override
    public final void setEnabledState(Boolean enabled) {
    }

    /**
     * Passing null detaches the current quote and resets all views to no data; market type is then
     * looked up with a null code.
     */
    public final void setQuote(Quote2 quote) {
        if (this.quote != null) {
            this.quote.removeListener(this);
            this.quote = null;
        }

        if (quote != null) {
            this.quote = quote;
            synchronized (this.pendingItems) {
                if (this.pendingItems.size() > 0) {
                    this.pendingItems.clear();
                }
            }

            this.quote.registerAll(this, this.pendingItems);
        }

        this.updatePeriods();
        Market2 market = MarketUtils.getMarketType(this.quote != null ? this.quote.code : null);

        // SSE/SZSE quotes get a single queue level and a shorter queue view in this mode
        boolean mixedMarketRules = MarketConfig.isHKPremium() && (market == Market2.SSE || market == Market2.SZSE);
        // The base setting is scaled by 1.4 and truncated; for example, a result of 84 gives
        // 117.6, stored as 117.
        int height = (int) (MarketUtils.getSettingIndex(mixedMarketRules ? 60 : 140) * 1.4);
        if (this.views.textView != null) {
            int levels = mixedMarketRules ? 1 : 5;
            ((OrderQueueView) this.views.textView).setLevelCount(levels, true, true);
            ((CompositeCtrl) this.views.buttonView).setGroupHeight(height, (OrderQueueView) this.views.textView);
        }

        if (this.views.labelView != null) {
            ((UCQuoteBasicView) this.views.labelView).setDataContext(this.quote);
        }

        if (this.views.textView != null) {
            ((OrderQueueView) this.views.textView).setDataContext(this.quote);
        }

        if (this.views.rootView != null) {
            ((UCChartMiniView) this.views.rootView).setDataContext(this.quote);
        }

        if (this.views.labelView != null) {
            ((UCQuoteBasicView) this.views.labelView).refreshData();
        }

    }

    /**
     * With a quote the list is Day, Week, Month, preceded by Tick only when the market's feed is
     * enabled and the mixed-market rule is off. The last entry becomes the selected mode, so a
     * quote always selects Month. Without a quote the list is empty and the mode is None.
     */
    public final void updatePeriods() {
        ArrayList periods = new ArrayList();
        if (this.quote != null) {
            Market2 market = MarketUtils.getMarketType(this.quote.code);
            boolean mixedMarketRules = MarketConfig.isHKPremium() && (market == Market2.SSE || market == Market2.SZSE);
            if (MarketConfig.isFeedEnabled(market) && !mixedMarketRules) {
                periods.add(Period.Tick);
            }

            periods.add(Period.Day);
            periods.add(Period.Week);
            periods.add(Period.Month);
        }

        Period mode;
        if (periods.size() > 0) {
            mode = (Period) android.support.v4.media.MiscUtils.lastOrNull(periods);
        } else {
            mode = Period.None;
        }

        if (this.views.rootView != null) {
            ((UCChartMiniView) this.views.rootView).setPeriods(mode, periods);
        }

        // Forwards the chosen mode to the presenter; None is filtered out there.
        this.onDataUpdate(mode);
    }

    @Override
    public final void onExtraDataWithFlag(Object obj, boolean loading) {
        int updateType;
        if (obj instanceof Quote2) {
            this.pendingQuote = (Quote2) obj;
            this.pendingInfo = null;
            updateType = 0;
        } else if (obj instanceof HistoryEvent) {
            this.pendingInfo = (HistoryEvent) obj;
            updateType = 1;
        } else {
            this.pendingQuote = null;
            this.pendingInfo = null;
            updateType = 0;
        }

        // An order payload only refreshes when a quote is already shown
        boolean refresh = loading && (updateType == 0 || this.quote != null);
        if (ViewCache.root != null) {
            ViewCache.root.post(new ViewUpdateTask(this, refresh, 2));
        }

    }

    public final void applyPendingData() {
        // setQuote is skipped only when the pending quote is the same non-null object already
        // shown; a null pending quote always clears the screen.
        if (this.pendingQuote != this.quote || this.pendingQuote == null) {
            this.setQuote(this.pendingQuote);
        }

        // The chart receives the history's period and bars only when both the payload and the
        // chart view exist.
        if (this.pendingInfo != null && this.views.rootView != null && this.pendingInfo != null) {
            ((UCChartMiniView) this.views.rootView).scheduleUpdate(this.pendingInfo.period, this.pendingInfo.bars);
        }

    }

    @Override
    public final void onReset() {
        // Returns to the chart screen without a payload.
        this.navigateTo(ScreenType.Chart, null);
    }

    @Override
    public final void onExtraData(Object obj) {
        // Passes loading as false, so the posted update never requests a refresh.
        this.onExtraDataWithFlag(obj, false);
    }

    @Override
    public final void onDataUpdate(Period mode) {
        // Skipping None keeps a screen without a quote from pushing a period to the presenter.
        if (!mode.equals(Period.None)) {
            if (this.presenter != null) {
                this.presenter.changePeriod(mode);
            }

        }
    }

    @Override
    public final void onResult(Quote quote) {
        // Opens an equity ticket for the shown symbol, with the incoming quote's price as the
        // record's open. Both quotes must be non-null, and the symbol must make g_2.n return
        // false.
        if (quote != null) {
            if (this.quote != null && !android.support.v4.media.session.g_2.n(this.quote.code)) {
                String symbol = this.quote.code;
                double affectPrice = quote.price;
                if (!android.support.v4.media.session.g_2.n(symbol)) {
                    MarketRecord record = new MarketRecord();
                    record.setSingleValue(symbol);
                    record.open = affectPrice;
                    this.navigateTo(ScreenType.EquityTicket, record);
                }

            }
        }
    }

    @Override
    public final void setVisibleState(Boolean visible) {
        // Only true clears the busy state; false leaves it as it is.
        if (visible) {
            this.setBusy(false);
        }

    }

    @Override
    public final void onTitleUpdate(Theme newTheme) {
        // Base theming runs first, then each bound view restyles itself.
        super.onTitleUpdate(newTheme);
        if (this.views.labelView != null) {
            ((UCQuoteBasicView) this.views.labelView).applyTheme(newTheme);
        }

        if (this.views.rootView != null) {
            ((UCChartMiniView) this.views.rootView).applyColors(newTheme);
        }

        if (this.views.textView != null) {
            ((OrderQueueView) this.views.textView).applyTheme(newTheme);
        }

        if (this.views.buttonView != null) {
            ((CompositeCtrl) this.views.buttonView).applyBackground();
        }

    }

    @Override
    public final View onCreateView(LayoutInflater li, ViewGroup parent) {
        // The layout is inflated without attaching to the parent. ViewCache.root is shared state,
        // so later posts from onExtraDataWithFlag go through the most recently inflated root.
        View binder = li.inflate(LayoutIds.quote_chart_view_ctrl, parent, false);
        ViewCache.root = (ViewGroup) binder;
        this.views.buttonView = (CompositeCtrl) binder.findViewById(ViewIds.compCtrl);
        this.views.callback = (SwipeRefreshLayout) binder.findViewById(ViewIds.dragToRefresh);
        this.views.rootView = (UCChartMiniView) binder.findViewById(ViewIds.viewChart);
        this.views.labelView = (UCQuoteBasicView) binder.findViewById(ViewIds.quoteBasicView);
        this.views.textView = (OrderQueueView) binder.findViewById(ViewIds.orderqueueView);
        return binder;
    }
}
