/*
 * Runs a workspace screen that shows a broker list in a child BrokerListFragment and, once a
 * broker is picked, that broker's page in a WebView, plus a last-update label and a bottom bar.
 * webReady and selectedBroker are the shared state. onBrokerSelected sets them through
 * loadWebPage, resetWebState clears them, and refreshWebContainer uses webReady to choose which
 * container to post work for. setSuspended registers with BrokerListManager for ModifyDate and
 * BrokerList, and resetFlags removes that registration. onChanged reloads the label or resets the
 * page for those fields, and shows the overlay while SessionState reports the broker list status
 * as Connecting or Send. Layout changes are posted to the activity as LayoutUpdateTask runs.
 */
package app.pelvavio;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;

import androidx.fragment.app.AppFragmentManager;
import androidx.fragment.app.DeferredViewTask;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.brokers.BrokerListFragment;
import app.brokers.BrokerListener;
import app.cache.SessionState;
import app.config2.BrokerListManager;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dialog.DispatchRunnable;
import app.dialog.IndexClickListener;
import app.dispatch.ClickDispatcher2;
import dispatch.ContainerAction;
import app.dispatch.ViewAction;
import app.language.Language;
import app.model3.FeedEntry;
import app.ui2.ObserverRegistry;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

import app.util.DateUtils;

import app.types.ColumnType;
import app.types.ConnectionState;
import app.types.DisplayMode;
import app.types.FlowAction;
import app.types.Theme;

import java.util.ArrayList;
import java.util.Locale;

