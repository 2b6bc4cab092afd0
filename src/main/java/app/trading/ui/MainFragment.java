/*
 * Builds a home screen from one composite control that stacks, top to bottom as added, an ad
 * banner, a shortcut menu, a watchlist fragment and a news fragment. onCreateView binds the
 * layout's widgets into views and creates each of the four parts only if it is missing, so a
 * recreated view reuses the parts that survived. onViewCreated then sizes each part and hands it
 * to the control, and it finishes with a single rebuildViews call. Banner and menu actions come
 * back through ActionCallback and are passed to forwardToRoot. The banner is fed from
 * sharedState.bannerList whenever the view is built, N1 runs, or SessionState reports the matching
 * column. H1 unhooks and drops the banner and menu, but keeps both child fragments.
 */
package app.trading.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.MarketUtils;
import app.browser.BaseFragment;
import app.cache.SessionState;
import app.ui.widget.WidgetStateCallback;
import app.delegate.ClickHandler;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.dispatch.ConfigTask;
import app.model6.ModelBase;
import app.trade2.MarketConfig;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.ui4.ActionCallback;
import app.ui4.AdBannerView;
import app.ui4.ClickDispatcher;
import app.workspace.BottomAreaListener;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import app.types.AccountType;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.ScreenType;

/**
 * Hosts a composite control that stacks an ad banner, a menu, a watchlist fragment and a news
 * fragment. Registration for the Advertisements column in N1 is undone in O1.
 */
public class MainFragment extends BaseFragment implements ActionCallback, WidgetStateCallback, BottomAreaListener, DataObserver
{
    public static final int DEFAULT_ID;
    /**
     * Created once in onCreateView and kept across view rebuilds, because a new one is made only
     * while this is null.
     */
    public WorkspaceFragment watchlistFragment;
    public WorkspaceFragment newsFragment;
    public AdBannerView adView;
    public UCMenuView menuView;
    /**
     * K1 cancels it and clears the field, so any later refresh needs a new Timer: a cancelled
     * java.util.Timer rejects further scheduling.
     */
    public Timer refreshTimer;
    /**
     * Holds the widgets found in onCreateView; topBar stores the CompositeCtrl as a plain
     * reference and is cast at each use.
     */
    public final DerivativesViews views;
    public final ArrayList<Integer> pendingItems;
    public int selectionIndex;

    static
    {
        DEFAULT_ID = 0;
    }

    public MainFragment()
    {
        views = new DerivativesViews(0);
        pendingItems = new ArrayList<>();
        selectionIndex = 0;
        // Set in the constructor, so the fragment counts as paused before any lifecycle callback
        // runs.
        paused = true;
    }

