/*
 * Hosts a five-page equity pager, made up of a watchlist page, HK, US and AH equity pages and a
 * PriraLor page, with a title selector and a drawer selector mirroring the pager index.
 * onViewCreated wires the buttons, creates and queues each page once, and builds the adapter from
 * pendingFragments. L1 derives the selector titles from the queued pages, and H1 clears the
 * selectors and the adapter. Selector taps post an EquityPageTask to move the pager. Pager changes
 * return through PageSelectListener kind 1, which updates selectedIndex, the drawer and the edit
 * button and, away from page 0, refreshes data through onDataReady.
 */
package app.trading.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.AppFragment;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.browser.BaseFragment;
import app.delegate.LayoutRes;
import app.delegate.UiUpdateTask;
import resources.ViewIds;
import app.dispatch.RunnableDispatcher;
import app.types.AccountType;
import app.types.FlowAction;
import app.types.ScreenType;
import app.quote2.ClickHandler;
import app.ui.ClickDispatcher;
import app.ui.ViewActionListener;
import app.ui.actions.ActionClickListener;
import app.ui2.FragmentListAdapter;
import app.ui4.TextSelectCallback;
import app.ui5.BaseActivity;
import app.model6.ModelBase;
import app.workspace.BottomAreaListener;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class EquityFragment extends BaseFragment implements BottomAreaListener, TextSelectCallback {

	/**
	 * Pager position of the watchlist, which is queued first; the edit button and the drawer are
	 * enabled only there.
	 */
	public static final int defaultIndex = 0;

	/**
	 * Filled in F1; the constructor argument is ignored.
	 */
	public final EquityViews views = new EquityViews(0);

	/**
	 * Current pager page, kept across view recreation; L1 shows -1 as page 0.
	 */
	public Integer selectedIndex = defaultIndex;

	/**
	 * The page fields below are created only while null in onViewCreated and queued in declaration
	 * order, giving pager positions 0 to 4.
	 */
	public WorkspaceFragment watchlistPage;

	public WorkspaceFragment hkPage;

	public WorkspaceFragment usPage;

	public WorkspaceFragment ahPage;

	public WorkspaceFragment priraLorPage;

	public FragmentListAdapter pagerAdapter;

	/**
	 * Drawer state last posted; updateDrawerState posts nothing when a request matches it, unless
	 * forced.
	 */
	public boolean drawerShown = false;

	public EquityFragment() {
		this.paused = true;
	}

	@Override
	public void onBackPressed2() {}

	@Override
	public void onEvent(Object obj) {
		// Only ScreenType events count, and only the constant with ordinal 17 resets to the first
		// page, which takes effect when onViewCreated or L1 next reads selectedIndex.
		if (!(obj instanceof ScreenType)) return;
		switch(((Enum)obj).ordinal()) {
		case 17:
			selectedIndex = defaultIndex;
			break;
		}

	}

	@Override
	public void onInfoChanged(FlowAction bar, AccountType mainType, String subType) {}

	@Override
	public void onDataReset() {}

	@Override
	public void onLoadingChanged(boolean loading) {}

	@Override
	public void onTimeTick(Date currTime, boolean stockExchangeClosed) {}

	@Override
	public void onTradeStart() {}

	@Override
	public void onMessage(ScreenType type, ModelBase model) {
		forwardToRoot(type, model);
	}

	@Override
	public void finalize() throws Throwable {
		super.finalize();
		// Pending work is flushed before the five page references are dropped.
		flushPending();
		if (watchlistPage != null)
			watchlistPage = null;
		if (hkPage != null)
			hkPage = null;
		if (usPage != null)
			usPage = null;
		if (ahPage != null)
			ahPage = null;
		if (priraLorPage != null)
			priraLorPage = null;
	}

	@Override
	public void onSelectionChanged(UCTextSelectView currentView, int index) {
		// Indexes past the queued pages are ignored; valid ones go to a posted EquityPageTask,
		// which checks again. The activity layout is reapplied regardless, when an activity is
		// attached.
		int ps = pendingFragments.size();
		if (index < ps) {
			MarketUtils.postToUi(new EquityPageTask(this, index));
		}
		BaseActivity activity = appDelegate.baseActivity;
		if (activity != null)
			activity.applyLayout(null, false);
	}

	@Override
	public void onPopupClosed(WorkspaceFragment fragment) {
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
	}

	@Override
	public void E1(Bundle icicle) {
		super.E1(icicle);
	}

	@Override
	public View F1(LayoutInflater inflater, ViewGroup parent) {
		// The root is kept in transitionHandler.container for the drawer removal in onViewCreated
		// and the post in L1.
		View contentView = inflater.inflate(LayoutRes.equity_comp_ctrl, parent, false);
		ViewGroup mainView = (ViewGroup)contentView;
		transitionHandler.container = mainView;
		views.titleLayout = (RelativeLayout)mainView.findViewById(ViewIds.viewTitle);
		views.titleCompactLayout = (RelativeLayout)mainView.findViewById(ViewIds.viewTitleCompact);
		views.menuButton = (CustImageButton)mainView.findViewById(ViewIds.btn_Menu);
		views.searchButton = (CustImageButton)mainView.findViewById(ViewIds.btn_Search);
		views.backButton = (CustImageButton)mainView.findViewById(ViewIds.btn_Back);
		views.editButton = (CustImageButton)mainView.findViewById(ViewIds.btn_Edit);
		views.selectView = (UCTextSelectView)mainView.findViewById(ViewIds.view_select);
		views.contentPager = (FragmentViewPager)mainView.findViewById(ViewIds.view_CompContent);
		views.drawerLayout = (RelativeLayout)mainView.findViewById(ViewIds.viewDrawer);
		views.drawerTitle = (TextView)mainView.findViewById(ViewIds.lbl_DrawerTitle);
		views.drawerSelectView = (UCTextSelectView)mainView.findViewById(ViewIds.viewDrawerSelect);

		return contentView;
	}

	@Override
	public void N1() {
		E = true;
	}

	@Override
	public void O1() {
		E = true;
	}

	@Override
	public void G1() {
		E = true;
	}

	public void updateDrawerState(boolean request, boolean force) {
		// The drawer may show only on page 0, so on page 3 a request of true becomes false. When
		// the state changes or force is set, the new state and a follow-up task are posted to the
		// UI thread.
		request = ((selectedIndex == defaultIndex) && request);
		boolean refresh = (request != drawerShown);
		if (force || refresh) {
			drawerShown = request;
			MarketUtils.postToUi(new app.ui2.UiUpdateTask(this, drawerShown, 8));
			MarketUtils.postToUi(new RunnableDispatcher(13, this));
		}
	}

	@Override
	public void I1() {
		E = true;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View btnView = (CustImageButton)views.menuButton;
		if (btnView != null)
			btnView.setOnClickListener(new ClickHandler(9, this));
		btnView = (CustImageButton)views.searchButton;
		if (btnView != null)
			btnView.setOnClickListener(new ClickDispatcher(12, this));
		btnView = (CustImageButton)views.editButton;
		if (btnView != null)
			btnView.setOnClickListener(new ActionClickListener(7, this));
		btnView = (CustImageButton)views.backButton;
		if (btnView != null)
			btnView.setOnClickListener(new ViewActionListener(10, this));
		//remove drawer from root
		ViewGroup rootView = transitionHandler.container;
		// The drawer layout is detached from this tree, while views.drawerLayout keeps the
		// reference.
		RelativeLayout drawer = (RelativeLayout)views.drawerLayout;
		if (drawer != null)
			rootView.removeView(drawer);
		//first view
		UCTextSelectView selectionView = (UCTextSelectView)views.selectView;
		if (null != selectionView) {
			selectionView.theme = this;
			selectionView.style = 3;
		}
		//second view
		selectionView = (UCTextSelectView)views.drawerSelectView;
		if (null != selectionView) {
			selectionView.initialized = true;
			selectionView.style = 2;
			selectionView.theme = this;
		}
		//watchlist page
		if (null == watchlistPage) {
			watchlistPage = appDelegate.fragmentFactory.create(FlowAction.Watchlist, AccountType.None, true);
			// isRestored is set on the watchlist, HK, US and AH pages but not on the PriraLor
			// page.
			watchlistPage.isRestored = true;
			watchlistPage.navigator = (BottomAreaListener)this;
			queueFragment(watchlistPage, Boolean.FALSE);
		}
		//hk page
		if (null == hkPage) {
			hkPage = appDelegate.fragmentFactory.create(FlowAction.EquityInfo, AccountType.HK, true);
			hkPage.isRestored = true;
			hkPage.navigator = (BottomAreaListener)this;
			queueFragment(hkPage, Boolean.FALSE);
		}
		//us page
		if (null == usPage) {
			usPage = appDelegate.fragmentFactory.create(FlowAction.EquityInfo, AccountType.US, true);
			usPage.isRestored = true;
			usPage.navigator = (BottomAreaListener)this;
			queueFragment(usPage, Boolean.FALSE);
		}
		//ah page
		if (null == ahPage) {
			ahPage = appDelegate.fragmentFactory.create(FlowAction.EquityInfo, AccountType.AH, true);
			ahPage.isRestored = true;
			ahPage.navigator = (BottomAreaListener)this;
			queueFragment(ahPage, Boolean.FALSE);
		}
		//grey mkt page
		if (null == priraLorPage) {
			priraLorPage = appDelegate.fragmentFactory.create(FlowAction.PriraLor, AccountType.None, true);
			priraLorPage.navigator = (BottomAreaListener)this;
			queueFragment(priraLorPage, Boolean.FALSE);
		}
		//edit button
		btnView = (CustImageButton)views.editButton;
		if (btnView != null) {
			// The edit button is visible only on page 0, the same rule PageSelectListener applies
			// after each page change.
			int i = (selectedIndex == 0 ? View.VISIBLE: View.GONE);
			btnView.setVisibility(i);
		}
		//view pager
		if (null != (FragmentViewPager)views.contentPager) {
			int size = pendingFragments.size();
			// The adapter is built only if pages were queued. Saving is disabled so the start
			// position is selectedIndex, and the listener's kind 1 must match this class.
			if (size > 0) {
				pagerAdapter = new FragmentListAdapter(getAppChildFragmentManager(), pendingFragments);
				((FragmentViewPager)views.contentPager).setSaveEnabled(false);
				((FragmentViewPager)views.contentPager).setAdapter(pagerAdapter);
				((FragmentViewPager)views.contentPager).setCurrentItem(selectedIndex);
				((FragmentViewPager)views.contentPager).addPageListener(new PageSelectListener(this, 1));
			}
		}
	}

	@Override
	public void onDataReady() {
		// Refreshes only the current page; nothing happens if getFragment finds no page at
		// selectedIndex.
		WorkspaceFragment wf = getFragment(selectedIndex);
		if (wf != null)
			wf.onRefresh2();
	}

	public void setPageActive(int toBeActive, int toBeInactive) {
		// -1 skips a side; the old page is stopped before the new one is started.
		if (toBeInactive > -1) {
			WorkspaceFragment wf = getFragment(toBeInactive);
			if (wf != null)
				wf.onAfterStop();
		}
		if (toBeActive > -1) {
			WorkspaceFragment wf = getFragment(toBeActive);
			if (wf != null)
				wf.onStartSetup();
		}
	}

	@Override
	public void K1() {
		int index = selectedIndex;
		// Starts the current page only; nothing is stopped.
		setPageActive(index, -1);
		E = true;
	}

	@Override
	public void L1() {
		E = true;

		ArrayList selections = new ArrayList();
		// One title per queued WorkspaceFragment, in pager order, built from its mainType and
		// subType; other fragment types add no title.
		Iterator iter = pendingFragments.iterator();
		while (iter.hasNext()) {
			AppFragment f = (AppFragment)iter.next();
			if (f instanceof WorkspaceFragment) {
				WorkspaceFragment wf = (WorkspaceFragment)f;
				String title = PriceFormatter.screenTooltip(wf.mainType, wf.subType);
				selections.add(title);
			}
		}

		// For example, selectedIndex -1 selects title 0; any other value is used unchanged.
		int selection = (selectedIndex != -1 ? selectedIndex : 0);

		//first view
		UCTextSelectView v = (UCTextSelectView)views.selectView;
		if (null != v) {
			v.setSelections(selections);
			v.setSelected(selection);
		}
		//second view
		v = (UCTextSelectView)views.drawerSelectView;
		if (null != v) {
			v.setSelections(selections);
			v.setSelected(selection);
		}

		// UiUpdateTask runs later from the root view's queue, and the forced updateDrawerState
		// posts the drawer as hidden even when it already was.
		transitionHandler.container.post(new UiUpdateTask(13, this));
		updateDrawerState(false, true);
	}

	@Override
	public void H1() {
		UCTextSelectView v = (UCTextSelectView)views.selectView;
		// Reverses L1 and onViewCreated for both selectors: callback target cleared, titles
		// removed and selection set to Integer.MAX_VALUE.
		if (null != v) {
			v.theme = null;
			v.setSelections(null);
			v.setSelected(Integer.MAX_VALUE);
		}
		v = (UCTextSelectView)views.drawerSelectView;
		if (null != v) {
			v.theme = null;
			v.setSelections(null);
			v.setSelected(Integer.MAX_VALUE);
		}

		// Only the adapter goes; the page fields stay, so the next onViewCreated reuses them for a
		// new adapter.
		if (pagerAdapter != null)
			pagerAdapter = null;

		FragmentViewPager page = (FragmentViewPager)views.contentPager;
		if (null != page) {
			((FragmentViewPager)views.contentPager).setAdapter((ui.viewpager.PagerAdapter) null);
		}
		E = true;

	}




}
