/*
 * Runs a stock-options screen whose content is a pager over the fragments queued in
 * pendingFragments, driven by a page selector in the title bar and a second one in a drawer.
 * onCreateView binds the widgets into views. onViewCreated wires the buttons, takes the drawer out
 * of the root view, creates and queues the stock-options watchlist once, and builds the pager
 * adapter from the queue. L1 refills both selectors with their single label and selects
 * selectedIndex. A selection posts a DeferredAction of kind 0, which moves the pager later on the
 * UI thread. H1 detaches the selectors and the pager adapter again.
 */
package app.trading.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui5.ClickHandler;
import app.ui5.BaseActivity;
import app.api.MarketUtils;
import app.browser.BaseFragment;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import dialog.DialogClickListener;
import app.dialog.DispatchRunnable;
import app.dialog.DispatchTask;
import app.model6.ModelBase;
import app.ui2.CallbackDispatcher;
import app.ui2.FragmentListAdapter;
import uicore.ViewClickListener;
import app.ui.update.UpdateRunnable;
import app.ui2.ClickDispatcher;
import app.ui4.TextSelectCallback;
import app.workspace.BottomAreaListener;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;
import java.util.Date;

import app.types.AccountType;
import app.types.FlowAction;
import app.types.ScreenType;

public class StockOptionsFragment extends BaseFragment implements TextSelectCallback, BottomAreaListener
{
    public static final int DEFAULT_ID;
    /**
     * Filled by onCreateView; source holds the FragmentViewPager, which DeferredAction also reads.
     */
    public final ViewHolder views;
    /**
     * The current page. L1 treats -1 as 0, onEvent resets it to 0, and the edit button and edit
     * mode depend on it being 0. It is unboxed in several places, so it must never be null.
     */
    public Integer selectedIndex;
    /**
     * Built in onViewCreated only when pendingFragments is non-empty, and dropped in H1.
     */
    public FragmentListAdapter pagerAdapter;
    public WorkspaceFragment stockOptionsFragment;
    /**
     * Last edit mode applied by updateEditMode, kept so that repeated calls with the same result
     * post nothing.
     */
    public boolean drawerOpen;

    static
    {
        DEFAULT_ID = 0;
    }

    public StockOptionsFragment() 
    {
        this.views = new ViewHolder(0);
        this.selectedIndex = 0;
        this.stockOptionsFragment = null;
        new ArrayList<>();
        this.drawerOpen = false;
    }

    @Override
    public final void onSelectionChanged(UCTextSelectView sender, int itemIndex) 
    {
        // With one queued fragment, index 0 is posted and index 1 is skipped; DeferredAction
        // checks the size again when it runs, since the queue may change meanwhile. applyLayout
        // runs even when the index is out of range.
        if (itemIndex < pendingFragments.size()) {
            MarketUtils.postToUi(new DeferredAction(this, itemIndex, true, 0));
        }
        BaseActivity popupController = appDelegate.baseActivity;
        if (popupController != null) {
            popupController.applyLayout(null, false);
        }
    }

    @Override
    public final void H1()
    {
        // Both selectors lose this fragment as their theme and their item lists, and their
        // selection moves to Integer.MAX_VALUE before the pager adapter is removed.
        UCTextSelectView select = (UCTextSelectView) views.selectView;
        if (select != null) {
            select.theme = null;
            select.setSelections(null);
            ((UCTextSelectView) views.selectView).setSelected(Integer.MAX_VALUE);
        }
        UCTextSelectView drawerSelect = (UCTextSelectView) views.drawerSelectView;
        if (drawerSelect != null) {
            drawerSelect.theme = null;
            drawerSelect.setSelections(null);
            ((UCTextSelectView) views.drawerSelectView).setSelected(Integer.MAX_VALUE);
        }
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        FragmentViewPager pager = (FragmentViewPager) views.source;
        if (pager != null) {
            ((FragmentViewPager) views.source).setAdapter((ui.viewpager.PagerAdapter) null);
        }
        E = true;
    }

