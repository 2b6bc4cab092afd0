/*
 * Shows a header with a title, a search button and a tab selector, and swaps in a child content
 * fragment for each market-information tab. onResume rebuilds the ordered tabTypes list from the
 * broker configuration. selectTab then resolves the requested ScreenType to one of six fragments
 * created once in onViewCreated, and posts a switch task when that fragment differs from
 * activeFragment. rebuildTabTitles turns tabTypes into localized titles and posts them with the
 * selected position; it runs after every selection, every onDataChanged and every resume.
 * onTitleUpdate recolors the header views held in views39.
 */
package app.futures2;

import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.AppFragment;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.api.MarketUtils;
import app.cell.UiTextTask;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.language.Language;
import app.model6.ModelBase;
import app.trade2.ResponseDispatcher;
import app.ui.ClickDispatcher;
import app.ui4.TextSelectCallback;
import app.workspace.BottomAreaListener;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Date;

import app.types.AccountType;
import app.types.FlowAction;
import app.types.ScreenType;
import app.types.Theme;

/**
 * Each tab's position in tabTypes is also its index in the selector, so onSelectionChanged and
 * rebuildTabTitles rely on that list staying the same between the two calls. onResume is the only
 * place that rebuilds it.
 */
public class MarketInfoFragment extends WorkspaceFragment implements TextSelectCallback, BottomAreaListener {
    public static final int INITIAL_INDEX = 0;

    /**
     * Holds the header views under unrelated field names. onCreateView stores the title label in
     * eventBus, the search button in stockManager, the icon in configManager, the top bars in
     * dataCache and session, the tab selector in accountInfo and the navigation frame in worker,
     * so casts elsewhere must match those assignments.
     */
    public final ResponseDispatcher views39 = new ResponseDispatcher((Object) null);
    /**
     * Raw list of ScreenType values in a fixed order: HK, US, AH, PriraLor, then the optional
     * futures and options tabs.
     */
    public final ArrayList tabTypes = new ArrayList();

    /**
     * selectTab compares this with the resolved tab fragment and skips posting a switch when they
     * are the same. onStop reads it to decide whether to post the detach task.
     */
    public AppFragment activeFragment = null;
    /**
     * The six tab fragments are created in onViewCreated only while they are null, so switching
     * tabs reuses the same instances.
     */
    public WorkspaceFragment equityHkFragment = null;
    public WorkspaceFragment equityUsFragment = null;
    public WorkspaceFragment equityAhFragment = null;
    public WorkspaceFragment priraLorFragment = null;
    public WorkspaceFragment futuresFragment = null;
    public WorkspaceFragment optionsFragment = null;
    /**
     * Survives the rebuilds in onResume, so returning to this page reopens the last chosen tab
     * when it is still in tabTypes.
     */
    public ScreenType selectedType = ScreenType.None;

    @Override
    public final void onDataChanged(Language lang) {
        updateTitle();
        if (views39.eventBus != null)
            ((TextView) views39.eventBus).setText(MarketUtils.getStringRes(StringRes.TT_MENU_INFO));

        // Titles are rebuilt because rebuildTabTitles fetches each string again through
        // MarketUtils.getStringRes.
        rebuildTabTitles();
    }

    @Override
    public final void onDataReset() {
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);

