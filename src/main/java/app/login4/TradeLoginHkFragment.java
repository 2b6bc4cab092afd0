/*
 * Runs a trade login screen with two child panels: a login form on the left and a broker list on
 * the right. In the compact layout (deviceType 3) it shows one panel at a time and switches
 * between them. Otherwise it shows both panels and passes the chosen broker straight to the form.
 * Broker picks from the list go through onBrokerSelected into setBroker, which records the broker
 * in connectionState. Logins go through startLogin, which saves the parameters that onResult
 * reuses after a one-time-password step. It observes the broker store and the session state to
 * refresh the last-update label, resync the broker and toggle the notice view.
 */
package app.login4;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.DeferredUiStep;
import androidx.fragment.app.AppFragmentTransaction;
import androidx.fragment.app.AppFragmentManager;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.actions.BrokerListClickListener;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.auth.screens.OneTimePasswordFragment;
import app.brokers.BrokerListFragment;
import app.brokers.BrokerListener;
import app.cache.SessionState;
import app.config2.BrokerListManager;
import app.ui2.ObserverRegistry;
import app.core.RefreshClickListener;
import app.delegate.ClickHandler;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.dispatch.ClickDispatcher;
import app.dispatch.ClickDispatcher2;
import app.dispatch.ConfigTask;
import app.util.NumberUtils;
import app.language.Language;
import app.model3.FeedEntry;
import app.model3.LoginParams;
import app.model6.ModelBase;
import app.tasks.ViewPostRunnable;
import app.types.BrokerType;
import app.types.ColumnType;
import app.types.ScreenType;
import app.types.Theme;
import app.ui6.ViewUpdateTask;
import app.util.DateUtils;
import app.widgets.BrokerArrowClickListener;
import app.workspace.LoginFragment;
import app.workspace.LoginListener;

/**
 * Acts as the BrokerListener of the right panel and the LoginListener of the left panel, so both
 * children report back to this fragment.
 */
public class TradeLoginHkFragment extends LoginFragment implements BrokerListener, LoginListener {

	/**
	 * Passed to ClickAction as the mode of the disclaimer button's handler.
	 */
	public static final int MODE_NONE = 0;

	/**
	 * Created once in onCreate and kept, so the same child fragments are placed again each time
	 * the view is rebuilt.
	 */
	public LoginFormFragment leftPanel;
	public BrokerListFragment rightPanel;

	/**
	 * Holds the views looked up in onCreateView. It is final and set at construction, so it is
	 * never null.
	 */
	public final TradeLoginHkViewHolder views = new TradeLoginHkViewHolder();

	/**
	 * Shared broker store. It is searched by broker id and observed for ModifyDate changes.
	 */
	public final BrokerListManager store = BrokerListManager.getInstance();

	@Override
	public void onBrokerSelected(FeedEntry master) {
		// Ignores a null entry, and any entry whose key fails the g_2.n check, so the current
		// broker is never replaced by such an entry.
		if (master != null && !g_2.n(master.key)) {
			setBroker(master);

			// After switching broker, notifies the listener through onLoggedOut.
			if (loginListener != null) loginListener.onLoggedOut();
		}
	}

	@Override
	public void onRefresh() {
		if (views == null) return;
		if (loginListener != null) loginListener.clearScreen();
	}

	@Override
	public void clearScreen() {
	}

	// Only the compact layout (mode 3) switches between the two panels.
	public void showRightPanel() {
		if (!(appSettings.deviceType == 3)) return;
		if (activity == null || rightPanel == null) return;

		// The switch is posted to the UI thread because it can be reached from observer callbacks.
		activity.runOnUiThread(new ConfigTask(16, this));
	}

