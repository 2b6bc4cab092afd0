/*
 * Hosts a two-page pager, a watchlist page and an HKEX futures page, with a title selector and a
 * drawer selector that both mirror the pager's current index. F1 inflates the layout and fills
 * views. onViewCreated then wires the buttons, creates and queues the child pages once, and hands
 * pendingFragments to the pager adapter. L1 fills both selectors with page titles, and H1 empties
 * them and detaches the adapter. A tap on either selector posts a DerivativesPageTask that moves
 * the pager, and the pager's page change comes back through PageSelectListener kind 0, which
 * updates selectedIndex, the drawer and the edit button.
 */
package app.trading.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.MarketUtils;
import app.browser.BaseFragment;
import app.delegate.ClickHandler;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dialog.DispatchTask;
import app.dispatch.ClickDispatcher;
import app.dispatch.ConfigTask;
import app.dispatch.ViewAction;
import app.types.AccountType;
import app.types.FlowAction;
import app.types.ScreenType;
import app.marketwatch.EditPageViews;
import app.model4.Ticker;
import app.model6.ModelBase;
import app.ui2.FragmentListAdapter;
import app.ui4.TextSelectCallback;
import app.ui5.BaseActivity;
import app.workspace.BottomAreaListener;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class DerivativesFragment extends BaseFragment implements TextSelectCallback, BottomAreaListener {

	/**
	 * Pager position of the watchlist page, which is queued first; the edit button and the drawer
	 * are enabled only on this page.
	 */
	public static final int defaultIndex = 0;

	/**
	 * Filled in F1 as follows: selectAllLabel holds btn_Menu, deleteLabel btn_Search, topBar
	 * btn_Back, iconImage btn_Edit, backButton the title selector, table the drawer selector,
	 * commitButton the pager and bottomBar the drawer layout.
	 */
	public final EditPageViews views = new EditPageViews(null);

	/**
	 * Current pager page, kept across view recreation and reapplied by onViewCreated and L1; L1
	 * shows a value of -1 as page 0.
	 */
	public Integer selectedIndex = defaultIndex;

	/**
	 * Child pages are created only while null in onViewCreated, so a recreated view reuses the
	 * same fragments instead of queuing new ones.
	 */
	public WorkspaceFragment watchlistPage = null;
	public WorkspaceFragment futuresPage = null;

	/**
	 * Snapshot of the shared HK futures tickers, rebuilt by L1 while holding this list's own lock.
	 */
	public final ArrayList hkItems = new ArrayList();

	public FragmentListAdapter pagerAdapter;

	/**
	 * Drawer state last posted by updateDrawerState; a request equal to it posts nothing unless
	 * forced.
	 */
	public boolean drawerShown = false;

	@Override
	public void onBackPressed2() {
	}

	@Override
	public void onEvent(Object obj) {
		// Only ScreenType events count, and only the constant with ordinal 24 resets to the first
		// page. The pager is not moved here; the reset shows when onViewCreated or L1 next reads
		// selectedIndex.
		if (!(obj instanceof ScreenType)) return;
		switch (((Enum)obj).ordinal())
		{
		case 24:
			selectedIndex = defaultIndex;
			break;
		}
	}

	@Override
	public void onInfoChanged(FlowAction bar, AccountType mainType, String subType) {
	}

	@Override
	public void onDataReset() {
	}

	@Override
	public void onLoadingChanged(boolean loading) {
	}

	@Override
	public void onTimeTick(Date currTime, boolean stockExchangeClosed) {}

	@Override
	public void onTradeStart() {
	}

	@Override
	public void onMessage(ScreenType type, ModelBase model) {
		forwardToRoot(type, model);
	}

	@Override
	public void finalize() throws Throwable {
		// Pending work is flushed before the two page references are dropped.
		super.finalize();
		flushPending();
		if (watchlistPage != null)
			watchlistPage = null;
		if (futuresPage != null)
			futuresPage = null;
	}

	@Override
	public void onSelectionChanged(UCTextSelectView currentView, int index) {
		// Indexes past the queued pages are ignored; a valid one is posted rather than applied
		// inline, and DerivativesPageTask checks the bound again when it runs. The activity layout
		// is reapplied in every case when an activity is attached.
		int ps = pendingFragments.size();
		if (index < ps) {
			MarketUtils.postToUi(new DerivativesPageTask(this, index));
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
		// Inflated without attaching to parent; the root goes into transitionHandler.container,
		// which onViewCreated uses to detach the drawer and L1 posts to.
		View contentView = inflater.inflate(LayoutRes.derivatives_comp_ctrl, parent, false);
		ViewGroup mainView = (ViewGroup)contentView;
		transitionHandler.container = mainView;
		EditPageViews views = this.views;
		views.selectAllLabel = (CustImageButton)mainView.findViewById(ViewIds.btn_Menu);
		views.deleteLabel = (CustImageButton)mainView.findViewById(ViewIds.btn_Search);
		views.topBar = (CustImageButton)mainView.findViewById(ViewIds.btn_Back);
		views.iconImage = (CustImageButton)mainView.findViewById(ViewIds.btn_Edit);
		views.selectAllButton = (RelativeLayout)mainView.findViewById(ViewIds.viewTitle);
		views.deleteButton = (RelativeLayout)mainView.findViewById(ViewIds.viewTitleCompact);
		views.backButton = (UCTextSelectView)mainView.findViewById(ViewIds.view_select);
		views.commitButton = (FragmentViewPager)mainView.findViewById(ViewIds.view_CompContent);
		views.bottomBar = (RelativeLayout)mainView.findViewById(ViewIds.viewDrawer);
		views.titleLabel = (TextView)mainView.findViewById(ViewIds.lbl_DrawerTitle);
		views.table = (UCTextSelectView)mainView.findViewById(ViewIds.viewDrawerSelect);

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
		// The drawer may show only on the default page: with selectedIndex 1 a request of true
		// becomes false. Tasks are posted only when the state changes or force is set, so
		// drawerShown false with request false posts nothing unless forced.
		request = (selectedIndex == defaultIndex) && request;

		boolean refresh = request != drawerShown;
		if (force || refresh) {
			drawerShown = request;
			MarketUtils.postToUi(new ViewAction(7, this));
			MarketUtils.postToUi(new DispatchTask(10, this));
		}
	}

	@Override
	public void I1() {
		E = true;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		EditPageViews v = views;
		View btnView = (CustImageButton)v.selectAllLabel;
		if (btnView != null)
			btnView.setOnClickListener(new ClickDispatcher(4, this));
		btnView = (CustImageButton)v.deleteLabel;
		if (btnView != null)
			btnView.setOnClickListener(new ClickHandler(2, this));
		btnView = (CustImageButton)v.iconImage;
		if (btnView != null)
			btnView.setOnClickListener(new app.ui4.ClickDispatcher(1, this));
		btnView = (CustImageButton)v.topBar;
		if (btnView != null)
			btnView.setOnClickListener(new app.ui5.ClickHandler(1, this));
		//remove drawer from root
		ViewGroup rootView = transitionHandler.container;
		// The drawer layout is taken out of this view tree, while views.bottomBar keeps the
		// reference.
		if (v.bottomBar != null)
			rootView.removeView(v.bottomBar);
		//first view
		UCTextSelectView selectionView = (UCTextSelectView)v.backButton;
		if (null != selectionView) {
			// theme is set to this fragment, a TextSelectCallback, and H1 sets it back to null.
			selectionView.style = 3;
			selectionView.theme = this;
		}
		//second view
		selectionView = (UCTextSelectView)v.table;
		if (null != selectionView) {
			selectionView.initialized = true;
			selectionView.style = 2;
			selectionView.theme = this;
		}
		//watchlist page
		if (null == watchlistPage) {
			watchlistPage = appDelegate.fragmentFactory.create(FlowAction.Watchlist, AccountType.Futures, true);
			watchlistPage.navigator = (BottomAreaListener)this;
			queueFragment(watchlistPage, Boolean.FALSE);
		}
		//futures (HKEX) page
		if (null == futuresPage) {
			futuresPage = appDelegate.fragmentFactory.create(FlowAction.Futures, AccountType.HKEx, true);
			futuresPage.navigator = (BottomAreaListener)this;
			queueFragment(futuresPage, Boolean.FALSE);
		}
		//edit button
		btnView = (CustImageButton)v.iconImage;
		if (btnView != null) {
			// The edit button shows only on page 0; PageSelectListener applies the same rule on
			// later page changes.
			int i = (selectedIndex == 0 ? View.VISIBLE: View.GONE);
			btnView.setVisibility(i);
		}
		//view pager
		if (null != (FragmentViewPager)v.commitButton) {
			int size = pendingFragments.size();
			// No adapter is set when nothing was queued. Saving is disabled on the pager so its
			// start position comes from selectedIndex, and the listener's kind 0 must match this
			// class.
			if (size > 0) {
				pagerAdapter = new FragmentListAdapter(getAppChildFragmentManager(), pendingFragments);
				((FragmentViewPager)v.commitButton).setSaveEnabled(false);
				((FragmentViewPager)v.commitButton).setAdapter(pagerAdapter);
				((FragmentViewPager)v.commitButton).setCurrentItem(selectedIndex);
				((FragmentViewPager)v.commitButton).addPageListener(new PageSelectListener(this, 0));
			}
		}
	}

	public void setPageActive(int toBeActive, int toBeInactive) {
		WorkspaceFragment wf;
		// A negative index skips that side; the inactive page is stopped before the active one is
		// started.
		if (toBeInactive > -1) {
			wf = getFragment(toBeInactive);
			if (wf != null)
				wf.onAfterStop();
		}
		if (toBeActive > -1) {
			wf = getFragment(toBeActive);
			if (wf != null)
				wf.onStartSetup();
		}
	}

	@Override
	public void K1() {
		int index = selectedIndex;
		// Starts only the current page; -1 means no page is stopped.
		setPageActive(index, -1);
		E = true;
	}

	@Override
	public void L1() {
		E = true;

		synchronized (hkItems) {
			// A null or empty ticker list leaves hkItems empty rather than holding earlier
			// entries.
			if (hkItems.size() > 0)
				hkItems.clear();
			ArrayList list = sharedState.getFuturesTickers("HK");
			if (list != null && list.size() > 0) {
				Iterator iterator = list.iterator();
				while(iterator.hasNext()) {
					Ticker item = (Ticker)iterator.next();
					hkItems.add(item);
				}
			}
		}
		int selection = selectedIndex;
		ArrayList selections = new ArrayList();

		// Titles in page order: index 0 is the watchlist string, and index 1 is the HKEX ticker's
		// text in the app language, or a fixed HKEX string when the ticker is not found.
		selections.add(MarketUtils.getStringRes(StringRes.TT_DERIVATIVES_WL));

		Ticker info = sharedState.findTicker("HK", "HKEX", false);
		if (info != null) {
			String title = info.attributes.getText(appState.language);
			selections.add(title);
		}
		else {
			String title = MarketUtils.getStringRes(StringRes.TT_DERIVATIVES_HKEX);
			selections.add(title);
		}

		// For example, selectedIndex -1 selects title 0 in both selectors.
		if (selection == -1) {
			selection = 0;
		}

		EditPageViews v = views;
		UCTextSelectView selectionView = (UCTextSelectView)v.backButton;
		if (null != selectionView) {
			selectionView.setSelections(selections);
			selectionView.setSelected(selection);
		}
		//second view
		selectionView = (UCTextSelectView)v.table;
		if (null != selectionView) {
			selectionView.setSelections(selections);
			selectionView.setSelected(selection);
		}
		// Posted on the root view's queue, so ConfigTask runs after L1 returns.
		transitionHandler.container.post(new ConfigTask(5, this));
	}

	@Override
	public void H1() {
		EditPageViews v = views;
		UCTextSelectView selectionView = (UCTextSelectView)v.backButton;
		if (null != selectionView) {
			// Undoes L1 and onViewCreated for the title selector: no callback target, no titles
			// and selection Integer.MAX_VALUE.
			selectionView.theme = null;
			selectionView.setSelections(null);
			selectionView.setSelected(Integer.MAX_VALUE);
		}
		selectionView = (UCTextSelectView)v.table;
		if (null != selectionView) {
			selectionView.theme = null;
			selectionView.setSelections(null);
			selectionView.setSelected(Integer.MAX_VALUE);
		}

		// Only adapter references are dropped; the child page fields stay, so the next
		// onViewCreated builds a new adapter around the same pages.
		if (pagerAdapter != null)
			pagerAdapter = null;

		v = views;
		FragmentViewPager pager = (FragmentViewPager)v.commitButton;
		if (null != pager) {
			((FragmentViewPager)v.commitButton).setAdapter((ui.viewpager.PagerAdapter) null);
		}
		E = true;
	}

}