public class BrokerFragment extends WorkspaceFragment implements BrokerListener {
	public static final int DEFAULT_FLAG = 0;
	/**
	 * Built with mode 0, so every view reference is null until F1 fills them from the inflated
	 * layout.
	 */
	public final BrokerViews views22 = new BrokerViews(0);
	/**
	 * The fields registered with tradingData in setSuspended; onChanged handles these two for
	 * BrokerListManager.
	 */
	public final ArrayList visibleSections = new ArrayList<>();
	public final BrokerListManager tradingData = BrokerListManager.getInstance();
	public BrokerListFragment brokerListFragment = null;
	public WebView webView = null;
	/**
	 * Set by loadWebPage and cleared by resetWebState; it picks webContainer over
	 * brokerListContainer, and tells setSuspended whether to reload the page or reset.
	 */
	public boolean webReady = false;
	public FeedEntry selectedBroker = null;
	public BrokerFragment() {
		this.mainType = FlowAction.PelvaVio;
		this.visibleSections.clear();
		this.visibleSections.add(ColumnType.ModifyDate);
		this.visibleSections.add(ColumnType.BrokerList);
	}
	@Override
	public final void onDataChanged(Language language) {
		this.updateTitle();
		this.setTextRes(views22.title, StringRes.LBL_BROKER);
		this.setTextRes(views22.backButton, StringRes.BTN_BACK);
		this.updateLastUpdateLabel();
	}
	@Override
	public final void onReady() {
		if (views22 != null) {
			MarketUtils.postToActivity(new DeferredViewTask(this, views22.brokerListContainer, 3),
					activity);
			MarketUtils.postToActivity(new DeferredViewTask(this, views22.webContainer,
					3), activity);
		}
	}
	/**
	 * The flag and selection are cleared before refreshWebContainer, so it targets the broker list
	 * container. The same two tasks that P1 posts are then posted again.
	 */
	public final void resetWebState() {
		this.webReady = false;
		this.selectedBroker = null;
		this.refreshWebContainer();
		MarketUtils.postToActivity(new DispatchRunnable(7, this), activity);
		MarketUtils.postToActivity(new ViewAction(13, this),
				activity);
	}
	@Override
	public final void P1(View view, Bundle bundle) {
		super.P1(view, bundle);
		// Each view may be null if F1 did not find it in the layout, so every setup step is
		// guarded.
		if (views22.scrollView != null) {
			((CustHorizontalScrollView) views22.scrollView).setSmoothScrollingEnabled(true);
			((CustHorizontalScrollView) views22.scrollView).interceptTouch = false;
		}
		if (views22.backButton != null) {
			views22.backButton.setOnClickListener(new IndexClickListener( 16, this));
		}
		if (views22.refreshButton != null) {
			views22.refreshButton.setOnClickListener(new ClickDispatcher2( 12, this));
		}
		// The child fragment is created once and kept across view recreations; with this as its
		// listener, picks arrive in onBrokerSelected.
		if (brokerListFragment == null) {
			brokerListFragment = new BrokerListFragment();
			this.brokerListFragment.listener = this;
			this.brokerListFragment.enabled = false;
			this.brokerListFragment.layoutMode = 1;
		}
		AppFragmentManager fragMgr = this.getAppChildFragmentManager();
		androidx.fragment.app.AppFragmentTransaction transaction = new androidx.fragment.app.AppFragmentTransaction(fragMgr);
		transaction.setCustomAnimations(0, 0);
		transaction.allowReordering();
		// Puts the child fragment into the same view id that F1 stores as brokerListContainer.
		transaction.replace(ViewIds.view_brokerList, brokerListFragment);
		transaction.commit(false);
		MarketUtils.postToActivity(new DispatchRunnable(7, this), activity);
		MarketUtils.postToActivity(new ViewAction(13, this),
				activity);
	}
	public final void refreshWebContainer() {
		ViewGroup container;
		if (webReady) {
			container = (ViewGroup) views22.webContainer;
		} else {
			container = views22.brokerListContainer;
		}
		MarketUtils.postToActivity(new ContainerAction(this, container, 10), activity);
		MarketUtils.postToActivity(new androidx.activity.DeferredUiStep(14, this), activity);
	}
	@Override
	public final void setSuspended() {
		this.isSuspended = true;
		this.updateLayoutMargins();
		// Registers again for the sections that resetFlags unregistered, then shows the current
		// last-update time.
		tradingData.registerAll(this, this.visibleSections);
		this.updateLastUpdateLabel();
		// A page already shown is reloaded with forceReload false; otherwise the screen goes back
		// to the list.
		if (webReady) {
			this.loadWebPage(false);
		} else {
			this.resetWebState();
		}
		View refreshButton = views22.refreshButton;
		// Busy is set only when no overlay is showing; onRefresh and onRefresh2 clear it.
		if (!this.overlayVisible) {
			this.setBusy(true);
		}
	}
	@Override
	public final void resetFlags(boolean reset) {
		super.resetFlags(reset);
		// Stops data callbacks on every reset; the page state is cleared only when reset is true.
		tradingData.removeListener(this);
		if (reset) {
			this.resetWebState();
		}
	}
	@Override
	public final void onRefresh() {
		setBusy(false);
	}
	@Override
	public final void D1(Context context) {
		super.D1(context);
	}
	@Override
	public final void E1(Bundle bundle) {
		super.E1(bundle);
	}
	@Override
	public final void onTitleUpdate(Theme theme) {
		super.onTitleUpdate(theme);
		setTextColorRes(views22.title, ColorKey.FGCOLOR_TEXT_WS_TITLE);
		setTextColorRes(views22.modifiedTimeCaption, ColorKey.FGCOLOR_TEXT_CAP);
		setTextColorRes(views22.modifiedTimeValue, ColorKey.FGCOLOR_TEXT_VAL);
		setTextColorRes(views22.modifiedTimeSnapValue, ColorKey.FGCOLOR_TEXT_VAL);
		setBackgroundColorRes(views22.bottomContainer, ColorKey.BGCOLOR_VIEW_TITLE);
		setBackgroundColorRes((ViewGroup) views22.bottomSnapContainer, ColorKey.BGCOLOR_VIEW_TITLE);
		setBackgroundResourceOf(views22.backButton, ColorKey.DRAW_BTN_UDRLY);
	}
	@Override
	public final View F1(LayoutInflater inflater,
			ViewGroup parent) {
		View view = inflater.inflate(LayoutRes.pelvavio_view_ctrl, null, false);
		views22.title = view.findViewById(ViewIds.lblCap_Broker);
		views22.mainContainer   = view.findViewById(ViewIds.view_MainContainer);
		views22.scrollView = view.findViewById(ViewIds.scrollView_H);
		views22.brokerListContainer    = view.findViewById(ViewIds.view_brokerList);
		views22.webContainer            = view.findViewById(ViewIds.view_Web);
		views22.backButton   = view.findViewById(ViewIds.btn_Back);
		views22.refreshButton = view.findViewById(ViewIds.btn_Refresh);
		views22.bottomContainer = view.findViewById(ViewIds.container_bottom);
		views22.modifiedTimeCaption = view.findViewById(ViewIds.lblCap_ModifiedTime);
		views22.modifiedTimeValue    = view.findViewById(ViewIds.lblVal_ModifiedTime);
		views22.bottomSnapContainer   = view.findViewById(ViewIds.container_bottom_snap);
		views22.modifiedTimeSnapValue   = view.findViewById(ViewIds.lblVal_ModifiedTime_snap);
		views22.footerSnap    = view.findViewById(ViewIds.footer_snap);
		return view;
	}
	@Override
	public final void G1() {
		super.E = true;
	}
	@Override
	public final void H1() {
		super.H1();
	}
	@Override
	public final void I1() {
		super.E = true;
	}
	@Override
	public final void K1() {
		super.K1();
	}
	@Override
	public final void onBrokerSelected(FeedEntry broker) {
		// A null broker is ignored, and the current page stays.
		if (broker == null) {
			return;
		}
		this.selectedBroker = broker;
		// forceReload true makes the new broker's URL load even when the WebView already has a
		// page.
		this.loadWebPage(true);
	}
	@Override
	public final void L1() {
		super.L1();
		this.updateLayoutMargins();
	}
	@Override
	public final void N1() {
		super.N1();
	}
	@Override
	public final void O1() {
		super.O1();
	}
	public final void loadWebPage(boolean forceReload) {
		// Set before the checks, so the web container is chosen even when nothing loads, such as
		// when webView is null or the URL is invalid.
		this.webReady = true;
		// URLUtil.isValidUrl returns false for a null, empty or malformed URL, and in that case no
		// load is attempted.
		if ((this.webView != null) && (this.selectedBroker != null)
				&& (URLUtil.isValidUrl(this.selectedBroker.url))
				&& ((g_2.n(this.webView.getOriginalUrl()))
						|| (forceReload))) {
			this.webView.loadUrl(this.selectedBroker.url);
		}
		this.refreshWebContainer();
	}
	public final void updateLayoutMargins() {
		boolean snap;
		// The compact bottom bar is used only when the network is ready and the display mode is
		// not Drawer.
		if ((isNetworkReady()) && (this.displayMode != DisplayMode.Drawer)) {
			snap = true;
		} else {
			snap = false;
		}
		// The setting key used for the list's bottom margin depends on snap.
		int bottomMargin = MarketUtils.getSettingIndex(snap ? 32 : 50);
		int height = MarketUtils.getFooterHeight(this.displayMode);
		// Sizes are computed here, and the view changes are posted to the activity through
		// LayoutUpdateTask.
		MarketUtils.postToActivity(new LayoutUpdateTask(this, height,
				snap, bottomMargin), activity);
	}
	public final void updateLastUpdateLabel() {
		String lastUpdated;
		// Shows "-" when BrokerListManager has no last-update date.
		if (DateUtils.isEmpty(this.tradingData.lastUpdated)) {
			lastUpdated = "-";
		} else {
			lastUpdated = PriceFormatter.formatDate(QuoteField.DateWithTimeNoSec,
					this.tradingData.lastUpdated);
		}
		String lbl = MarketUtils.getStringRes(StringRes.LBL_LAST_UPDATE_DATE);
		this.showMessage(views22.modifiedTimeCaption, lbl);
		this.showMessage(views22.modifiedTimeValue, lastUpdated);
		// The compact label is the caption followed directly by the date, with no separator. With
		// no date it reads as the caption and then "-".
		this.showMessage(views22.modifiedTimeSnapValue,
				String.format(Locale.US, "%s%s", lbl, lastUpdated));
	}
	@Override
	public final void onRefresh2() {
		setBusy(false);
	}
	@Override
	public final void onChanged(ObserverRegistry source, ColumnType field) {
		super.onChanged(source, field);
		if (source instanceof BrokerListManager) {
			BrokerListManager tradingData = (BrokerListManager) source;
			switch (field) {
				case BrokerList:
					// Keep the page open while the selected broker is still listed
					if ((this.webReady) && (this.selectedBroker != null)) {
						if (tradingData.findOrAddBroker(this.selectedBroker.key, false) != null) {
							break;
						}
					}
					// Also reached when no page is shown, which clears any leftover selection.
					this.resetWebState();
					break;
				case ModifyDate:
					this.updateLastUpdateLabel();
					break;
			}
		} else if (source instanceof SessionState) {
			SessionState sessionState = (SessionState) source;
			switch (field) {
				case ProgressDiapause:
					ConnectionState cfSpreadStatus = sessionState.cfgBrokerListStatus;
					// The overlay is visible only while the broker list status is Connecting or
					// Send, and is hidden for any other status.
					this.setOverlayVisible(
							(cfSpreadStatus == ConnectionState.Connecting)
									|| (cfSpreadStatus == ConnectionState.Send));
			}
		}
	}
}