	public void showLeftPanel() {
		if (!(appSettings.deviceType == 3)) return;
		if (activity == null || leftPanel == null) return;

		activity.runOnUiThread(new DeferredUiStep(19, this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (leftPanel == null) {
			leftPanel = new LoginFormFragment();
			leftPanel.loginListener = this;
		}

		// In the compact layout the broker list gets layout mode 1 and starts disabled. In the
		// wide layout it gets mode 2 and starts enabled.
		boolean isCompact = (appSettings.deviceType == 3);
		if (rightPanel == null) {
			rightPanel = new BrokerListFragment();
			rightPanel.listener = this;
			rightPanel.layoutMode = isCompact ? 1 : 2;
			rightPanel.enabled = !isCompact;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// The layout resource chosen here decides which of the views below exist. Every later use
		// checks the view for null because of that.
		int layoutRes = (appSettings.deviceType == 3) ? LayoutRes.trade_login_hk_compact_root_view_ctrl : LayoutRes.trade_login_hk_root_view_ctrl;
		View view = inflater.inflate(layoutRes, container, false);

		views.rootView = view.findViewById(ViewIds.view_root);

		views.leftFrame = view.findViewById(ViewIds.frame_Left);
		views.rightFrame = view.findViewById(ViewIds.frame_Right);

		views.leftPanel = view.findViewById(ViewIds.panel_Left);
		views.topLeftContainer = (ViewGroup) view.findViewById(ViewIds.container_top_left);
		views.topRightContainer = (ViewGroup) view.findViewById(ViewIds.container_top_right);
		views.bottomLeftContainer = (ViewGroup) view.findViewById(ViewIds.container_bottom_left);
		views.bottomRightContainer = (ViewGroup) view.findViewById(ViewIds.container_bottom_right);
		views.bottomContainer = (ViewGroup) view.findViewById(ViewIds.container_bottom);
		views.bottomView = view.findViewById(ViewIds.viewBottom);
		views.tokenSeparator = view.findViewById(ViewIds.view_sep_token);

		views.brokerCaption = (TextView) view.findViewById(ViewIds.lblCap_Broker);
		views.modifiedTimeCaption = (TextView) view.findViewById(ViewIds.lblCap_ModifiedTime);
		views.modifiedTimeValue = (TextView) view.findViewById(ViewIds.lblVal_ModifiedTime);

		views.disclaimerButton = (CustButton) view.findViewById(ViewIds.btn_Disclaimer);
		views.contactButton = (CustButton) view.findViewById(ViewIds.btn_Contact);
		views.regTokenButton = (CustButton) view.findViewById(ViewIds.btn_RegToken);

		views.brokerListButton = (TextView) view.findViewById(ViewIds.btn_BrokerList);
		views.brokerListArrowButton = (CustImageButton) view.findViewById(ViewIds.btn_BrokerList_arrow);
		views.settingsButton = (CustImageButton) view.findViewById(ViewIds.btn_Settings);
		views.refreshButton = (CustImageButton) view.findViewById(ViewIds.btn_Refresh);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Child fragments are only placed when the layout has a right frame. Both frames are
		// replaced in one transaction, committed with false.
		if (views.rightFrame != null) {
			AppFragmentManager fragmentManager = getAppChildFragmentManager();
			AppFragmentTransaction transaction = new AppFragmentTransaction(fragmentManager);

			transaction.allowReordering();
			transaction.replace(ViewIds.frame_Right, rightPanel);
			transaction.replace(ViewIds.frame_Left, leftPanel);
			transaction.commit(false);
		}

		// Only has an effect in the compact layout, where the broker list is shown first.
		showRightPanel();

		View disclaimerBtn = views.disclaimerButton;
		if (disclaimerBtn != null) {
			disclaimerBtn.setOnClickListener(new ClickAction(this, MODE_NONE));
		}

		View contactBtn = views.contactButton;
		if (contactBtn != null) {
			contactBtn.setOnClickListener(new ClickDispatcher2(22, this));
		}

		View regTokenBtn = views.regTokenButton;
		if (regTokenBtn != null) {
			regTokenBtn.setOnClickListener(new ClickDispatcher(24, this));
		}

		View settingsBtn = views.settingsButton;
		if (settingsBtn != null) {
			settingsBtn.setOnClickListener(new ClickHandler(22, this));
		}

		View brokerListBtn = views.brokerListButton;
		if (brokerListBtn != null) {
			brokerListBtn.setOnClickListener(new BrokerListClickListener(17, this));
		}

		View brokerListArrowBtn = views.brokerListArrowButton;
		if (brokerListArrowBtn != null) {
			brokerListArrowBtn.setOnClickListener(new BrokerArrowClickListener(19, this));
		}

		View refreshBtn = views.refreshButton;
		if (refreshBtn != null) {
			refreshBtn.setOnClickListener(new RefreshClickListener(26, this));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		String currBrokerId = connectionState.currBrokerId;
		// In the compact layout, if the current broker id is found in the store, the form is shown
		// instead of the list.
		if (store.findOrAddBroker(currBrokerId, false) != null) {
			boolean isCompact = (appSettings.deviceType == 3);
			if (isCompact) showLeftPanel();
		}

		// The notice view is GONE when pendingNotice fails the g_2.n check, and VISIBLE otherwise.
		// The result is posted to the UI thread.
		int s = g_2.n(connectionState.pendingNotice) ? View.GONE : View.VISIBLE;
		MarketUtils.postToUi(new ViewPostRunnable(s, 2, this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onChanged(ObserverRegistry observable, ColumnType column) {
		super.onChanged(observable, column);
		if (observable instanceof BrokerListManager) {
			BrokerListManager self = (BrokerListManager) observable;

			// Only ordinals 481 and 164 of the broker store are handled, and any other column
			// returns here. For 164 the method runs the compact broker resync and returns. For 481
			// it first refreshes the last-update label, then runs the same resync.
			int id = column.ordinal();
			if (id != 481) {
				if (id == 164) {
				} else return;
			}

			if (id != 481) {
				if (id == 164) {
					// Resync in the compact layout works in two ways. With a current broker id
					// set, the matching store entry is reselected. With no id and a non-empty
					// broker list, the session broker is cleared and the list is shown. With no id
					// and an empty list, nothing changes.
					if (appSettings.deviceType == 3) {
						SessionState session = this.connectionState;
						if (!g_2.n(session.currBrokerId)) {
							FeedEntry feed = self.findOrAddBroker(session.currBrokerId, false);
							onBrokerSelected(feed);
						} else if (self.brokers.size() > 0) {
							session.setCurrBrokerId(null);
							session.brokerType = BrokerType.None;
							showRightPanel();
						}
					}
					return;
				}
			} else updateLastUpdateLabel();

			if (appSettings.deviceType == 3) {
				SessionState session = this.connectionState;
				if (!g_2.n(session.currBrokerId)) {
					FeedEntry feed = self.findOrAddBroker(session.currBrokerId, false);
					onBrokerSelected(feed);
				} else if (self.brokers.size() > 0) {
					session.setCurrBrokerId(null);
					session.brokerType = BrokerType.None;
					showRightPanel();
				}
			}

		} else if (observable instanceof SessionState) {
			SessionState state = (SessionState) observable;
			// Session ordinal 35 recomputes the notice visibility exactly as onResume does.
			if (column.ordinal() == 35) {
				int s = g_2.n(connectionState.pendingNotice) ? View.GONE : View.VISIBLE;
				MarketUtils.postToUi(new ViewPostRunnable(s, 2, this));
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void showDialog(ScreenType screenId, ModelBase model) {
	}

	@Override
	public void onResult(OneTimePasswordFragment dialog, String claimedToken, Boolean flag) {
		// Relies on loginParams having been set by startLogin before the one-time-password dialog
		// reports back.
		super.onResult(dialog, claimedToken, flag);

		// A null token drops the saved login parameters and refreshes the form's remember state,
		// without attempting a login.
		if (claimedToken == null) {
			loginParams = null;
			leftPanel.refreshRememberState();
			return;
		}

		// A token that passes the g_2.n check is sent as null. The login is then retried with the
		// saved parameters and the dialog's flag.
		loginParams.token = g_2.n(claimedToken) ? null : claimedToken;
		tryLogin(loginParams.loginId, loginParams.password, loginParams.token, loginParams.loginMode, loginParams.marketCode, loginParams.channel, flag, loginParams.deviceId);
	}

	@Override
	public void onPasswordCleared() {
	}

	@Override
	public void onLoginReady(LoginFragment dialog) {
	}

	@Override
	public void onLoggedOut() {
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		boolean isActivity = context instanceof Activity;
	}

	@Override
	public void registerObservers() {
		super.registerObservers();

		// Must stay paired with unregisterObservers, which removes the same two column
		// registrations.
		connectionState.register(this, ColumnType.CfgTradeStatus);
		store.register(this, ColumnType.ModifyDate);
	}

	@Override
	public void unregisterObservers() {
		super.unregisterObservers();

		connectionState.unregister(this, ColumnType.CfgTradeStatus);
		store.unregister(this, ColumnType.ModifyDate);
	}

	@Override
	public void onTitleUpdate(Theme theme) {
		View root = views.rootView;
		if (root != null) root.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_ROOT));

		View leftPanel = views.leftPanel;
		if (leftPanel != null) leftPanel.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_QUOTE_STATUS));

		View bottomLeft = views.bottomLeftContainer;
		if (bottomLeft != null) bottomLeft.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_QUOTE_STATUS));

		View bottomRight = views.bottomRightContainer;
		if (bottomRight != null) bottomRight.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_QUOTE_STATUS));

		View container = views.bottomContainer;
		if (container != null) container.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_QUOTE_STATUS));

		View bottom = views.bottomView;
		if (bottom != null) bottom.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_QUOTE_STATUS));

		TextView lblModifiedTime = views.modifiedTimeCaption;
		if (lblModifiedTime != null) {
			// The modified-time caption uses the caption text color in the compact layout and the
			// default white text color in the wide layout.
			int colorKey = (appSettings.deviceType == 3) ? ColorKey.FGCOLOR_TEXT_CAP : ColorKey.FGCOLOR_TEXT_DEF_WHITE;
			lblModifiedTime.setTextColor(MarketUtils.getThemeColor(colorKey));
		}

		TextView lblModifiedTimeVal = views.modifiedTimeValue;
		if (lblModifiedTimeVal != null) lblModifiedTimeVal.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));

		CustButton disclaimerBtn = views.disclaimerButton;
		if (disclaimerBtn != null) disclaimerBtn.setColors(0, MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));

		CustButton contactBtn = views.contactButton;
		if (contactBtn != null) contactBtn.setColors(0, MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));

		CustButton regTokenBtn = views.regTokenButton;
		if (regTokenBtn != null) regTokenBtn.setColors(0, MarketUtils.getThemeColor(ColorKey.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));

		ImageView settingsBtn = views.settingsButton;
		if (settingsBtn != null) settingsBtn.setImageResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_INFOBAR_BTN_SETTING));
	}

	@Override
	public void onDataChanged(Language lang) {
		TextView lblBroker = views.brokerCaption;
		if (lblBroker != null) lblBroker.setText(StringRes.LBL_BROKER);

		TextView brokerListBtn = views.brokerListButton;
		if (brokerListBtn != null) brokerListBtn.setText(StringRes.LBL_BROKER);

		TextView disclaimerBtn = views.disclaimerButton;
		if (disclaimerBtn != null) disclaimerBtn.setText(StringRes.LBL_DISCLAIMER);

		TextView contactBtn = views.contactButton;
		if (contactBtn != null) contactBtn.setText(StringRes.LBL_CONTACT);

		TextView regTokenBtn = views.regTokenButton;
		if (regTokenBtn != null) regTokenBtn.setText(StringRes.LBL_REG_DEVICE);

		// Rebuilds the last-update label as well, because its caption text comes from a string
		// resource.
		updateLastUpdateLabel();
	}

	@Override
	public void onFinished(boolean busy) {
	}

	@Override
	public void setLoading(boolean busy) {
	}

	@Override
	public void startLogin(LoginFragment panel, LoginParams params) {
		// Saves the parameters so that onResult can repeat the same login with a token. The first
		// attempt always passes false as the flag.
		loginParams = params;
		tryLogin(params.loginId, params.password, params.token, params.loginMode, params.marketCode, params.channel, false, params.deviceId);
	}

	public void updateLastUpdateLabel() {
		final String caption = MarketUtils.getStringRes(StringRes.LBL_LAST_UPDATE_DATE);
		// Shows "-" when the store has no last-update date. Otherwise the date is formatted with
		// the time but without seconds.
		final String time = DateUtils.isEmpty(store.lastUpdated) ? "-" : PriceFormatter.formatDate(QuoteField.DateWithTimeNoSec, store.lastUpdated);

		// The label is only updated while an activity is attached. Without one the call does
		// nothing.
		if (views != null && activity != null) activity.runOnUiThread(new ViewUpdateTask(this, caption, time, 4));
	}

	@Override
	public void setBroker(FeedEntry master) {
		if (master == null) return;

		connectionState.setCurrBrokerId(master.key);
		// The broker type is parsed from the entry key, with BrokerType.None passed as the
		// fallback. The session's id and type are therefore set from the same key.
		connectionState.brokerType = NumberUtils.parseEnum(BrokerType.class, master.key, BrokerType.None);

		boolean isCompact = (appSettings.deviceType == 3);
		// The compact layout only switches to the form panel. The wide layout hands the entry
		// directly to the form, which is already visible.
		if (isCompact) showLeftPanel();
		else leftPanel.bindBroker(master);
	}

	@Override
	public void refreshRememberState() {
		// Forwards to the form panel when it exists. Before onCreate runs this does nothing.
		if (leftPanel != null) leftPanel.refreshRememberState();
	}
}