        if (views.bodyView != null)
            views.bodyView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));

        if (views39.eventBus != null)
            ((TextView) views39.eventBus).setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));

        if (views39.dataCache != null)
            ((ViewGroup) views39.dataCache).setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));

        if (views39.session != null)
            ((ViewGroup) views39.session).setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOPMENU));

        // The search button's images depend on the sUsePopupNavigation flag: two theme resource
        // ids (the N and H keys) in the popup case, and a single one otherwise.
        if (WorkspaceFragment.sUsePopupNavigation) {
            int i = MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_SEARCH_MAG_N);
            int i2 = MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_SEARCH_MAG_H);
            g_2.setStateImages((ImageButton) views39.stockManager, i, i2, 0);
        } else {
            if (views39.stockManager != null)
                ((ImageButton) views39.stockManager).setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_SEARCH_MAG));
        }

        if (views39.accountInfo != null)
            ((UCTextSelectView) views39.accountInfo).refreshView();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Detaches the currently shown tab fragment once the stop is over: postToUi runs at once
        // on the UI thread, which committed on the child manager this stop had just stopped
        // (IllegalStateException); queued, it finds the view gone when the page was removed.
        if (this.activeFragment != null) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new UiTextTask(this, null, 3));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();

        final ScreenType firstType;

        // Cleared and refilled on every resume, so the marketConfig broker checks are applied
        // again each time the page comes back.
        synchronized (this.tabTypes) {
            if (this.tabTypes.size() > 0)
                this.tabTypes.clear();

            firstType = ScreenType.EquityInfoHK;
            this.tabTypes.add(ScreenType.EquityInfoHK);
            this.tabTypes.add(ScreenType.EquityInfoUS);
            this.tabTypes.add(ScreenType.EquityInfoAH);
            {
                this.tabTypes.add(ScreenType.PriraLor);
            }

            // The futures tab is added only when isTrialBroker() is true, and the options tab only
            // when isDemoBroker() is true. Either, both or neither may appear, giving four to six
            // tabs.
            if (this.host.marketConfig.isTrialBroker()) {
                this.tabTypes.add(ScreenType.FuturesInfo);
            }

            if (this.host.marketConfig.isDemoBroker()) {
                this.tabTypes.add(ScreenType.OptionsInfo);
            }
        }

        rebuildTabTitles();

        // A previous selection takes priority over the first tab; selectTab still checks it
        // against the rebuilt list.
        this.selectTab(this.selectedType != ScreenType.None ? this.selectedType : firstType);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds one title per entry of tabTypes, in the same order, and posts them together with the
     * selected position. For tabs HK, US, AH, PriraLor with PriraLor selected, visibleIndex is 3. It
     * is -1 when selectedType is not in the list.
     */
    public final void rebuildTabTitles() {
        ArrayList tabTitles    = new ArrayList(10);
        int       visibleIndex = this.tabTypes.indexOf(this.selectedType);
        // Unknown types reuse the previous title resource
        int       resId        = 0;

        for (Object obj : this.tabTypes) {
            ScreenType scrType = (ScreenType) obj;

            switch (scrType) {
                case EquityInfoHK: {
                    resId = StringRes.TT_EQUITY_HK;
                    break;
                }
                case EquityInfoUS: {
                    resId = StringRes.TT_EQUITY_US;
                    break;
                }
                case EquityInfoAH: {
                    resId = StringRes.TT_EQUITY_AH;
                    break;
                }
                case FuturesInfo: {
                    resId = StringRes.TT_FUTURES;
                    break;
                }
                case OptionsInfo: {
                    resId = StringRes.TT_OPTIONS;
                    break;
                }
                case PriraLor: {
                    resId = StringRes.TT_PRIRALOR;
                    break;
                }
                default: {
                    break;
                }
            }

            // A "-" title appears only when an unknown type comes before every known one, because
            // resId then still holds 0.
            tabTitles.add(resId != 0 ? MarketUtils.getStringRes(resId) : "-");
        }

        MarketUtils.postToUi(new TextSelectTask(this, tabTitles, visibleIndex));
    }

    @Override
    public final void onSelectionChanged(UCTextSelectView tabView, int selectedIndex) {
        // An index at or past the end maps to None, which selectTab turns into the first tab. With
        // four tabs, index 5 selects EquityInfoHK.
        ScreenType tabType = (selectedIndex < this.tabTypes.size() ? (ScreenType) this.tabTypes.get(selectedIndex) : ScreenType.None);
        this.selectTab(tabType);
    }

    /**
     * Resolves a requested tab to a type that is in tabTypes and maps it to its stored fragment.
     * It posts a switch only when that fragment changes, then refreshes the titles so the selector
     * shows the resolved position.
     */
    public final void selectTab(ScreenType tabType) {
        WorkspaceFragment tabFragment = null;

        // Any type absent from tabTypes falls back to the first entry; for example, a saved
        // FuturesInfo selection becomes EquityInfoHK once isTrialBroker() returns false. get(0)
        // needs a non-empty list, which onResume provides by always adding four types.
        this.selectedType = (this.tabTypes.indexOf(tabType) >= 0 && this.tabTypes.indexOf(tabType) < this.tabTypes.size() ? tabType : ScreenType.None);
        if (this.selectedType == ScreenType.None) {
            this.selectedType = (ScreenType) this.tabTypes.get(0);
        }

        switch (this.selectedType) {
            case FuturesInfo: {
                tabFragment = this.futuresFragment;
                break;
            }
            case OptionsInfo: {
                tabFragment = this.optionsFragment;
                break;
            }
            case EquityInfoHK: {
                tabFragment = this.equityHkFragment;
                break;
            }
            case EquityInfoUS: {
                tabFragment = this.equityUsFragment;
                break;
            }
            case EquityInfoAH: {
                tabFragment = this.equityAhFragment;
                break;
            }
            case PriraLor: {
                tabFragment = this.priraLorFragment;
                break;
            }
            default: {
                break;
            }
        }

        if (this.activeFragment != tabFragment) {
            MarketUtils.postToUi(new UiTextTask(this, tabFragment, 3));
        }

        // Runs even when no switch was posted, so the selector index follows the resolved type,
        // for example after a fallback.
        this.rebuildTabTitles();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup parentView) {
        ViewGroup outerView = (ViewGroup) layoutInflater.inflate(LayoutRes.mx_info_comp_ctrl, parentView, false);

        views.bodyView = outerView;

        this.views39.eventBus      = (TextView) outerView.findViewById(ViewIds.lblTitle);
        this.views39.stockManager  = (ImageButton) outerView.findViewById(ViewIds.btnSearch);
        this.views39.configManager = (ImageView) outerView.findViewById(ViewIds.imgIcon);
        this.views39.dataCache     = (ViewGroup) outerView.findViewById(ViewIds.viewTop);
        this.views39.session       = (ViewGroup) outerView.findViewById(ViewIds.viewTopMenu);

        this.views39.accountInfo   = (UCTextSelectView) outerView.findViewById(ViewIds.viewSelect);
        this.views39.worker        = (FrameLayout) outerView.findViewById(ViewIds.navCtrl);

        return outerView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        if (this.views39.stockManager != null) {
            ((ImageButton) this.views39.stockManager).setOnClickListener(new ClickDispatcher(6, this));
        }
        // All six fragments are created no matter which tabs onResume later lists, so selectTab
        // only picks among existing instances.
        if (this.equityHkFragment == null) {
            this.equityHkFragment = this.host.fragmentFactory.create(FlowAction.EquityInfo, AccountType.HK, true);
        }
        if (this.equityUsFragment == null) {
            this.equityUsFragment = this.host.fragmentFactory.create(FlowAction.EquityInfo, AccountType.US, true);
        }
        if (this.equityAhFragment == null) {
            this.equityAhFragment = this.host.fragmentFactory.create(FlowAction.EquityInfo, AccountType.AH, true);
        }

        if (this.priraLorFragment == null) {
            this.priraLorFragment = this.host.fragmentFactory.create(FlowAction.PriraLor, AccountType.None, true);
        }

        if (this.futuresFragment == null) {
            this.futuresFragment = this.host.fragmentFactory.create(FlowAction.FuturesInfo, AccountType.None, true);
        }
        if (this.optionsFragment == null) {
            this.optionsFragment = this.host.fragmentFactory.create(FlowAction.OptionsInfo, AccountType.None, true);
        }

        if (this.views39.accountInfo != null) {
            ((UCTextSelectView) this.views39.accountInfo).style = 4;
            ((UCTextSelectView) this.views39.accountInfo).theme = this;
        }
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onInfoChanged(FlowAction flowAction, AccountType accountType, String infoExpression) {
    }

    @Override
    public final void onMessage(ScreenType targetScreen, ModelBase messageData) {
        // Messages are not handled here; each one is forwarded unchanged to navigateTo with its
        // target screen.
        this.navigateTo(targetScreen, messageData);
    }

    @Override
    public final void onTimeTick(Date currentTime, boolean isResuming) {

    }

    @Override
    public final void onReady() {
    }

    @Override
    public final void onPopupClosed(WorkspaceFragment popupFragment) {
    }

    @Override
    public final void onTradeStart() {}

    @Override
    public final void onBackPressed2() {
    }
}