    @Override
    public final void K1()
    {
        // With previousPage -1 only the current page is touched, and its fragment is suspended.
        updatePageState(selectedIndex, -1);
        E = true;
    }

    @Override
    public final void L1()
    {
        E = true;
        // Both selectors share one list with a single label, so the selected index beyond 0 has no
        // entry to show.
        ArrayList list = new ArrayList<>();
        list.add(MarketUtils.getStringRes(StringRes.TT_STOCKOPTS_WL));
        int index;
        if (selectedIndex.intValue() != -1) {
            index = selectedIndex;
        } else {
            index = 0;
        }
        UCTextSelectView select = (UCTextSelectView) views.selectView;
        if (select != null) {
            select.setSelections(list);
            ((UCTextSelectView) views.selectView).setSelected(index);
        }
        UCTextSelectView drawerSelect = (UCTextSelectView) views.drawerSelectView;
        if (drawerSelect != null) {
            drawerSelect.setSelections(list);
            ((UCTextSelectView) views.drawerSelectView).setSelected(index);
        }
        // Posted to the root view, so DispatchTask kind 11 runs after the selectors are filled.
        transitionHandler.container.post(new DispatchTask(11, this));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        View menuButton = (CustImageButton) views.menuButton;
        if (menuButton != null) {
            menuButton.setOnClickListener(new ClickDispatcher(3, this));
        }
        View searchButton = (CustImageButton) views.searchButton;
        if (searchButton != null) {
            searchButton.setOnClickListener(new ClickHandler(3, this));
        }
        View editButton = (CustImageButton) views.editButton;
        if (editButton != null) {
            editButton.setOnClickListener(new ViewClickListener(3, this));
        }
        View backButton = (CustImageButton) views.backButton;
        if (backButton != null) {
            backButton.setOnClickListener(new DialogClickListener(3, this));
        }
        RelativeLayout drawer = (RelativeLayout) views.drawer;
        if (drawer != null) {
            // The drawer from the layout is removed from the root view right after binding, so it
            // is not shown in place.
            transitionHandler.container.removeView(drawer);
        }
        UCTextSelectView select = (UCTextSelectView) views.selectView;
        if (select != null) {
            // The title selector uses style 3, the drawer selector style 2 and is marked
            // initialized; both report selections back to this fragment.
            select.style = 3;
            select.theme = this;
        }
        UCTextSelectView drawerSelect = (UCTextSelectView) views.drawerSelectView;
        if (drawerSelect != null) {
            drawerSelect.initialized = true;
            drawerSelect.style = 2;
            drawerSelect.theme = this;
        }
        // Queued before the pager setup below reads pendingFragments, so a first view build gets a
        // one-page adapter.
        if (stockOptionsFragment == null) {
            WorkspaceFragment fragment = appDelegate.fragmentFactory.create(FlowAction.Watchlist, AccountType.StockOpts, true);
            stockOptionsFragment = fragment;
            fragment.navigator = this;
            queueFragment(fragment, Boolean.FALSE);
        }
        View searchButton2 = (CustImageButton) views.searchButton;
        if (searchButton2 != null) {
            // INVISIBLE hides the search button but keeps its space, while the edit button is GONE
            // on any page but 0.
            searchButton2.setVisibility(View.INVISIBLE);
        }
        View editButton2 = (CustImageButton) views.editButton;
        if (editButton2 != null) {
            editButton2.setVisibility(selectedIndex.intValue() != 0 ? View.GONE : View.VISIBLE);
        }
        if ((FragmentViewPager) views.source != null) {
            ArrayList pages = this.pendingFragments;
            if (pages.size() > 0) {
                // setSaveEnabled(false) stops the pager from saving and restoring its own state,
                // so the position comes only from selectedIndex.
                pagerAdapter = new FragmentListAdapter(getAppChildFragmentManager(), pages);
                ((FragmentViewPager) views.source).setSaveEnabled(false);
                ((FragmentViewPager) views.source).setAdapter(pagerAdapter);
                ((FragmentViewPager) views.source).setCurrentItem(selectedIndex);
                ((FragmentViewPager) views.source).addPageListener(new CallbackDispatcher(1, this));
            }
        }
    }