    @Override
    public final void finalize()
            throws Throwable
    {
        super.finalize();
        if (watchlistFragment != null) {
            watchlistFragment = null;
        }
        if (newsFragment != null) {
            newsFragment = null;
        }
    }

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public final void E1(Bundle bundle)
    {
        super.E1(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater settings, ViewGroup viewGroup) {
        // Inflated with attachToRoot false; the root becomes transitionHandler.container, which L1
        // later posts work to, so L1 needs this method to have run first.
        View view = settings.inflate(LayoutRes.main_comp_view_ctrl, viewGroup, false);
        this.transitionHandler.container = (ViewGroup) view;
        CompositeCtrl t = (CompositeCtrl) view.findViewById(ViewIds.compCtrl);

        this.views.topBar = t;
        this.views.titleCompactLayout = (RelativeLayout) view.findViewById(ViewIds.view_SearchBar_overlay);
        this.views.titleButton = (CustImageButton) view.findViewById(ViewIds.btn_Account);
        this.views.actionButton = (Button) view.findViewById(ViewIds.btn_Share);
        this.views.menuView = (TextView) view.findViewById(ViewIds.lbl_Search);
        this.views.rootGroup = (SwipeRefreshLayout) view.findViewById(ViewIds.dragToRefresh);
        this.views.editView = (ImageView) view.findViewById(ViewIds.imgView_appTopLogo);
        this.views.backCallback = (ImageView) view.findViewById(ViewIds.imgTitleTop);
        this.views.drawerTitleText = (TextView) view.findViewById(ViewIds.lbl_InfoProvidedBy);
        // The banner and menu are built only when absent; their router and listener point back
        // here, so their actions reach onAction or onMessage.
        if (this.adView == null) {
            this.adView = new AdBannerView(this.activity);
            this.adView.router = this;
        }
        if (this.menuView == null) {
            this.menuView = new UCMenuView(this.activity);
            this.menuView.menuListener = this;
        }
        // Both child fragments use the Compact account type, and their navigator is this fragment,
        // so their bottom-area callbacks land here.
        AccountType typeId = AccountType.Compact;
        if (this.watchlistFragment == null) {
            this.watchlistFragment = appDelegate.fragmentFactory.create(FlowAction.Watchlist, typeId, true);
            this.watchlistFragment.navigator = ((BottomAreaListener) this);
        }
        if (this.newsFragment == null) {
            this.newsFragment = appDelegate.fragmentFactory.create(FlowAction.News, typeId, true);
            this.newsFragment.navigator = ((BottomAreaListener) this);
        }
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        if (this.views.titleCompactLayout != null) {
            this.views.titleCompactLayout.setOnClickListener(new ClickHandler(3, this));
        }
        if (this.views.titleButton != null) {
            this.views.titleButton.setOnClickListener(new ClickDispatcher(2, this));
        }
        if (this.views.actionButton != null) {
            this.views.actionButton.setOnClickListener(new app.ui5.ClickHandler(2, this));
        }
        // The control gets the child fragment manager, swipe refresh and scroll callback before
        // any group or fragment container is added below.
        if (this.views.topBar != null)
        {
            ((CompositeCtrl)this.views.topBar).setFragmentManager(getAppChildFragmentManager());
            ((CompositeCtrl)this.views.topBar).setSwipeRefresh((SwipeRefreshLayout)this.views.rootGroup, true);
            ((CompositeCtrl)this.views.topBar).setRefreshState(true);
            ((CompositeCtrl)this.views.topBar).scrollCallback = this;
        }
        if (this.adView != null)
        {
            new ArrayList<>().clear();
            // The banner height follows the screen width; for a screenWidthDp of 360 it is 360 /
            // 2.484 ≈ 144.9, and the int cast truncates that to 144.
            int h = (int)(appState.screenWidthDp / 2.484D);
            RelativeLayout.LayoutParams localObject1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
            this.adView.setLayoutParams(localObject1);
            AdBannerView adBannerView = this.adView;
            adBannerView.router = this;
            if (adBannerView != null) {
                // The same bannerList is pushed again in N1 and in onChanged, so the banner picks
                // up newer data without being rebuilt.
                adBannerView.setDataContext(sharedState.bannerList);
            }
            CompositeCtrl compositeCtrl = (CompositeCtrl)this.views.topBar;
            compositeCtrl.addGroup(this.adView);
        }
        if (this.menuView != null)
        {
            int h = MarketUtils.getSettingIndex(100);
            RelativeLayout.LayoutParams localObject2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
            this.menuView.setLayoutParams(localObject2);
            this.menuView.ticketMode = false;
            this.menuView.menuListener = this;
            // The menu gets three entries, or four when IPO is enabled, in the order OpenAccount,
            // IPO, News, EService.
            ArrayList<ScreenType> arrayList = new ArrayList<>();
            arrayList.add(ScreenType.OpenAccount);
            if (MarketConfig.isIpoEnabled()) {
                arrayList.add(ScreenType.IPO);
            }
            arrayList.add(ScreenType.News);
            arrayList.add(ScreenType.EService);
            this.menuView.setItems(arrayList, ScreenType.None);
            CompositeCtrl compositeCtrl = (CompositeCtrl)this.views.topBar;
            compositeCtrl.addGroup(this.menuView);
        }
        if (this.watchlistFragment != null)
        {
            int h = MarketUtils.getSettingIndex(335);
            CompositeCtrl compositeCtrl = (CompositeCtrl)this.views.topBar;
            // Added with its configured height and Integer.MAX_VALUE as the second bound, then
            // queued with FALSE, as the news fragment is below.
            compositeCtrl.addFragmentContainer(this.watchlistFragment, h, Integer.MAX_VALUE);
            WorkspaceFragment fragment = this.watchlistFragment;
            queueFragment(fragment, Boolean.FALSE);
        }
        if (this.newsFragment != null)
        {
            // News starts hidden, and setEnabledState later toggles it; it is the only part
            // registered as a scroll object.
            this.newsFragment.onVisibleChanged(false);
            int i = MarketUtils.getSettingIndex(200);
            CompositeCtrl localObject2 = (CompositeCtrl)this.views.topBar;
            localObject2.addFragmentContainer(this.newsFragment, i, Integer.MAX_VALUE);
            localObject2 = (CompositeCtrl)this.views.topBar;
            localObject2.addScrollObject(this.newsFragment);
            WorkspaceFragment fragment = this.newsFragment;
            queueFragment(fragment, Boolean.FALSE);
        }
        // Runs once, after every group and fragment container has been added, and only if the
        // layout had the control.
        CompositeCtrl rebuild = (CompositeCtrl)this.views.topBar;
        if (rebuild != null) {
            rebuild.rebuildViews();
        }
    }

    @Override
    public final void G1()
    {
        E = true;
    }

    @Override
    public final void I1()
    {
        E = true;
    }

    @Override
    public final void O1()
    {
        E = true;
        ColumnType prefs = ColumnType.Advertisements;
        sharedState.unregister(this, prefs);
    }

    @Override
    public final void L1()
    {
       E = true;
       // View.post defers ConfigTask kind 6 to the main thread's queue, while the foreground flag
       // is set at once.
       transitionHandler.container.post(new ConfigTask(6, this));
       appState.foreground = true;
    }

    @Override
    public final void N1()
    {
       E = true;
       ColumnType prefs = ColumnType.Advertisements;
       // The banner is refilled right after registering, so it shows the current list even before
       // any change notice arrives.
       sharedState.register(this, prefs);
       if (this.adView != null) {
          this.adView.setDataContext(sharedState.bannerList);
       }
    }

    @Override
    public final void K1()
    {
       E = true;
       if (this.refreshTimer != null)
       {
           this.refreshTimer.cancel();
           this.refreshTimer = null;
       }
    }

    @Override
    public final void H1()
    {
       E = true;
       // The scroll callback is cleared after attachFragments; dropping the banner and menu makes
       // the next onCreateView create new ones.
       CompositeCtrl compositeCtrl = (CompositeCtrl)this.views.topBar;
       if (compositeCtrl != null)
       {
           compositeCtrl.attachFragments();
           compositeCtrl = (CompositeCtrl)this.views.topBar;
           compositeCtrl.scrollCallback = null;
       }
       if (this.adView != null)
       {
           this.adView.router = null;
           this.adView = null;
       }
       if (this.menuView != null)
       {
           this.menuView.menuListener = null;
           this.menuView = null;
       }
    }

    @Override
    public final void onBackPressed2() 
    {
    }

    @Override
    public final void onAction(ScreenType call) 
    {
        // Menu and banner actions carry no model, so null is passed where onMessage passes its
        // payload.
        forwardToRoot(call, null);
    }

    @Override
    public final void onMessage(ScreenType command, ModelBase args) 
    {
        forwardToRoot(command, args);
    }

    @Override
    public final void setEnabledState(Boolean isActive) {
        // Only the news fragment follows this state; the watchlist is left as it is.
        if (this.newsFragment != null) {
            this.newsFragment.onVisibleChanged(isActive);
        }
    }

    @Override
    public final void setVisibleState(Boolean isVisible) {
        // The flag is ignored; any visibility change triggers the same refresh as new data.
        onDataReady();
    }

    @Override
    public final void onPopupClosed(WorkspaceFragment source) 
    {
    }

    @Override
    public final void onDataReady() 
    {
        if (this.newsFragment != null) {
            this.newsFragment.onRefresh2();
        }
        // The news fragment refreshes whenever it exists, but the watchlist refreshes only while
        // the snap pack is active.
        if (MarketConfig.isSnapPackActive()) {
            this.watchlistFragment.onRefresh2();
        }
    }

    @Override
    public final void onDataReset() 
    {
    }

    @Override
    public final void onTradeStart() 
    {
    }

    @Override
    public final void onInfoChanged(FlowAction mainEntry, AccountType newEntry, String source) 
    {
    }

    @Override
    public final void onTimeTick(Date address, boolean isValid1) 
    {
    }

    @Override
    public final void onLayoutReady() 
    {
        ((CompositeCtrl)this.views.topBar).layoutGroups();
        // The groups are laid out again first, so the menu refreshes against its final size.
        if (this.menuView != null) 
        {
            this.menuView.onRefresh();
        }
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) 
    {
    }

    @Override
    public final void onChanged(ObserverRegistry indexed, ColumnType id)
    {
        // column ordinal 177 refreshes the ad banner data
        if (indexed instanceof SessionState) {
            if (id.ordinal() == 177 && this.adView != null) {
                this.adView.setDataContext(sharedState.bannerList);
            }
        }
    }
}