    // edit mode is only possible on the first page
    public final void updateEditMode(boolean visible, boolean force)
    {
        boolean editMode;
        // On page 0 with visible true the result is true; on any other page, or with visible
        // false, it is false.
        if (selectedIndex.intValue() == 0 && visible) {
            editMode = true;
        } else {
            editMode = false;
        }
        // Example: with drawerOpen false, page 0 and visible true, the flag becomes true and both
        // runnables are posted; a second identical call returns here unless force is set.
        if (!force && editMode == drawerOpen) {
            return;
        }
        drawerOpen = editMode;
        MarketUtils.postToUi(new UpdateRunnable(7, this));
        MarketUtils.postToUi(new DispatchRunnable(4, this));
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
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) 
    {
        // Inflated without attaching; the root is stored as transitionHandler.container before the
        // widgets are bound.
        View view = inflater.inflate(LayoutRes.derivatives_comp_ctrl, container, false);
        transitionHandler.container = (ViewGroup) view;
        CustImageButton button = (CustImageButton) view.findViewById(ViewIds.btn_Menu);
        views.menuButton = button;
        views.searchButton = (CustImageButton) view.findViewById(ViewIds.btn_Search);
        views.backButton = (CustImageButton) view.findViewById(ViewIds.btn_Back);
        views.editButton = (CustImageButton) view.findViewById(ViewIds.btn_Edit);
        views.titleBar = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
        views.titleCompact = (RelativeLayout) view.findViewById(ViewIds.viewTitleCompact);
        views.selectView = (UCTextSelectView) view.findViewById(ViewIds.view_select);
        views.source = (FragmentViewPager) view.findViewById(ViewIds.view_CompContent);
        views.drawer = (RelativeLayout) view.findViewById(ViewIds.viewDrawer);
        views.drawerTitle = (TextView) view.findViewById(ViewIds.lbl_DrawerTitle);
        views.drawerSelectView = (UCTextSelectView) view.findViewById(ViewIds.viewDrawerSelect);
        return view;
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
    public final void N1()
    {
        E = true;
    }

    @Override
    public final void O1()
    {
        E = true;
    }

    @Override
    public final void onBackPressed2()
    {
    }

    @Override
    public final void onMessage(ScreenType type, ModelBase dataSource) 
    {
        forwardToRoot(type, dataSource);
    }

    @Override
    public final void finalize() throws Throwable
    {
        super.finalize();
        // Flushes the queued fragments before the stock-options reference is cleared.
        flushPending();
        if (stockOptionsFragment != null) {
            stockOptionsFragment = null;
        }
    }

    @Override
    public final void onPopupClosed(WorkspaceFragment source)
    {
    }

    @Override
    public final void onEvent(Object message)
    {
        // screen type ordinal 9 resets to the first page
        if (message instanceof ScreenType && ((ScreenType) message).ordinal() == 9) {
            selectedIndex = 0;
        }
    }

    @Override
    public final void onDataReset() 
    {
    }

    public final void updatePageState(int page, int previousPage)
    {
        // Either side can be skipped with -1. For example, (1, 0) resets the flags on page 0's
        // fragment and suspends page 1's, and pages with no fragment are passed over.
        if (previousPage > -1) {
            WorkspaceFragment fragment = getFragment(previousPage);
            if (fragment != null) {
                fragment.resetFlags(false);
            }
        }
        if (page > -1) {
            WorkspaceFragment fragment = getFragment(page);
            if (fragment != null) {
                fragment.setSuspended();
            }
        }
    }

    @Override
    public final void onTimeTick(Date address, boolean isValid1) 
    {
    }

    @Override
    public final void onTradeStart() 
    {
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) 
    {
    }

    @Override
    public final void onInfoChanged(FlowAction mainEntry, AccountType newEntry, String source) 
    {
    }
}
